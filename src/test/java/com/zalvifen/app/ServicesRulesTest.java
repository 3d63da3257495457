/*
 * Drives the service screens (property bill payment, service evaluation, phone recharge,
 * housekeeping booking) to a refusal under Robolectric, and checks both the message shown and that
 * the server's store or request log did not change. Each test signs in the seed's first member
 * with ServicesTestSupport.login, starts a screen from an Intent carrying its extras, taps the
 * submit control and waits on the main looper with ServicesTestSupport.until. The bill test keeps
 * the member row returned by withPayPassword and changes its balance between two payments, so the
 * server sees the new balance on the next request.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;
import com.zalvifen.app.lifeSteward.AcceptanceServiceEvaluationActivity;
import com.zalvifen.app.lifeSteward.RechargeCentreActivity;
import com.zalvifen.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The checks the service screens make before they pay or send. */
@RunWith(RobolectricTestRunner.class)
public class ServicesRulesTest {

    /**
     * Opens the bill screen for the room's bill of the current month, pays it from the balance and
     * takes the dialog's left choice; the caller reads what follows from
     * ShadowDialog.getLatestDialog.
     */
    private static BillPaymentActivity billPayment(String room) {
        Intent pay = new Intent();
        pay.putExtra("flag", "propertypay");
        // The bill id is the room followed by six digits of year and month, the same pattern the
        // test later uses to look the bill up in bill_payments.
        pay.putExtra("id", room + new SimpleDateFormat("yyyyMM").format(new Date()));
        pay.putExtra("total", "0");
        BillPaymentActivity payment = ServicesTestSupport.start(BillPaymentActivity.class, pay);
        ((CheckBox) payment.findViewById(R.id.checkBox_balance)).setChecked(true);
        payment.findViewById(R.id.btn_zhongdiangong_confirm_submit).performClick();
        // The dialog appears only after the screen hears back, and the null check comes first so
        // isShowing is never called on a missing dialog.
        ServicesTestSupport.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();   // 支付
        return payment;
    }

    /** A bill beyond the balance is not sent; a wrong pay password leaves it unpaid. */
    @Test
    public void billPaymentNeedsTheBalanceAndThePayPassword() {
        UserPreferences prefs = ServicesTestSupport.login();
        Map<String, Object> member = ServicesTestSupport.withPayPassword(prefs);
        // The balance is kept as a string on the member row that the server reads, so 100.00 is
        // below this bill and the pay step is refused.
        member.put("balance", "100.00");
        billPayment("12");
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的余额不足"));

        // With 1000.00 the balance check passes and the pay-password dialog appears instead of the
        // refusal.
        member.put("balance", "1000.00");
        billPayment("12");
        ServicesTestSupport.until(() -> ServicesTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                com.zalvifen.widget.SecurityPasswordEditText.class) != null);
        // Six zeros differ from PAY_PASSWORD, so the server must reject the password.
        ServicesTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                com.zalvifen.widget.SecurityPasswordEditText.class).inputEdit.setText("000000");
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(2).performClick();
        ServicesTestSupport.until(() -> "您输入的支付密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // An unchanged balance string and no bill_payments row for this bill's id show that
        // nothing was charged.
        assertEquals("1000.00", member.get("balance"));
        assertNull(AppTestSupport.server().store.first("bill_payments", "bill_id",
                "12" + new SimpleDateFormat("yyyyMM").format(new Date())));
    }

    /** An evaluation needs its text; a recharge needs a full phone number. */
    @Test
    public void evaluationAndRechargeCheckTheirInput() {
        ServicesTestSupport.login();
        Intent evaluate = new Intent();
        evaluate.putExtra("pid", "7002");
        AcceptanceServiceEvaluationActivity evaluation = ServicesTestSupport.start(AcceptanceServiceEvaluationActivity.class, evaluate);
        android.support.v7.widget.RecyclerView form = evaluation.findViewById(R.id.my_recycler_view);
        ServicesTestSupport.until(() -> form.getAdapter() != null);
        // Scrolls to the last row so the adapter binds the row holding the text box and the
        // evaluate button before they are looked up.
        form.scrollToPosition(form.getAdapter().getItemCount() - 1);
        ServicesTestSupport.until(() -> ServicesTestSupport.texts(evaluation).contains("安居家政"));
        ((EditText) evaluation.findViewById(R.id.et_content)).setText("   ");
        evaluation.findViewById(R.id.button_evaluate).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        assertEquals("3", AppTestSupport.server().store.first("home_life_orders", "id", "7002").get("status"));

        // A null intent is replaced by an empty one in ServicesTestSupport.start.
        RechargeCentreActivity centre = ServicesTestSupport.start(RechargeCentreActivity.class, null);
        android.support.v7.widget.RecyclerView packages = centre.findViewById(R.id.ry_view);
        ServicesTestSupport.until(() -> ServicesTestSupport.texts(centre).contains("10元"));
        ((EditText) centre.findViewById(R.id.et_phone)).setText("1381234");
        // Counts the create_order requests answered so far, so the later check shows that the tap
        // sent none.
        int orders = ServicesTestSupport.answered("/TelCharge/create_order");
        // A seven-digit phone number is short, so tapping the first package's row is refused
        // before any order request.
        packages.getChildAt(0).findViewById(R.id.ll_parent).performClick();
        assertEquals("号码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, ServicesTestSupport.answered("/TelCharge/create_order"));
    }

    /** A housekeeping booking needs a way to pay. */
    @Test
    public void bookingNeedsAPayType() {
        ServicesTestSupport.login();
        Intent book = new Intent();
        book.putExtra("type", "jiazheng");
        book.putExtra("userid", "13800000001");
        book.putExtra("jzid", "41");
        book.putExtra("mony", "80");
        book.putExtra("balance", "0");
        book.putExtra("shuoming", "<2小时>起订");
        // The extras give the service, member, item, price and a zero balance, but no pay type is
        // chosen before submitting.
        ServiceConfirmActivity confirm = ServicesTestSupport.start(ServiceConfirmActivity.class, book);
        int orders = AppTestSupport.server().store.list("jz_orders").size();
        confirm.findViewById(R.id.btn_zhongdiangong_confirm_submit).performClick();
        assertEquals("请选择一种付款方式", ShadowToast.getTextOfLatestToast());
        // The same jz_orders row count before and after the tap shows that no order was created.
        assertEquals(orders, AppTestSupport.server().store.list("jz_orders").size());
    }
}
