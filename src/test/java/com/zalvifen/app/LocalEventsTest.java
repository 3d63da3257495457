/*
 * Follows one local event from the list to its detail, a reminder and an application, then back to
 * updated counts and the member's event list, under Robolectric against a stub server. The
 * StubServer from signIn is read through rows to check event_remind and event_apply, and a second
 * application for the same event must be refused.
 */
package com.zalvifen.app;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;
import com.zalvifen.app.neighbor.ActivityDetailActivity;
import com.zalvifen.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zalvifen.app.CommunityTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Local events, an event's detail, a reminder and an application, my events. */
@RunWith(RobolectricTestRunner.class)
public class LocalEventsTest {

    @Test
    public void remindAndApplyForAnEventThenSeeItInMyEvents() {
        StubServer server = signIn();
        LocalCityActivity city = start(LocalCityActivity.class, "title", "同城活动");
        ListView list = ((PullToRefreshListView) city.findViewById(R.id.local_refresh_view)).getRefreshableView();
        until(() -> items(list) == 2);
        assertTrue(texts(city).containsAll(java.util.List.of("亲子活动", "周末读书会", "秋季亲子徒步", "更多")));
        // Row 1's category block opens the event whose id is 3 in the tables checked below.
        click(row(list, 1).findViewById(R.id.oneActivity));
        ActivityDetailActivity detail = follow(city);
        assertTrue(texts(detail).contains("社区图书室"));

        click(detail, R.id.remind_me);
        // The remind button turns selected once the server has answered, and the stored reminder
        // belongs to member 1.
        until(() -> detail.findViewById(R.id.remind_me).isSelected());
        assertEquals("1", rows(server, "event_remind", "qid", "3").get(0).get("mid"));

        click(detail, R.id.iapply);
        IApplyActivity form = follow(detail);
        type(form, R.id.editTextContact, "张三");
        // A ten-digit number is refused with 请输入正确的手机号, and the eleven-digit one typed next is
        // accepted.
        type(form, R.id.editTextPhone, "1380000000");
        type(form, R.id.editTextApply, "2");
        click(form, R.id.buttonCommit);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.editTextPhone, "13800000001");
        click(form, R.id.buttonCommit);
        // The form closes only after a successful application, which stores num 2 for event 3.
        until(form::isFinishing);
        assertEquals("2", rows(server, "event_apply", "qid", "3").get(0).get("num"));
        back(detail, form);
        assertTrue(detail.findViewById(R.id.iapply).isSelected());
        detail.onBackPressed();
        back(city, detail);
        android.view.View category = row(list, 1).findViewById(R.id.oneActivity);
        // Back on the list, the category's interest and apply counters must both read 1.
        assertEquals("1", ((android.widget.TextView) category.findViewById(R.id.people_interest)).getText().toString());
        assertEquals("1", ((android.widget.TextView) category.findViewById(R.id.people_apply)).getText().toString());

        MyActivitysActivity mine = start(MyActivitysActivity.class);
        until(() -> texts(mine).contains("周末读书会"));

        IApplyActivity again = start(IApplyActivity.class, "id", "3");
        type(again, R.id.editTextContact, "张三");
        type(again, R.id.editTextPhone, "13800000001");
        type(again, R.id.editTextApply, "1");
        click(again, R.id.buttonCommit);
        // Applying again for event 3 is refused with 您已经报过名了: the form stays open and no second
        // row is stored.
        until(() -> "您已经报过名了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());
        assertEquals(1, rows(server, "event_apply", "qid", "3").size());
    }
}
