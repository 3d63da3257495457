package com.zalvifen.app;

import android.widget.TextView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.order.MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderCentreJobTest {

    /** Job 57: the order centre shows the member's counts from the server. */
    @Test
    public void orderCentreShowsTheCounts() {
        ServicesTestSupport.login();
        MyOrderActivity centre = AppTestSupport.start(MyOrderActivity.class, null);
        assertEquals("订单中心", ((TextView) centre.findViewById(R.id.textView_titleBarTitle)).getText().toString());
        int toPay = 0;
        int toAccept = 0;
        for (java.util.Map<String, Object> order : AppTestSupport.server().store.where("home_life_orders", "mid", "1")) {
            toPay += "0".equals(order.get("status")) ? 1 : 0;
            toAccept += "1".equals(order.get("status")) || "2".equals(order.get("status")) ? 1 : 0;
        }
        assertEquals("待付款 " + toPay + " 个，待验收 " + toAccept + " 个",
                ((TextView) centre.findViewById(R.id.textView_serviceOrderDesc)).getText().toString());
    }
}
