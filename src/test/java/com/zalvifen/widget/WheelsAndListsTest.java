package com.zalvifen.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvifen.widget.dateview.NumericWheelAdapter;
import com.zalvifen.widget.dateview.WheelView;
import com.zalvifen.widget.sticky.StickyHeaderCallback;
import com.zalvifen.widget.sticky.StickyHeaderHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The value ranges and list rules the pickers and the shop lists rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelsAndListsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void wheelStaysWithinItsItemsUnlessCyclicAndReportsOnlyChanges() {
        WheelView wheel = new WheelView(activity);
        wheel.setAdapter(new NumericWheelAdapter(1, 12));
        wheel.addChangingListener((w, oldValue, newValue) -> calls.add(oldValue + ">" + newValue));
        wheel.setCurrentItem(11);
        wheel.setCurrentItem(12);
        wheel.setCurrentItem(-1);
        wheel.setCurrentItem(11);
        assertEquals(11, wheel.getCurrentItem());
        wheel.setCyclic(true);
        wheel.setCurrentItem(13);
        assertEquals(1, wheel.getCurrentItem());
        wheel.setCurrentItem(-1);
        assertEquals(11, wheel.getCurrentItem());
        assertEquals(List.of("0>11", "11>1", "1>11"), calls);
    }

    @Test
    public void loadMoreAsksOnceAtTheFooterUntilCompleteAndNeverWhenNoMore() {
        MyFootXRecycler list = new MyFootXRecycler(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(rows(3));
        list.setLoadingListener(() -> calls.add("more"));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.checkLoadMore();
        list.checkLoadMore();
        assertEquals(List.of("more"), calls);
        assertTrue(list.isLoadingMore());
        list.loadMoreComplete();
        list.setIsnomore(true);
        list.checkLoadMore();
        list.setIsnomore(false);
        list.setLoadingMoreEnabled(false);
        list.checkLoadMore();
        list.setLoadingMoreEnabled(true);
        list.checkLoadMore();
        assertEquals(List.of("more", "more"), calls);
        assertEquals(4, list.getLayoutManager().getItemCount());
    }

    @Test
    public void sectionsStartWhereTheHeaderIdChangesAndEndBeforeTheNextOne() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(rows(6));
        final long[] ids = {-1, 5, 5, 7, 7, 7};
        StickyHeaderCallback callback = new StickyHeaderCallback() {
            @Override
            public long getHeaderId(int position) {
                return ids[position];
            }

            @Override
            public View getHeaderView(RecyclerView parent, int position) {
                return new View(parent.getContext());
            }
        };
        StickyHeaderHelper headers = new StickyHeaderHelper(list, callback, false);
        StickyHeaderHelper footers = new StickyHeaderHelper(list, callback, true);
        List<Integer> starts = new ArrayList<>();
        List<Integer> ends = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            if (headers.hasHeader(i)) starts.add(i);
            if (footers.hasHeader(i)) ends.add(i);
        }
        assertEquals(List.of(1, 3), starts);
        assertEquals(List.of(2, 5), ends);
        assertFalse(headers.hasHeader(6));
    }

    private RecyclerView.Adapter<RecyclerView.ViewHolder> rows(final int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView text = new TextView(parent.getContext());
                text.setHeight(40);
                return new RecyclerView.ViewHolder(text) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }
}
