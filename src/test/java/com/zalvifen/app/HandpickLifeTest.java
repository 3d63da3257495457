/*
 * Covers the handpicked life list, where an article is praised from a list row and then opened and
 * commented on. The new comment must appear once the form's result is handed back. It also opens a
 * fun-time item that has no comments. A news item is opened from the neighbour tab's handpick and
 * commented on. A handpick day entity is written through Java serialization. The server's store
 * shows which type each comment was filed under.
 */
package com.zalvifen.app;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;
import com.zalvifen.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalvifen.app.CommunityTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Handpicked life, read an article, praise it and comment on it. */
@RunWith(RobolectricTestRunner.class)
public class HandpickLifeTest {

    @Test
    public void praiseAndCommentOnAnArticle() {
        StubServer server = signIn();
        HandpickLifeActivity list = start(HandpickLifeActivity.class);
        PullToRefreshListView refresh = list.findViewById(R.id.refreshView_handpickLife);
        until(() -> items(refresh.getRefreshableView()) > 0);

        // row() builds a fresh view from the adapter at position 1 (headers counted), not the one
        // drawn on screen; its praise view still carries the adapter's click handling.
        TextView praise = row(refresh.getRefreshableView(), 1).findViewById(R.id.textView_praise);
        click(praise);
        until(() -> praise.isSelected());
        // Exactly one like row must exist for article 1, so one tap stores one like.
        assertEquals(1, rows(server, "knowledge_like", "kid", "1").size());

        // clickRow adds the header count, so data index 0 is the first article.
        clickRow(refresh, 0);
        HandPickLifeContentActivity article = follow(list);
        ListView reviews = article.findViewById(R.id.refreshView_detailContent);
        until(() -> texts(article).contains("冬季养生小常识"));
        click(article, R.id.textView_titleBarRight);
        HandpickLifeReviewActivity form = follow(article);
        type(form, R.id.editText_reviewContent, "很实用，谢谢分享");
        click(form, R.id.textView_titleBarRight);
        until(form::isFinishing);
        assertEquals("knowledge", rows(server, "review", "content", "很实用，谢谢分享").get(0).get("rvtype"));
        // Hands the form's result back to the article, which is what makes the new comment appear.
        back(article, form);
        until(() -> texts(article).contains("很实用，谢谢分享"));
    }

    /** A fun-time item nobody has commented on yet opens with its content. */
    @Test
    public void openAFunTimeItemWithoutComments() {
        signIn();
        // Starts the item by its id extra alone, with no comments seeded for item 2.
        com.zalvifen.app.neighbor.FunTimeContentActivity item = start(com.zalvifen.app.neighbor.FunTimeContentActivity.class, "id", "2");
        until(() -> texts(item).containsAll(java.util.List.of("雪后的小区", "第一场雪")));
    }

    /** The neighbour tab's handpick opens a city news item, which takes a comment. */
    @Test
    public void openANewsItemFromTheNeighbourTabAndCommentOnIt() {
        StubServer server = signIn();
        FrameActivity frame = neighbourTab();
        ListView handpick = ((PullToRefreshListView) frame.neighborFragment.getView()
                .findViewById(R.id.tiezi_pull_refresh_list)).getRefreshableView();
        until(() -> items(handpick) > 0);
        // The row at the header count is the first day of the handpick, drawn as a fresh detached
        // view.
        android.view.View day = row(handpick, handpick.getHeaderViewsCount());
        assertTrue(com.zalvifen.AppTestSupport.texts(day).toString().contains("城市公园新开放"));
        // click measures a detached row with unbounded height, so the news block gets a size to
        // tap.
        click(day.findViewById(R.id.linearLayout_news1));
        com.zalvifen.app.neighbor.CommunityNewsDetailNewActivity news = follow(frame);
        until(() -> texts(news).contains("城市公园新开放"));
        type(news, R.id.editext_review_reply, "周末带孩子去看看");
        click(news, R.id.editext_review_commit_iv);
        until(() -> !rows(server, "review", "content", "周末带孩子去看看").isEmpty());
        // A comment from the neighbour tab's news is filed as "headline", unlike the handpicked
        // life article's "knowledge".
        assertEquals("headline", rows(server, "review", "content", "周末带孩子去看看").get(0).get("rvtype"));
    }

    /** A day of the neighbour tab's handpick, with its news, serializes whole, as it does to pass between screens. */
    @Test
    public void aHandpickDaySerializesWithItsNews() throws Exception {
        signIn();
        FrameActivity frame = neighbourTab();
        ListView handpick = ((PullToRefreshListView) frame.neighborFragment.getView()
                .findViewById(R.id.tiezi_pull_refresh_list)).getRefreshableView();
        until(() -> items(handpick) > 0);
        com.zalvifen.app.neighbor.entity.HandpickEntity day =
                (com.zalvifen.app.neighbor.entity.HandpickEntity) handpick.getItemAtPosition(handpick.getHeaderViewsCount());
        assertTrue(day.getList().size() > 0);
        // writeObject throws NotSerializableException if any object the day holds, its news
        // included, is not Serializable.
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(day);
    }
}
