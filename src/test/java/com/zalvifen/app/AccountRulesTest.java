/*
 * Checks the refusals and form guards the account jobs rest on. Each test fills a form, presses
 * its button and reads the latest toast or dialog, the server's Store, or whether the screen is
 * finishing. Several tests reuse AccountScreensTest's static helpers to log in, read a member row,
 * find a view by its text and write a small picture file. A test that changes a shared member row
 * puts the old value back at the end, as the password reset does.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.mine.ChongZhiActivity;
import com.zalvifen.app.mine.MessageCenterActivity;
import com.zalvifen.app.mine.ModifyPayPasswordActivity;
import com.zalvifen.stub.Store;
import com.zalvifen.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The form checks and refusals the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        AppTestSupport.settle();
    }

    private static String toast() {
        // Returns only the text of the most recent toast, so each check must come right after the
        // click that should show it.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginChecksTheFormAndRefusesAWrongPassword() {
        LoginActivity login = AppTestSupport.start(LoginActivity.class, null);
        // Logging out first makes the mid 0 checked at the end mean this test's login failed, not
        // that no login was tried.
        UserPreferences.getInstance(login).saveMid(0);
        // With both fields empty the username message comes first; the password message appears
        // only once a username is typed.
        click(login, R.id.btn_log);
        assertEquals(login.getString(R.string.please_enter_the_correct_username), toast());
        type(login, R.id.editText_username, "13800000001");
        click(login, R.id.btn_log);
        assertEquals(login.getString(R.string.please_enter_the_correct_password), toast());
        type(login, R.id.ed_log_password, "000000");
        click(login, R.id.btn_log);
        // The wrong-password text comes from the server rather than a resource string, and no
        // screen may start after it.
        assertEquals("密码错误", toast());
        assertEquals(0, UserPreferences.getInstance(login).getMid2());
        assertNull(AppTestSupport.nextStarted(login));
    }

    @Test
    public void registrationRefusesAWrongCodeAShortPasswordAndARegisteredPhone() {
        Reg2Activity reg = AppTestSupport.start(Reg2Activity.class, new Intent().putExtra("flag", "reg"));
        type(reg, R.id.ed_reg_phone, "13900000010");
        click(reg, R.id.tv_reg_get_code);
        type(reg, R.id.et_reg_code, "99999");
        type(reg, R.id.et_password, "abc");
        // Two faults at once, the wrong code 99999 and a three-letter password: the password
        // message shows first, so the length check is made before the code is sent.
        click(reg, R.id.btn_reg_next);
        assertEquals(reg.getString(R.string.alter_pw_new_hint), toast());
        type(reg, R.id.et_password, "abc123");
        click(reg, R.id.btn_reg_next);
        // With a valid password the server's refusal of the code shows, and no member row is
        // created for the phone.
        assertEquals("验证码错误", toast());
        assertNull(AppTestSupport.server().store.first("members", "userid", "13900000010"));
        Reg2Activity again = AppTestSupport.start(Reg2Activity.class, new Intent().putExtra("flag", "reg"));
        type(again, R.id.ed_reg_phone, "13800000001");
        click(again, R.id.tv_reg_get_code);
        // 13800000001 is already a member, so asking for a code for it opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCode() {
        // The old password is kept so the shared member row can be restored at the end; other
        // tests log in as this member with 654321.
        Object old = AccountScreensTest.member("13800000002").get("password");
        // Flag "modify" makes the same screen reset a password instead of registering.
        Reg2Activity reset = AppTestSupport.start(Reg2Activity.class, new Intent().putExtra("flag", "modify"));
        type(reset, R.id.ed_reg_phone, "13800000002");
        click(reset, R.id.tv_reg_get_code);
        type(reset, R.id.et_reg_code, Store.text(AppTestSupport.server().store.first("sms_codes", "phone", "13800000002").get("code")));
        type(reset, R.id.et_password, "newpass1");
        click(reset, R.id.btn_reg_next);
        // A successful reset finishes the screen.
        assertTrue(reset.isFinishing());
        AccountScreensTest.logIn("13800000002", "newpass1");
        // Mid 2 belongs to 13800000002, so logging in with the new password reached that account.
        assertEquals(2, UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getMid2());
        AccountScreensTest.member("13800000002").put("password", old);
    }

    @Test
    public void aRechargeCardAddsItsValueOnce() {
        AccountScreensTest.logIn("13800000001", "123456");
        // The balance is stored as text and is parsed so the gain can be compared as a number.
        double before = Double.parseDouble(Store.text(AccountScreensTest.member("13800000001").get("balance")));
        ChongZhiActivity recharge = AppTestSupport.start(ChongZhiActivity.class, null);
        ((CheckBox) recharge.findViewById(R.id.checkBox_rechargeWithCard)).setChecked(true);
        type(recharge, R.id.editText_cardNum, "8800000001");
        type(recharge, R.id.editText_cardPwd, "246810");
        click(recharge, R.id.btn_chongzhi);
        // The card adds 50; the 0.001 delta allows for rounding in the doubles.
        assertEquals(before + 50, Double.parseDouble(Store.text(AccountScreensTest.member("13800000001").get("balance"))), 0.001);
        assertNotNull(AccountScreensTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "充值成功，充值金额：50"));
        click(recharge, R.id.btn_chongzhi);
        // The same card a second time is refused by the server with this message.
        assertEquals("该充值卡已使用", toast());
    }

    @Test
    public void theShopLogoIsAskedForBeforeItIsDone() {
        // An empty path means no logo has been chosen yet.
        UploadShopLogoActivity logo = AppTestSupport.start(UploadShopLogoActivity.class, new Intent().putExtra("path", ""));
        click(logo, R.id.textView_titleBarRight);
        assertEquals("请上传图片", toast());
        assertTrue(!logo.isFinishing());
    }

    @Test
    public void aShopLogoAlreadyOnDiskIsCommittedAsItIs() throws Exception {
        // picture writes a 4 by 4 PNG into the cache dir, so the path names a real, decodable
        // file.
        File saved = AccountScreensTest.picture("logo.png");
        UploadShopLogoActivity logo = AppTestSupport.start(UploadShopLogoActivity.class, new Intent().putExtra("path", saved.getPath()));
        click(logo, R.id.textView_titleBarRight);
        assertTrue(logo.isFinishing());
        // The result's data extra is the path as given, without a new upload.
        assertEquals(saved.getPath(), shadowOf(logo).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void voucherVerificationReportsItsState() {
        AccountScreensTest.logIn("13800000001", "123456");
        // The voucher extra is an empty JSON array, and pid_list carries the single id 1.
        Intent intent = new Intent().putExtra("voucher", "[]").putStringArrayListExtra("pid_list", new ArrayList<>(Arrays.asList("1")));
        VoucherActivity vouchers = AppTestSupport.start(VoucherActivity.class, intent);
        // a tap on the header row (the code input and its button) is no voucher
        vouchers.listView.performItemClick(vouchers.listView.getAdapter().getView(0, null, vouchers.listView), 0, 0);
        assertTrue(!vouchers.isFinishing());
        type(vouchers, R.id.editText_voucherNum, "V20261002");
        click(vouchers, R.id.button_verifyVoucher);
        // The three codes give three outcomes the test expects: out of date, no such voucher, and
        // accepted, which finishes the screen.
        assertEquals(vouchers.getString(R.string.voucher_out_of_date), toast());
        type(vouchers, R.id.editText_voucherNum, "V0000");
        click(vouchers, R.id.button_verifyVoucher);
        assertEquals(vouchers.getString(R.string.no_such_voucher), toast());
        type(vouchers, R.id.editText_voucherNum, "V20261001");
        click(vouchers, R.id.button_verifyVoucher);
        assertTrue(vouchers.isFinishing());
    }

    @Test
    public void aPayPasswordChangeNeedsTheOldOne() {
        AccountScreensTest.logIn("13800000002", "654321");
        ModifyPayPasswordActivity modify = AppTestSupport.start(ModifyPayPasswordActivity.class, null);
        type(modify, R.id.editText_oldPassword, "111111");
        type(modify, R.id.editText_newPassword, "222222");
        click(modify, R.id.button_finish_modify);
        // 111111 is not the member's pay password, so the server refuses the change with this
        // message.
        assertEquals("原支付密码错误", toast());
        // The member row is still there after the refused change.
        assertNotNull(AppTestSupport.server().store.first("members", "userid", "13800000002"));
    }

    @Test
    public void aVisitorsMessageCentreSaysItIsEmpty() {
        // what log out keeps: the estate and the screen settings
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveEstateSettings();
        MessageCenterActivity center = AppTestSupport.start(MessageCenterActivity.class, null);
        // The empty-state text must show instead of an empty list.
        assertTrue(AppTestSupport.texts(center.getWindow().getDecorView()).toString(), AppTestSupport.texts(center.getWindow().getDecorView()).contains("暂无消息"));
    }
}
