/*
 * Checks the guards on the home steward screens. Each test signs in, or poses as a guest with mid
 * 0, then drives one screen and checks both what it shows and whether a request went out. A
 * request is counted by log lines holding its path, taken before and after the action, so an
 * unchanged count proves nothing was sent. All tests share one server and one preference store, so
 * each sets the member fields it needs before starting its screen.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.zalvifen.app.home.HomeStewardTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The checks and error paths the steward jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeStewardRulesTest {

    /**
     * Counts log lines that contain the path as a substring, so a longer path that includes it
     * counts too. Callers compare the count before and after an action.
     */
    private static int requests(String path) {
        int count = 0;
        for (String line : AppTestSupport.server().log) {
            count += line.contains(path) ? 1 : 0;
        }
        return count;
    }

    /** An address form with a short phone is not sent; a long press deletes an address after it is confirmed. */
    @Test
    public void addressFormChecksThePhoneAndTheListDeletesOnConfirm() {
        // Member 74 owns the address inserted below with mid "74", so the list loads it for this
        // member.
        signIn().saveMid(74);
        int saves = requests("Lg_address/addressSave");
        Activity form = start(AddAddressOfServiceActivity.class, new Intent().putExtra("type", "1"));
        ((EditText) form.findViewById(R.id.editText_name)).setText("赵六");
        ((EditText) form.findViewById(R.id.editText_phone)).setText("1390013");
        ((EditText) form.findViewById(R.id.editText_address)).setText("阳光花园3幢");
        // The phone typed has seven digits, so the save must be refused before any request and the
        // form must stay open.
        form.findViewById(R.id.button_save).performClick();
        AppTestSupport.settle();
        assertEquals(saves, requests("Lg_address/addressSave"));
        assertFalse(form.isFinishing());

        // Inserting straight into the store gives a row with an id, read back below, without going
        // through the form that refused the short phone.
        Map<String, Object> address = AppTestSupport.server().store.insert("home_addresses", Map.of("mid", "74",
                "name", "赵六", "phone", "13900139001", "sheng", "广东省", "shi", "深圳市", "qu", "南山区",
                "address", "阳光花园3幢", "area_id", "440305", "is_use", "0"));
        AddressListOfServiceActivity list = start(AddressListOfServiceActivity.class, null);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.pull_to_refresh)).getRefreshableView();
        assertTrue(await(() -> texts(list).contains("赵六")));
        // Adapter positions count header views first, so the first data row is at
        // getHeaderViewsCount(); one header puts it at 1. Using that as a child index too relies
        // on the list being at the top.
        int position = rows.getHeaderViewsCount();
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(position), position, 0);
        // click finds the dialog's button by the app's confirm string and returns false when it is
        // not shown.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.confirm)));
        AppTestSupport.settle();
        // A null lookup by the inserted id proves the server deleted the row.
        assertNull(AppTestSupport.server().store.first("home_addresses", "id", String.valueOf(address.get("id"))));
        assertFalse(texts(list).contains("赵六"));
    }

    /** A guest who opens the service addresses is sent to log in, and no list is asked for. */
    @Test
    public void aGuestIsAskedToLogInBeforeTheAddressList() {
        // With mid 0 the screen must finish at once and start the login screen.
        signIn().saveMid(0);
        int loads = requests("Deliaddress/get");
        AddressListOfServiceActivity list = start(AddressListOfServiceActivity.class, null);
        assertTrue(list.isFinishing());
        assertEquals(com.zalvifen.app.LoginActivity.class.getName(), AppTestSupport.nextStarted(list).getComponent().getClassName());
        // An unchanged count shows the guest check runs before the list is asked for.
        assertEquals(loads, requests("Deliaddress/get"));
    }

    /** Only a verified owner may grant door keys, and a grant needs an eleven-digit phone. */
    @Test
    public void doorGrantsNeedAnOwnerAndAFullPhoneNumber() {
        // Not a verified owner: the add button must start no screen and show the no-permission
        // dialog instead.
        signIn().saveVerifyYezhu("0");
        SmartHomeKingRootManageActvity grants = start(SmartHomeKingRootManageActvity.class, null);
        grants.findViewById(R.id.smart_home_key_add_btn).performClick();
        assertNull(AppTestSupport.nextStarted(grants));
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("对不起，暂无该权限"));

        // signIn rewrites the shared preferences with the flag set to verified. The same screen is
        // clicked again, so it must read the flag at click time.
        signIn().saveVerifyYezhu("1");
        AppTestSupport.settle();
        grants.findViewById(R.id.smart_home_key_add_btn).performClick();
        Activity form = follow(grants);
        int sent = requests("GateCtrl/gate_auth");
        ((EditText) form.findViewById(R.id.smart_key_you_name)).setText("王五");
        ((EditText) form.findViewById(R.id.smart_keyr_phone_number)).setText("1370013");
        // The visitor phone has seven digits, not eleven, so the wrong-number toast must show and
        // no grant request may go out.
        form.findViewById(R.id.smart_home_key_confirm_btn).performClick();
        AppTestSupport.settle();
        assertEquals("来访人手机号码输入有误", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, requests("GateCtrl/gate_auth"));
    }

    /** A dry-clean booking asks for a time first and sends nothing without one. */
    @Test
    public void aBookingWithoutATimeIsNotSent() {
        signIn();
        int orders = requests("Livemanager5_2/getorder");
        Activity form = start(DryCleanActivity.class, null);
        // No service time was picked, so the booking must stop at the time prompt.
        form.findViewById(R.id.button_appointment).performClick();
        AppTestSupport.settle();
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, requests("Livemanager5_2/getorder"));
    }

    /** A life-steward order paid with a wrong pay password stays unpaid, and the balance stays. */
    @Test
    public void aWrongPayPasswordLeavesTheOrderUnpaid() {
        // withPayPassword returns the member's row in the store. The balance set on that map is
        // checked again at the end.
        Map<String, Object> member = com.zalvifen.app.ServicesTestSupport.withPayPassword(signIn());
        member.put("balance", "100.00");
        // A mutable HashMap is used so the order's status can be changed later; "0" is unpaid.
        Map<String, Object> order = AppTestSupport.server().store.insert("home_life_orders", new java.util.HashMap<>(Map.of(
                "mid", "1", "shop_id", "501", "price", "80.00", "status", "0")));
        // The order id travels as a string and the price as a double, 80.0 against a balance of
        // 100.00.
        Activity pay = start(com.zalvifen.app.lifeSteward.LifeStewardOrderPay.class, new Intent()
                .putExtra("orderid", String.valueOf(order.get("id"))).putExtra("pay_price", 80.0));
        ((android.widget.RadioButton) pay.findViewById(R.id.rb_banlance_pay)).setChecked(true);
        pay.findViewById(R.id.bt_pay).performClick();
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        com.zalvifen.app.ServicesTestSupport.find(dialog, com.zalvifen.widget.SecurityPasswordEditText.class).inputEdit.setText("000000");
        dialog.findViewWithTag(com.zalvifen.widget.dialog.PasswordDialog.BUTTON_RIGHT).performClick();
        AppTestSupport.settle();
        // The pay request is sent, so the refusal comes from the server's check. The order stays
        // "0" and the balance stays 100.00.
        assertTrue(requests("Livemanager7/orderPay") > 0);
        assertEquals("0", order.get("status"));
        assertEquals("100.00", member.get("balance"));
    }

    /** A guest who taps the daily sign-in is asked to log in, and nothing is signed. */
    @Test
    public void aGuestIsAskedToLogInBeforeSigning() {
        signIn().saveMid(0);
        int signs = requests("LastSign/newsign");
        com.zalvifen.app.FrameActivity frame = start(com.zalvifen.app.FrameActivity.class, null);
        // Empties the queue of screens started on launch, so the next one read is the one the tap
        // caused.
        while (AppTestSupport.nextStarted(frame) != null) {
            // screens the start itself asked for
        }
        frame.findViewById(R.id.imageButton_more).performClick();
        AppTestSupport.settle();
        assertEquals(com.zalvifen.app.LoginActivity.class.getName(), AppTestSupport.nextStarted(frame).getComponent().getClassName());
        assertEquals(signs, requests("LastSign/newsign"));
    }
}
