/*
 * Tests BoundListView's refresh rules through one listener that records "down" or "up". One test
 * starts refreshing from code twice and expects a single callback, then ends the refresh with
 * onRefreshComplete. The other lays the view out at 480 by 800 and feeds it synthetic drags,
 * expecting a 20 px drag to do nothing and a 600 px drag to start a refresh. The main looper is
 * idled after each action so posted callbacks run before the assertions.
 */
package com.zalvifen.widget;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The refresh rules the lists rest on: a pull or setRefreshing calls the listener, completion ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoundListViewTest {

    private final List<String> calls = new ArrayList<>();

    private BoundListView listWithListener() {
        BoundListView list = new BoundListView(RuntimeEnvironment.getApplication(), null);
        // OnRefreshListener2 has a separate method for each direction, so the recorded string
        // shows which one fired.
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        return list;
    }

    @Test
    public void setRefreshingCallsTheListenerOnceUntilComplete() {
        BoundListView list = listWithListener();
        list.setRefreshing(true);
        // A second call while already refreshing must not notify again.
        list.setRefreshing(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("down"), calls);
        assertTrue(list.isRefreshing());
        list.onRefreshComplete();
        assertFalse(list.isRefreshing());
    }

    @Test
    public void pullingDownFarEnoughRefreshesAndAShortPullDoesNot() {
        BoundListView list = listWithListener();
        // Measuring and laying out gives the view a real size before any touch events arrive.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        drag(list, 20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), calls);
        assertFalse(list.isRefreshing());
        // The long drag runs on the same view right after the short one, so the short drag must
        // have left no refresh running.
        drag(list, 600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("down"), calls);
        assertTrue(list.isRefreshing());
    }

    /**
     * Sends DOWN at y=100, then ten MOVE events each a tenth further on; for 600 px they land at
     * 160, 220 and so on up to 700. UP follows at y plus the distance, 200 ms after DOWN.
     */
    private static void drag(View view, float distance) {
        long now = SystemClock.uptimeMillis();
        float y = 100;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Event times step by 10 ms, so the moves span 10 to 100 ms after the press.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, 200,
                    y + distance * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 200, y + distance, 0));
    }
}
