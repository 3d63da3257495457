package com.zalvifen.app.shopping;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.shopping.fragment.TabTescoFragment;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.stub.Store;
import com.zalvifen.utils.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static com.zalvifen.app.shopping.ShopTesting.click;
import static com.zalvifen.app.shopping.ShopTesting.start;
import static com.zalvifen.app.shopping.ShopTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The LeGou mall jobs, from their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TescoMallJobsTest {

    private Store store;

    @Before
    public void logIn() {
        ShopTesting.logIn(1).putValue("is_set_pay_pwd", "1");
        store = AppTestSupport.server().store;
        Map<String, Object> member = store.first("members", "id", "1");
        member.put("balance", "500.00");
        member.put("paypwd", EncryptUtil.encrypt("123456"));
    }

    /** The main screen turned to its LeGou tab (the second of the tabs the server configures), with the mall loaded. */
    private static FrameActivity openMall() {
        FrameActivity frame = start(FrameActivity.class, null);
        ((TabLayout) frame.findViewById(R.id.tab_choiceness)).getTabAt(1).select();
        ShopTesting.pump();
        return frame;
    }

    /** The LeGou tab loads the mall's home, the search lists goods, a store page opens and is collected. */
    @Test
    public void browseTheMall() {
        FrameActivity frame = openMall();
        Fragment mall = frame.fragments.get(((ViewPager) frame.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue("the LeGou tab shows the mall", mall instanceof TabTescoFragment);
        List<String> home = AppTestSupport.texts(mall.getView());
        assertTrue(home.toString(), home.contains("海南香蕉 3斤"));
        // the goods under the ad banner are on screen
        assertTrue(ShopTesting.showing(frame, "海南香蕉 3斤").getGlobalVisibleRect(new android.graphics.Rect()));

        mall.getView().findViewById(R.id.imageButton_titleBarRight).performClick();
        Activity search = ShopTesting.next(frame);
        EditText box = search.findViewById(R.id.ed_search);
        box.setText("苹果");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity goods = ShopTesting.next(search);
        assertEquals(TescoSearchGoodsResultActivity.class, goods.getClass());
        assertTrue(texts(goods).toString(), texts(goods).contains("烟台红富士苹果 5斤装"));
        // goods bought with money alone show no points
        assertTrue(texts(goods).toString(), texts(goods).contains("￥29.9"));

        Activity shop = ShopTesting.startShowing(TescoStoreActivity.class, new Intent().putExtra("shop_id", "2"), "邻里粮油店");
        assertTrue(texts(shop).toString(), texts(shop).contains("邻里粮油店"));
        // a goods tile opens its goods page, the estate id a parameter of its own
        View tile = ShopTesting.showing(shop, "五常大米 10kg");
        while (tile.getId() != R.id.cd_good_item) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        String url = ((WebIntentEntity) AppTestSupport.nextStarted(shop).getSerializableExtra("webIntentEntity")).getUrl();
        assertTrue(url, url.contains("/legou/goodsinfo.php?goodsid=201&") && url.contains("&eid="));
        click(shop, R.id.rl_store_favorite);
        assertNotNull(store.first("lg_collect_shops", "shop_id", "2"));
    }

    /** The mall's points shop page opens a link on the server itself and a link to another site in the browser. */
    @Test
    public void thePointsShopPageOpensAnotherSiteInTheBrowser() {
        Activity page = start(WebViewActivity.class, new Intent().putExtra("url", UrlData.URL_TESCO_INTEGRAL_SHOP_MORE + "&userid=13800000001")
                .putExtra("slide_available", "10"));
        android.webkit.WebView web = ((com.handmark.pulltorefresh.library.PullToRefreshWebView) page.findViewById(R.id.pullToRefreshWebView_webView)).getRefreshableView();
        android.webkit.WebViewClient client = org.robolectric.Shadows.shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "http://www.example.com/");
        assertEquals("http://www.example.com/", AppTestSupport.nextStarted(page).getDataString());
        client.shouldOverrideUrlLoading(web, UrlData.GROUP_BUY_LIST);
        assertEquals(UrlData.GROUP_BUY_LIST, org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
    }

    /** The mall's cart goes to the confirm screen, the order is created and paid from the balance. */
    @Test
    public void buyFromTheCartAndPayWithTheBalance() {
        FrameActivity frame = openMall();
        frame.fragments.get(1).getView().findViewById(R.id.rl_shopping_cart).performClick();
        Activity cart = ShopTesting.next(frame);
        assertTrue(texts(cart).toString(), texts(cart).contains("烟台红富士苹果 5斤装"));
        click(cart, R.id.checkbox_account_selectAll);
        click(cart, R.id.bt_settle_account);
        Intent confirmIntent = AppTestSupport.nextStarted(cart);
        assertEquals(TescoConfirmOrderActivity.class.getName(), confirmIntent.getComponent().getClassName());

        Activity confirm = start(TescoConfirmOrderActivity.class, confirmIntent);
        click(confirm, R.id.btn_zhongdiangong_confirm_submit);
        Intent payIntent = AppTestSupport.nextStarted(confirm);
        assertEquals(TescoOrderPayActivity.class.getName(), payIntent.getComponent().getClassName());
        List<Map<String, Object>> orders = store.where("lg_orders", "pid", payIntent.getStringExtra("pid"));
        assertEquals(2, orders.size());
        assertTrue(store.where("lg_cart", "mid", "1").isEmpty());

        Activity pay = start(TescoOrderPayActivity.class, payIntent);
        click(pay, R.id.rl_pay_type_three);
        ShopTesting.enterPayPassword("123456");
        assertEquals("1", Store.text(orders.get(0).get("status")));
        assertEquals(new BigDecimal("500.00").subtract(new BigDecimal(payIntent.getStringExtra("pay_price"))),
                new BigDecimal(Store.text(store.first("members", "id", "1").get("balance"))));
    }

    /** A new member's platform voucher is offered on the confirm screen with the day it is valid to, and choosing it takes its value off the total. */
    @Test
    public void aHeldVoucherIsChosenOnTheConfirmScreen() {
        ShopTesting.logIn(49);
        Activity cart = start(TescoShoppingCartActivity.class, null);
        click(cart, R.id.checkbox_account_selectAll);
        click(cart, R.id.bt_settle_account);
        Activity confirm = start(TescoConfirmOrderActivity.class, AppTestSupport.nextStarted(cart));
        // 2 x 29.90 + 89.00 of goods and 8.00 + 10.00 postage, the postage counted once; both shops drawn
        assertTrue(texts(confirm).toString(), texts(confirm).contains("￥166.8"));
        ShopTesting.showing(confirm, "五常大米 10kg");
        click(confirm, R.id.relativeLayout_useVoucher);
        Intent asked = AppTestSupport.nextStarted(confirm);
        Activity vouchers = start(TescoVoucherListActivity.class, asked);
        assertTrue(texts(vouchers).toString(), texts(vouchers).contains("有效期至：2027-12-31"));
        click(vouchers, R.id.parent);
        org.robolectric.Shadows.shadowOf(confirm).receiveResult(asked, org.robolectric.Shadows.shadowOf(vouchers).getResultCode(),
                org.robolectric.Shadows.shadowOf(vouchers).getResultIntent());
        ShopTesting.pump();
        assertTrue(texts(confirm).toString(), texts(confirm).containsAll(java.util.Arrays.asList("￥156.8", "已抵扣10元")));
    }

    /** A platform voucher chosen on the confirm screen still comes off when the order is only taken at the second submit. */
    @Test
    public void aChosenVoucherStaysOnAnOrderSubmittedAgain() {
        ShopTesting.logIn(149);
        Map<String, Object> address = new java.util.HashMap<>(store.first("home_addresses", "mid", "1"));
        address.put("id", "");
        address.put("mid", "149");
        store.insert("home_addresses", address);
        try {
            Activity cart = start(TescoShoppingCartActivity.class, null);
            click(cart, R.id.checkbox_account_selectAll);
            click(cart, R.id.bt_settle_account);
            Activity confirm = start(TescoConfirmOrderActivity.class, AppTestSupport.nextStarted(cart));
            click(confirm, R.id.relativeLayout_useVoucher);
            Intent asked = AppTestSupport.nextStarted(confirm);
            Activity vouchers = start(TescoVoucherListActivity.class, asked);
            click(vouchers, R.id.parent);
            org.robolectric.Shadows.shadowOf(confirm).receiveResult(asked, org.robolectric.Shadows.shadowOf(vouchers).getResultCode(),
                    org.robolectric.Shadows.shadowOf(vouchers).getResultIntent());
            ShopTesting.pump();
            assertTrue(texts(confirm).toString(), texts(confirm).contains("￥156.8"));
            // the server turns the first submit down (the confirmed order has gone stale), then takes it again
            Map<String, Object> confirmed = store.first("lg_confirms", "mid", "149");
            store.delete("lg_confirms", "mid", "149");
            click(confirm, R.id.btn_zhongdiangong_confirm_submit);
            store.insert("lg_confirms", confirmed);
            click(confirm, R.id.btn_zhongdiangong_confirm_submit);
            Intent payIntent = AppTestSupport.nextStarted(confirm);
            assertEquals(TescoOrderPayActivity.class.getName(), payIntent.getComponent().getClassName());
            assertEquals("156.80", payIntent.getStringExtra("pay_price"));
        } finally {
            for (String table : new String[] {"lg_cart", "lg_orders", "lg_collect_shops", "lg_collect_goods", "lg_my_vouchers", "zb_cart",
                    "zb_orders", "zb_collect_merchants", "zb_collect_goods", "post_collect", "old_save_goods", "kg_orders",
                    "lg_confirms", "shop_members", "home_addresses"}) {
                store.delete(table, "mid", "149");
            }
        }
    }

    /** Goods all chosen in the cart's edit mode are all let go again by unticking select-all, though the points would not cover them. */
    @Test
    public void untickSelectAllInTheCartWithTooFewPoints() {
        ShopTesting.logIn(240);
        store.insert("lg_cart", Map.of("mid", "240", "goods_id", "203", "nums", "1"));   // 1000 points; the member has none
        try {
            Activity cart = start(TescoShoppingCartActivity.class, null);
            click(cart, R.id.textView_titleBarRight);
            click(cart, R.id.checkbox_edit_selectAll);
            click(cart, R.id.textView_titleBarRight);
            assertTrue(((android.widget.CheckBox) cart.findViewById(R.id.checkbox_account_selectAll)).isChecked());
            click(cart, R.id.checkbox_account_selectAll);
            assertEquals("去结算(0)", ((android.widget.TextView) cart.findViewById(R.id.bt_settle_account)).getText().toString());
        } finally {
            store.delete("lg_cart", "mid", "240");
        }
    }

    /** A search made again from the search screen comes back to the head of its history. */
    @Test
    public void aRepeatedSearchHeadsTheHistory() {
        Activity search = start(TescoSearchGoodsActivity.class, null);
        for (String text : new String[] {"苹果", "大米", "苹果"}) {
            EditText box = search.findViewById(R.id.ed_search);
            box.setText(text);
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // the results screen's search box hands the search screen back with DATA_KEY false
            Intent asked = org.robolectric.Shadows.shadowOf(search).getNextStartedActivityForResult().intent;
            org.robolectric.Shadows.shadowOf(search).receiveResult(asked, 0, new Intent().putExtra("DATA_KEY", false));
        }
        List<String> history = AppTestSupport.texts(search.findViewById(R.id.tag_listview));
        assertEquals(java.util.Arrays.asList("苹果", "大米"), history);
    }

    /** A good bought with points alone (the goods page's buy button) is listed on the confirm screen at its points, with no money after them. */
    @Test
    public void aGoodForPointsAloneIsListedAtItsPoints() {
        Activity goodsPage = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        new com.zalvifen.app.shopping.entity.LeGouJsObject(goodsPage).toSubmitOrder("203", "2031", "1", "2", "邻里粮油店");
        try {
            Activity confirm = ShopTesting.next(goodsPage);
            ShopTesting.showing(confirm, "不锈钢保温杯（积分兑换）");
            assertTrue(texts(confirm).toString(), texts(confirm).contains("1000积分"));
        } finally {
            store.delete("lg_confirms", "mid", "1");
        }
    }
}
