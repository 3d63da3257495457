package com.zalvifen.app.order;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.ServicesTestSupport;
import com.zalvifen.app.home.ServiceConfirmPayActivity;
import com.zalvifen.app.home.ServiceConfirmPaySuccessActivity;
import com.zalvifen.app.order.entity.ServiceOrderEntity;
import com.zalvifen.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Home-service orders and the order centre. */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderJobsTest {

    /** Job 44: the order list, an unpaid order paid from the balance, a finished one evaluated. */
    @Test
    public void serviceOrderIsPaidFromTheBalanceAndEvaluated() {
        UserPreferences prefs = ServicesTestSupport.login();
        Map<String, Object> member = ServicesTestSupport.withPayPassword(prefs);
        member.put("balance", "500.00");
        ServiceOrderActivity orders = ServicesTestSupport.start(ServiceOrderActivity.class, null);
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.refreshView_serviceOrder)).getRefreshableView();
        ServicesTestSupport.until(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        Intent open = new Intent();
        open.putExtra("orderid", "8001");
        open.putExtra("type", "1");
        ServiceOrderDetailActivity detail = ServicesTestSupport.start(ServiceOrderDetailActivity.class, open);
        detail.findViewById(R.id.button_pay).performClick();
        ServiceConfirmPayActivity pay = ServicesTestSupport.start(ServiceConfirmPayActivity.class,
                AppTestSupport.nextStarted(detail));
        ((CheckBox) pay.findViewById(R.id.iv_confirm_pay_type1)).setChecked(true);
        pay.findViewById(R.id.button_confirm_submit).performClick();
        ServicesTestSupport.enterPayPassword();
        Map<String, Object> order = AppTestSupport.server().store.first("home_service_orders", "id", "8001");
        ServicesTestSupport.until(() -> "3".equals(order.get("status")));
        assertEquals("420.00", member.get("balance"));
        ServicesTestSupport.until(() -> org.robolectric.Shadows.shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(ServiceConfirmPaySuccessActivity.class.getName(),
                AppTestSupport.nextStarted(pay).getComponent().getClassName());

        Intent evaluate = new Intent();
        evaluate.putExtra("service_order_entity", com.zalvifen.utils.JsonUtils.fromJson(
                com.zalvifen.stub.StubServer.GSON.toJson(AppTestSupport.server().store.first("home_service_orders", "id", "8002")),
                ServiceOrderEntity.class));
        ServiceEvaluateActivity evaluation = ServicesTestSupport.start(ServiceEvaluateActivity.class, evaluate);
        ((RatingBar) evaluation.findViewById(R.id.ratingBar_comments)).setRating(4);
        ((EditText) evaluation.findViewById(R.id.textView_comments_content)).setText("空调洗得很干净");
        evaluation.findViewById(R.id.button_submit_comments).performClick();
        Map<String, Object> cleaned = AppTestSupport.server().store.first("home_service_orders", "id", "8002");
        ServicesTestSupport.until(() -> "1".equals(String.valueOf(cleaned.get("isping"))));
        assertEquals("4", AppTestSupport.server().store.first("service_evaluations", "orderid", "8002").get("pingfen"));
    }

    /** Job 57: the order centre shows the member's counts from the server. */
    @Test
    public void orderCentreShowsTheCounts() {
        ServicesTestSupport.login();
        MyOrderActivity centre = AppTestSupport.start(MyOrderActivity.class, null);
        assertEquals("订单中心", ((TextView) centre.findViewById(R.id.textView_titleBarTitle)).getText().toString());
        int toPay = 0;
        int toAccept = 0;
        for (Map<String, Object> order : AppTestSupport.server().store.where("home_life_orders", "mid", "1")) {
            toPay += "0".equals(order.get("status")) ? 1 : 0;
            toAccept += "1".equals(order.get("status")) || "2".equals(order.get("status")) ? 1 : 0;
        }
        assertEquals("待付款 " + toPay + " 个，待验收 " + toAccept + " 个",
                ((TextView) centre.findViewById(R.id.textView_serviceOrderDesc)).getText().toString());
    }
}
