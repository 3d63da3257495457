/*
 * Robolectric tests reach the self-pickup market from the Mine tab through the ShopTesting helpers
 * and check the results in the test server's store. One test has the page's JS bridge hand over an
 * order, opens the pay screen from the intent it starts, and pays from the balance with the pay
 * password. The other checks where a scan result and tapped links are loaded.
 */
package com.zalvifen.app.selfget;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.selfget.entity.SellVegetableJsObject;
import com.zalvifen.app.shopping.ShopTesting;
import com.zalvifen.stub.Store;
import com.zalvifen.utils.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static com.zalvifen.app.shopping.ShopTesting.click;
import static com.zalvifen.app.shopping.ShopTesting.start;
import static com.zalvifen.app.shopping.ShopTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The self-pickup market job: the market page hands an order to the pay screen, paid from the balance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SelfGetJobTest {

    /** Mine tab > my orders > self-pickup market. */
    @Test
    public void payAMarketOrderWithTheBalance() {
        ShopTesting.logIn(2).putValue("is_set_pay_pwd", "1");
        // The member row is a live map in the server's store, so these edits change what the
        // server answers, and the same map is read back for the balance after paying.
        Map<String, Object> member = AppTestSupport.server().store.first("members", "id", "2");
        member.put("balance", "100.00");
        // Stored encrypted, so the 654321 typed into the password dialog must match it.
        member.put("paypwd", EncryptUtil.encrypt("654321"));

        Activity market = ShopTesting.follow(ShopTesting.fromMineTab(R.id.relativeLayout_myOrder), R.id.rl_self_get_Order);
        assertEquals(SellVegetableWebViewActivity.class, market.getClass());
        // Calls the bridge method as the market page would, with an order of 23.50.
        new SellVegetableJsObject(market).shucaipay("{\"pid\":\"SC20260101001\",\"sid\":\"5\",\"payprice\":\"23.50\"}");
        Intent payIntent = AppTestSupport.nextStarted(market);
        assertEquals(SelfGetOrderPayActivity.class.getName(), payIntent.getComponent().getClassName());

        Activity pay = start(SelfGetOrderPayActivity.class, payIntent);
        assertTrue(texts(pay).toString(), texts(pay).contains("余额支付"));
        click(pay, R.id.rl_pay_type_three);
        click(pay, R.id.btn_confirm_pay);
        // The password confirms the balance payment made through the pay-type row and the confirm
        // button.
        ShopTesting.enterPayPassword("654321");
        assertEquals("1", Store.text(AppTestSupport.server().store.first("veg_orders", "pid", "SC20260101001").get("paid")));
        // 100.00 minus the 23.50 order leaves 76.50.
        assertEquals("76.50", Store.text(member.get("balance")));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    /** A scanned code or a link to another site opens in the browser, without the member's ids, not in the market; a link on the market's site opens in it. */
    @Test
    public void anotherSiteScannedOrLinkedOpensInTheBrowser() {
        ShopTesting.logIn(2);
        Activity market = ShopTesting.follow(ShopTesting.fromMineTab(R.id.relativeLayout_myOrder), R.id.rl_self_get_Order);
        WebView view = ((SellVegetableWebViewActivity) market).webView;
        // Kept so the test can show the scan did not replace the market page.
        String page = shadowOf(view).getLastLoadedUrl();
        new SellVegetableJsObject(market).scan();
        // Answers the scan screen the bridge started, as if it returned this code.
        shadowOf(market).receiveResult(AppTestSupport.nextStarted(market), Activity.RESULT_OK,
                new Intent().putExtra("RESULT", "http://www.example.com/veg"));
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        assertEquals("http://www.example.com/veg", AppTestSupport.nextStarted(market).getDataString());
        // False lets the WebView load the market's own page itself; true means the app handled the
        // link by starting the browser intent checked next.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.com/"));
        assertEquals("http://www.example.com/", AppTestSupport.nextStarted(market).getDataString());
    }
}
