package com.zalvifen.device;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.ketuo.KetuoOrderPlaymentActivity;
import com.zalvifen.app.ketuo.ParkingHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 60: the Ketuo lot with the member's cars; the certified car's lock is switched on. */
@RunWith(RobolectricTestRunner.class)
public class KetuoParkingJobTest {

    @Test
    public void theLotShowsTheStayAndTheLockIsSwitched() {
        DeviceTestSupport.signIn();
        ParkingHomeActivity home = DeviceTestSupport.start(ParkingHomeActivity.class, null);
        List<String> texts = DeviceTestSupport.texts(home);
        assertTrue(texts.toString(), texts.contains("42") && texts.contains("/200"));
        assertTrue(texts.toString(), texts.contains("￥10"));

        home.findViewById(R.id.shswitchviewTemporarycardClose).performClick();
        DeviceTestSupport.settle();
        assertEquals("1", DeviceTestSupport.text(DeviceTestSupport.rows("ketuo_cars", "card", "粤B11111").get(0), "islock"));
        assertTrue(DeviceTestSupport.texts(home).contains("锁车"));
    }

    @Test
    public void theStayIsPaidThroughAlipayWhichAnswersUnpaid() {
        DeviceTestSupport.signIn();
        ParkingHomeActivity home = DeviceTestSupport.start(ParkingHomeActivity.class, null);
        home.findViewById(R.id.buttonOrderPlayment).performClick();
        KetuoOrderPlaymentActivity pay = DeviceTestSupport.start(KetuoOrderPlaymentActivity.class, AppTestSupport.nextStarted(home));
        assertTrue(DeviceTestSupport.texts(pay).toString(), DeviceTestSupport.texts(pay).contains("￥10"));
        pay.findViewById(R.id.view_alipay).performClick();
        // the screen's clicks are debounced until the next frame
        DeviceTestSupport.settle();
        pay.findViewById(R.id.buttonConfirm).performClick();
        DeviceTestSupport.settle();

        List<java.util.Map<String, Object>> orders = DeviceTestSupport.rows("ketuo_payments", "card", "粤B11111");
        assertEquals("0", DeviceTestSupport.text(orders.get(orders.size() - 1), "status"));
        // the payment service answers unpaid: the failure is shown
        List<String> shown = AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("缴费失败"));
    }
}
