package com.zalvifen.app.shopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.shopping.fragment.TabTescoFragment;
import com.zalvifen.stub.Store;
import com.zalvifen.utils.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The LeGou mall jobs, from their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TescoMallJobsTest {

    @Before
    public void logIn() {
        AppTestSupport.server();
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveMid(1);
    }

    private static List<String> texts(Activity activity) {
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.settle();
    }

    /** Job 48: the mall tab loads its home, the search lists goods and shops, a store page opens and is collected. */
    @Test
    public void browseTheMall() {
        FrameActivity frame = AppTestSupport.start(FrameActivity.class, null);
        TabTescoFragment mall = null;
        for (Fragment fragment : frame.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabTescoFragment) {
                mall = (TabTescoFragment) fragment;
            }
        }
        assertNotNull("the shop tab is a page of the main screen", mall);
        mall.resetLoadedFlag();
        mall.reloadData();
        AppTestSupport.settle();
        List<String> home = AppTestSupport.texts(mall.getView());
        assertTrue(home.toString(), home.contains("海南香蕉 3斤"));

        Activity goods = AppTestSupport.start(TescoSearchGoodsResultActivity.class, new Intent().putExtra("content", "苹果"));
        assertTrue(texts(goods).toString(), texts(goods).contains("烟台红富士苹果 5斤装"));

        Activity store = AppTestSupport.start(TescoStoreActivity.class, new Intent().putExtra("shop_id", "2"));
        assertTrue(texts(store).toString(), texts(store).contains("邻里粮油店"));
        click(store, R.id.rl_store_favorite);
        assertNotNull(AppTestSupport.server().store.first("lg_collect_shops", "shop_id", "2"));
    }
}
