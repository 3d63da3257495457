/*
 * Drives the nearby-store screens under Robolectric against the in-process test server from
 * AppTestSupport, whose store each test seeds and then reads back to check what a screen did or
 * did not write. Each test logs in as its own member id, starts a screen with start or
 * startShowing, fills fields and clicks through the ShopTesting helpers, and calls
 * ShopTesting.pump before reading totals, toasts or rows. A screen launched by another one is
 * picked up with AppTestSupport.nextStarted right after the click that launches it and is then
 * started with that intent, so the order of clicks and reads matters.
 */
package com.zalvifen.app.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.Result;
import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.shopping.ShopTesting;
import com.zalvifen.stub.Store;
import com.zalvifen.utils.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.zalvifen.app.shopping.ShopTesting.click;
import static com.zalvifen.app.shopping.ShopTesting.start;
import static com.zalvifen.app.shopping.ShopTesting.startShowing;
import static com.zalvifen.app.shopping.ShopTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules and error paths of the nearby-store forms, order form, payment and order actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NearStoreRulesTest {

    /**
     * Walks every view under the window's decor view and returns the first TextView that is shown
     * and whose text equals the given text exactly, so hidden views with the same text are passed
     * over; if none matches, the test fails with all of the screen's texts in the message, which
     * shows what was on screen instead.
     */
    private static View showing(Activity activity, String text) {
        for (View view : ShopTesting.allViews(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("nothing shows " + text + " in " + texts(activity));
    }

    /** The join form sends only when complete, and a wrong code is refused; a complaint needs a mobile number. */
    @Test
    public void joinAndComplaintFormsCheckTheirInput() {
        // Member 5 is only the login here; the rows looked up below are keyed by the phone and
        // merchant id the test types.
        ShopTesting.logIn(5);
        Store store = AppTestSupport.server().store;
        NearStoreJoinUsActivity join = start(NearStoreJoinUsActivity.class, null);
        ((EditText) join.findViewById(R.id.et_phone)).setText("1398765432");
        // With ten digits the get-code button stays disabled; the eleven-digit number typed next
        // enables it.
        assertFalse(join.findViewById(R.id.bt_get_code).isEnabled());
        ((EditText) join.findViewById(R.id.et_phone)).setText("13987650005");
        click(join, R.id.bt_get_code);
        // The code the server stored for this phone is read back so the test knows the real one
        // and can type a different one.
        String code = Store.text(store.first("sms_codes", "phone", "13987650005").get("code"));
        ((EditText) join.findViewById(R.id.et_name)).setText("王五");
        ((EditText) join.findViewById(R.id.et_address)).setText("幸福花园东门商铺5号");
        ((EditText) join.findViewById(R.id.et_verification_code)).setText(code);
        // Name, address, phone and code are filled but the range field is still empty, so the
        // submit button is not yet enabled.
        assertFalse("no service range yet", join.findViewById(R.id.button_logout).isEnabled());
        ((TextView) join.findViewById(R.id.tv_address)).setText("1公里");
        ((EditText) join.findViewById(R.id.et_verification_code)).setText(code.equals("1111") ? "2222" : "1111");
        // The code just typed differs from the stored one whatever it is: 1111, or 2222 if the
        // stored code is 1111; the form is now complete and enabled, yet the submit must be
        // refused.
        assertTrue(join.findViewById(R.id.button_logout).isEnabled());
        click(join, R.id.button_logout);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // No join row is written for the phone, and the form stays open for another try.
        assertNull(store.first("zb_joins", "phone", "13987650005"));
        assertFalse(join.isFinishing());

        // The complaint screen takes the merchant id and shop name from its intent; with type and
        // text filled, the five-digit phone alone gets the phone hint toast and nothing is stored
        // for merchant 12.
        NearStoreComplainActivity complain = start(NearStoreComplainActivity.class,
                new Intent().putExtra("merchant_id", "12").putExtra("shopName", "家家乐生鲜"));
        ((EditText) complain.findViewById(R.id.near_complain_shop_phone)).setText("12345");
        ((TextView) complain.findViewById(R.id.near_complain_shop_select_type)).setText("商家质量问题");
        ((EditText) complain.findViewById(R.id.near_complain_shop_edittext)).setText("青菜不新鲜");
        click(complain, R.id.near_complain_shop_commit);
        assertEquals(complain.getString(R.string.hint_input_phone), ShadowToast.getTextOfLatestToast());
        assertNull(store.first("zb_complaints", "merchant_id", "12"));
    }

    /** An address chosen on the order form of a member with none is taken; self pickup takes the freight off the total, and the order is created without it. */
    @Test
    public void selfPickupDropsTheFreight() {
        ShopTesting.logIn(6);
        Store store = AppTestSupport.server().store;
        // Three of goods 1102 in member 6's cart; the cart lists it as the beer row the screen
        // waits for.
        store.insert("zb_cart", Map.of("mid", "6", "goods_id", "1102", "nums", "3"));

        Activity cart = startShowing(NearStoreShoppingCartActivity.class, null, "青岛啤酒 500ml");
        // Select-all then settle launches the order form, which is started with the intent the
        // cart sent.
        click(cart, R.id.cb_account_selectAll);
        click(cart, R.id.bt_settle_account);
        Activity form = start(NearStoreOrderCommitActivity.class, AppTestSupport.nextStarted(cart));
        click(form, R.id.rl_consignee_info);
        Intent asked = AppTestSupport.nextStarted(form);
        // The address comes back with RESULT_CANCELED and the address extras; the test expects the
        // form to take them anyway, as the name stored on the order shows below.
        org.robolectric.Shadows.shadowOf(form).receiveResult(asked, Activity.RESULT_CANCELED, new Intent().putExtra("name", "赵六")
                .putExtra("phone", "13800000006").putExtra("sheng", "广东省").putExtra("shi", "深圳市").putExtra("qu", "南山区")
                .putExtra("address", "幸福花园6栋").putExtra("id", "440305"));
        ShopTesting.pump();
        // 3 x 6.00 + 3 x 2.00 = 24.00, under the 30.00 of free delivery: 3.00 freight
        assertEquals("￥27", ((TextView) form.findViewById(R.id.textView_real_pay)).getText().toString());
        // The self-pickup row is clicked directly and pumped, after which the 3.00 freight is gone
        // from the total: 27 − 3 = 24.
        form.findViewById(R.id.rl_select_take_their).performClick();
        ShopTesting.pump();
        assertEquals("￥24", ((TextView) form.findViewById(R.id.textView_real_pay)).getText().toString());

        click(form, R.id.bt_commit);
        Intent pay = AppTestSupport.nextStarted(form);
        // The payment screen is asked for 24.00, and the order found by its pid carries pickup
        // flag 1 and a freight of 0.00.
        assertEquals(24.0, pay.getDoubleExtra("pay_price", 0), 0.001);
        Map<String, Object> order = store.where("zb_orders", "pid", pay.getStringExtra("orderid")).get(0);
        assertEquals("1", Store.text(order.get("is_ziti")));
        assertEquals("赵六", Store.text(order.get("user_name")));
        assertEquals("0.00", Store.text(order.get("freight")));
    }

    /** A wrong pay password leaves the order unpaid and the balance as it was; the unpaid order is then cancelled. */
    @Test
    public void wrongPayPasswordThenCancel() {
        // Member 7 is marked as having a pay password, and its member row holds 50.00 and the
        // encrypted 123456, so 654321 below is the wrong password.
        ShopTesting.logIn(7).putValue("is_set_pay_pwd", "1");
        Store store = AppTestSupport.server().store;
        store.insert("members", Map.of("id", "7", "balance", "50.00", "paypwd", EncryptUtil.encrypt("123456")));

        Activity list = startShowing(NearStoreOrderActivity.class, null, "本地小白菜 500g");
        // Found by its shown text, the pay button of the listed order opens the payment screen,
        // started with the intent the list sent.
        showing(list, "立即付款").performClick();
        ShopTesting.pump();
        Activity pay = start(NearStoreOrderPayActivity.class, AppTestSupport.nextStarted(list));
        ((RadioButton) pay.findViewById(R.id.rb_banlance_pay)).setChecked(true);
        click(pay, R.id.bt_pay);
        ShopTesting.enterPayPassword("654321");
        List<Map<String, Object>> orders = store.where("zb_orders", "mid", "7");
        // Of member 7's first two orders, the second is taken if its status is 0 and otherwise the
        // first; the next line asserts the chosen one is still unpaid.
        Map<String, Object> unpaid = "0".equals(Store.text(orders.get(1).get("order_status"))) ? orders.get(1) : orders.get(0);
        assertEquals("0", Store.text(unpaid.get("order_status")));
        // The balance stays at 50.00; showedToast checks that the wrong-password toast appeared at
        // some point, not that it was the latest.
        assertEquals("50.00", Store.text(store.first("members", "id", "7").get("balance")));
        assertTrue(ShadowToast.showedToast("支付密码错误"));

        // The list is started again and its cancel button pressed and confirmed.
        list = startShowing(NearStoreOrderActivity.class, null, "本地小白菜 500g");
        showing(list, "取消订单").performClick();
        ShopTesting.confirmDialog();
        // After the cancel the order's status reads 8 and the list stays open.
        assertEquals("8", Store.text(unpaid.get("order_status")));
        assertFalse(list.isFinishing());
    }

    /** A code that is not a store code is refused; a merchant code collects the merchant. */
    @Test
    public void scannedCodes() {
        ShopTesting.logIn(9);
        Store store = AppTestSupport.server().store;
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The scan screen is started for merchant 11, and decoded results are handed straight to
        // onDecodeResult, each followed by a pump so the lookup completes.
        NearStoreScanActivity scan = start(NearStoreScanActivity.class, new Intent().putExtra("merchant_id", "11"));
        scan.onDecodeResult(new Result("http://example.com/goods/1101", null, null, null), null);
        ShopTesting.pump();
        assertEquals(scan.getString(R.string.info_error), ShadowToast.getTextOfLatestToast());
        // A plain web link is not a store code: the error toast shows and no goods are counted.
        assertTrue(scan.goodsCounts.isEmpty());

        // A type=merchant code with id 12 must add merchant 12 to member 9's collected merchants;
        // the loop ORs over all of the member's rows, so other collected merchants do not matter.
        scan.onDecodeResult(new Result("type=merchant&id=12", null, null, null), null);
        ShopTesting.pump();
        boolean collected = false;
        for (Map<String, Object> row : store.where("zb_collect_merchants", "mid", "9")) {
            collected |= "12".equals(Store.text(row.get("merchant_id")));
        }
        assertTrue(collected);
    }

    /** In edit mode the selected goods are deleted from the cart, which then shows as empty. */
    @Test
    public void deleteFromTheCart() {
        ShopTesting.logIn(10);
        Activity cart = startShowing(NearStoreShoppingCartActivity.class, null, "农夫山泉 550ml");
        // The title bar's right button switches the cart to edit mode, where select-all and delete
        // act, and the delete asks for confirmation.
        click(cart, R.id.textView_titleBarRight);
        click(cart, R.id.checkbox_edit_selectAll);
        click(cart, R.id.button_delete);
        ShopTesting.confirmDialog();
        // All of member 10's cart rows are gone and the empty-cart layout is visible.
        assertTrue(AppTestSupport.server().store.where("zb_cart", "mid", "10").isEmpty());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.relativeLayout_cartEmpty).getVisibility());
    }
}
