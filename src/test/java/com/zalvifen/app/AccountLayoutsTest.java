package com.zalvifen.app;

import android.view.LayoutInflater;
import android.view.View;

import com.zalvifen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The rows and buttons the account screens react to take room on screen, so a user can tap them. */
@RunWith(RobolectricTestRunner.class)
public class AccountLayoutsTest {

    private static void assertTappable(int layout, int... ids) {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        for (int id : ids) {
            View view = root.findViewById(id);
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
            assertTrue(name, view.getWidth() >= 16 && view.getHeight() >= 16);
        }
    }

    @Test
    public void tappedRowsTakeRoom() {
        assertTappable(R.layout.activity_create_shop, R.id.ll_create_shop_zhizhao, R.id.ll_shop_logo, R.id.ll_shop_commodity_list,
                R.id.ll_shop_guanggao, R.id.ll_create_shop_type, R.id.ll_shop_service_describe, R.id.ll_shop_yezhu_youhui, R.id.imageView_isDoor);
        assertTappable(R.layout.activity_shenfenzheng, R.id.iv_shenfenzheng_zhengmian, R.id.iv_shenfenzheng_fanmian, R.id.iv_shenfenzheng_zhizhao);
        assertTappable(R.layout.activity_chongzhi, R.id.imageView_chongzhi_confirm_pay_type1, R.id.linearLayout_chongzhi_confirm_pay_type3);
        assertTappable(R.layout.activity_complete_user_info, R.id.ll_Authentication, R.id.imageView_select_floor, R.id.imageView_select_room);
        assertTappable(R.layout.activity_new_reg, R.id.iv_new_reg_aggree);
        assertTappable(R.layout.activity_community_steward_webview, R.id.button_back, R.id.button_forward, R.id.button_refresh, R.id.button_close);
        assertTappable(R.layout.choice_city_main, R.id.view_searchBar);
        assertTappable(R.layout.activity_about_us, R.id.relative);
        assertTappable(R.layout.activity_verify_info, R.id.linearLayout_floor, R.id.linearLayout_room);
        assertTappable(R.layout.activity_mine_notifation_name, R.id.imageView_clear);
    }
}
