/*
 * Tests home-service orders end to end: the list and its tabs, detail screens, paying from the
 * balance with or without a voucher, evaluation, and the order centre counts on the Mine tab.
 * book() posts a payable order as the booking screen would, then sets its store row to status "2".
 * The pay tests go through the detail screen's pay button, the confirm-pay screen and the password
 * dialog until the row reads "3". The balance is set on the member's row first, so each payment is
 * a plain subtraction. Two tests undo their store changes: one restores a status, the other
 * deletes what it added.
 */
package com.zalvifen.app.order;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.ServicesTestSupport;
import com.zalvifen.app.home.ServiceConfirmPayActivity;
import com.zalvifen.app.home.ServiceConfirmPaySuccessActivity;
import com.zalvifen.app.lifeSteward.LifeStewardServiceOrderActivity;
import com.zalvifen.app.order.entity.ServiceOrderEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home-service orders and the order centre. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderJobsTest {

    /** The order list with its booking times; a freshly booked order, once priced, paid from the balance; a finished one evaluated. */
    @Test
    public void serviceOrderIsPaidFromTheBalanceAndEvaluated() {
        UserPreferences prefs = ServicesTestSupport.login();
        Map<String, Object> member = ServicesTestSupport.withPayPassword(prefs);
        // This row map is the one the server charges, so the balance is set here and read after
        // payment.
        member.put("balance", "500.00");
        ServiceOrderActivity orders = AppTestSupport.start(ServiceOrderActivity.class, null);
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.refreshView_serviceOrder)).getRefreshableView();
        // Shown rows, the count less header and footer views, must equal the member's service
        // orders in the store.
        assertEquals(AppTestSupport.server().store.where("home_service_orders", "mid", "1").size(),
                list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        List<String> texts = ServicesTestSupport.texts(orders);
        // The booking time is the text right after its label in the screen's text list.
        String time = texts.get(texts.indexOf("预约时间：") + 1);
        // Matches a yyyy-MM-dd date, then any text, ending in an HH:mm time.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} .*\\d{2}:\\d{2}"));
        // a row to pay offers paying (the word on its button) and cancelling the order, no appointment to cancel
        List<String> toPay = null;
        // getView with a null convertView builds each row afresh, so rows off screen are checked
        // too. The loop stops at the first row holding the to-pay status.
        for (int i = 0; i < list.getAdapter().getCount() && toPay == null; i++) {
            List<String> row = AppTestSupport.texts(list.getAdapter().getView(i, null, list));
            toPay = row.contains("待付款") ? row : null;
        }
        assertTrue(String.valueOf(toPay), toPay.contains("立即支付") && !toPay.contains("取消预约"));
        // tap clicks the fifth tab, relativeLayout_tab4, by its text.
        ServicesTestSupport.tap(orders.findViewById(R.id.relativeLayout_tab4), "已取消");   // cancelled: none
        AppTestSupport.settle();
        assertTrue(ServicesTestSupport.texts(orders).contains("您还没有相关订单\n可以去生活管家预约服务"));

        // an appliance cleaning, sent as its booking screen sends it, then priced by the station
        Map<String, Object> order = book(orders);
        String id = (String) order.get("id");

        Intent open = new Intent();
        open.putExtra("orderid", id);
        open.putExtra("type", "3");
        ServiceOrderDetailActivity detail = ServicesTestSupport.start(ServiceOrderDetailActivity.class, open);
        // The pay button starts the confirm-pay screen, which the next line runs from that intent.
        ServicesTestSupport.tap(detail.findViewById(R.id.button_pay), "立即支付");
        ServiceConfirmPayActivity pay = ServicesTestSupport.start(ServiceConfirmPayActivity.class,
                AppTestSupport.nextStarted(detail));
        ((CheckBox) pay.findViewById(R.id.iv_confirm_pay_type1)).setChecked(true);
        pay.findViewById(R.id.button_confirm_submit).performClick();
        ServicesTestSupport.enterPayPassword();
        // A paid order reads "3". The balance check that follows is 500.00 − 90 = 410.00.
        ServicesTestSupport.until(() -> "3".equals(order.get("status")));
        assertEquals("410.00", member.get("balance"));
        // After payment the screen moves on to the success screen.
        ServicesTestSupport.until(() -> org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(ServiceConfirmPaySuccessActivity.class.getName(),
                AppTestSupport.nextStarted(pay).getComponent().getClassName());

        Intent evaluate = new Intent();
        // The row goes to JSON through the server's Gson and back through the app's JsonUtils into
        // the entity the evaluation screen reads.
        evaluate.putExtra("service_order_entity", com.zalvifen.utils.JsonUtils.fromJson(
                com.zalvifen.stub.StubServer.GSON.toJson(AppTestSupport.server().store.first("home_service_orders", "id", "8002")),
                ServiceOrderEntity.class));
        ServiceEvaluateActivity evaluation = ServicesTestSupport.start(ServiceEvaluateActivity.class, evaluate);
        ((RatingBar) evaluation.findViewById(R.id.ratingBar_comments)).setRating(4);
        ((EditText) evaluation.findViewById(R.id.textView_comments_content)).setText("空调洗得很干净");
        evaluation.findViewById(R.id.button_submit_comments).performClick();
        Map<String, Object> cleaned = AppTestSupport.server().store.first("home_service_orders", "id", "8002");
        // String.valueOf accepts whatever type the row holds. isping "1" marks the order as
        // evaluated.
        ServicesTestSupport.until(() -> "1".equals(String.valueOf(cleaned.get("isping"))));
        // The rating of 4 must be stored as pingfen "4" in the evaluation row for order 8002.
        assertEquals("4", AppTestSupport.server().store.first("service_evaluations", "orderid", "8002").get("pingfen"));
    }

    /** Mine tab > my orders: the order centre shows the member's counts and opens the service orders. */
    @Test
    public void orderCentreShowsTheCounts() {
        ServicesTestSupport.login();
        FrameActivity frame = AppTestSupport.start(FrameActivity.class, null);
        // The Mine tab must be showing before its my-order row can be clicked.
        frame.findViewById(R.id.textView_tabMine).performClick();
        AppTestSupport.settle();
        frame.findViewById(R.id.relativeLayout_myOrder).performClick();
        MyOrderActivity centre = AppTestSupport.start(MyOrderActivity.class, AppTestSupport.nextStarted(frame));
        assertEquals("订单中心", ((TextView) centre.findViewById(R.id.textView_titleBarTitle)).getText().toString());
        int toPay = 0;
        int toAccept = 0;
        // Counts the life orders: status "0" is to pay, "1" or "2" to accept. Statuses 0, 1, 2 and
        // 3 give "待付款 1 个，待验收 2 个".
        for (Map<String, Object> order : AppTestSupport.server().store.where("home_life_orders", "mid", "1")) {
            toPay += "0".equals(order.get("status")) ? 1 : 0;
            toAccept += "1".equals(order.get("status")) || "2".equals(order.get("status")) ? 1 : 0;
        }
        assertEquals("待付款 " + toPay + " 个，待验收 " + toAccept + " 个",
                ((TextView) centre.findViewById(R.id.textView_serviceOrderDesc)).getText().toString());
        // The service-order row must open the life-steward order list.
        centre.findViewById(R.id.relativeLayout_serviceOrder).performClick();
        assertEquals(LifeStewardServiceOrderActivity.class.getName(),
                AppTestSupport.nextStarted(centre).getComponent().getClassName());
    }

    /** A detail screen brought back for another order, as a notice does, shows that order. */
    @Test
    public void aDetailBroughtBackForAnotherOrderShowsThatOrder() {
        ServicesTestSupport.login();
        Intent open = new Intent();
        open.putExtra("orderid", "8001");
        open.putExtra("type", "1");
        ServiceOrderDetailActivity detail = ServicesTestSupport.start(ServiceOrderDetailActivity.class, open);
        TextView number = detail.findViewById(R.id.textView_dingdan_number);
        assertEquals("8001", number.getText().toString());
        Intent other = new Intent();
        other.putExtra("orderid", "8002");
        other.putExtra("type", "3");
        // Called directly with order 8002 of type 3. The number text must follow once that order
        // loads.
        detail.onNewIntent(other);
        ServicesTestSupport.until(() -> "8002".equals(number.getText().toString()));
        assertEquals("8002", number.getText().toString());
    }

    /** A tab that found no orders shows the ones a later pull brings, and offers no booking any more. */
    @Test
    public void anEmptyTabShowsTheOrdersALaterPullBrings() {
        ServicesTestSupport.login();
        ServiceOrderActivity orders = AppTestSupport.start(ServiceOrderActivity.class, null);
        // The cancelled tab first loads while nothing is cancelled, so it shows the empty message.
        ServicesTestSupport.tap(orders.findViewById(R.id.relativeLayout_tab4), "已取消");   // cancelled: none
        AppTestSupport.settle();
        Map<String, Object> order = AppTestSupport.server().store.first("home_service_orders", "id", "8002");
        Object status = order.get("status");
        // The change comes after the tab came up empty, so only a later pull can show the order.
        order.put("status", "4");   // cancelled meanwhile
        try {
            // Page index 4 is the fifth tab, the one tapped above.
            android.view.View page = ((android.support.v4.app.FragmentStatePagerAdapter) ((android.support.v4.view.ViewPager)
                    orders.findViewById(R.id.viewPager_serviceOrder)).getAdapter()).getItem(4).getView();
            assertTrue(AppTestSupport.texts(page).contains("您还没有相关订单\n可以去生活管家预约服务"));
            PullToRefreshListView refresh = page.findViewById(R.id.refreshView_serviceOrder);
            // Starts a pull as a user would. The page must then list the order and drop the
            // booking prompt.
            refresh.setRefreshing();
            AppTestSupport.settle();
            ServicesTestSupport.texts(orders);
            List<String> texts = AppTestSupport.texts(page);
            assertTrue(texts.toString(), texts.contains("家电清洗") && !texts.contains("去预约"));
        } finally {
            // Restored in finally, so the seed row is back for other tests even when an assertion
            // fails.
            order.put("status", status);
        }
    }

    /** A finished order's evaluation, seen read-only, shows the order's booking time. */
    @Test
    public void aSeenEvaluationShowsTheBookingTime() {
        ServicesTestSupport.login();
        Intent see = new Intent();
        // flag true opens the evaluation read-only, for an order already evaluated.
        see.putExtra("flag", true);
        see.putExtra("service_order_entity", com.zalvifen.utils.JsonUtils.fromJson(
                com.zalvifen.stub.StubServer.GSON.toJson(AppTestSupport.server().store.first("home_service_orders", "id", "8002")),
                ServiceOrderEntity.class));
        ServiceEvaluateActivity evaluation = ServicesTestSupport.start(ServiceEvaluateActivity.class, see);
        List<String> texts = ServicesTestSupport.texts(evaluation);
        String time = texts.get(texts.indexOf("预约时间:") + 1);
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} .*\\d{2}:\\d{2}"));
    }

    /** An appliance cleaning (90 yuan) booked as its booking screen sends it, then accepted and priced by the station. */
    static Map<String, Object> book(android.app.Activity from) {
        // The params come from RequestHelper with the given activity, so any started activity can
        // serve.
        RequestParams booking = RequestHelper.newParams(from);
        booking.put("mid", "1");
        booking.put("eid", "1");
        // types "3" matches the type the detail screens here are opened with.
        booking.put("types", "3");
        booking.put("address", "广东省深圳市南山区阳光花园1栋1单元101");
        booking.put("phone", "13800000001");
        booking.put("name", "张先生");
        // A Unix time in seconds three days ahead: now/1000 + 3 × 86400, that is now + 259200 s.
        booking.put("field001", String.valueOf(System.currentTimeMillis() / 1000 + 3 * 86400));
        booking.put("field002", "挂机空调");
        // A one-element array lets the anonymous handler pass the reply out of its callback.
        String[] answer = new String[1];
        AsyncHttpResponseHandler booked = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                answer[0] = content;
            }
        };
        RequestHelper.post(from, UrlData.URL_LIVEMANAGER_SUBMIT_ORDER, booking, booked);
        // Blocks until the success callback has stored the reply body.
        ServicesTestSupport.until(() -> answer[0] != null);
        // The reply is a JSON object whose orderid names the new store row.
        String id = new com.google.gson.JsonParser().parse(answer[0]).getAsJsonObject().get("orderid").getAsString();
        Map<String, Object> order = AppTestSupport.server().store.first("home_service_orders", "id", id);
        // Sets the row straight to "2", the accepted-and-priced state the detail screen's pay
        // button works on.
        order.put("status", "2");
        return order;
    }

    /** A voucher chosen on the pay screen takes its amount off what the balance pays. */
    @Test
    public void voucherTakesItsAmountOffTheBalancePayment() {
        UserPreferences prefs = ServicesTestSupport.login();
        Map<String, Object> member = ServicesTestSupport.withPayPassword(prefs);
        member.put("balance", "500.00");
        // MyOrderActivity only serves as the context that book needs.
        Map<String, Object> order = book(AppTestSupport.start(MyOrderActivity.class, null));
        Intent open = new Intent();
        open.putExtra("orderid", (String) order.get("id"));
        open.putExtra("type", "3");
        ServiceOrderDetailActivity detail = ServicesTestSupport.start(ServiceOrderDetailActivity.class, open);
        ServicesTestSupport.tap(detail.findViewById(R.id.button_pay), "立即支付");
        ServiceConfirmPayActivity pay = ServicesTestSupport.start(ServiceConfirmPayActivity.class, AppTestSupport.nextStarted(detail));
        pay.findViewById(R.id.textView_useKimsSecurities).performClick();
        // Takes the voucher picker's intent, started for a result, so its reply can be fed back
        // below.
        org.robolectric.shadows.ShadowActivity.IntentForResult choose = org.robolectric.Shadows.shadowOf(pay).getNextStartedActivityForResult();
        com.zalvifen.app.home.KimsSecuritiesActivity vouchers = ServicesTestSupport.start(com.zalvifen.app.home.KimsSecuritiesActivity.class, choose.intent);
        ListView list = vouchers.findViewById(R.id.listView_all_kimsSecurities);
        // The listed voucher must show its expiry text.
        assertTrue(ServicesTestSupport.texts(vouchers).contains("有效期至2027-12-31"));
        list.performItemClick(list.getChildAt(0), 0, 0);   // 20 yuan off from 50
        // Hands the picker's result intent to the pay screen as the reply to its request.
        org.robolectric.Shadows.shadowOf(pay).receiveResult(choose.intent, 0, org.robolectric.Shadows.shadowOf(vouchers).getResultIntent());
        ((CheckBox) pay.findViewById(R.id.iv_confirm_pay_type1)).setChecked(true);
        pay.findViewById(R.id.button_confirm_submit).performClick();
        ServicesTestSupport.enterPayPassword();
        ServicesTestSupport.until(() -> "3".equals(order.get("status")));
        // 500.00 − (90 − 20) = 430.00 is left after the voucher.
        assertEquals("430.00", member.get("balance"));
        // Seed voucher 301 must now be marked used, status "1".
        assertEquals("1", AppTestSupport.server().store.first("service_chits", "id", "301").get("status"));
    }

    /** A voucher that covers the order, chosen and then taken off again, is not used: the balance pays the whole price. */
    @Test
    public void voucherTakenOffAgainIsNotUsed() {
        UserPreferences prefs = ServicesTestSupport.login();
        Map<String, Object> member = ServicesTestSupport.withPayPassword(prefs);
        member.put("balance", "500.00");
        // Copies seed voucher 302 so its other fields stay valid. Only the id, number, amount and
        // status change.
        Map<String, Object> seed = new java.util.LinkedHashMap<>(AppTestSupport.server().store.first("service_chits", "id", "302"));
        seed.put("id", "309");
        seed.put("chitnumber", "XR20260009");
        seed.put("chitmoney", "100");   // covers the 90 yuan
        seed.put("status", "0");
        Map<String, Object> chit = AppTestSupport.server().store.insert("service_chits", seed);
        Map<String, Object> order = book(AppTestSupport.start(MyOrderActivity.class, null));
        Intent open = new Intent();
        open.putExtra("orderid", (String) order.get("id"));
        open.putExtra("type", "3");
        ServiceOrderDetailActivity detail = ServicesTestSupport.start(ServiceOrderDetailActivity.class, open);
        ServicesTestSupport.tap(detail.findViewById(R.id.button_pay), "立即支付");
        ServiceConfirmPayActivity pay = ServicesTestSupport.start(ServiceConfirmPayActivity.class, AppTestSupport.nextStarted(detail));
        pay.findViewById(R.id.textView_useKimsSecurities).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult choose = org.robolectric.Shadows.shadowOf(pay).getNextStartedActivityForResult();
        com.zalvifen.app.home.KimsSecuritiesActivity vouchers = ServicesTestSupport.start(com.zalvifen.app.home.KimsSecuritiesActivity.class, choose.intent);
        ListView list = vouchers.findViewById(R.id.listView_all_kimsSecurities);
        int last = list.getAdapter().getCount() - 1;   // the voucher added above
        list.performItemClick(list.getChildAt(last), last, 0);
        org.robolectric.Shadows.shadowOf(pay).receiveResult(choose.intent, 0, org.robolectric.Shadows.shadowOf(vouchers).getResultIntent());
        pay.findViewById(R.id.textView_useKimsSecurities).performClick();   // taken off again
        ((CheckBox) pay.findViewById(R.id.iv_confirm_pay_type1)).setChecked(true);
        pay.findViewById(R.id.button_confirm_submit).performClick();
        ServicesTestSupport.enterPayPassword();
        ServicesTestSupport.until(() -> "3".equals(order.get("status")));
        // The full 90 is charged: 500.00 − 90 = 410.00.
        assertEquals("410.00", member.get("balance"));
        // The added voucher is still unused, "0".
        assertEquals("0", chit.get("status"));
        // Deletes the added voucher and the booked order so later tests see the seed rows as they
        // were.
        AppTestSupport.server().store.delete("service_chits", "id", "309");
        AppTestSupport.server().store.delete("home_service_orders", "id", (String) order.get("id"));
    }
}
