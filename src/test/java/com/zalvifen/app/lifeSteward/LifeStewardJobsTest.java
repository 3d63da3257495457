/*
 * Walks life-steward orders and the recharge centre against the shared server. Each test logs in,
 * starts a screen and acts on it. It then checks store rows, which are the maps the tests watch
 * for the server's changes. Replies arrive later, so waits go through ServicesTestSupport.until on
 * a toast, a text or a row field. Order 7001 moves from acceptance (status "3") to evaluation
 * (status "4"), and the recharge pays 9.98 from 100.00.
 */
package com.zalvifen.app.lifeSteward;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.ServicesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Life-steward orders and the recharge centre. */
@RunWith(RobolectricTestRunner.class)
public class LifeStewardJobsTest {

    /** The order list (its first page loaded once the pager has built it) shows the member's orders; one is accepted, then evaluated. */
    @Test
    public void ordersAreListedAcceptedAndEvaluated() {
        ServicesTestSupport.login();
        LifeStewardServiceOrderActivity list = AppTestSupport.start(LifeStewardServiceOrderActivity.class, null);
        android.widget.ListView orders = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                list.findViewById(R.id.refreshView_serviceOrder)).getRefreshableView();
        // Shown rows are the count less header and footer views; 5 entries with one header and one
        // footer gives 3. This must equal the member's rows in the store.
        assertEquals(AppTestSupport.server().store.where("home_life_orders", "mid", "1").size(), orders.getCount() - orders.getHeaderViewsCount() - orders.getFooterViewsCount());
        // the loading footer under each list holds none of the page's own views
        View footer = android.view.LayoutInflater.from(list).inflate(R.layout.footer_loading_layout, null);
        assertTrue(footer.findViewById(R.id.refreshView_serviceOrder) == null && footer.findViewById(R.id.rl_no_data) == null);
        List<String> texts = ServicesTestSupport.texts(list);
        assertTrue(texts.toString(), texts.contains("订单完成") && texts.contains("待评价"));
        // an order's service item shows its name only: the buttons are the order row's
        View item = null;
        // Searches the visible rows for the first one whose nested RecyclerView has a child, and
        // takes that first service item.
        for (int i = 0; item == null && i < orders.getChildCount(); i++) {
            android.support.v7.widget.RecyclerView lines = ServicesTestSupport.find(orders.getChildAt(i), android.support.v7.widget.RecyclerView.class);
            item = lines == null ? null : lines.getChildAt(0);
        }
        assertEquals(1, AppTestSupport.texts(item).size());

        Intent open = new Intent();
        open.putExtra("orderid", "7001");
        LifeStewardOrderDetailsActivity detail = ServicesTestSupport.start(LifeStewardOrderDetailsActivity.class, open);
        detail.findViewById(R.id.buttonAcceptance).performClick();
        // Waits for the success toast, then reads the row. Accepting sets status "3".
        ServicesTestSupport.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> order = AppTestSupport.server().store.first("home_life_orders", "id", "7001");
        assertEquals("3", order.get("status"));

        Intent evaluate = new Intent();
        evaluate.putExtra("pid", "7001");
        AcceptanceServiceEvaluationActivity evaluation = ServicesTestSupport.start(AcceptanceServiceEvaluationActivity.class, evaluate);
        android.support.v7.widget.RecyclerView form = evaluation.findViewById(R.id.my_recycler_view);
        // The adapter is set only once the order data has loaded, so scrolling must wait for it.
        ServicesTestSupport.until(() -> form.getAdapter() != null);
        // RecyclerView binds views only near the shown positions, so et_content exists only after
        // the last item is scrolled to.
        form.scrollToPosition(form.getAdapter().getItemCount() - 1);   // down to the evaluation box
        ServicesTestSupport.until(() -> ServicesTestSupport.texts(evaluation).contains("安居家政"));
        ((EditText) evaluation.findViewById(R.id.et_content)).setText("师傅很准时，打扫得很干净");
        evaluation.findViewById(R.id.button_evaluate).performClick();
        // Watches the same row map. Evaluating moves it from "3" to "4" and stores the typed text.
        ServicesTestSupport.until(() -> "4".equals(order.get("status")));
        assertEquals("师傅很准时，打扫得很干净", order.get("evaluate"));
        // A dialog is still showing after the evaluation is sent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** An order's detail screen brought back for another order shows that order. */
    @Test
    public void aDetailBroughtBackForAnotherOrderShowsThatOrder() {
        ServicesTestSupport.login();
        Intent open = new Intent();
        open.putExtra("orderid", "7002");
        LifeStewardOrderDetailsActivity detail = ServicesTestSupport.start(LifeStewardOrderDetailsActivity.class, open);
        android.widget.TextView number = detail.findViewById(R.id.textViewOrderNumber);
        assertEquals("7002", number.getText().toString());
        Intent other = new Intent();
        other.putExtra("orderid", "7003");
        // Called directly, as the system does when the running screen comes back with a new
        // intent. The number text must switch to 7003 once that order loads.
        detail.onNewIntent(other);
        ServicesTestSupport.until(() -> "7003".equals(number.getText().toString()));
        assertEquals("7003", number.getText().toString());
    }

    /** A phone-bill package for the member's number, paid from the balance. */
    @Test
    public void phoneBillIsRechargedFromTheBalance() {
        com.zalvifen.utils.UserPreferences prefs = ServicesTestSupport.login();
        Map<String, Object> member = ServicesTestSupport.withPayPassword(prefs);
        member.put("balance", "100.00");
        RechargeCentreActivity centre = ServicesTestSupport.start(RechargeCentreActivity.class, null);
        EditText phone = centre.findViewById(R.id.et_phone);
        phone.setText("13812345678");
        android.support.v7.widget.RecyclerView packages = centre.findViewById(R.id.ry_view);
        // Waits until the carrier lookup has shown its name and the package list has views before
        // clicking one.
        ServicesTestSupport.until(() -> ServicesTestSupport.texts(centre).contains("广东移动")
                && packages.getChildCount() > 0);
        // The field reformats the eleven digits typed into 3-4-4 groups.
        assertEquals("138 1234 5678", phone.getText().toString());
        packages.getChildAt(0).findViewById(R.id.ll_parent).performClick();   // 10元
        ServicesTestSupport.until(() -> org.robolectric.Shadows.shadowOf(centre).peekNextStartedActivity() != null);
        Intent pay = AppTestSupport.nextStarted(centre);
        // The price travels as a double extra; the 0.001 tolerance absorbs floating-point error.
        assertEquals(9.98, pay.getDoubleExtra("pay_price", 0), 0.001);

        RechargeCentrePayActivity payment = ServicesTestSupport.start(RechargeCentrePayActivity.class, pay);
        ((android.widget.RadioButton) payment.findViewById(R.id.rb_banlance_pay)).setChecked(true);
        payment.findViewById(R.id.bt_pay).performClick();
        ServicesTestSupport.enterPayPassword();
        ServicesTestSupport.until(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        // 100.00 − 9.98 = 90.02 is left on the member row.
        assertEquals("90.02", member.get("balance"));
    }
}
