package com.zalvifen.app.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.Result;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.BusinessInfoActivity;
import com.zalvifen.app.MySaveActivity;
import com.zalvifen.app.base.CommonSucceedPayActivity;
import com.zalvifen.app.shopping.ShopTesting;
import com.zalvifen.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.zalvifen.app.shopping.ShopTesting.click;
import static com.zalvifen.app.shopping.ShopTesting.start;
import static com.zalvifen.app.shopping.ShopTesting.startShowing;
import static com.zalvifen.app.shopping.ShopTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The nearby-store jobs: stores, search, scan, complaints, joining, cart, orders and favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NearStoreJobsTest {

    private static String started(Activity from) {
        Intent next = AppTestSupport.nextStarted(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        return next.getComponent().getClassName();
    }

    /** Whether the screen shows the text, leading and trailing blanks aside. */
    private static boolean shows(Activity activity, String text) {
        for (String shown : texts(activity)) {
            if (shown.replace('\u00a0', ' ').trim().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** Presses the first row of the pulled list (its row 0 is the pull header) and starts the screen it opens. */
    private static Activity openFirstRow(Activity activity) {
        ((PullToRefreshListView) activity.findViewById(R.id.refresh_ListView)).getRefreshableView().performItemClick(null, 1, 0);
        return ShopTesting.next(activity);
    }

    /** A member with no nearby orders goes from Mine tab > my orders > nearby orders to the store list, which opens a store; goods are searched, scanned into the cart; the store's details open its papers and a complaint; a join request is sent. */
    @Test
    public void browseSearchScanComplainAndJoin() {
        ShopTesting.logIn(33);
        // a member the stand-in knows already: the seed's sample orders are not copied to it
        AppTestSupport.server().store.insert("shop_members", Map.of("mid", "33"));

        Activity orders = ShopTesting.follow(ShopTesting.fromMineTab(R.id.relativeLayout_myOrder), R.id.rl_periphery_store);
        Activity list = ShopTesting.follow(orders, R.id.button_toBuySome);
        assertEquals(NearStoreListActivity.class, list.getClass());
        assertTrue(texts(list).toString(), texts(list).contains("好邻居便利店"));
        assertTrue(texts(list).toString(), texts(list).contains("家家乐生鲜"));
        ListView stores = ((PullToRefreshListView) list.findViewById(R.id.near_shops_list)).getRefreshableView();
        stores.performItemClick(null, 2, 0);
        Intent open = AppTestSupport.nextStarted(list);
        assertEquals(NearStoreGoodsListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("11", open.getStringExtra("merchant_id"));
        Activity goods = startShowing(NearStoreGoodsListActivity.class, open, "550ml");
        assertTrue(texts(goods).toString(), shows(goods, "农夫山泉 550ml"));

        NearStoreSearchGoodsActivity search = start(NearStoreSearchGoodsActivity.class, null);
        search.toSearch("农夫", 122);
        Intent results = AppTestSupport.nextStarted(search);
        assertEquals(NearStoreSearchGoodsResultActivity.class.getName(), results.getComponent().getClassName());
        Activity found = start(NearStoreSearchGoodsResultActivity.class, results);
        assertTrue(texts(found).toString(), shows(found, "农夫山泉 550ml"));

        // a silent ringer: the scanner plays no beep (the host's media player can't open the clip)
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        NearStoreScanActivity scan = start(NearStoreScanActivity.class, new Intent().putExtra("merchant_id", "11"));
        scan.onDecodeResult(new Result("type=goods&id=1101", null, null, null), null);
        scan.onDecodeResult(new Result("type=goods&id=1101", null, null, null), null);
        ShopTesting.pressDialogButton(1);
        assertEquals(NearStoreShoppingCartActivity.class.getName(), started(scan));
        Map<String, Object> line = AppTestSupport.server().store.first("zb_cart", "mid", "33");
        assertNotNull(line);

        // the store's details: its papers open, and its complaint row opens the complaint form
        Activity details = ShopTesting.follow(goods, R.id.tv_shops_name);
        click(details, R.id.rl_credentials);
        assertEquals(com.zalvifen.app.PhotoViewActivity.class.getName(), started(details));
        Activity complain = ShopTesting.follow(details, R.id.rl_complaint);
        assertEquals(NearStoreComplainActivity.class, complain.getClass());
        ((EditText) complain.findViewById(R.id.near_complain_shop_phone)).setText("13912345678");
        ((TextView) complain.findViewById(R.id.near_complain_shop_select_type)).setText("商家质量问题");
        ((EditText) complain.findViewById(R.id.near_complain_shop_edittext)).setText("买到的牛奶过期了");
        click(complain, R.id.near_complain_shop_commit);
        Map<String, Object> complaint = AppTestSupport.server().store.first("zb_complaints", "merchant_id", "11");
        assertNotNull(complaint);
        assertEquals("商家质量问题", Store.text(complaint.get("complain_type")));

        NearStoreJoinUsActivity join = start(NearStoreJoinUsActivity.class, null);
        ((EditText) join.findViewById(R.id.et_phone)).setText("13987654321");
        click(join, R.id.bt_get_code);
        String code = Store.text(AppTestSupport.server().store.first("sms_codes", "phone", "13987654321").get("code"));
        ((EditText) join.findViewById(R.id.et_name)).setText("李四");
        ((EditText) join.findViewById(R.id.et_address)).setText("幸福花园北门商铺2号");
        ((TextView) join.findViewById(R.id.tv_address)).setText("500米");
        ((EditText) join.findViewById(R.id.et_verification_code)).setText(code);
        assertTrue(join.findViewById(R.id.button_logout).isEnabled());
        click(join, R.id.button_logout);
        Map<String, Object> request = AppTestSupport.server().store.first("zb_joins", "phone", "13987654321");
        assertNotNull(request);
        assertEquals("李四", Store.text(request.get("name")));
    }

    /** Mine tab > favourites > a collected store's goods > cart; the goods go to the order form, the order is created and paid from the balance. */
    @Test
    public void orderFromTheCartAndPayWithTheBalance() {
        // a member of its own (the seed's member 1 with its address), so no other test touches the cart
        Map<String, Object> member = ShopTesting.logInPayingMember(8, "500.00");
        Store store = AppTestSupport.server().store;
        Map<String, Object> address = new HashMap<>(store.first("home_addresses", "mid", "1"));
        address.remove("id");
        address.put("mid", "8");
        store.insert("home_addresses", address);

        Activity goods = openFirstRow(openFirstRow(ShopTesting.fromMineTab(R.id.relativeLayout_myCollect)));
        assertEquals(NearStoreGoodsListActivity.class, goods.getClass());
        // four beers into the cart from their row: its add button, then its plus three times
        View row = (View) ShopTesting.showing(goods, "青岛啤酒 500ml").getParent().getParent();
        row.findViewById(R.id.iv_add).performClick();
        for (int more = 0; more < 3; more++) {
            row.findViewById(R.id.ib_good_add).performClick();
        }
        Activity cart = ShopTesting.follow(goods, R.id.ib_shopping);
        assertEquals(NearStoreShoppingCartActivity.class, cart.getClass());
        assertTrue(texts(cart).toString(), texts(cart).contains("青岛啤酒 500ml"));
        // opened from the store, the cart comes with that store's goods chosen
        assertTrue(((CheckBox) cart.findViewById(R.id.cb_account_selectAll)).isChecked());
        click(cart, R.id.bt_settle_account);
        Intent form = AppTestSupport.nextStarted(cart);
        assertEquals(NearStoreOrderCommitActivity.class.getName(), form.getComponent().getClassName());

        Activity commit = start(NearStoreOrderCommitActivity.class, form);
        assertTrue(texts(commit).toString(), texts(commit).contains("icon  阳光花园1栋1单元101"));
        // 4 x 6.00 + 3 x 2.00 = 30.00: free delivery; not the first order there, so nothing off
        assertTrue(texts(commit).toString(), texts(commit).contains("￥30"));
        click(commit, R.id.bt_commit);
        Intent payIntent = AppTestSupport.nextStarted(commit);
        assertEquals(NearStoreOrderPayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertTrue(store.where("zb_cart", "mid", "8").isEmpty());
        List<Map<String, Object>> orders = store.where("zb_orders", "pid", payIntent.getStringExtra("orderid"));
        assertEquals(1, orders.size());

        Activity pay = start(NearStoreOrderPayActivity.class, payIntent);
        ((RadioButton) pay.findViewById(R.id.rb_banlance_pay)).setChecked(true);
        click(pay, R.id.bt_pay);
        ShopTesting.enterPayPassword("123456");
        assertEquals("1", Store.text(orders.get(0).get("order_status")));
        assertEquals(new BigDecimal("500.00").subtract(new BigDecimal(Store.text(orders.get(0).get("payprice")))),
                new BigDecimal(Store.text(member.get("balance"))));
        assertEquals(CommonSucceedPayActivity.class.getName(), started(pay));
    }

    /** Mine tab > my orders > nearby orders shows the member's orders; the detail shows an order with its freight; a delivered one is signed for, an unpaid one is paid from the balance. */
    @Test
    public void signForAndPayNearbyOrders() {
        // another member holds its own copy of the seed's orders
        ShopTesting.logIn(155);
        start(NearStoreOrderActivity.class, null);
        Map<String, Object> member = ShopTesting.logInPayingMember(55, "30.00");
        Store store = AppTestSupport.server().store;
        Activity list = ShopTesting.follow(ShopTesting.fromMineTab(R.id.relativeLayout_myOrder), R.id.rl_periphery_store);
        assertEquals(NearStoreOrderActivity.class, list.getClass());
        assertTrue(texts(list).toString(), texts(list).contains("青岛啤酒 500ml"));
        Map<String, Object> delivered = store.where("zb_orders", "mid", "55").get(0);
        Map<String, Object> unpaid = store.where("zb_orders", "mid", "55").get(1);

        Activity detail = startShowing(NearStoreOrderDetailsActivity.class, new Intent().putExtra("cid", Store.text(delivered.get("id"))), "青岛啤酒 500ml");
        // its freight, and no discount rows for an order without discounts
        assertTrue(texts(detail).toString(), texts(detail).contains("配送费 ￥3.00"));
        assertFalse(detail.findViewById(R.id.ll_favorable_parent).isShown());

        ShopTesting.showing(list, "确认收货").performClick();
        ShopTesting.confirmDialog();
        assertEquals("3", Store.text(delivered.get("order_status")));
        assertEquals(CommonSucceedPayActivity.class.getName(), started(list));

        list = startShowing(NearStoreOrderActivity.class, null, "本地小白菜 500g");
        ShopTesting.showing(list, "立即付款").performClick();
        ShopTesting.pump();
        Intent pay = AppTestSupport.nextStarted(list);
        assertEquals(NearStoreOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(Store.text(unpaid.get("pid")), pay.getStringExtra("orderid"));
        assertEquals(22.5, pay.getDoubleExtra("pay_price", 0), 0.001);
        Activity payScreen = start(NearStoreOrderPayActivity.class, pay);
        ((RadioButton) payScreen.findViewById(R.id.rb_banlance_pay)).setChecked(true);
        click(payScreen, R.id.bt_pay);
        ShopTesting.enterPayPassword("123456");
        assertEquals("1", Store.text(unpaid.get("order_status")));
        assertEquals("7.50", Store.text(member.get("balance")));
    }

    /** Mine tab > favourites lists shops, goods and posts by kind, and a saved post opens; collected nearby stores are removed; the older favourites screen lists saved merchants. */
    @Test
    public void browseAndRemoveFavourites() {
        ShopTesting.logIn(4);
        Store store = AppTestSupport.server().store;
        Activity collect = ShopTesting.fromMineTab(R.id.relativeLayout_myCollect);
        assertEquals(NearStoreCollectActivity.class, collect.getClass());
        for (int wait = 0; wait < 3 && !texts(collect).contains("周边商品"); wait++) {
            ShopTesting.pump();
        }
        assertTrue(texts(collect).toString(), texts(collect).contains("周边商品") && texts(collect).contains("乐购商品"));
        // the post's like bar holds its count and opens its likers when pressed
        assertTrue(AppTestSupport.texts(collect.findViewById(R.id.ll_zanBg)).toString().matches(".*\\( \\d+ \\):.*"));
        click(collect, R.id.ll_zanBg);
        // the saved post opens
        View row = ShopTesting.showing(collect, "周末一起去爬山吗");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView posts = (ListView) row.getParent();
        posts.performItemClick(row, posts.getPositionForView(row), 0);
        Activity post = ShopTesting.next(collect);
        assertTrue(texts(post).toString(), texts(post).contains("周末一起去爬山吗"));

        Activity shops = openFirstRow(collect);
        assertEquals(NearStoreCollectItemListActivity.class, shops.getClass());
        assertTrue(texts(shops).toString(), texts(shops).contains("好邻居便利店"));
        click(shops, R.id.textView_titleBarRight);
        click(shops, R.id.linearlayout_checkbox_select_all);
        click(shops, R.id.checkbox_delect_all);
        ShopTesting.confirmDialog();
        assertTrue(store.where("zb_collect_merchants", "mid", "4").isEmpty());

        // the first kind of goods (nearby ones) is opened with the "shops" name, as its fragment does
        Activity goods = startShowing(NearGoodsCollectItemListActivity.class,
                new Intent().putExtra("name", "com.qimeilife.ui.near.shops"), "农夫山泉 550ml");
        assertTrue(texts(goods).toString(), texts(goods).contains("农夫山泉 550ml"));

        // the older favourites screen lists a merchant saved on its page, opens it and removes it
        click(start(BusinessInfoActivity.class, new Intent().putExtra("id", "1").putExtra("mid", "0")), R.id.textView_titleBarRight);
        Activity saved = start(MySaveActivity.class, null);
        assertTrue(texts(saved).toString(), texts(saved).contains("街角咖啡"));
        // the lists take the screen below the tabs, not half of it beside an empty tab strip
        View pager = saved.findViewById(R.id.mViewPager);
        assertTrue(pager.getHeight() + " of " + pager.getRootView().getHeight(), pager.getHeight() > pager.getRootView().getHeight() / 2);
        ListView merchants = ((PullToRefreshListView) saved.findViewById(R.id.lv_save_business_list)).getRefreshableView();
        merchants.performItemClick(null, 1, 0);
        assertEquals("1", AppTestSupport.nextStarted(saved).getStringExtra("id"));
        merchants.getOnItemLongClickListener().onItemLongClick(merchants, null, 1, 0);
        ShopTesting.confirmDialog();
        assertTrue(store.where("business_collect", "mid", "4").isEmpty());
    }

    /** A favourites list scrolled to its end, where the next page comes back empty, keeps the goods it shows. */
    @Test
    public void anEmptyNextPageKeepsTheCollectedGoods() {
        ShopTesting.logIn(391);
        Store store = AppTestSupport.server().store;
        store.insert("shop_members", Map.of("mid", "391"));
        store.insert("zb_collect_goods", Map.of("mid", "391", "goods_id", "1101"));
        try {
            Activity goods = startShowing(NearGoodsCollectItemListActivity.class,
                    new Intent().putExtra("name", "com.qimeilife.ui.near.shops"), "农夫山泉 550ml");
            ListView list = ((PullToRefreshListView) goods.findViewById(R.id.refresh_ListView)).getRefreshableView();
            list.setSelection(list.getCount() - 1);
            texts(goods);
            AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
            scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            ShopTesting.pump();
            // the list lays its rows out again, as any scroll does
            list.requestLayout();
            List<String> shown = AppTestSupport.texts(goods);
            assertTrue(shown.toString(), shown.contains("农夫山泉 550ml"));
        } finally {
            store.delete("zb_collect_goods", "mid", "391");
        }
    }

    /** The details of a shop without papers open the complaint form from its complaint row. */
    @Test
    public void complainAboutAShopWithoutPapers() {
        ShopTesting.logIn(392);
        AppTestSupport.server().store.insert("shop_members", Map.of("mid", "392"));
        Activity details = startShowing(NearStoreShopsDetailsActivity.class, new Intent().putExtra("merchant_id", "12"), "家家乐生鲜");
        click(details, R.id.rl_complaint);
        assertEquals(NearStoreComplainActivity.class.getName(), started(details));
    }

    /** Opened from a store below its delivery minimum, the cart's store checkbox (beside the gather button) takes the store's goods out of the choice. */
    @Test
    public void untickAStoreInTheCart() {
        ShopTesting.logIn(393);
        Store store = AppTestSupport.server().store;
        store.insert("shop_members", Map.of("mid", "393"));
        store.insert("zb_cart", Map.of("mid", "393", "goods_id", "1101", "nums", "1"));
        try {
            Activity cart = startShowing(NearStoreShoppingCartActivity.class, new Intent().putExtra("merchant_id", "11"), "农夫山泉 550ml");
            assertTrue(((CheckBox) cart.findViewById(R.id.cb_account_selectAll)).isChecked());
            RecyclerView goods = cart.findViewById(R.id.my_recycler_view);
            View first = goods.getChildAt(0);
            float y = (goods.getLayoutManager().getDecoratedTop(first) + first.getTop()) / 2f;
            // inside the checkbox, past the header's 6dp padding
            float x = 16 * cart.getResources().getDisplayMetrics().density;
            long now = SystemClock.uptimeMillis();
            goods.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            goods.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            ShopTesting.pump();
            assertFalse(cart.isFinishing());
            assertFalse(((CheckBox) cart.findViewById(R.id.cb_account_selectAll)).isChecked());
        } finally {
            store.delete("zb_cart", "mid", "393");
        }
    }

    /** A cart opened empty and pulled down once a good is in it lists the good and ends its refresh. */
    @Test
    public void pullAnEmptyCartOnceAGoodIsIn() {
        ShopTesting.logIn(395);
        Store store = AppTestSupport.server().store;
        store.insert("shop_members", Map.of("mid", "395"));
        try {
            Activity cart = start(NearStoreShoppingCartActivity.class, new Intent().putExtra("merchant_id", "11"));
            assertTrue(cart.findViewById(R.id.relativeLayout_cartEmpty).isShown());
            store.insert("zb_cart", Map.of("mid", "395", "goods_id", "1101", "nums", "1"));
            in.srain.cube.views.ptr.PtrFrameLayout pull = cart.findViewById(R.id.ptr_fragme_layout);
            pull.setLoadingMinTime(0);
            pull.autoRefresh(true, 0);
            ShopTesting.pump();
            assertTrue(texts(cart).toString(), texts(cart).contains("农夫山泉 550ml"));
            assertFalse(pull.isRefreshing());
        } finally {
            store.delete("zb_cart", "mid", "395");
        }
    }

    /** With an out-of-stock good in the cart, editing the cart and completing keeps the store's other goods chosen. */
    @Test
    public void editTheCartWithAGoodOutOfStock() {
        ShopTesting.logIn(394);
        Store store = AppTestSupport.server().store;
        Map<String, Object> soldOut = new HashMap<>(store.first("zb_goods", "id", "1103"));
        soldOut.put("id", "1199");
        soldOut.put("nums", "0");
        store.insert("zb_goods", soldOut);
        store.insert("shop_members", Map.of("mid", "394"));
        store.insert("zb_cart", Map.of("mid", "394", "goods_id", "1101", "nums", "1"));
        store.insert("zb_cart", Map.of("mid", "394", "goods_id", "1199", "nums", "1"));
        try {
            Activity cart = startShowing(NearStoreShoppingCartActivity.class, new Intent().putExtra("merchant_id", "11"), "农夫山泉 550ml");
            CheckBox all = cart.findViewById(R.id.cb_account_selectAll);
            assertTrue(all.isChecked());
            click(cart, R.id.textView_titleBarRight);
            click(cart, R.id.textView_titleBarRight);
            assertTrue(all.isChecked());
            assertTrue(((TextView) cart.findViewById(R.id.bt_settle_account)).getText().toString().endsWith("(1)"));
        } finally {
            store.delete("zb_cart", "mid", "394");
            store.delete("zb_goods", "id", "1199");
        }
    }
}
