/*
 * Inflates account layouts without an activity, lays them out on a fixed 720 by 1280 pixel area,
 * and checks that the views the screens react to take room and show something. laidOut does the
 * measure and layout, shows decides whether a view displays text, a picture or children, and
 * assertTappable applies both to each id and names a failing view by its resource entry name. top
 * adds offsets up the parent chain, so views in different containers can be compared by height on
 * screen.
 */
package com.zalvifen.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rows and buttons the account screens react to take room on screen and show their word or picture, so a user can tap them. */
@RunWith(RobolectricTestRunner.class)
public class AccountLayoutsTest {

    private static View laidOut(int layout) {
        // Inflating with a null parent ignores the root's own layout params; the exact measure
        // specs below set its size instead.
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
        // EXACTLY forces the root to 720 by 1280 whatever its layout says, so children are
        // measured against a phone-sized area.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    private static boolean shows(View view) {
        if (view instanceof TextView) {
            // A TextView passes with any text or with any hint, so an empty input that has a hint
            // counts as showing.
            return ((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null;
        }
        if (view instanceof ImageView) {
            // An ImageView passes with a drawable; a background alone counts only for plain
            // ImageViews, not for an ImageButton, whose button style gives it a background even
            // with no picture.
            return ((ImageView) view).getDrawable() != null || !(view instanceof ImageButton) && view.getBackground() != null;
        }
        // Any other view passes only as a ViewGroup with at least one child; a plain View never
        // passes.
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0;
    }

    private static void assertTappable(int layout, int... ids) {
        View root = laidOut(layout);
        for (int id : ids) {
            View view = root.findViewById(id);
            // The entry name, such as ll_shop_logo, becomes the failure message, so a failure
            // names the view.
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
            // 16 pixels is the smallest width and height accepted, so a view measured to 0, for
            // example a wrap_content row with nothing in it, fails here.
            assertTrue(name, view.getWidth() >= 16 && view.getHeight() >= 16 && shows(view));
        }
    }

    private static int top(View root, int id) {
        int top = 0;
        // getTop is relative to the direct parent only, so the loop adds it up to root; a view 40
        // px into a row that sits 100 px down gives 140.
        for (View view = root.findViewById(id); view != root; view = (View) view.getParent()) {
            top += view.getTop();
        }
        return top;
    }

    @Test
    public void tappedRowsTakeRoom() {
        // Each call names one layout and the ids its screen attaches click handlers to; all of
        // them must pass size and shows together.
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
        assertTappable(R.layout.activity_mine_notifation_public_big, R.id.imageView_clear);
        assertTappable(R.layout.activity_login, R.id.btn_weixin_login, R.id.btn_qq_login);
        assertTappable(R.layout.activity_fast_login, R.id.imageButton_weixin_login, R.id.imageButton_qq_login);
        assertTappable(R.layout.activity_add_commodity, R.id.iv_add_commodity_pic);
        assertTappable(R.layout.activity_create_shop_log, R.id.iv_create_shop_logo);
        assertTappable(R.layout.activity_reg1, R.id.tv_reg1_log);
        assertTappable(R.layout.reset_pw, R.id.get_auth_btn);
        assertTappable(R.layout.activity_reg3, R.id.imageView_select_greet, R.id.imageView_select_floor, R.id.imageView_select_room,
                R.id.ll_Authentication, R.id.tv_reg3_change_name);
        assertTappable(R.layout.activity_reg3_old, R.id.imageView_select_greet, R.id.tv_reg3_change_name);
        assertTappable(R.layout.activity_user_information, R.id.textView_dialogue, R.id.textView_remindTa, R.id.textView_report);
        assertTappable(R.layout.item_voucher, R.id.textView_voucherState);
    }

    @Test
    public void titleBarsListsAndInputsSitInOrder() {
        View chat = laidOut(R.layout.dialog);
        // In the chat layout the list must sit above the input, and the input above the send
        // button, compared by top on the root.
        assertTrue(top(chat, R.id.dialog_lv) < top(chat, R.id.dialog_et) && top(chat, R.id.dialog_et) < top(chat, R.id.dialog_send_btn));
        // The emoji grid starts hidden and takes no room until it is opened.
        assertEquals(View.GONE, chat.findViewById(R.id.gridview).getVisibility());
        View ads = laidOut(R.layout.activity_shop_guanggao);
        assertTrue(top(ads, R.id.textView_titleBarTitle) < top(ads, R.id.listView_image));
        View add = laidOut(R.layout.add_footer_view);
        // The footer is laid out at full width, so only its height and its content are checked.
        assertTrue(add.getHeight() >= 16 && shows(add));
        View web = laidOut(R.layout.ads_webview);
        // Parent checks: the up button and the close button must each sit inside their own bottom
        // bar.
        assertEquals(web.findViewById(R.id.ads_bottom_ll), web.findViewById(R.id.up_btn).getParent());
        assertEquals(web.findViewById(R.id.ads_bottom_ll_two), web.findViewById(R.id.ads_close_btn).getParent());
        View voucher = laidOut(R.layout.item_voucher);
        // textView_info1 has to be a direct child of linearLayout_info, not only somewhere in the
        // row.
        assertEquals(voucher.findViewById(R.id.linearLayout_info), voucher.findViewById(R.id.textView_info1).getParent());
    }
}
