/*
 * Visits the more-estates grid, the estate ranking, the member ranking and the estate assessment
 * as the seed's member 1. The rankings are checked by their shown texts. The assessment must
 * refuse to submit until all four rating bars are rated. After that it is stored with its score
 * and comment.
 */
package com.zalvifen.app;

import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zalvifen.R;
import com.zalvifen.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zalvifen.app.CommunityTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** More estates, the estate ranking, the member ranking and an estate assessment. */
@RunWith(RobolectricTestRunner.class)
public class EstateRankingsTest {

    /**
     * Each ranking screen is started directly rather than through the grid, so only the grid's
     * texts tie them together.
     */
    @Test
    public void browseRankingsAndAssessTheEstate() {
        StubServer server = signIn();
        MainEstateMoreActivity more = start(MainEstateMoreActivity.class, "title", "更多");
        android.widget.GridView grid = ((PullToRefreshGridView) more.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        until(() -> grid.getAdapter() != null);
        assertTrue(texts(more).containsAll(java.util.List.of("小区排行", "小区评价")));
        NationEstateMoreActivity estates = start(NationEstateMoreActivity.class);
        until(() -> texts(estates).containsAll(java.util.List.of("阳光花园", "排名第1位", "翠湖花园", "排名第3位")));
        DarenMoreActivity members = start(DarenMoreActivity.class);
        until(() -> texts(members).containsAll(java.util.List.of("张三", "排名第1位", "李四", "排名第3位")));
        MainEstateAssessActivity assess = start(MainEstateAssessActivity.class);
        click(assess, R.id.assess_submit_btn);
        // A submit with no ratings only toasts, and the screen stays open.
        until(() -> "请为每一项评分".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!assess.isFinishing());
        for (int id : new int[] {R.id.assess_ratingbar_1, R.id.assess_ratingbar_2, R.id.assess_ratingbar_3, R.id.assess_ratingbar_4}) {
            RatingBar bar = assess.findViewById(id);
            // Calls the bar's listener with fromUser true, as a touch would; setting the rating on
            // the bar alone would skip whatever the screen records in that listener.
            bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4f, true);
        }
        type(assess, R.id.assess_edittext, "环境很好");
        click(assess, R.id.assess_submit_btn);
        until(assess::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The 4f rating is stored as the text "4.0" in the sheshi field of the member's assessment
        // row.
        assertEquals("4.0", rows(server, "estate_assess", "mid", "1").get(0).get("sheshi"));
        assertEquals("环境很好", rows(server, "estate_assess", "mid", "1").get(0).get("comment"));
    }
}
