/*
 * Signs in, opens the local news list and checks that two stories appear with their dates under
 * the screen title. It then taps the row at index 1, whose title matches the first story listed,
 * and expects the detail screen to show that story's title.
 */
package com.zalvifen.app;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zalvifen.app.CommunityTesting.*;
import static org.junit.Assert.assertEquals;

/** The local (Yanzhao) news list and a news item. */
@RunWith(RobolectricTestRunner.class)
public class LocalNewsTest {

    @Test
    public void readTheNewestLocalNews() {
        signIn();
        YanzhaoNewsActivity news = start(YanzhaoNewsActivity.class);
        ListView list = ((PullToRefreshListView) news.findViewById(R.id.refreshViewNotification)).getRefreshableView();
        until(() -> items(list) == 2);
        assertEquals(java.util.List.of("燕赵新闻", "市区新增三条公交线路", "2025-12-06", "冬季供暖保障工作启动", "2025-12-05"), texts(news));
        click(row(list, 1).findViewById(R.id.linearLayout_allRead));
        YanzhaoNewsDetailActivity detail = follow(news);
        until(() -> text(detail, R.id.textViewDetailTitle).equals("市区新增三条公交线路"));
    }
}
