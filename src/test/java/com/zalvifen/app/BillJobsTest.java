/*
 * Drives the bill screens under Robolectric against the server that AppTestSupport.server()
 * returns, then checks its store. One test goes from the home grid through the room list and a
 * month's bill. It searches last month through the picker and opens the bill's detail. It then
 * pays from the balance with the pay password and checks the toast, the member's balance and a
 * stored payment row. Another test empties the member's bound rooms for one pull refresh and
 * restores them in a finally block. The third steps from the electricity fee agreement to its
 * detail screen. Each screen is started by hand with the intent the screen before it emitted.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dateview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Property bills and the electricity fee screens. */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {

    /** From the home grid's bill item, this month's bill of the member's first room, paid from the balance with the pay password. */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void roomBillIsPaidFromTheBalance() {
        UserPreferences prefs = ServicesTestSupport.login();
        prefs.saveEstateId(2);   // switched to the member's estate 2, which bills itself (is_jzy "0" in the seed)
        // The cure id and the is_jzy flag are set alongside estate 2, so the stored preferences
        // describe that estate and not the one login left.
        prefs.saveCureId("2");
        prefs.setIsJzy("0");
        // The returned map is the member's record, which the payment itself updates. The balance
        // check at the end reads this same map.
        Map<String, Object> member = ServicesTestSupport.withPayPassword(prefs);
        // 500.00 covers the 240.48 bill. After payment 500.00 − 240.48 = 259.52, which is the
        // value asserted at the end.
        member.put("balance", "500.00");

        FrameActivity frame = AppTestSupport.start(FrameActivity.class, null);
        Intent start = ServicesTestSupport.tapHomeGridItem(frame, "4");   // 账单缴费: the estate bills itself
        // Only the intent the grid emitted is checked here; the room list is then started with
        // that intent.
        assertEquals(BillRoomListActivity.class.getName(), start.getComponent().getClassName());
        BillRoomListActivity rooms = AppTestSupport.start(BillRoomListActivity.class, start);
        ListView list = ((PullToRefreshListView) rooms.findViewById(R.id.lv_business_comment)).getRefreshableView();
        ServicesTestSupport.until(() -> list.getAdapter() != null);
        // Header rows are taken off the adapter count, so 2 is the number of the member's rooms in
        // the seed.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The number of newsearchBill answers so far, so the wait below can look for exactly two
        // more: the month screen's and the pay button's own request.
        int billsAsked = ServicesTestSupport.answered("/Bill/newsearchBill");
        list.performItemClick(null, list.getHeaderViewsCount(), 0);   // the first room
        BillPaymentzActivity month = AppTestSupport.start(BillPaymentzActivity.class, AppTestSupport.nextStarted(rooms));
        TextView total = month.findViewById(R.id.textView_totalMoney);
        // The wait looks for the amount's leading characters first, and only then compares the
        // whole formatted string.
        ServicesTestSupport.until(() -> total.getText().toString().startsWith("￥2"));
        assertEquals("￥240.48元", total.getText().toString());
        // the pay button pays the latest bill, which its own request loads
        ServicesTestSupport.until(() -> ServicesTestSupport.answered("/Bill/newsearchBill") == billsAsked + 2);
        AppTestSupport.settle();
        // last month's bill (already paid) through the month row's picker and the search button, this month's through its card
        android.view.View page = month.getWindow().getDecorView();
        // The month row shows the current month 1-based; Calendar.MONTH is zero-based, so in March
        // it holds 2 and the tap looks for "3月".
        Calendar last = Calendar.getInstance();
        ServicesTestSupport.tap(page, (last.get(Calendar.MONTH) + 1) + "月");
        // Going back one month from January rolls the year back as well, giving December of the
        // year before.
        last.add(Calendar.MONTH, -1);
        // Marks last month's bill as paid before it is searched for. Its id is "11" followed by
        // year and month, the same form the final check uses for this month.
        AppTestSupport.server().store.insert("bill_payments", Map.of("bill_id",
                "11" + new java.text.SimpleDateFormat("yyyyMM").format(last.getTime())));
        // The latest dialog is the month picker that the tap just opened.
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(last.get(Calendar.YEAR) - 1970);
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(last.get(Calendar.MONTH));
        picker.findViewById(R.id.button_confirm).performClick();
        ServicesTestSupport.tap(page, "查询");
        ServicesTestSupport.until(() -> shadowOf(month).peekNextStartedActivity() != null);
        // The search passes the month on as a 1-based string, which is why one is added back.
        assertEquals(String.valueOf(last.get(Calendar.MONTH) + 1), AppTestSupport.nextStarted(month).getStringExtra("month"));
        // The bill card is tapped by its own shown text, whatever that text currently is.
        ServicesTestSupport.tap(page, ((TextView) month.findViewById(R.id.tv_zhangdan)).getText().toString());
        ServicesTestSupport.until(() -> shadowOf(month).peekNextStartedActivity() != null);
        assertEquals(BillDetailActivity.class.getName(), AppTestSupport.nextStarted(month).getComponent().getClassName());
        ServicesTestSupport.tap(page, "缴费");
        Intent pay = AppTestSupport.nextStarted(month);
        // The pay intent carries the total as a bare number, without the currency sign and unit
        // the screen shows.
        assertEquals("240.48", pay.getStringExtra("total"));

        BillPaymentActivity payment = AppTestSupport.start(BillPaymentActivity.class, pay);
        ((CheckBox) payment.findViewById(R.id.checkBox_balance)).setChecked(true);
        TextView balance = payment.findViewById(R.id.textView_balance);
        // Waits for the loaded balance, so the pay dialog checks 500 and not an empty value.
        ServicesTestSupport.until(() -> balance.getText().toString().contains("500"));   // the balance the pay dialog checks
        payment.findViewById(R.id.btn_zhongdiangong_confirm_submit).performClick();
        ServicesTestSupport.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();   // 支付
        ServicesTestSupport.enterPayPassword();
        ServicesTestSupport.until(() -> "缴费成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("缴费成功", ShadowToast.getTextOfLatestToast());
        assertEquals("259.52", member.get("balance"));
        // A payment row must now exist for this month's bill id; last month's row was inserted by
        // the test itself.
        assertNotNull(AppTestSupport.server().store.first("bill_payments", "bill_id",
                "11" + new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date())));
    }

    /** A refresh answered with a non-zero status (no rooms bound) leaves the rooms shown, and a tap still opens one's bill. */
    @Test
    public void aFailedRefreshKeepsTheRoomsOpening() {
        UserPreferences prefs = ServicesTestSupport.login();
        BillRoomListActivity rooms = AppTestSupport.start(BillRoomListActivity.class, new Intent().putExtra("title", "账单缴费"));
        PullToRefreshListView refresh = rooms.findViewById(R.id.lv_business_comment);
        ListView list = refresh.getRefreshableView();
        ServicesTestSupport.until(() -> list.getAdapter() != null);
        // The member's rooms are copied before they are deleted, so the finally block can put them
        // back even when the refresh wait fails.
        java.util.List<Map<String, Object>> bound = AppTestSupport.server().store.where("bill_rooms", "userid", prefs.getUserId());
        AppTestSupport.server().store.delete("bill_rooms", "userid", prefs.getUserId());
        try {
            // With no bound rooms, this refresh gets the non-zero status described in the test's
            // doc comment.
            refresh.setRefreshing();
            ServicesTestSupport.until(() -> !refresh.isRefreshing());
        } finally {
            for (Map<String, Object> room : bound) {
                AppTestSupport.server().store.insert("bill_rooms", room);
            }
        }
        // The first data row sits right after the headers, so the header count is its position;
        // the clicked view may be null here.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(BillPaymentzActivity.class.getName(), AppTestSupport.nextStarted(rooms).getComponent().getClassName());
    }

    /** The electricity fee agreement leads on to the fee detail. */
    @Test
    public void electricityFeeAgreementOpensTheDetail() {
        BillPowerRateActivity rate = AppTestSupport.start(BillPowerRateActivity.class, null);
        assertEquals("电费", ((TextView) rate.findViewById(R.id.textView_titleBarTitle)).getText().toString());
        // the agreement tick shows its box beside its words; tapped off and on again, then the next button
        android.view.View tick = rate.findViewById(R.id.imageView_agreementCheck);
        // The agreement words must be among the screen's texts.
        assertTrue(ServicesTestSupport.texts(rate).contains("我已阅读并同意《电费缴费协议》"));
        // The tick must be laid out with a height and must have a background to show its box.
        assertTrue(tick.getHeight() > 0 && tick.getBackground() != null);
        tick.performClick();
        // The second click undoes the first, so "下一步" runs with the tick as it started.
        tick.performClick();
        ServicesTestSupport.tap(rate.getWindow().getDecorView(), "下一步");
        Intent next = AppTestSupport.nextStarted(rate);
        assertEquals(BillPowerRateInfoActivity.class.getName(), next.getComponent().getClassName());

        BillPowerRateInfoActivity info = AppTestSupport.start(BillPowerRateInfoActivity.class, next);
        assertEquals("电费", ((TextView) info.findViewById(R.id.textView_titleBarTitle)).getText().toString());
        // Only requires that this tap goes through; whatever it starts is not checked.
        ServicesTestSupport.tap(info.getWindow().getDecorView(), "缴纳电费");
    }
}
