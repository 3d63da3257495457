/*
 * Runs the checkout screen for one order. It reads the amount and an optional countdown from the
 * launch intent, fetches the member balance, and lets the user pay from the balance with a
 * six-digit password or through a third-party channel chosen with a radio button. Subclasses
 * supply the order type and perform the password payment and the pre-pay step, calling back into
 * sendPayRequest and sendSubmitRequest. Every request shares one RequestManager and one
 * RequestInfo and is routed back by its request code in onSuccess2 and onFailure2. Third-party
 * results arrive as broadcasts to PayResultReceiver; successes end in onPaySuccess, failure
 * dialogs in onPayFinished, and both then finish.
 */
package com.zalvifen.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.entity.BalanceResponseEntity;
import com.zalvifen.app.mine.ChongZhiActivity;
import com.zalvifen.app.mine.SetPayPasswordActivity;
import com.zalvifen.app.shopping.entity.OrderPayTypeUtil;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.TickCountdownTimer;
import com.zalvifen.widget.SecurityPasswordEditText;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.PasswordDialog;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePayActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, RequestListener {
    @Bind(R.id.bt_pay) Button btPay;
    @Bind(R.id.tv_time) TextView tvTime;
    @Bind(R.id.ll_tiem_parent) LinearLayout llTiemParent;
    @Bind(R.id.tv_actual_money) TextView tvActualMoney;
    @Bind(R.id.rb_banlance_pay) RadioButton rbBanlancePay;
    @Bind(R.id.rg_parent) RadioGroup rgParent;
    @Bind(R.id.bt_to_pay) Button btToPay;
    @Bind(R.id.rl_to_pay) RelativeLayout rlToPay;
    @Bind(R.id.ll_loading) LinearLayout llLoading;
    /**
     * Starts from the stored preference value and is replaced by the server value once the balance
     * response arrives; it is compared with payPrice to decide whether the top-up row is shown.
     */
    private double balance;
    private String payPassword;
    private String orderId;
    private double payPrice;
    private Activity activity;
    /**
     * In onChanged, true sends a third-party payment through the subclass's startPayWithType
     * first, false goes straight to doPay; it changes only through setPayFlag.
     */
    private boolean payFlag;
    /**
     * One DefaultDialog is shared by the cancel, tip, confirm and set-password prompts, so each
     * caller sets its own title, message and buttons before showing it.
     */
    private DefaultDialog dialog;

    private DecimalFormat priceFormat;
    private PayResultReceiver payResultReceiver;
    /**
     * Blocks a second password payment while one is in flight: it is set before payWithPassword
     * and cleared by the pay response, by a pay failure, or when the network is unavailable at
     * send time.
     */
    private boolean paySubmitting;
    private Handler handler;
    private PasswordDialog passwordDialog;
    private String memberId;
    private RequestManager requestDispatcher;
    /**
     * A single RequestInfo is reused for every request; sendRequest overwrites its url, params,
     * loading flag and code each time.
     */
    private RequestInfo requestTask;
    private TickCountdownTimer countdownTimer;
    /**
     * Request codes stored on the shared RequestInfo and switched on in onSuccess2 and onFailure2;
     * as compile-time constants they can serve as case labels.
     */
    private final int payRequestType = 1;
    private String payTypeName;
    private final int pendingRequestType = 2;
    private final int balanceRequestType = 3;
    private final int queryRequestType = 4;

    /**
     * The order matters: views are bound before initData touches them, and initData reads payPrice
     * before requestBalance, because the balance response compares the balance with that price.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_store_order_pay);
        ButterKnife.bind(this);
        activity = this;
        memberId = "" + prefs.getMid2();
        initData();
        requestBalance();
        registerPayReceiver();
        initRightTextView();
    }

    /**
     * The title-bar back button asks for confirmation like the system back key, the top-up button
     * opens ChongZhiActivity tagged as coming from payment selection, and the pay button goes
     * through onChanged.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageButton_titleBarLeft:
            showCancelDialog();
            break;
        case R.id.bt_to_pay:
            Intent intent = new Intent(activity, ChongZhiActivity.class);
            intent.putExtra("tag", "is_from_select_pay");
            startActivity(intent);
            break;
        case R.id.bt_pay:
            onChanged();
            break;
        }
    }

    /**
     * Cancelling the timer keeps its onFinish from raising the expiry dialog after the screen is
     * gone; unregistering pairs with the registration done in onCreate.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (requestDispatcher != null) {
            requestDispatcher.release();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        unregisterReceiver(payResultReceiver);
    }

    /**
     * Pay stays enabled unless the price is zero or below and a non-balance option is checked,
     * because a zero amount can only be paid from the balance. For example, with payPrice 0,
     * checking the Alipay radio disables the button and checking balance enables it again.
     */
    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (payPrice <= 0 && checkedId != R.id.rb_banlance_pay) {
            btPay.setEnabled(false);
        } else {
            btPay.setEnabled(true);
        }
    }

    /**
    获得支付方式的code
      */
    private String getPayTypeCode() {
        // "4" is also the result when balance or nothing is checked, because the default branch
        // keeps the starting value.
        String paytype = "4";
        int checkedId = rgParent.getCheckedRadioButtonId();
        switch (checkedId) {
        case R.id.rb_alipay_pay:
            paytype = "2";
            break;
        case R.id.rb_we_chat_pay:
            paytype = "4";
            break;
        case R.id.rb_union_pay:
            paytype = "5";
            break;
        default:
            break;
        }
        return paytype;
    }

    @Override public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * 显示取消支付
     */
    private void showCancelDialog() {
        if (dialog == null) {
            dialog = new DefaultDialog(activity, R.style.CustomDialog);
        }
        dialog.setCancelable(true);
        dialog.setTitle(R.string.title_tip);
        dialog.setMessage(R.string.sure_you_want_to_cancel_the_payment);
        dialog.setTwoButtons(R.string.cancel, R.string.certain,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a which value of 2 calls the subclass's onCancelPay and then
                        // finishes the screen; any other value has no effect here.
                        if (which == 2) {
                            onCancelPay();
                            finish();
                        }
                    }
                });
        dialog.create().show();
    }

    protected abstract void onCancelPay();

    protected abstract String getOrderType();

    /**
     * Picks one of four routes: balance asks for the password; a zero price with any other option
     * only shows a toast; otherwise payFlag decides between the subclass hook and a direct
     * third-party payment. For example, with payPrice 25.0, Alipay checked and payFlag true,
     * startPayWithType receives "2".
     */
    public void onChanged() {
        int checkedId = rgParent.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_banlance_pay) {
            checkPayPassword();
        } else if (payPrice == 0) {
            ToastUtils.showToast(activity,
                    R.string.pro_amount_of_0_can_only_use_the_balace_payment);
        } else {
            if (payFlag) {
                startPayWithType(getPayTypeCode());
            } else {
                doPay();
            }
        }
    }

    /**
    第三方支付
     */
    private void doPay() {
        // The price is passed as text by concatenation, so 12.5 becomes "12.5". payTypeName is
        // recorded here because PayResultReceiver reports it when the success broadcast arrives. A
        // balance selection matches no case and does nothing.
        int checkChildIdx = rgParent.getCheckedRadioButtonId();
        String ordetype = getOrderType();
        OrderPayTypeUtil orderPayTypeUtil;
        switch (checkChildIdx) {
        case R.id.rb_we_chat_pay:
            orderPayTypeUtil = new OrderPayTypeUtil(activity);
            orderPayTypeUtil.toWeChatPay(payPrice + "", orderId, ordetype,
                    false);
            payTypeName = getString(R.string.paytyme_wewchat);
            break;
        case R.id.rb_alipay_pay:
            orderPayTypeUtil = new OrderPayTypeUtil(activity);
            // The order type is passed twice in this call.
            orderPayTypeUtil.toAlipayPay2(orderId, ordetype, ordetype, payPrice);
            payTypeName = getString(R.string.paytyme_alipay);
            break;
        case R.id.rb_union_pay:
            orderPayTypeUtil = new OrderPayTypeUtil(activity);
            orderPayTypeUtil.toUnionPay(payPrice + "", orderId, ordetype);
            payTypeName = getString(R.string.paytyme_union);
            break;
        }
    }

    protected abstract void startPayWithType(String paytype);

    /**
     * Posted with a loading indicator; if the device is offline, the guard is cleared so a later
     * password confirmation is not ignored.
     */
    protected void sendPayRequest(RequestParams params, String url) {
        sendRequest(url, params, payRequestType, true);
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            paySubmitting = false;
        }
    }

    /**
     * A response with status "200" makes handleSubmitResponse start the third-party payment
     * through doPay.
     */
    protected void sendSubmitRequest(RequestParams params, String url) {
        sendRequest(url, params, queryRequestType, true);
    }

    private void checkPayPassword() {
        // A stored value of "1" means a payment password exists; any other value, including none,
        // leads to the set-password prompt below.
        if ("1".equals(prefs.getStringByKey("is_set_pay_pwd"))) {
            if (passwordDialog == null) {
                passwordDialog = new PasswordDialog(activity);
            }
            passwordDialog.setMessage(getString(
                    R.string.enter_the_password_for_payment));
            passwordDialog.setTwoButtons(R.string.cancel, R.string.confirm,
                    new PasswordDialog.PasswordConfirmListener() {
                        @Override public void onClick(Dialog dialog, int which,
                                                      String editText) {
                            if (which == 2) {
                                // Input that is not exactly six characters only shows a toast and
                                // keeps the dialog callback from paying.
                                if (editText.length() != 6) {
                                    ToastUtils.showCustomToastWithDuration(
                                            activity, getString(R.string.the_payment_that_you_input_password_format_is_not_corrent), Toast.LENGTH_SHORT);
                                } else if (!paySubmitting) {
                                    paySubmitting = true;
                                    payPassword = editText;
                                    payWithPassword(payPassword);
                                }
                            }
                        }
                    });
            passwordDialog.show().show();
            if (handler == null) {
                handler = new Handler();
            }
            // Opens the soft keyboard on the password field 500 ms after the dialog is shown.
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    SecurityPasswordEditText passwordEdit = passwordDialog
                            .getPasswordEdit();
                    CommonUtils.toggleKeyboard(activity, passwordEdit.inputEdit,
                            true);
                }
            }, 500);
        } else {
            // Without a payment password, a which value of 2 opens SetPayPasswordActivity with
            // flag "setPayPwd"; the payment itself is not started.
            if (dialog == null) {
                dialog = new DefaultDialog(activity);
            }
            dialog.setTitle(R.string.pay_pwd_hint);
            dialog.setMessage(R.string.pay_pwd_message);
            dialog.setTwoButtons(R.string.cancel, R.string.setting, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    if (2 == which) {
                        Intent intent = new Intent(activity, SetPayPasswordActivity.class);
                        intent.putExtra("flag", "setPayPwd");
                        startActivity(intent);
                    }
                }
            });
            dialog.create().show();
        }
    }

    /**
     * @param payPassword     密码
     */
    protected abstract void payWithPassword(String payPassword);

    /**
     * Dispatches on the code stored by sendRequest; codes without a case, such as
     * pendingRequestType, are ignored.
     */
    @Override public void onSuccess2(RequestInfo requestInfo, String response) {
        switch (requestInfo.getRequestCode()) {
        case payRequestType:
            handlePayResponse(response);
            break;
        case balanceRequestType:
            handleBalanceResponse(response);
            break;
        case queryRequestType:
            handleSubmitResponse(response);
            break;
        }
    }

    /**
     * Only pay failures are handled: they show a failure dialog that finishes the screen and clear
     * the guard. Balance and submit failures get no handling here.
     */
    @Override public void onFailure2(RequestInfo requestInfo,
                                     String errorMessage) {

        switch (requestInfo.getRequestCode()) {
        case payRequestType:
            showConfirmDialog(getString(R.string.message), getString(R.string.pay_failed), true);
            paySubmitting = false;
            break;
        }
    }

    /**
     * A status other than "200" is ignored without feedback; unparsable JSON or a missing status
     * shows the finishing failure dialog.
     */
    private void handleSubmitResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj != null) {
                String status = obj.getString("status");
                if (status.equals("200")) {
                    doPay();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showConfirmDialog(getString(R.string.message), getString(R.string.pay_failed), true);
        }
    }

    /**
     * Only status "0" updates the balance and the radio text. For example, with a balance of 50
     * and payPrice 80, the balance radio is unchecked, pay is disabled and the top-up row appears;
     * with a balance of 80 or more the row is hidden. The loading view is hidden whenever the
     * entity parses, whatever its status.
     */
    private void handleBalanceResponse(String response) {
        BalanceResponseEntity entity = BalanceResponseEntity.getInstance(
                response);
        if (entity != null) {
            if ("0".equals(entity.getStatus())) {
                balance = Double.parseDouble(entity.getBalance());
                String text = getString(R.string.banlance_pay,
                        entity.getBalance() + "");
                rbBanlancePay.setText(text);
                if (balance >= payPrice) {
                    rlToPay.setVisibility(View.GONE);
                } else {
                    rbBanlancePay.setChecked(false);
                    btPay.setEnabled(false);
                    rlToPay.setVisibility(View.VISIBLE);
                }
            }
            if (llLoading.getVisibility() == View.VISIBLE) {
                llLoading.setVisibility(View.GONE);
            }
        }
    }

    private void handlePayResponse(String response) {
        try {
            // Cleared first so that success, a server error or a parse error all allow another
            // attempt.
            paySubmitting = false;
            JSONObject obj = new JSONObject(response);
            if (obj != null) {
                String status = obj.getString("status");
                String info;
                // The message text is read from "info" when present, otherwise from "msg"; if
                // neither key exists, the JSONException path is taken.
                if (obj.has("info")) {
                    info = obj.getString("info");
                } else {
                    info = obj.getString("msg");
                }
                if (status.equals("200")) {
                    String businessId = null;
                    String payPrice = null;
                    String payWay = null;
                    // When the response has no data object, the local order id, the price field
                    // (reached through this because the local payPrice shadows it) and the balance
                    // payment label are used instead.
                    if (obj.has("data")) {
                        JSONObject objData = obj.getJSONObject("data");
                        businessId = objData.getString("order_id");
                        payPrice = objData.getString("payprice");
                        payWay = objData.getString("paytype");
                    } else {
                        businessId = orderId;
                        payPrice = this.payPrice + "";
                        payWay = getString(R.string.banlance_pay2);
                    }
                    // Broadcasts an update action before the success hook runs and the screen
                    // finishes.
                    Intent intent = new Intent("com.qimeilife.update");
                    sendBroadcast(intent);
                    onPaySuccess(businessId, payPrice, payWay);
                    finish();
                } else {
                    // A status other than "200" only shows the server's message, and the screen
                    // stays open.
                    ToastUtils.showToastText(activity, info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showConfirmDialog(getString(R.string.message), getString(R.string.pay_failed), true);
        }
    }

    /**
     *
     * @param id              业务id
     * @param payPrice       支付金额
     * @param payWay         支付方式
     */
    protected abstract void onPaySuccess(String id, String payPrice, String payWay);

    /**
     * The intent supplies "orderid", "pay_price" (0 when missing) and "stime" in seconds; the
     * countdown runs only for a positive stime, otherwise its row is hidden.
     */
    private void initData() {
        priceFormat = DataUtils.createOptionalDecimalFormat();
        initLeftButton();
        setTitleResource(R.string.confirm_to_pay);
        btPay.setOnClickListener(this);
        btToPay.setOnClickListener(this);
        String balanceStr = prefs.getBalance();
        // Shows the balance cached in preferences until requestBalance returns the server value.
        balance = Double.parseDouble(balanceStr);
        String text = getString(R.string.banlance_pay, balanceStr);
        rbBanlancePay.setText(text);
        rgParent.setOnCheckedChangeListener(this);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderid");
        payPrice = intent.getDoubleExtra("pay_price", 0);
        // The currency prefix is followed by the amount formatted with the decimal format created
        // above.
        tvActualMoney.setText(getString(R.string.yuan) + priceFormat.format(
                payPrice));
        long countdownTime = intent.getLongExtra("stime", -1);
        if (countdownTime > 0) {
            startCountdown(countdownTime);
        } else {
            llTiemParent.setVisibility(View.GONE);
        }
    }

    /**
     * Sent without the loading indicator, and called again whenever the balance-update broadcast
     * arrives.
     */
    private void requestBalance() {
        //获取余额
        RequestParams params = RequestHelper.createParams(
                activity);
        params.put("mid", memberId + "");
        params.put("password", prefs.getPassword());
        sendRequest(UrlData.URL_LIVEMANAGER_GET_BALANCE, params,
                balanceRequestType, false);
    }

    /**
     * Listens for the balance-update action and the third-party payment result action;
     * unregistered in onDestroy.
     */
    private void registerPayReceiver() {
        payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.update.balance");
        filter.addAction("com.obtain.order.pay.back");
        registerReceiver(payResultReceiver, filter);
    }

    /**
     * Converts seconds to milliseconds and ticks once a second; for example, 90 runs for 90000 ms.
     * The timer is kept so onDestroy can cancel it.
     */
    private void startCountdown(long seconds) {
        TickCountdownTimer timer = new TickCountdownTimer(seconds * 1000, 1000) {
            @Override public void onFinish() {
                // On expiry the display is forced to zero and the tip dialog finishes the screen
                // with flag 0.
                tvTime.setText("00:00");
                showTipDialog(getString(R.string.order_out_of_date));
            }

            // Keeps only the second and third colon-separated parts of the formatted time and
            // drops the first; for example, "00:01:30" shows "01:30". With fewer parts, the text
            // falls back to ":" plus whatever is present.
            @Override public void onTick(long millisUntilFinished) {
                String time = TimeFormatUtils.formatDuration(millisUntilFinished);
                String[] split = time.split(":");
                String min = ":";
                String sec = "";
                if (split.length >= 2) {
                    min = split[1] + ":";
                }
                if (split.length >= 3) {
                    sec += split[2];
                }
                tvTime.setText(min + sec);
            }
        };
        timer.start();
        countdownTimer = timer;

    }

    protected abstract void initRightTextView();

    protected abstract void onPayFinished(int flag);

    /**
     * Skipped while the activity is finishing. The dialog cannot be cancelled, so its single
     * button, which calls onPayFinished(0) and finishes, is the only way out.
     */
    private void showTipDialog(String message) {
        if (!isFinishing()) {
            if (dialog == null) {
                dialog = new DefaultDialog(activity, R.style.CustomDialog);
            }
            dialog.setTitle(R.string.title_tip).setCancelable(false).setMessage(
                    message).setOneButton(R.string.i_know, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    onPayFinished(0);
                    finish();
                }
            }).create().show();
        }
    }

    /**
     * Read by onChanged on each pay tap, so it can be changed at any time before the user pays.
     */
    public void setPayFlag(boolean payFlag) {
        this.payFlag = payFlag;
    }

    public boolean getPayFlag() {
        return payFlag;
    }

    /**
     * Lazily creates the dispatcher with this activity as its listener, then reuses the single
     * task object by overwriting its fields before each post.
     */
    private void sendRequest(String url, RequestParams params, int requestCode,
                             boolean showLoading) {
        if (requestDispatcher == null) {
            requestDispatcher = new RequestManager(activity, this);
        }
        if (requestTask == null) {
            requestTask = new RequestInfo(url, params, showLoading);
        } else {
            requestTask.setUrl(url);
            requestTask.setParams(params);
            requestTask.setShowDialog(showLoading);
        }
        requestTask.setRequestCode(requestCode);
        requestDispatcher.postRequest(requestTask);
    }

    /**
     * With isFinish true the button calls onPayFinished(1) and then finishes; flag 1 separates
     * this outcome from the expiry path's 0. With false the button callback takes no action. Every
     * caller in this class passes true.
     */
    private void showConfirmDialog(String title, String message,
                                   final boolean isFinish) {
        if (dialog == null) {
            dialog = new DefaultDialog(BasePayActivity.this,
                    R.style.CustomDialog);
        }
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOneButton(getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog,
                                                  int which) {
                        if (isFinish) {
                            onPayFinished(1);
                            finish();
                        }
                    }
                });
        dialog.create().show();
    }

    /**
     * The balance action refetches the balance. A payment-result broadcast is handled only when
     * its orderType equals this screen's order type.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String type;
            switch (action) {
            case "com.update.balance":
                requestBalance();
                break;
            case "com.obtain.order.pay.back":
                type = intent.getStringExtra("orderType");
                if (type.equals(getOrderType())) {
                    boolean paysuccess = intent.getBooleanExtra("success",
                            false);
                    // A missing "success" extra counts as failure. On success the local order id,
                    // price and the payTypeName recorded in doPay are reported.
                    if (paysuccess) {
                        onPaySuccess(orderId, payPrice + "", payTypeName);
                        finish();
                    } else {
                        showConfirmDialog(getString(R.string.message), getString(R.string.pay_failed), true);
                    }
                }
                break;
            }
        }
    }
}
