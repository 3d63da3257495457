/*
 * Exercises the neighbour tab of FrameActivity against the StubServer. The circle's rows are
 * searched by post title, and a post with an album picture is published and then opened again from
 * the circle. A post takes a like, a comment and a report, each checked in server.store. Both the
 * circle and a type's post list load a further page when scrolled to their end. Two tests change
 * server.store tables and undo the change afterwards: one puts deleted post types back in a
 * finally block, the other deletes the posts it inserted. Every post lookup goes through post(),
 * which switches the tab to its circle view first.
 */
package com.zalvifen.app;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.neighbor.ReportActivity;
import com.zalvifen.app.neighbor.fragment.TabNeighborFragment;
import com.zalvifen.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalvifen.app.CommunityTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The neighbour tab (handpick and circle), publishing, and a post's likes, comments and reports. */
@RunWith(RobolectricTestRunner.class)
public class NeighbourCircleTest {

    /** The row of the circle (showing the posts of its first type) that shows the post of that title. */
    private static View post(TabNeighborFragment tab, String title) {
        // Tapping the circle button on each call lets the lookup run whichever view of the tab is
        // showing at the time.
        click(tab.getView().findViewById(R.id.button_circle));
        ListView circle = ((PullToRefreshListView) tab.getView().findViewById(R.id.refreshListView_circle)).getRefreshableView();
        until(() -> items(circle) > 0);
        // The loop starts past the header views, so only post rows are searched for the title.
        for (int i = circle.getHeaderViewsCount(); i < circle.getAdapter().getCount(); i++) {
            if (AppTestSupport.texts(row(circle, i)).contains(title)) {
                return row(circle, i);
            }
        }
        // Thrown when no row holds the title, which also covers a list whose only rows are
        // headers.
        throw new AssertionError("the circle does not show " + title);
    }

