package com.zalvifen.app;

import android.widget.ListView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;
import com.zalvifen.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zalvifen.app.CommunityTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The points auction and the prize questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class AuctionAndQuestionnaireTest {

    /** A running auction takes a +50 bid over the top price and a comment; the ended one is in the history. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi")   // a phone's screen, 1080 x 1920 pixels at 3 a dp
    public void bidAndCommentInThePointsAuction() {
        StubServer server = signIn();
        IntegralAuctionActivity auctions = start(IntegralAuctionActivity.class);
        PullToRefreshListView list = auctions.findViewById(R.id.integral_auction_lv);
        until(() -> items(list.getRefreshableView()) == 1);
        clickRow(list, 0);
        IntegralAuctionDetailActivity detail = follow(auctions);
        until(() -> "100".equals(text(detail, R.id.integral_auction_detail_now_price)));
        // my points are the account's one figure, which the bid spends
        java.util.Map<String, Object> account = server.store.first("members", "id", "1");
        int points = Integer.parseInt(com.zalvifen.stub.Store.text(account.get("score")));
        assertEquals(String.valueOf(points), text(detail, R.id.integral_auction_detail_my_jifen));

        click(detail, R.id.integral_auction_detail_chujia_jifen50);
        assertEquals("150", text(detail, R.id.integral_auction_detail_now_chujia_iv));
        click(detail, R.id.integral_auction_detail_chujia_btn);
        until(() -> "150".equals(text(detail, R.id.integral_auction_detail_now_price)));
        assertEquals("1", rows(server, "auction_bid", "score", "150").get(0).get("mid"));
        assertEquals(String.valueOf(points - 150), com.zalvifen.stub.Store.text(account.get("score")));

        click(detail, R.id.integral_auction_detail_fabiao_tv);
        IntegralAuctionReviewActivity review = follow(detail);
        type(review, R.id.editText_reviewContent, "志在必得");
        click(review, R.id.textView_titleBarRight);
        until(() -> !rows(server, "auction_comment", "content", "志在必得").isEmpty());
        assertEquals("1", rows(server, "auction_comment", "content", "志在必得").get(0).get("aid"));
        click(detail, R.id.integral_auction_detail_pinglun_tv);
        IntegralAuctionCommentActivity comments = follow(detail);
        // laid out on the screen, the comment list shows its rows, the emoticon grid open below it
        click(comments, R.id.editext_review_commit_img);
        until(() -> com.zalvifen.AppTestSupport.texts(comments).contains("志在必得"));
        assertTrue(comments.findViewById(R.id.integral_comment_lv).getHeight() > 0);
        // a comment sent here shows in the list at once
        type(comments, R.id.editext_review_reply, "明天再加价");
        click(comments, R.id.editext_review_commit_iv);
        until(() -> com.zalvifen.AppTestSupport.texts(comments).contains("明天再加价"));

        IntegralAuctionHistoryActivity history = start(IntegralAuctionHistoryActivity.class);
        until(() -> texts(history).contains("保温杯"));
    }

    /** An auction that opens while the list is shown counts down to its start; then the list reloads and the row counts to its end. */
    @Test
    public void anAuctionOpeningWhileListedCountsOnToItsEnd() throws InterruptedException {
        StubServer server = signIn();
        long opens = System.currentTimeMillis() / 1000 + 15;
        String id = com.zalvifen.stub.Store.text(server.store.insert("auction", java.util.Map.of("title", "电水壶",
                "stime", String.valueOf(opens), "endtime", String.valueOf(opens + 1800), "topscore", "50", "num", "10",
                "m_picurl", "/Uploads/paimai/3.jpg", "mid", "0", "paitime", "0")).get("id"));
        try {
            IntegralAuctionActivity auctions = start(IntegralAuctionActivity.class);
            until(() -> com.zalvifen.AppTestSupport.texts(auctions).contains("电水壶"));
            Thread.sleep(Math.max(0, opens * 1000 - System.currentTimeMillis()));
            // the count reaches the start; the reloaded row shows its count to the end at the next second
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
            com.zalvifen.AppTestSupport.settle();
            com.zalvifen.AppTestSupport.texts(auctions);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            java.util.List<String> shown = com.zalvifen.AppTestSupport.texts(auctions);
            assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("还有 00 : 29 : ") && t.endsWith("结束拍卖")));
        } finally {
            server.store.delete("auction", "id", id);
        }
    }

    /** Tapping another member's comment, the list's first, starts a reply, which is stored against that comment. */
    @Test
    public void replyToAnAuctionComment() {
        StubServer server = signIn();
        // the seed's comment has id 1, which the stand-in reads as auction 1; this one's id is its own
        String tapped = com.zalvifen.stub.Store.text(server.store.insert("auction_comment", java.util.Map.of("aid", "2", "f_id", "0",
                "mid", "2", "nickname", "李四", "picurl", "/Uploads/face/2.png", "content", "杯子还在吗", "updatetime", "1700060000")).get("id"));
        IntegralAuctionCommentActivity comments = start(IntegralAuctionCommentActivity.class, "id", "2");
        PullToRefreshListView list = comments.findViewById(R.id.integral_comment_lv);
        until(() -> items(list.getRefreshableView()) == 2);
        clickRow(list, 0);
        type(comments, R.id.editext_review_reply, text(comments, R.id.editext_review_reply) + "我也想要");
        click(comments, R.id.editext_review_commit_iv);
        until(() -> !rows(server, "auction_comment", "f_id", tapped).isEmpty());
        assertEquals("@李四:我也想要", rows(server, "auction_comment", "f_id", tapped).get(0).get("content"));
    }

    /** The home banner's questionnaire ad opens it; each question needs an answer; the answers go in together once, a second time is refused. */
    @Test
    public void answerThePrizeQuestionnaire() {
        StubServer server = signIn();
        FrameActivity home = start(FrameActivity.class);
        android.support.v4.view.ViewPager banner = home.findViewById(R.id.viewPager_adsHome);
        until(() -> banner.getChildCount() > 0);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if ("5".equals(((com.zalvifen.entity.CommonAdsEntity) banner.getChildAt(i).getTag()).getType())) {
                click(banner.getChildAt(i));
            }
        }
        YouJiangWenDaActivity survey = follow(home);
        until(() -> text(survey, R.id.tv_youjiangwenda_title).contains("您对小区保洁满意吗？"));
        clickText(survey.getWindow().getDecorView(), "下一题");
        assertEquals("请选择一项", ShadowToast.getTextOfLatestToast());
        assertTrue(text(survey, R.id.tv_youjiangwenda_title).contains("您对小区保洁满意吗？"));

        ((RadioGroup) survey.findViewById(R.id.radioGroup)).check(R.id.radioA);
        click(survey, R.id.btn_next);
        assertTrue(text(survey, R.id.tv_youjiangwenda_title).contains("您希望增加哪些活动？"));
        ((RadioGroup) survey.findViewById(R.id.radioGroup)).check(R.id.radioB);
        click(survey, R.id.btn_next);
        until(() -> !rows(server, "survey_answer", "mid", "1").isEmpty());
        assertEquals("{\"0\":\"1\",\"1\":\"5\"}", rows(server, "survey_answer", "mid", "1").get(0).get("aid"));
        until(survey::isFinishing);

        start(YouJiangWenDaActivity.class, "id", "1", "sid", "1", "title", "有奖问答");
        until(() -> "您已提交过问卷".equals(ShadowToast.getTextOfLatestToast()));
    }
}
