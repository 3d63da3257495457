package com.zalvifen.device;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.mycar.AddCarActivity;
import com.zalvifen.app.mycar.MyCarActivity;
import com.zalvifen.app.mycar.ParkingActivity;
import com.zalvifen.app.mycar.StopCarOrderPlaySuccessActivity;
import com.zalvifen.app.mycar.StopCarOrderPlaymentActivity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.utils.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 58 and 59: the member's cars and parking, and paying a stay from the balance. */
@RunWith(RobolectricTestRunner.class)
public class ParkingJobTest {

    @Test
    public void aCarTypedOnThePlateKeyboardIsAddedAndListed() {
        DeviceTestSupport.signIn();
        ParkingActivity parking = DeviceTestSupport.start(ParkingActivity.class, null);
        assertTrue(DeviceTestSupport.shows(parking, "粤B12345"));

        AddCarActivity add = DeviceTestSupport.start(AddCarActivity.class, null);
        add.findViewById(R.id.button_add_cart1).performClick();
        for (String key : new String[] {"粤", "B", "5", "5", "5", "5", "5"}) {
            View pressed = new View(add);
            pressed.setTag(key);
            add.getListener(pressed);
        }
        add.findViewById(R.id.button_cart_confirm).performClick();
        DeviceTestSupport.settle();
        assertEquals(1, DeviceTestSupport.rows("park_cars", "card", "粤B55555").size());

        MyCarActivity cars = DeviceTestSupport.start(MyCarActivity.class, null);
        List<String> texts = DeviceTestSupport.texts(cars);
        assertTrue(texts.toString(), texts.contains("粤B55555") && texts.contains("粤B67890"));
    }

    @Test
    public void aStayIsPaidFromTheBalanceAndShownAsPaid() {
        DeviceTestSupport.signIn();
        Map<String, Object> member = AppTestSupport.server().store.first("members", "userid", DeviceTestSupport.USER);
        member.put("paypwd", EncryptUtil.encrypt("123456"));
        java.math.BigDecimal before = new java.math.BigDecimal(DeviceTestSupport.text(member, "balance"));
        DeviceTestSupport.rows("park_cars", "card", "粤B12345").get(0).put("autopay", "1");

        StopCarOrderPlaymentActivity pay = DeviceTestSupport.start(StopCarOrderPlaymentActivity.class,
                new Intent().putExtra(StaticData.CARD, "粤B12345").putExtra("type", "1"));
        assertTrue(DeviceTestSupport.shows(pay, "￥9"));
        ((CheckBox) pay.findViewById(R.id.iv_confirm_pay_type1)).setChecked(true);
        pay.findViewById(R.id.button_confirm).performClick();
        DeviceTestSupport.settle();

        assertEquals(0, before.subtract(new java.math.BigDecimal("9.00"))
                .compareTo(new java.math.BigDecimal(DeviceTestSupport.text(member, "balance"))));
        List<Map<String, Object>> paid = DeviceTestSupport.rows("park_records", "paytype", "6");
        assertTrue(paid.size() >= 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        Intent next = AppTestSupport.nextStarted(pay);
        assertEquals(StopCarOrderPlaySuccessActivity.class.getName(), next.getComponent().getClassName());
        StopCarOrderPlaySuccessActivity done = DeviceTestSupport.start(StopCarOrderPlaySuccessActivity.class, next);
        assertTrue(DeviceTestSupport.texts(done).contains("余额支付"));
    }
}
