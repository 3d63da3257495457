/*
 * Drives the Ketuo parking screens under Robolectric against the stub server and checks both what
 * they show and the rows they leave on that server. Each test first calls
 * DeviceTestSupport.signIn, which clears the app's preferences and local tables and points the
 * partner server at the local stub. Screens are opened with DeviceTestSupport.start, or with the
 * intent a click recorded through AppTestSupport.nextStarted. The stub's store is read after
 * DeviceTestSupport.settle has waited for the requests to stop. Rows a test adds or edits are
 * deleted or put back in a finally block, so later tests see the seeded data.
 */
package com.zalvifen.device;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.ketuo.KetuoMineActivity;
import com.zalvifen.app.ketuo.KetuoMonthCardRenewActivity;
import com.zalvifen.app.ketuo.KetuoOrderPlaymentActivity;
import com.zalvifen.app.ketuo.KetuoParkingRecordActivity;
import com.zalvifen.app.ketuo.KetuoPlateNumberCertificationActivity;
import com.zalvifen.app.ketuo.ParkingHomeActivity;
import com.zalvifen.stub.StubServer;
import com.zalvifen.swipe.SwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Ketuo lot with the member's cars; a lock switched, a stay paid, a month card renewed and a car deleted. */
@RunWith(RobolectricTestRunner.class)
public class KetuoParkingJobTest {

    /**
     * The seeded parked car 粤B11111 is the gallery's first entry. Its panel shows 42 of /200 and a
     * ￥10 stay, and it has a single 解锁 switch.
     */
    @Test
    public void theLotShowsTheStayAndTheLockIsSwitched() {
        DeviceTestSupport.signIn();
        ParkingHomeActivity home = DeviceTestSupport.start(ParkingHomeActivity.class, null);
        List<String> texts = DeviceTestSupport.texts(home);
        assertTrue(texts.toString(), texts.contains("42") && texts.contains("/200"));
        assertTrue(texts.toString(), texts.contains("￥10"));
        // only the parked car's panel shows: its pay button and one lock switch
        assertFalse(texts.toString(), texts.contains("添加车辆") || texts.contains("月卡续费"));
        assertEquals(1, java.util.Collections.frequency(texts, "解锁"));

        // Clicking the temporary-card switch sends the lock request. Settling first lets the store
        // row change before islock is read.
        home.findViewById(R.id.shswitchviewTemporarycardClose).performClick();
        DeviceTestSupport.settle();
        assertEquals("1", DeviceTestSupport.text(DeviceTestSupport.rows("ketuo_cars", "card", "粤B11111").get(0), "islock"));
        assertTrue(DeviceTestSupport.texts(home).contains("锁车"));
    }

    @Test
    public void theLockOfACarOutsideTheLotIsReleased() {
        DeviceTestSupport.signIn();
        // An extra car is added with ispass 1, islock 1 and leave 0. The finally block deletes it
        // again so the shared store keeps only its seed.
        AppTestSupport.server().store.insert("ketuo_cars", new java.util.HashMap<>(java.util.Map.of(
                "code", DeviceTestSupport.USER, "card", "粤B44444", "ispass", "1", "islock", "1", "leave", "0")));
        try {
            ParkingHomeActivity home = DeviceTestSupport.start(ParkingHomeActivity.class, null);
            List<java.util.Map<String, Object>> mine = DeviceTestSupport.rows("ketuo_cars", "code", DeviceTestSupport.USER);
            android.widget.AdapterView<?> cars = home.findViewById(R.id.myGallery);
            // The gallery is taken to list the member's cars in the order the store returns them,
            // so the row's index in that list selects it.
            cars.setSelection(mine.indexOf(DeviceTestSupport.rows("ketuo_cars", "card", "粤B44444").get(0)));
            DeviceTestSupport.settle();
            assertTrue(DeviceTestSupport.texts(home).contains("锁车"));

            // Because this car has passed, it shows the empty-lot panel, and that panel's switch
            // clears the lock to "0".
            home.findViewById(R.id.shswitchviewEmptyClose).performClick();
            DeviceTestSupport.settle();
            assertEquals("0", DeviceTestSupport.text(DeviceTestSupport.rows("ketuo_cars", "card", "粤B44444").get(0), "islock"));
        } finally {
            AppTestSupport.server().store.delete("ketuo_cars", "card", "粤B44444");
        }
    }

