package com.zalvifen.app;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.neighbor.fragment.TabNeighborFragment;
import com.zalvifen.stub.StubServer;
import com.zalvifen.utils.AppCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zalvifen.app.CommunityTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 61: the neighbour tab (handpick and circle), publishing, and a post's likes, comments and reports. */
@RunWith(RobolectricTestRunner.class)
public class NeighbourCircleTest {

    /** The neighbour tab as FrameActivity hosts it, with the post types the home answer cached. */
    private static TabNeighborFragment neighbourTab() {
        AppCache.getInstance(RuntimeEnvironment.getApplication()).setTabHomeModule("{\"status\":\"0\",\"is_openHd\":\"1\","
                + "\"hdTypeV5_1\":[{\"type\":\"全部\"},{\"type\":\"闲聊\"},{\"type\":\"二手\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabNeighborFragment tab = new TabNeighborFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        AppTestSupport.settle();
        tab.refreshAll();
        tab.refreshCurrent();
        AppTestSupport.settle();
        return tab;
    }

    @Test
    public void browseTheCircleAndPublishAPost() {
        StubServer server = signIn();
        TabNeighborFragment tab = neighbourTab();
        until(() -> String.join(" ", AppTestSupport.texts(tab.getView())).contains("城市公园新开放"));

        click(tab.getView().findViewById(R.id.button_circle));
        ListView circle = ((PullToRefreshListView) tab.getView().findViewById(R.id.refreshListView_circle)).getRefreshableView();
        until(() -> items(circle) >= 2);
        assertTrue(String.join(" ", AppTestSupport.texts(circle)).contains("周末一起去爬山吗"));

        click(tab.getView().findViewById(R.id.imageButton_titleBarRight));
        PublishInfoActivity publish = follow(tab.getActivity());
        type(publish, R.id.publish_info_title_edittext, "有人拼车去机场吗");
        type(publish, R.id.publish_info_content_edittext, "周五下午三点出发");
        click(publish, R.id.publish_info_publish_btn);
        until(() -> !rows(server, "post", "title", "有人拼车去机场吗").isEmpty());
        assertEquals("闲聊", rows(server, "post", "title", "有人拼车去机场吗").get(0).get("type"));
        until(publish::isFinishing);
    }
}
