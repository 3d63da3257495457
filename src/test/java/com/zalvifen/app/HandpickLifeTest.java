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

/** Job 64: handpicked life, read an article, praise it and comment on it. */
@RunWith(RobolectricTestRunner.class)
public class HandpickLifeTest {

    @Test
    public void praiseAndCommentOnAnArticle() {
        StubServer server = signIn();
        HandpickLifeActivity list = start(HandpickLifeActivity.class);
        PullToRefreshListView refresh = list.findViewById(R.id.refreshView_handpickLife);
        until(() -> items(refresh.getRefreshableView()) > 0);

        TextView praise = row(refresh.getRefreshableView(), 1).findViewById(R.id.textView_praise);
        click(praise);
        until(() -> praise.isSelected());
        assertEquals(1, rows(server, "knowledge_like", "kid", "1").size());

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
        back(article, form);
        until(() -> texts(article).contains("很实用，谢谢分享"));
    }
}
