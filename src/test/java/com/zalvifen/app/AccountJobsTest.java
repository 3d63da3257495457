/*
 * Runs each account job through its real screen: type fills fields, click presses buttons, and the
 * results are read from the server's Store and from UserPreferences. SMS codes are never typed as
 * constants; code reads them back from the store's sms_codes table, so each code lookup has to
 * come after the click that requested it. The @Before hook saves mid 0, so every test starts
 * logged out and a non-zero getMid2 afterwards means the login worked. OwnThreadWebView replaces
 * the WebView shadow for one test, so that a loadUrl made off the main looper throws as it would
 * on a device.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.stub.Store;
import com.zalvifen.utils.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The login and registration jobs, from their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Every click is followed by settle, and the assertions made right after a click rely on the
     * work that click queued having run.
     */
    private static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        AppTestSupport.settle();
    }

    private static String code(String phone) {
        // Takes the first sms_codes row for the phone; a null row means the screen never asked for
        // a code, and the message below names the phone.
        Map<String, Object> row = AppTestSupport.server().store.first("sms_codes", "phone", phone);
        assertNotNull("an SMS code was issued for " + phone, row);
        // Store.text turns the stored value into the string that is typed into the code field.
        return Store.text(row.get("code"));
    }

    private static int mid() {
        // The logged-in member's id; 0 is the logged-out value set by loggedOut.
        return UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getMid2();
    }

    @Before
    public void loggedOut() {
        // Saving mid 0 before each test means no member is left logged in from earlier work.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).saveMid(0);
    }

    /** Phone and password log in and open the main screen. */
    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity login = AppTestSupport.start(LoginActivity.class, null);
        type(login, R.id.editText_username, "13800000001");
        type(login, R.id.ed_log_password, "123456");
        click(login, R.id.btn_log);
        // The test expects 13800000001 to be member 1 in the server's data, so this checks which
        // account logged in and not only that some login happened.
        assertEquals(1, mid());
        assertEquals(FrameActivity.class.getName(), AppTestSupport.nextStarted(login).getComponent().getClassName());
    }

    /** An SMS code logs a new phone in (and registers it). */
    @Test
    public void quickLoginWithSmsCode() {
        LogFastActivity fast = AppTestSupport.start(LogFastActivity.class, null);
        type(fast, R.id.editText_phone, "13900000003");
        // The code is read only after this click, because that is when the server stores one for
        // the phone.
        click(fast, R.id.button_get_authcode);
        type(fast, R.id.editText_authcode, code("13900000003"));
        click(fast, R.id.button_login);
        assertTrue(mid() != 0);
        // A members row keyed by this phone proves that the quick login also registered it.
        assertNotNull(AppTestSupport.server().store.first("members", "userid", "13900000003"));
    }

    /** After a WeChat login without a phone, the phone is bound with a code. */
    @Test
    public void bindPhoneAfterThirdPartyLogin() {
        // The weiid extra is the WeChat id the screen binds; the last assertions check that the
        // new phone's member row carries it.
        Intent intent = new Intent().putExtra("weiid", "wx-union-4");
        ThirdPartyLoginCheckNewActivity check = AppTestSupport.start(ThirdPartyLoginCheckNewActivity.class, intent);
        type(check, R.id.editText_phone, "13900000004");
        click(check, R.id.button_get_authcode);
        type(check, R.id.editText_authcode, code("13900000004"));
        click(check, R.id.button_login);
        assertEquals("wx-union-4", Store.text(AppTestSupport.server().store.first("members", "userid", "13900000004").get("weiid")));
        assertTrue(mid() != 0);
    }

    /** Registration with an SMS code, then the new member logs in with that password. */
    @Test
    public void registerThenLogIn() {
        // Flag "reg" makes Reg2Activity register a new member; AccountRulesTest passes "modify" to
        // the same screen to reset a password.
        Reg2Activity reg = AppTestSupport.start(Reg2Activity.class, new Intent().putExtra("flag", "reg"));
        type(reg, R.id.ed_reg_phone, "13900000005");
        click(reg, R.id.tv_reg_get_code);
        type(reg, R.id.et_reg_code, code("13900000005"));
        type(reg, R.id.et_password, "abc123");
        click(reg, R.id.btn_reg_next);
        assertTrue(mid() != 0);
        // A fresh login screen with the new password shows that the registration stored that
        // password.
        LoginActivity login = AppTestSupport.start(LoginActivity.class, null);
        type(login, R.id.editText_username, "13900000005");
        type(login, R.id.ed_log_password, "abc123");
        click(login, R.id.btn_log);
        assertEquals(FrameActivity.class.getName(), AppTestSupport.nextStarted(login).getComponent().getClassName());
    }

    /** A page in the registration's terms gets location only once the member allows it. */
    @Test
    public void termsPageGetsLocationOnlyWhenAllowed() {
        Reg2Activity reg = AppTestSupport.start(Reg2Activity.class, new Intent().putExtra("flag", "reg"));
        click(reg, R.id.tv_new_reg_tiaokuan);
        // The terms screen is built from the intent the registration screen fired when its terms
        // link was clicked.
        DealActivity terms = AppTestSupport.start(DealActivity.class, AppTestSupport.nextStarted(reg));
        android.webkit.WebView page = (android.webkit.WebView) terms.findViewById(R.id.reg_deal_wv);
        java.util.List<Boolean> granted = new java.util.ArrayList<>();
        // The prompt is called directly with a callback that records each allow value, and an
        // empty list right after means the page gets no answer until the member decides.
        org.robolectric.Shadows.shadowOf(page).getWebChromeClient()
                .onGeolocationPermissionsShowPrompt("http://127.0.0.1", (origin, allow, retain) -> granted.add(allow));
        assertTrue(granted.toString(), granted.isEmpty());
        // Pressing the dialog's positive button stands for the member allowing location; idling
        // the main looper runs the answer, which must be a single true.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(java.util.Collections.singletonList(true), granted);
    }

    /** The WebView as a device runs it: a call from another thread than its own throws. */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class OwnThreadWebView extends org.robolectric.shadows.ShadowWebView {
        @Override
        @org.robolectric.annotation.Implementation
        protected void loadUrl(String url) {
            // Checks loopers, not thread names: any call made from a thread other than the one
            // running the main looper throws.
            if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
                throw new RuntimeException("A WebView method was called on thread '" + Thread.currentThread().getName() + "'");
            }
            super.loadUrl(url);
        }
    }

    /** A link tapped in the registration's terms opens in the terms page. */
    @Test
    @org.robolectric.annotation.Config(shadows = OwnThreadWebView.class)
    public void linkInTheTermsOpens() {
        Reg2Activity reg = AppTestSupport.start(Reg2Activity.class, new Intent().putExtra("flag", "reg"));
        click(reg, R.id.tv_new_reg_tiaokuan);
        DealActivity terms = AppTestSupport.start(DealActivity.class, AppTestSupport.nextStarted(reg));
        android.webkit.WebView page = (android.webkit.WebView) terms.findViewById(R.id.reg_deal_wv);
        // true means the client handles the link itself instead of letting the WebView follow it.
        assertTrue(org.robolectric.Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/privacy.html"));
        AppTestSupport.settle();
        // The page's last loaded URL must be the link, and it must have been loaded from the main
        // thread, or the shadow above would have thrown.
        assertEquals("http://127.0.0.1/privacy.html", org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
    }
}