    @Test
    public void aCarIsSwipedOpenAndDeletedFromMyCarsAndAnotherShowsItsRecords() {
        DeviceTestSupport.signIn();
        // 粤B33333 is removed by the test itself through the delete button, so it needs no finally.
        AppTestSupport.server().store.insert("ketuo_cars", new java.util.HashMap<>(java.util.Map.of(
                "code", DeviceTestSupport.USER, "card", "粤B33333", "ispass", "0", "islock", "0", "leave", "0")));
        // A stay with payable 1500 must later appear exactly once as ￥15, so the screen divides
        // the stored amount by 100.
        AppTestSupport.server().store.insert("ketuo_records", new java.util.HashMap<>(java.util.Map.of(
                "card", "粤B22222", "name", "阳光花园科拓停车场", "entrytime", "1796862600", "payable", "1500", "paytime", "1796872200", "paytype", "2")));
        ParkingHomeActivity home = DeviceTestSupport.start(ParkingHomeActivity.class, null);
        assertTrue(DeviceTestSupport.click(home, "我的车辆"));
        // nextStarted hands over the intent the click started, and start then runs that screen
        // through its lifecycle.
        KetuoMineActivity mine = DeviceTestSupport.start(KetuoMineActivity.class, AppTestSupport.nextStarted(home));
        android.widget.ListView cars = ((com.handmark.pulltorefresh.library.PullToRefreshListView) mine.findViewById(R.id.lv_refresh_view)).getRefreshableView();
        DeviceTestSupport.texts(mine);
        // Rows after the list's headers are counted from zero, so +2 is the third car, the one
        // added above. Its plate shows with two spaces after the region code.
        android.view.View row = cars.getChildAt(cars.getHeaderViewsCount() + 2);
        assertTrue(AppTestSupport.texts(row).contains("粤B  33333"));

        // the row slides left under the finger and uncovers its delete button
        SwipeLayout swipe = row.findViewById(R.id.activity_ketuo_mine);
        // One gesture of 11 events spaced 16 ms apart: DOWN at x 900, nine MOVEs, and UP at x 500
        // (900 − 10·40), all at y 20. That is a 400 px drag to the left.
        long at = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + i * 16, action, 900 - i * 40, 20, 0));
        }
        DeviceTestSupport.settle();
        assertEquals(SwipeLayout.Status.Open, swipe.getOpenStatus());
        android.view.View delete = swipe.findViewById(R.id.linearLayoutDelect);
        assertTrue(AppTestSupport.texts(delete).contains("删除"));
        delete.performClick();
        // The confirm dialog's right button carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();   // 确定
        DeviceTestSupport.settle();
        assertTrue(DeviceTestSupport.rows("ketuo_cars", "card", "粤B33333").isEmpty());
        assertFalse(DeviceTestSupport.texts(mine).contains("粤B  33333"));

        // the month card car's records open; its renewal is listed on their renewal tab
        android.view.View monthCar = cars.getChildAt(cars.getHeaderViewsCount() + 1);
        assertTrue(AppTestSupport.texts(monthCar).contains("粤B  22222"));
        monthCar.findViewById(R.id.textViewCheckRecord).performClick();
        KetuoParkingRecordActivity records = DeviceTestSupport.start(KetuoParkingRecordActivity.class, AppTestSupport.nextStarted(mine));
        assertTrue(DeviceTestSupport.click(records, "续费记录"));
        assertTrue(DeviceTestSupport.texts(records).toString(), DeviceTestSupport.texts(records).containsAll(java.util.Arrays.asList("1个月", "￥300", "微信支付")));
        // and its one stay once on their parking tab
        assertTrue(DeviceTestSupport.click(records, "停车记录"));
        // Exactly one ￥15 shows that the seeded stay is listed once, not repeated when the tab is
        // switched.
        assertEquals(DeviceTestSupport.texts(records).toString(), 1, java.util.Collections.frequency(DeviceTestSupport.texts(records), "￥15"));
    }

    @Test
    public void theStayIsPaidThroughAlipayWhichAnswersUnpaid() {
        DeviceTestSupport.signIn();
        ParkingHomeActivity home = DeviceTestSupport.start(ParkingHomeActivity.class, null);
        assertTrue(DeviceTestSupport.click(home, "停车缴费"));
        KetuoOrderPlaymentActivity pay = DeviceTestSupport.start(KetuoOrderPlaymentActivity.class, AppTestSupport.nextStarted(home));
        assertTrue(DeviceTestSupport.texts(pay).toString(), DeviceTestSupport.texts(pay).contains("￥10"));
        assertTrue(DeviceTestSupport.click(pay, "支付宝支付"));
        // the screen's clicks are debounced until the next frame
        DeviceTestSupport.settle();
        pay.findViewById(R.id.buttonConfirm).performClick();
        DeviceTestSupport.settle();

        // The newest payment row for the car is the one this confirm created. Its status stays 0
        // because the payment service answers unpaid.
        List<java.util.Map<String, Object>> orders = DeviceTestSupport.rows("ketuo_payments", "card", "粤B11111");
        assertEquals("0", DeviceTestSupport.text(orders.get(orders.size() - 1), "status"));
        // the payment service answers unpaid: the failure is shown
        List<String> shown = AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("缴费失败"));
    }

    @Test
    public void confirmWithoutAnOrderSendsNoPayment() {
        DeviceTestSupport.signIn();
        // no car given: the server has no stay to order
        KetuoOrderPlaymentActivity pay = DeviceTestSupport.start(KetuoOrderPlaymentActivity.class, null);
        assertTrue(DeviceTestSupport.click(pay, "支付宝支付"));
        DeviceTestSupport.settle();
        // The count before the click is the baseline; confirm must add no request to this path.
        int sent = sent("/index.php/Ketuo/gettopaylinshi");
        pay.findViewById(R.id.buttonConfirm).performClick();
        DeviceTestSupport.settle();
        assertEquals(sent, sent("/index.php/Ketuo/gettopaylinshi"));
    }

    /** Each screen's first load fails on the server: the failure is told and the load is sent once. */
    @Test
    public void aFailedLoadIsToldAndNotSentAgainAndAgain() throws Exception {
        DeviceTestSupport.signIn();
        StubServer server = AppTestSupport.server();
        // The route map is read by reflection so that each screen's own handler can be saved and
        // put back.
        java.lang.reflect.Field routes = StubServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        Map<Class<? extends android.app.Activity>, String> loads = Map.of(
                KetuoPlateNumberCertificationActivity.class, "/index.php/Ketuo/cardrenzheng",
                KetuoOrderPlaymentActivity.class, "/index.php/Ketuo/linshijiaofei",
                KetuoMonthCardRenewActivity.class, "/index.php/Ketuo/yuekaxufei",
                ParkingHomeActivity.class, "/index.php/Ketuo/getcardlistinfo");
        // Map.of gives no fixed order, but each pass restores its route in the finally block, so
        // the screens do not affect one another.
        for (Map.Entry<Class<? extends android.app.Activity>, String> load : loads.entrySet()) {
            StubServer.Handler answer = ((Map<String, StubServer.Handler>) routes.get(server)).get(load.getValue());
            server.route(load.getValue(), r -> {
                throw new IllegalStateException("down");
            });
            try {
                int sent = sent(load.getValue());
                DeviceTestSupport.start(load.getKey(), null);
                // Exactly one more request to the path: the failed load is not retried while the
                // screen settles.
                assertEquals(load.getKey().getSimpleName(), sent + 1, sent(load.getValue()));
                assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
            } finally {
                server.route(load.getValue(), answer);
            }
        }
    }

    /** The requests the stand-in server has had to the path. */
    private static int sent(String path) {
        // Lines are matched on the path followed by a space, so a path does not also count longer
        // paths that begin with it. The stream runs while holding the list's own lock.
        List<String> log = AppTestSupport.server().log;
        synchronized (log) {
            return (int) log.stream().filter(line -> line.contains(path + " ")).count();
        }
    }

    @Test
    public void theMonthCardOfTheSecondCarIsRenewedThroughAlipayWhichAnswersUnpaid() {
        DeviceTestSupport.signIn();
        // the rule's type preselects three months, which the order takes without a tap
        java.util.Map<String, Object> rule = AppTestSupport.server().store.first("ketuo_month_rules", "ruleId", "R1");
        // put returns the previous value, which the finally block writes back. The store hands out
        // the live row, so the edit reaches the server's answers.
        Object ruleType = rule.put("ruleType", "3");
        try {
            renewTheSecondCar();
        } finally {
            rule.put("ruleType", ruleType);
        }
    }

    private static void renewTheSecondCar() {
        ParkingHomeActivity home = DeviceTestSupport.start(ParkingHomeActivity.class, null);
        android.widget.AdapterView<?> cars = home.findViewById(R.id.myGallery);
        // Index 1 is the month-card car 粤B22222, whose panel has no 停车缴费 button.
        cars.setSelection(1);
        DeviceTestSupport.settle();
        assertFalse(DeviceTestSupport.texts(home).contains("停车缴费"));
        assertTrue(DeviceTestSupport.click(home, "月卡续费"));
        android.content.Intent next = AppTestSupport.nextStarted(home);
        // The renewal screen gets the plate from the StaticData.CARD extra.
        assertEquals("粤B22222", next.getStringExtra(com.zalvifen.entity.StaticData.CARD));
        KetuoMonthCardRenewActivity renew = DeviceTestSupport.start(KetuoMonthCardRenewActivity.class, next);
        assertTrue(DeviceTestSupport.click(renew, "支付宝支付"));
        DeviceTestSupport.settle();
        renew.findViewById(R.id.buttonConfirm).performClick();
        DeviceTestSupport.settle();

        List<java.util.Map<String, Object>> orders = DeviceTestSupport.rows("ketuo_payments", "card", "粤B22222");
        // The order carries the card's id M2001 and num 3, the three months that rule type 3
        // preselected without a tap.
        assertEquals("M2001", DeviceTestSupport.text(orders.get(orders.size() - 1), "cardid"));
        assertEquals("3", DeviceTestSupport.text(orders.get(orders.size() - 1), "num"));
        assertEquals("0", DeviceTestSupport.text(orders.get(orders.size() - 1), "status"));
        List<String> shown = AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("缴费失败"));
    }

    @Test
    public void thePayScreensStopListeningForThePaymentResultWhenClosed() {
        DeviceTestSupport.signIn();
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(KetuoOrderPlaymentActivity.class, KetuoMonthCardRenewActivity.class)) {
            org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
            // The receiver count before opening is the baseline. After pause, stop and destroy it
            // must be back at that number, or the closed screen is still registered.
            int listening = app.getRegisteredReceivers().size();
            org.robolectric.android.controller.ActivityController<? extends android.app.Activity> opened =
                    org.robolectric.Robolectric.buildActivity(screen, new android.content.Intent()).setup();
            DeviceTestSupport.settle();
            opened.pause().stop().destroy();
            assertEquals(screen.getSimpleName(), listening, app.getRegisteredReceivers().size());
        }
    }
}
