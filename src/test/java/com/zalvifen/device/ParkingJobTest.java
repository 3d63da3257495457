/*
 * Drives the member's own parking screens under Robolectric against the stub server: adding a car,
 * paying a stay from the balance or through UnionPay, and renewing a month card. Each test signs
 * in through DeviceTestSupport.signIn, opens screens with DeviceTestSupport.start, and follows
 * clicks through the intents AppTestSupport.nextStarted returns. The tests then read the stub
 * store's rows to check balances, orders and records. The month-card test changes the member's
 * balance and restores it in a finally block.
 */
package com.zalvifen.device;

import android.content.Intent;
import android.view.View;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.mycar.AddCarActivity;
import com.zalvifen.app.mycar.MonthCardRenewActivity;
import com.zalvifen.app.mycar.RenewPaySuccessActivity;
import com.zalvifen.app.mycar.MyCarActivity;
import com.zalvifen.app.mycar.ParkingActivity;
import com.zalvifen.app.mycar.ParkingRecordActivity;
import com.zalvifen.app.mycar.StopCarOrderPlaySuccessActivity;
import com.zalvifen.app.mycar.StopCarOrderPlaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The member's cars and parking; a stay paid and a month card renewed from the parking screen. */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobTest {

    /**
     * The seeded parked car 粤B12345 must show before a new car is added.
     */
    @Test
    public void aCarTypedOnThePlateKeyboardIsAddedAndListed() {
        DeviceTestSupport.signIn();
        ParkingActivity parking = DeviceTestSupport.start(ParkingActivity.class, null);
        assertTrue(DeviceTestSupport.shows(parking, "粤B12345"));

        AddCarActivity add = DeviceTestSupport.start(AddCarActivity.class, null);
        add.findViewById(R.id.button_add_cart1).performClick();
        for (String key : new String[] {"粤", "B", "5", "5", "5", "5", "5"}) {
            // A bare view carrying the key in its tag stands for a pressed key. The seven taps
            // spell 粤B55555.
            View pressed = new View(add);
            pressed.setTag(key);
            add.onViewClick(pressed);
        }
        add.findViewById(R.id.button_cart_confirm).performClick();
        DeviceTestSupport.settle();
        // Confirming must create exactly one park_cars row for the typed plate.
        assertEquals(1, DeviceTestSupport.rows("park_cars", "card", "粤B55555").size());

        MyCarActivity cars = DeviceTestSupport.start(MyCarActivity.class, null);
        List<String> texts = DeviceTestSupport.texts(cars);
        // The list must show both the new car and the seeded 粤B67890, not the empty-list text.
        assertTrue(texts.toString(), texts.contains("粤B55555") && texts.contains("粤B67890"));
        assertFalse(texts.contains("您还没有添加车辆"));
    }

    @Test
    public void aStayIsPaidFromTheBalanceAndShownAsPaid() {
        DeviceTestSupport.signIn();
        Map<String, Object> member = AppTestSupport.server().store.first("members", "userid", DeviceTestSupport.USER);
        java.math.BigDecimal before = new java.math.BigDecimal(DeviceTestSupport.text(member, "balance"));
        // Autopay is set on the live store row. As the renewal test below notes, this lets a
        // balance payment go through without asking for a password.
        DeviceTestSupport.rows("park_cars", "card", "粤B12345").get(0).put("autopay", "1");

        // the parked car's row on the parking screen opens its payment
        ParkingActivity parking = DeviceTestSupport.start(ParkingActivity.class, null);
        assertTrue(DeviceTestSupport.shows(parking, "粤B12345"));
        parking.findViewById(R.id.button_pay_out).performClick();
        Intent order = AppTestSupport.nextStarted(parking);
        assertEquals(StopCarOrderPlaymentActivity.class.getName(), order.getComponent().getClassName());
        StopCarOrderPlaymentActivity pay = DeviceTestSupport.start(StopCarOrderPlaymentActivity.class, order);
        assertTrue(DeviceTestSupport.shows(pay, "￥9"));
        assertTrue(DeviceTestSupport.click(pay, "余额支付"));
        pay.findViewById(R.id.button_confirm).performClick();
        DeviceTestSupport.settle();

        // compareTo ignores scale, so a balance written as 91.0 still equals 100.00 − 9.00.
        assertEquals(0, before.subtract(new java.math.BigDecimal("9.00"))
                .compareTo(new java.math.BigDecimal(DeviceTestSupport.text(member, "balance"))));
        // A paid stay is stored with paytype 6.
        List<Map<String, Object>> paid = DeviceTestSupport.rows("park_records", "paytype", "6");
        assertTrue(paid.size() >= 2);
        // The result dialog's left button opens the success screen, which names the way of paying.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        Intent next = AppTestSupport.nextStarted(pay);
        assertEquals(StopCarOrderPlaySuccessActivity.class.getName(), next.getComponent().getClassName());
        StopCarOrderPlaySuccessActivity done = DeviceTestSupport.start(StopCarOrderPlaySuccessActivity.class, next);
        assertTrue(DeviceTestSupport.texts(done).contains("余额支付"));
    }

    @Test
    public void aStayIsPaidThroughUnionPayWhosePageOpens() {
        DeviceTestSupport.signIn();
        ParkingActivity parking = DeviceTestSupport.start(ParkingActivity.class, null);
        assertTrue(DeviceTestSupport.shows(parking, "粤B12345"));
        parking.findViewById(R.id.button_pay_out).performClick();
        StopCarOrderPlaymentActivity pay = DeviceTestSupport.start(StopCarOrderPlaymentActivity.class, AppTestSupport.nextStarted(parking));
        assertTrue(DeviceTestSupport.click(pay, "银联支付"));
        pay.findViewById(R.id.button_confirm).performClick();
        DeviceTestSupport.settle();

        // the order is committed for UnionPay and its payment page opens
        List<Map<String, Object>> orders = DeviceTestSupport.rows("park_orders", "paytype", "5");
        assertFalse(orders.isEmpty());
        assertEquals("粤B12345", DeviceTestSupport.text(orders.get(orders.size() - 1), "card"));
        Intent unionPay = AppTestSupport.nextStarted(pay);
        // The payment page's url must carry that order's number as orderId.
        assertTrue(unionPay.getStringExtra("url").contains("orderId=" + DeviceTestSupport.text(orders.get(orders.size() - 1), "number")));
    }

    @Test
    public void aMonthCardIsRenewedFromTheParkingScreen() {
        DeviceTestSupport.signIn();
        Map<String, Object> member = AppTestSupport.server().store.first("members", "userid", DeviceTestSupport.USER);
        String before = DeviceTestSupport.text(member, "balance");
        // A balance of 1000.00 is enough for the renewal, and the result can be checked exactly.
        // The original value goes back in the finally block.
        member.put("balance", "1000.00");
        try {
            ParkingActivity parking = DeviceTestSupport.start(ParkingActivity.class, null);
            assertTrue(DeviceTestSupport.shows(parking, "粤B67890"));
            parking.findViewById(R.id.button_renew_card).performClick();
            Intent next = AppTestSupport.nextStarted(parking);
            assertEquals(MonthCardRenewActivity.class.getName(), next.getComponent().getClassName());
            MonthCardRenewActivity renew = DeviceTestSupport.start(MonthCardRenewActivity.class, next);
            assertTrue(DeviceTestSupport.shows(renew, "3个月"));
            android.widget.GridView months = renew.findViewById(R.id.gridView_months);
            // The month option at position 1 is picked. The records screen later lists 3个月, which
            // marks it as the three-month option.
            months.performItemClick(months.getChildAt(1), 1, 1);
            assertTrue(DeviceTestSupport.click(renew, "余额支付"));
            // the car pays automatically: no password is asked
            renew.findViewById(R.id.button_confirm).performClick();
            DeviceTestSupport.settle();
            // 1000.00 − 880.00 leaves exactly 120.00, and the record for 880.00 must belong to
            // 粤B67890.
            assertEquals("120.00", DeviceTestSupport.text(member, "balance"));
            Map<String, Object> record = DeviceTestSupport.rows("park_records", "money", "880.00").get(0);
            assertEquals("粤B67890", DeviceTestSupport.text(record, "card"));

            ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
            Intent done = AppTestSupport.nextStarted(renew);
            assertEquals(RenewPaySuccessActivity.class.getName(), done.getComponent().getClassName());
            // The success screen gets the record's number through the my_car_pid extra.
            assertEquals(DeviceTestSupport.text(record, "number"), done.getStringExtra("my_car_pid"));

            // the success screen shows the payment and leads to the car's renewal records
            RenewPaySuccessActivity paid = DeviceTestSupport.start(RenewPaySuccessActivity.class, done);
            assertTrue(DeviceTestSupport.texts(paid).toString(), DeviceTestSupport.texts(paid).contains("￥880.00"));
            paid.findViewById(R.id.button_history).performClick();
            ParkingRecordActivity records = DeviceTestSupport.start(ParkingRecordActivity.class, AppTestSupport.nextStarted(paid));
            assertTrue(DeviceTestSupport.texts(records).toString(), DeviceTestSupport.texts(records).contains("3个月"));
            // The records screen lists the new 3个月 renewal next to the seeded 1个月 one.
            assertTrue(DeviceTestSupport.texts(records).contains("1个月"));
        } finally {
            member.put("balance", before);
        }
    }
}
