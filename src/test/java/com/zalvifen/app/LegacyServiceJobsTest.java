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
import static org.junit.Assert.assertTrue;

/** The legacy housekeeping, dry-clean and appliance-cleaning screens. */
@RunWith(RobolectricTestRunner.class)
public class LegacyServiceJobsTest {

    /** Job 45: workers of a housekeeping type, a booking paid at the door, the member's orders. */
    @Test
    public void housekeeperIsBookedAndTheOrderListed() {
        ServicesTestSupport.login();
        JiaZhengActivity housekeeping = ServicesTestSupport.start(JiaZhengActivity.class, null);
        ServicesTestSupport.until(() -> ServicesTestSupport.texts(housekeeping).contains("李阿姨"));
        assertTrue(ServicesTestSupport.texts(housekeeping).contains("王阿姨"));

        Intent book = new Intent();
        book.putExtra("type", "jiazheng");
        book.putExtra("userid", "13800000001");
        book.putExtra("name", "张先生");
        book.putExtra("address", "阳光花园1栋1单元101");
        book.putExtra("jzid", "41");
        book.putExtra("fuwutime", "1768010400");
        book.putExtra("fuwuhour", "2");
        book.putExtra("mony", "80");
        book.putExtra("time", "2026-01-10 10:00");
        book.putExtra("jijia", "元/时");
        book.putExtra("price", "40");
        book.putExtra("content", "擦窗户");
        book.putExtra("balance", "128.50");
        book.putExtra("shuoming", "<2小时>起订");
        ServiceConfirmActivity confirm = ServicesTestSupport.start(ServiceConfirmActivity.class, book);
        ((CheckBox) confirm.findViewById(R.id.iv_zhongdiangong_confirm_pay_type5)).setChecked(true);
        confirm.findViewById(R.id.btn_zhongdiangong_confirm_submit).performClick();
        ServicesTestSupport.until(() -> org.robolectric.Shadows.shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(ZhongDianGongOrderOkActivity.class.getName(),
                AppTestSupport.nextStarted(confirm).getComponent().getClassName());
        List<Map<String, Object>> booked = AppTestSupport.server().store.where("jz_orders", "content", "擦窗户");
        assertEquals("80", booked.get(booked.size() - 1).get("price"));

        DingDanFuWuActivity orders = ServicesTestSupport.start(DingDanFuWuActivity.class, null);
        ServicesTestSupport.until(() -> ServicesTestSupport.texts(orders).contains("服务订单"));
        List<String> texts = ServicesTestSupport.texts(orders);
        assertTrue(texts.toString(), texts.contains("未接单") && texts.contains("付款方式 : 上门付款"));
    }
}