    @Test
    public void browseTheCircleAndPublishAPost() {
        StubServer server = signIn();
        FrameActivity frame = neighbourTab();
        TabNeighborFragment tab = frame.neighborFragment;
        // Before button_circle is tapped, the tab's first view must already show this title.
        until(() -> String.join(" ", AppTestSupport.texts(tab.getView())).contains("城市公园新开放"));
        // post() throws if this existing post is missing, so the circle is known to load before
        // anything is published.
        post(tab, "周末一起去爬山吗");

        click(tab.getView().findViewById(R.id.imageButton_titleBarRight));
        PublishInfoActivity publish = follow(frame);
        type(publish, R.id.publish_info_title_edittext, "有人拼车去机场吗");
        type(publish, R.id.publish_info_content_edittext, "周五下午三点出发");
        // a picture picked from the album
        clickItem(publish.findViewById(R.id.noScrollgridview), 0);
        clickText(dialog().getWindow().getDecorView(), "从相册选择");
        // A real 40x40 PNG is written to the cache directory so that the path handed back as the
        // album's result names a file that can be decoded.
        java.io.File photo = new java.io.File(publish.getCacheDir(), "airport.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The picker started by 从相册选择 is answered by hand: its result carries the photo's path
        // under DATA_KEY with RESULT_OK.
        org.robolectric.Shadows.shadowOf(publish).receiveResult(AppTestSupport.nextStarted(publish), android.app.Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("DATA_KEY", new java.util.ArrayList<>(java.util.List.of(photo.getPath()))));
        click(publish, R.id.publish_info_publish_btn);
        until(() -> !rows(server, "post", "title", "有人拼车去机场吗").isEmpty());
        // The test never chose a type, yet the stored post's type must be 邻里闲聊.
        assertEquals("邻里闲聊", rows(server, "post", "title", "有人拼车去机场吗").get(0).get("type"));
        until(publish::isFinishing);
        back(frame, publish);

        // the new post opens from the circle with its picture
        click(post(tab, "有人拼车去机场吗").findViewById(R.id.view_item));
        PostDetailActivity opened = follow(frame);
        until(() -> texts(opened).contains("周五下午三点出发"));
        // The detail's picture grid must hold exactly one item, the picture uploaded with the
        // post.
        assertEquals(1, ((android.widget.GridView) opened.findViewById(R.id.gridView_img)).getAdapter().getCount());
    }

    /** With no post types (none set for the estate, or the home tab's answer not cached yet), the circle opens, loads more at its end and is pulled to refresh. */
    @Test
    public void theCircleOpensWithoutPostTypes() {
        StubServer server = signIn();
        // The rows are read before they are deleted, so the same list is what the finally block
        // inserts again.
        java.util.List<java.util.Map<String, Object>> types = server.store.list("home_post_types");
        types.forEach(type -> server.store.delete("home_post_types", "type", (String) type.get("type")));
        try {
            FrameActivity frame = neighbourTab();
            TabNeighborFragment tab = frame.neighborFragment;
            PullToRefreshListView circle = tab.getView().findViewById(R.id.refreshListView_circle);
            click(tab.getView().findViewById(R.id.button_circle));
            until(() -> items(circle.getRefreshableView()) > 0);
            // scrolled to its end, it loads more; pulled, it refreshes
            circle.getRefreshableView().setSelection(circle.getRefreshableView().getCount() - 1);
            AppTestSupport.texts(frame);
            org.robolectric.Shadows.shadowOf(circle.getRefreshableView()).getOnScrollListener().onScrollStateChanged(circle.getRefreshableView(), android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            AppTestSupport.settle();
            // setRefreshing(true) starts the pull-to-refresh path. The wait needs the refresh to
            // have ended and rows to still be present, so a refresh that empties the list fails.
            circle.setRefreshing(true);
            until(() -> !circle.isRefreshing() && items(circle.getRefreshableView()) > 0);
        } finally {
            // The types are put back even when the body fails.
            types.forEach(type -> server.store.insert("home_post_types", type));
        }
    }

    /** A post opened from its row of the circle (with its picture) takes a like, a comment and a report. */
    @Test
    public void openAPostThenLikeCommentAndReportIt() {
        StubServer server = signIn();
        FrameActivity frame = neighbourTab();
        click(post(frame.neighborFragment, "周末一起去爬山吗").findViewById(R.id.view_item));
        PostDetailActivity post = follow(frame);
        until(() -> texts(post).contains("周末一起去爬山吗"));
        // posted more than two days ago: its date with hour and minute (GMT+8)
        assertEquals("发布时间：12-06 13:46", text(post, R.id.textView_time));

        // The like is confirmed in two places: the praise view becomes selected, and a post_zan
        // row for qid 1 carries mid 1.
        click(post, R.id.relative_dianzan);
        until(() -> post.findViewById(R.id.view_praise).isSelected());
        assertEquals("1", rows(server, "post_zan", "qid", "1").get(0).get("mid"));

        // linearLayoutRemind leads to TieziReviewActivity, whose title-bar right button submits
        // the comment.
        click(post, R.id.linearLayoutRemind);
        TieziReviewActivity review = follow(post);
        type(review, R.id.editText_reviewContent, "我也想去");
        click(review, R.id.textView_titleBarRight);
        until(() -> !rows(server, "post_comment", "comment", "我也想去").isEmpty());

        click(post, R.id.textView_jubao);
        ReportActivity report = follow(post);
        // Choosing item 1 of the report reasons must store a post_report row whose account column
        // reads 广告 (advertisement).
        clickItem(report.findViewById(R.id.listview_report), 1);
        click(report, R.id.button_sure);
        until(() -> !rows(server, "post_report", "account", "广告").isEmpty());
    }

    /** After the circle has loaded more, a type chosen by its name shows that type's posts alone. */
    @Test
    public void aTypeChosenByNameAfterALoadMoreShowsOnlyItsPosts() {
        signIn();
        FrameActivity frame = neighbourTab();
        TabNeighborFragment tab = frame.neighborFragment;
        // post() has already switched to the circle and seen its rows before the child fragment is
        // looked up.
        post(tab, "周末一起去爬山吗");
        ListView circle = ((PullToRefreshListView) tab.getView().findViewById(R.id.refreshListView_circle)).getRefreshableView();
        com.zalvifen.app.neighbor.fragment.CircleFragment fragment = null;
        // The CircleFragment is taken from the tab's child fragments; if more than one is present,
        // the last one wins.
        for (android.support.v4.app.Fragment child : tab.getChildFragmentManager().getFragments()) {
            if (child instanceof com.zalvifen.app.neighbor.fragment.CircleFragment) {
                fragment = (com.zalvifen.app.neighbor.fragment.CircleFragment) child;
            }
        }
        circle.setSelection(circle.getCount() - 1);
        AppTestSupport.texts(frame);
        // onScrollStateChanged is called on the fragment itself while the list sits at its end,
        // which loads the next page before the type is chosen.
        fragment.onScrollStateChanged(circle, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppTestSupport.settle();
        // Once the type is chosen by its shown name, the first post row must be a post of 二手闲置.
        fragment.selectTypeByName("二手闲置");
        until(() -> String.join(" ", AppTestSupport.texts(row(circle, circle.getHeaderViewsCount()))).contains("出一辆儿童自行车"));
        // Every row between the headers and the footers is checked, so that no post of the first
        // type is left over from the page loaded earlier.
        for (int i = circle.getHeaderViewsCount(); i < circle.getAdapter().getCount() - circle.getFooterViewsCount(); i++) {
            assertTrue(!AppTestSupport.texts(row(circle, i)).contains("周末一起去爬山吗"));
        }
    }

    /** A type's post list, scrolled to its bottom, adds the next page of posts. */
    @Test
    public void scrollAPostListToItsNextPage() {
        StubServer server = signIn();
        // createtime rises with i, from 1700000001 to 1700000011. That makes 丢了一把钥匙1 the oldest,
        // and with ten rows on the first page it is the only post left for the second page.
        for (int i = 1; i <= 11; i++) {
            String time = String.valueOf(1700000000 + i);
            server.store.insert("post", java.util.Map.of("mid", "2", "eid", "1", "etype", "0", "status", "0",
                    "type", "寻物启事", "title", "丢了一把钥匙" + i, "content", "请联系我", "createtime", time, "cmttime", time));
        }
        // Both the flag and the title name the type whose posts are listed.
        TieziListActivity posts = start(TieziListActivity.class, "flag", "寻物启事", "title", "寻物启事");
        ListView list = ((PullToRefreshListView) posts.findViewById(R.id.tiezi_pull_refresh_list)).getRefreshableView();
        until(() -> items(list) == 10);
        list.setSelection(list.getCount() - 1);
        AppTestSupport.texts(posts);
        // The activity is its own scroll listener, and it is called directly once the last row is
        // selected.
        posts.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> items(list) == 11);
        // The eleventh post row, just past the headers plus ten, must be the oldest post.
        assertTrue(AppTestSupport.texts(row(list, list.getHeaderViewsCount() + 10)).contains("丢了一把钥匙1"));
        // The posts of this type are removed only after the checks pass, so a failing check leaves
        // them in the store.
        server.store.delete("post", "type", "寻物启事");
    }
}
