/*
 * Exercises the legacy service screens under Robolectric against a stub server. It covers
 * housekeeping workers and booking, the dry-cleaning and appliance-cleaning catalogues, their
 * order lists and tabs, and service companies. Tests log in through ServicesTestSupport and start
 * screens either with hand-built intents or with the intent the previous screen launched. They
 * then read AppTestSupport.server().store to check the rows the app wrote. Balances are checked on
 * the member map returned by withPayPassword, which the tests also seed with a starting balance.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.widget.CheckBox;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.order.DingDanFuWuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The legacy housekeeping, dry-clean and appliance-cleaning screens. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class LegacyServiceJobsTest {

    /** Workers of a housekeeping type, a booking paid at the door, the member's orders. */
    @Test
    public void housekeeperIsBookedAndTheOrderListed() {
        ServicesTestSupport.login();
        JiaZhengActivity housekeeping = ServicesTestSupport.start(JiaZhengActivity.class, null);
        ServicesTestSupport.until(() -> ServicesTestSupport.texts(housekeeping).contains("李阿姨"));
        assertTrue(ServicesTestSupport.texts(housekeeping).contains("王阿姨"));
        // a worker's rating is five stars wide
        android.widget.RatingBar stars = ServicesTestSupport.find(housekeeping.getWindow().getDecorView(), android.widget.RatingBar.class);
        // A five-star bar must be exactly five star images wide, so its width is compared with
        // five times the progress drawable's intrinsic width.
        assertEquals(5 * stars.getProgressDrawable().getIntrinsicWidth(), stars.getWidth());
        // 王阿姨's one poor comment (ping1 1, ping2 0, ping3 0): her page's good rate reads 0.00
        AppTestSupport.server().store.insert("jz_comments", Map.of("jzid", "42", "pingfen", "1", "content", "不准时"));
        android.view.View wang = ServicesTestSupport.findShown(housekeeping.getWindow().getDecorView(), "王阿姨");
        // The matched text sits inside a row layout; climbing parents until the direct child of a
        // ListView gives the row view that performItemClick needs.
        while (!(wang.getParent() instanceof android.widget.ListView)) {
            wang = (android.view.View) wang.getParent();
        }
        android.widget.ListView workers = (android.widget.ListView) wang.getParent();
        workers.performItemClick(wang, workers.getPositionForView(wang), 0);
        // The worker's page is started with exactly the intent the list click launched.
        ServiceUserInFoActivity page = ServicesTestSupport.start(ServiceUserInFoActivity.class, AppTestSupport.nextStarted(housekeeping));
        // The rate is compared as text, so its two-decimal format is part of the check.
        assertEquals("0.00", ((android.widget.TextView) page.findViewById(R.id.tv_service_zhongdiangong_info_haoping)).getText().toString());

        Intent book = new Intent();
        book.putExtra("type", "jiazheng");
        book.putExtra("userid", "13800000001");
        book.putExtra("name", "张先生");
        book.putExtra("address", "阳光花园1栋1单元101");
        book.putExtra("jzid", "41");
        book.putExtra("fuwutime", "1768010400");
        book.putExtra("fuwuhour", "2");
        // mony is the total: price 40 at 元/时 for fuwuhour 2 gives 80, the price the stored
        // jz_orders row must carry.
        book.putExtra("mony", "80");
        book.putExtra("time", "2026-01-10 10:00");
        book.putExtra("jijia", "元/时");
        book.putExtra("price", "40");
        book.putExtra("content", "擦窗户");
        book.putExtra("balance", "128.50");
        book.putExtra("shuoming", "<2小时>起订");
        // The confirm screen is fed these extras directly rather than reached from the worker
        // page.
        ServiceConfirmActivity confirm = ServicesTestSupport.start(ServiceConfirmActivity.class, book);
        ((CheckBox) confirm.findViewById(R.id.iv_zhongdiangong_confirm_pay_type5)).setChecked(true);
        confirm.findViewById(R.id.btn_zhongdiangong_confirm_submit).performClick();
        // The submit reaches the server asynchronously, so the test waits until the confirm screen
        // has started its next activity, which must be the order-OK screen.
        ServicesTestSupport.until(() -> org.robolectric.Shadows.shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(ZhongDianGongOrderOkActivity.class.getName(),
                AppTestSupport.nextStarted(confirm).getComponent().getClassName());
        List<Map<String, Object>> booked = AppTestSupport.server().store.where("jz_orders", "content", "擦窗户");
        // The last row whose content is 擦窗户 is taken as the one just booked.
        assertEquals("80", booked.get(booked.size() - 1).get("price"));
        // the live-in nanny's page passes her peitime "长期" (no 小时 in it) on as the note
        ServiceConfirmActivity nanny = ServicesTestSupport.start(ServiceConfirmActivity.class,
                new Intent(book).putExtra("jzid", "43").putExtra("shuoming", "长期"));
        assertTrue(ServicesTestSupport.texts(nanny).contains("长期"));

        DingDanFuWuActivity orders = ServicesTestSupport.start(DingDanFuWuActivity.class, null);
        ServicesTestSupport.until(() -> ServicesTestSupport.texts(orders).contains("服务订单"));
        List<String> texts = ServicesTestSupport.texts(orders);
        // The joined text list is the failure message, showing what the order list did render.
        assertTrue(texts.toString(), texts.contains("未接单") && texts.contains("付款方式 : 上门付款"));
    }

    /** The dry-clean catalogue, a dry-clean pick-up paid from the balance. */
    @Test
    public void dryCleanIsBookedFromTheCatalogue() {
        com.zalvifen.utils.UserPreferences prefs = ServicesTestSupport.login();
        Map<String, Object> member = ServicesTestSupport.withPayPassword(prefs);
        // The balance is set on the member map itself, the same map whose balance the wait below
        // watches.
        member.put("balance", "128.50");
        GanXiActivity dryClean = ServicesTestSupport.start(GanXiActivity.class, null);
        ServicesTestSupport.until(() -> ServicesTestSupport.texts(dryClean).contains("上衣"));

        java.util.ArrayList<com.zalvifen.entity.GanXiJsonEntity> clothes = new java.util.ArrayList<>();
        com.zalvifen.entity.GanXiJsonEntity shirts = new com.zalvifen.entity.GanXiJsonEntity();
        shirts.setClothNO("C001");
        shirts.setNumber("2");
        shirts.setPrice("15");
        clothes.add(shirts);
        Intent book = new Intent();
        book.putExtra("type", "ganxi");
        book.putExtra("data", clothes);
        book.putExtra("name", "干洗");
        book.putExtra("address", "阳光花园1栋1单元101");
        book.putExtra("phone", "13800000001");
        book.putExtra("time", "2026-01-12 上午");
        book.putExtra("user", "张先生");
        book.putExtra("beizhu", "");
        book.putExtra("price", "30");
        book.putExtra("shi", "10");
        book.putExtra("fen", "00");
        book.putExtra("balance", "128.50");
        book.putExtra("shuoming", "<72小时>内送回");
        ServiceConfirmActivity confirm = ServicesTestSupport.start(ServiceConfirmActivity.class, book);
        ((CheckBox) confirm.findViewById(R.id.iv_zhongdiangong_confirm_pay_type6)).setChecked(true);
        confirm.findViewById(R.id.btn_zhongdiangong_confirm_submit).performClick();
        // Paying 30 from the 128.50 balance leaves 98.50; the wait ends once the stub server has
        // written that back into the member map.
        ServicesTestSupport.until(() -> "98.50".equals(member.get("balance")));
        List<Map<String, Object>> orders = AppTestSupport.server().store.where("ganxi_orders", "mid", "1");
        Map<String, Object> booked = orders.get(orders.size() - 1);
        assertEquals("1", booked.get("is_pay"));
        // The order stores cloth number C001 under its name, 衬衫, in the first entry of its type
        // list.
        assertEquals("衬衫", ((List<Map<String, Object>>) booked.get("type")).get(0).get("ClothName"));

        // the dry-clean and appliance-cleaning order lists (a page each per tab) show the member's orders
        com.zalvifen.app.shopping.GanXiDingdanActivity dryCleanOrders = AppTestSupport.start(
                com.zalvifen.app.shopping.GanXiDingdanActivity.class, new Intent().putExtra("type", "ganxi"));
        android.widget.ListView page = ServicesTestSupport.find(dryCleanOrders.findViewById(R.id.mViewPager), android.widget.ListView.class);
        // Header and footer views are taken off the count, so it must equal the member's
        // ganxi_orders rows.
        assertEquals(orders.size(), page.getCount() - page.getHeaderViewsCount() - page.getFooterViewsCount());
        // under the title bar and the tab row, the list has the screen (no buttons of another screen)
        assertFalse(ServicesTestSupport.texts(dryCleanOrders).contains("服务商家"));
        // 1280 × 3 / 4 is 960 pixels, and the list must be taller than that.
        assertTrue(page.getHeight() > 1280 * 3 / 4);
        com.zalvifen.app.shopping.GanXiDingdanActivity cleaningOrders = AppTestSupport.start(
                com.zalvifen.app.shopping.GanXiDingdanActivity.class, new Intent().putExtra("type", "qingxi"));
        // The qingxi list row gives the service item, price and quantity in one line.
        assertTrue(ServicesTestSupport.texts(cleaningOrders).contains("服务项目 : 挂机空调清洗 80元 1台"));
    }

    /** The dry-clean orders' tabs list the orders their titles name: 全部 all of the member's orders, 已取消 the cancelled one alone. */
    @Test
    public void dryCleanOrderTabsListTheOrdersTheyName() {
        ServicesTestSupport.login();
        com.zalvifen.stub.Store store = AppTestSupport.server().store;
        // Order 91 is copied into a new map so the stored row is left as it is; the copy becomes
        // order 92, cancelled with is_cancel 3.
        Map<String, Object> cancelled = new java.util.HashMap<>(store.first("ganxi_orders", "id", "91"));
        cancelled.put("id", "92");
        cancelled.put("is_cancel", "3");
        store.insert("ganxi_orders", cancelled);
        try {
            com.zalvifen.app.shopping.GanXiDingdanActivity list = AppTestSupport.start(
                    com.zalvifen.app.shopping.GanXiDingdanActivity.class, new Intent().putExtra("type", "ganxi"));
            ((android.widget.RadioGroup) list.findViewById(R.id.rg_nav_content)).getChildAt(2).performClick();
            AppTestSupport.settle();
            // Tab 0 must list every ganxi_orders row of member 1, the new cancelled one included,
            // and tab 2 must list that one alone.
            assertEquals(store.where("ganxi_orders", "mid", "1").size(), ordersOnTab(list, 0));
            assertEquals(1, ordersOnTab(list, 2));
        } finally {
            store.delete("ganxi_orders", "id", "92");
        }
    }

    /** The rows of the list on the order screen's tab. */
    private static int ordersOnTab(android.support.v4.app.FragmentActivity list, int tab) {
        android.widget.ListView page = ServicesTestSupport.find(list.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + tab).getView(), android.widget.ListView.class);
        // A page whose adapter is not yet set counts as zero rows instead of failing.
        return page.getAdapter() == null ? 0 : page.getCount() - page.getHeaderViewsCount() - page.getFooterViewsCount();
    }

    /** On the appliance-cleaning catalogue an upright air conditioner and a hood are picked, a time chosen and the booking paid from the balance. */
    @Test
    public void applianceCleaningIsBookedAndPaidFromTheBalance() {
        Map<String, Object> member = ServicesTestSupport.withPayPassword(ServicesTestSupport.login());
        // 800.00 less the 545.00 waited for below is 255.00, the sum given in the comment there.
        member.put("balance", "800.00");
        QingXiActivity cleaning = ServicesTestSupport.start(QingXiActivity.class, null);
        android.widget.ExpandableListView kinds = cleaning.findViewById(R.id.expandableListView);
        // Both groups are expanded so that the two items and their plus controls exist as child
        // rows.
        kinds.expandGroup(0);
        kinds.expandGroup(1);
        for (String item : new String[] {"柜机空调清洗", "油烟机深度清洗"}) {
            ServicesTestSupport.texts(cleaning);
            android.view.View plus = ((android.view.View) ServicesTestSupport.findShown(kinds, item).getParent()).findViewById(R.id.ll_service_child_jia);
            // The plus control must have been laid out with a height, not just exist in the view
            // tree.
            assertTrue(plus.getHeight() > 0);
            plus.performClick();
        }
        ServicesTestSupport.tap(cleaning.getWindow().getDecorView(), "下一步");
        GanXiOrderInfoActivity info = ServicesTestSupport.start(GanXiOrderInfoActivity.class, AppTestSupport.nextStarted(cleaning));
        ((android.widget.EditText) info.findViewById(R.id.ed_ganxi_order_info_address)).setText("阳光花园1栋1单元101");
        ((android.widget.EditText) info.findViewById(R.id.ed_ganxi_order_info_user)).setText("张先生");
        info.findViewById(R.id.linearLayout_doorToTime).performClick();
        // Confirming the time dialog as it opens keeps its initial choice.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm).performClick();
        ServicesTestSupport.tap(info.getWindow().getDecorView(), "下一步");
        ServiceConfirmActivity confirm = ServicesTestSupport.start(ServiceConfirmActivity.class,
                org.robolectric.Shadows.shadowOf(info).getNextStartedActivityForResult().intent);
        ServicesTestSupport.tap(confirm.getWindow().getDecorView(), "余额支付");
        ServicesTestSupport.tap(confirm.getWindow().getDecorView(), "提交订单");
        ServicesTestSupport.until(() -> "545.00".equals(member.get("balance")));   // 120 + 150 × 0.9
        List<Map<String, Object>> orders = AppTestSupport.server().store.where("qingxi_orders", "mid", "1");
        // The newest qingxi order of member 1 must be marked paid, with is_pay 1.
        assertEquals("1", orders.get(orders.size() - 1).get("is_pay"));
        // the order's row shows the visit time chosen
        String visit = ((android.widget.TextView) info.findViewById(R.id.tv_ganxi_order_info_time)).getText().toString();
        com.zalvifen.app.shopping.GanXiDingdanActivity list = AppTestSupport.start(
                com.zalvifen.app.shopping.GanXiDingdanActivity.class, new Intent().putExtra("type", "qingxi"));
        assertTrue(ServicesTestSupport.texts(list).contains(visit));
    }

    /** The service companies of the estate, one company's details and its staff. */
    @Test
    public void serviceCompanyShowsItsDetailsAndStaff() {
        ServicesTestSupport.login();
        ServiceOrderActivity1 companies = AppTestSupport.start(ServiceOrderActivity1.class, null);
        assertTrue(ServicesTestSupport.texts(companies).containsAll(java.util.Arrays.asList("服务预约", "安居家政")));
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                companies.findViewById(R.id.pulltorefreshListview_service_order)).getRefreshableView();
        // Skipping the header views gives the first company row, whose two buttons are pressed
        // next.
        android.view.View row = list.getChildAt(list.getHeaderViewsCount());
        row.findViewById(R.id.TextView_titleInfo).performClick();
        ServiceOrderComInfoActivity details = AppTestSupport.start(ServiceOrderComInfoActivity.class, AppTestSupport.nextStarted(companies));
        assertTrue(ServicesTestSupport.texts(details).contains("安居家政服务中心"));
        row.findViewById(R.id.button_onlineselectman).performClick();
        Intent staff = AppTestSupport.nextStarted(companies);
        assertEquals(JiaZhengActivity.class.getName(), staff.getComponent().getClassName());
        // The staff list receives the company's id as companyId, 71 here.
        assertEquals("71", staff.getStringExtra("companyId"));
    }
}
