package com.zalvifen.app.shopping;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.EditText;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.GroupBuyTicketOrderDetailActivity;
import com.zalvifen.app.GroupOrderPayActivity;
import com.zalvifen.entity.GroupBuyEntity;
import com.zalvifen.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import static com.zalvifen.app.shopping.ShopTesting.click;
import static com.zalvifen.app.shopping.ShopTesting.start;
import static com.zalvifen.app.shopping.ShopTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mall's order jobs, from their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TescoOrderJobsTest {

    /** Mine tab > my orders > LeGou orders lists the orders, then a shipped order is received and its goods evaluated. */
    @Test
    public void receiveAndEvaluateAnOrder() {
        ShopTesting.logIn(2);
        Activity list = ShopTesting.follow(ShopTesting.fromMineTab(R.id.relativeLayout_myOrder), R.id.relativeLayout_shoppingOrder);
        assertEquals(TescoOrderActivity.class, list.getClass());
        assertTrue(texts(list).toString(), texts(list).contains("烟台红富士苹果 5斤装"));

        Activity detail = ShopTesting.startShowing(TescoOrderDetailsActivity.class, new Intent().putExtra("cid", "LG20251220002"), "五常大米 10kg");
        assertTrue(texts(detail).toString(), texts(detail).contains("五常大米 10kg"));
        click(detail, R.id.bt_pay);
        ShopTesting.confirmDialog();
        Map<String, Object> order = null;
        for (Map<String, Object> row : AppTestSupport.server().store.where("lg_orders", "cid", "LG20251220002")) {
            order = "2".equals(Store.text(row.get("mid"))) ? row : order;
        }
        assertEquals("3", Store.text(order.get("status")));

        detail.findViewById(R.id.bt_review).performClick();
        Intent review = AppTestSupport.nextStarted(detail);
        Activity evaluate = start(TescoOrderEvaluateActivity.class, review);
        ((EditText) evaluate.findViewById(R.id.editText_evaluateContentBottom)).setText("米很新鲜，送货快");
        click(evaluate, R.id.button_commitEvaluate);
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> lines = (List<Map<String, Object>>) order.get("detail");
        assertEquals("1", Store.text(lines.get(0).get("is_cmt")));
    }

    /** The order list is drawn again after its tabs are switched and in a search; an order paid from the list is refunded from its row. */
    @Test
    public void refundAnOrderPaidFromTheList() {
        // a member of its own, given the seed's sample orders, paying from its own balance
        Map<String, Object> member = ShopTesting.logInPayingMember(50, "100.00");
        Store store = AppTestSupport.server().store;

        Activity list = start(TescoOrderActivity.class, null);
        click(list, R.id.tv_wait_payment);
        click(list, R.id.tv_all_order);
        assertTrue(AppTestSupport.texts(list).contains("山东大樱桃 1斤"));
        click(list, R.id.imageButton_titleBarRight);
        Activity search = ShopTesting.next(list);
        EditText box = search.findViewById(R.id.et_search);
        box.setText("大米");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShopTesting.pump();
        assertTrue(AppTestSupport.texts(search).contains("五常大米 10kg"));

        ShopTesting.showing(list, "立即付款").performClick();
        Activity pay = ShopTesting.next(list);
        click(pay, R.id.rl_pay_type_three);
        ShopTesting.enterPayPassword("123456");
        list = start(TescoOrderActivity.class, null);
        ShopTesting.showing(list, "申请退款").performClick();
        ShopTesting.confirmDialog();
        Map<String, Object> order = store.where("lg_orders", "mid", "50").get(0);
        assertEquals("1", Store.text(order.get("status")));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> lines = (List<Map<String, Object>>) order.get("detail");
        assertEquals("6", Store.text(lines.get(0).get("status")));
    }

    /** The history orders searched for a good that no order holds list none of the orders. */
    @Test
    public void searchTheHistoryOrders() {
        ShopTesting.logIn(2);
        Activity history = start(ShoppingOrderActivity.class, null);
        assertTrue(texts(history).toString(), texts(history).contains("烟台红富士苹果 5斤装"));
        ((EditText) history.findViewById(R.id.editText_search)).setText("大米");
        click(history, R.id.button_search);
        assertFalse(texts(history).toString(), texts(history).contains("烟台红富士苹果 5斤装"));
    }

    /** The history orders pulled down are told at once that their rows went, and then list the member's order again. */
    @Test
    public void pullTheHistoryOrdersDown() {
        ShopTesting.logIn(2);
        Activity history = start(ShoppingOrderActivity.class, null);
        com.handmark.pulltorefresh.library.PullToRefreshListView pull = history.findViewById(R.id.pullToRefreshListView_order);
        pull.setRefreshing(false);
        assertEquals(pull.getRefreshableView().getAdapter().getCount(), pull.getRefreshableView().getCount());
        ShopTesting.pump();
        assertTrue(texts(history).toString(), texts(history).contains("烟台红富士苹果 5斤装"));
    }

    /** A search tapped while the history's next page is still coming lists the orders from the first page on, and its dialog closes. */
    @Test
    public void searchTheHistoryOrdersWhileTheNextPageComes() throws InterruptedException {
        ShopTesting.logIn(241);
        Store store = AppTestSupport.server().store;
        start(ShoppingOrderActivity.class, null);   // the stand-in gives the member its sample order
        Map<String, Object> sample = store.where("kg_orders", "mid", "241").get(0);
        for (int i = 0; i < 10; i++) {
            Map<String, Object> copy = new java.util.HashMap<>(sample);
            copy.remove("id");
            copy.put("pid", "KG241" + i);
            store.insert("kg_orders", copy);
        }
        try {
            Activity history = start(ShoppingOrderActivity.class, null);
            android.widget.ListView orders = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                    history.findViewById(R.id.pullToRefreshListView_order)).getRefreshableView();
            while (orders.getLastVisiblePosition() < orders.getCount() - 1) {
                orders.scrollListBy(orders.getHeight());
                AppTestSupport.texts(history);
            }
            org.robolectric.Shadows.shadowOf(orders).getOnScrollListener()
                    .onScrollStateChanged(orders, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // the main loop is run a task at a time until the next page's request has started (its footer shows)
            View footer = (View) orders.findViewById(R.id.footer_load_pb).getParent();
            for (int i = 0; i < 2000 && footer.getVisibility() != View.VISIBLE; i++) {
                if (org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
                    Thread.sleep(5);
                } else {
                    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
                }
            }
            history.findViewById(R.id.button_search).performClick();
            ShopTesting.pump();
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            assertEquals(10, historyOrdersShown(orders));
        } finally {
            store.delete("kg_orders", "mid", "241");
        }
    }

    /** The orders the history list's rows belong to (an order has a head row, a row a good and a foot row). */
    private static int historyOrdersShown(android.widget.ListView list) {
        int shown = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            shown += row instanceof com.zalvifen.entity.ShoppingOrderMultiplyEntity
                    && "top".equals(((com.zalvifen.entity.ShoppingOrderMultiplyEntity) row).getTag()) ? 1 : 0;
        }
        return shown;
    }

    /** The order list, stopped at its bottom twice before the next page comes, adds that page once. */
    @Test
    public void scrollTheOrderListToItsNextPageOnce() {
        ShopTesting.logIn(239);
        Store store = AppTestSupport.server().store;
        start(TescoOrderActivity.class, null);   // the stand-in gives the member its sample orders
        Map<String, Object> sample = store.where("lg_orders", "mid", "239").get(0);
        for (int i = 0; i < 8; i++) {
            Map<String, Object> copy = com.zalvifen.stub.StubServer.GSON.fromJson(com.zalvifen.stub.StubServer.GSON.toJson(sample),
                    new com.google.gson.reflect.TypeToken<Map<String, Object>>() { }.getType());
            copy.remove("id");
            copy.put("cid", "LG239" + i);
            store.insert("lg_orders", copy);
        }
        try {
            android.support.v4.app.FragmentActivity list = start(TescoOrderActivity.class, null);
            View page = list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_tesco_order + ":0").getView();
            android.widget.ListView orders = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                    page.findViewById(R.id.pull_list_order)).getRefreshableView();
            assertEquals(10, ordersShown(orders));
            while (orders.getLastVisiblePosition() < orders.getCount() - 1) {
                orders.scrollListBy(orders.getHeight());
                AppTestSupport.texts(list);
            }
            android.widget.AbsListView.OnScrollListener scroll = org.robolectric.Shadows.shadowOf(orders).getOnScrollListener();
            scroll.onScrollStateChanged(orders, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            scroll.onScrollStateChanged(orders, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            ShopTesting.pump();
            assertEquals(11, ordersShown(orders));
        } finally {
            store.delete("lg_orders", "mid", "239");
        }
    }

    /** The orders the list's rows belong to (an order has a head row, a row a good and a foot row). */
    private static int ordersShown(android.widget.ListView list) {
        java.util.Set<Object> shown = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof com.zalvifen.app.shopping.entity.TescoOrderEnity) {
                shown.add(list.getAdapter().getItem(i));
            }
        }
        return shown.size();
    }

    /** A group-buy order is handed in for two and paid from the balance; its two tickets are shown unused. */
    @Test
    public void handInAGroupBuyOrder() {
        Map<String, Object> member = ShopTesting.logInPayingMember(52, "200.00");
        ShopTesting.logIn(52).setPhone("13800000052");
        GroupBuyEntity deal = new GroupBuyEntity();
        deal.setId("41");
        deal.setDeid("410");
        deal.setName("小区家电清洗团购券");
        deal.setPrice("59.00");
        deal.setBuyScore("0");
        Activity order = start(HandInOrder1Activity.class, new Intent().putExtra("groupBuyEntity", deal));
        click(order, R.id.imageButton_add);
        assertTrue(texts(order).toString(), texts(order).contains("￥118"));
        click(order, R.id.button_handInOrder);
        Activity pay = ShopTesting.next(order);
        assertEquals(GroupOrderPayActivity.class, pay.getClass());
        assertEquals("￥118", ((TextView) pay.findViewById(R.id.tv_actual_money)).getText().toString());   // the two coupons chosen
        Map<String, Object> handedIn = AppTestSupport.server().store.first("tg_orders", "mid", "52");
        assertEquals("41", Store.text(handedIn.get("gid")));

        ((RadioButton) pay.findViewById(R.id.rb_banlance_pay)).setChecked(true);
        click(pay, R.id.bt_pay);
        ShopTesting.enterPayPassword("123456");
        assertEquals("82.00", Store.text(member.get("balance")));
        Activity tickets = ShopTesting.next(pay);
        assertEquals(GroupBuyTicketOrderDetailActivity.class, tickets.getClass());
        assertTrue(texts(tickets).toString(), texts(tickets).contains("小区家电清洗团购券"));
        List<String> coupons = AppTestSupport.texts(tickets.findViewById(R.id.linearLayout_couponList));
        assertEquals(coupons.toString(), java.util.Arrays.asList("未使用", "未使用"), java.util.Arrays.asList(coupons.get(1), coupons.get(3)));
        assertTrue(ShopTesting.showing(tickets, coupons.get(2)).isShown());
    }

    /** On the group-buy order form the address list is left with Back; an address picked there afterwards is still shown. */
    @Test
    public void pickTheGroupBuyOrderAddressAfterBackingOut() {
        ShopTesting.logIn(1);
        GroupBuyEntity deal = new GroupBuyEntity();
        deal.setName("小区家电清洗团购券");
        deal.setPrice("59.00");
        Activity order = start(com.zalvifen.app.HandInOrder2Activity.class, new Intent().putExtra("groupBuyEntity", deal));
        click(order, R.id.textView_orderAddress);
        Intent asked = org.robolectric.Shadows.shadowOf(order).getNextStartedActivityForResult().intent;
        Activity list = start(com.zalvifen.app.home.AddressListOfServiceActivity.class, new Intent(asked));
        list.onBackPressed();
        org.robolectric.Shadows.shadowOf(order).receiveResult(asked, org.robolectric.Shadows.shadowOf(list).getResultCode(),
                org.robolectric.Shadows.shadowOf(list).getResultIntent());
        // the list hands a picked address back with result code 0
        org.robolectric.Shadows.shadowOf(order).receiveResult(asked, Activity.RESULT_CANCELED,
                new Intent().putExtra("name", "张三").putExtra("phone", "13800000001").putExtra("address", "阳光花园1栋1单元101"));
        assertEquals("张三\n13800000001\n阳光花园1栋1单元101", ((TextView) order.findViewById(R.id.textView_orderAddress)).getText().toString());
    }
}
