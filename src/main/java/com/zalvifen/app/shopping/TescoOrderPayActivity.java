/*
 * Drives the payment screen for an order. It reads the price, points, product id and an optional
 * countdown from the launching Intent, shows the member's balance, and sends a tap on one of four
 * payment rows either to an external payment helper or to a balance payment protected by a pay
 * password. Every server call goes through sendRequest with a request code, and onSuccess2 passes
 * each response to its handler by that code. A broadcast receiver registered in onCreate and
 * removed in onDestroy refreshes the balance and reports results from external payments. One
 * shared DefaultDialog is reconfigured by each dialog method before it is shown.
 */
package com.zalvifen.app.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.BalanceResponseEntity;
import com.zalvifen.app.mine.ChongZhiActivity;
import com.zalvifen.app.mine.SetPayPasswordActivity;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.app.shopping.entity.OrderPayTypeUtil;
import com.zalvifen.app.shopping.entity.TescoOrderPayBalancePayEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.TickCountdownTimer;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.SecurityPasswordEditText;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.PasswordDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 选择支付
 */
public class TescoOrderPayActivity extends BaseActivity implements RequestListener {
    @Bind(R.id.tv_actual_money)
    TextView tvActualMoney;
    @Bind(R.id.tv_pay_type_one)
    TextView tvPayTypeOne;
    @Bind(R.id.rl_pay_type_one)
    RelativeLayout rlPayTypeOne;
    @Bind(R.id.tv_pay_type_two)
    TextView tvPayTypeTwo;
    @Bind(R.id.rl_pay_type_two)
    RelativeLayout rlPayTypeTwo;
    @Bind(R.id.tv_pay_type_three)
    TextView tvPayTypeThree;
    @Bind(R.id.rl_pay_type_three)
    RelativeLayout rlPayTypeThree;
    @Bind(R.id.tv_pay_type_four)
    TextView tvPayTypeFour;
    @Bind(R.id.rl_pay_type_four)
    RelativeLayout rlPayTypeFour;
    @Bind(R.id.ll_tiem_parent)
    LinearLayout llTiemParent;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;
    private String productId;
    private PasswordDialog passwordDialog;
    private DefaultDialog dialog;
    private Activity activity;
    /**
     * Created and registered by onChanged, and unregistered in onDestroy.
     */
    private OrderPayReceiver receiver;
    /**
     * Price string from the Intent, parsed to a double wherever it is compared, subtracted or
     * passed to Alipay.
     */
    private String payPrice;
    private String score;
    /**
     * Raw input from the password dialog, held until buildPayEntity encrypts it.
     */
    private String payPassword;
    private RequestManager requestManager;
    // 余额
    private double totalBalance;
    /**
     * Created once and reused to delay opening the keyboard after the password dialog appears.
     */
    private Handler handler;
    private TickCountdownTimer countdownTimer;

    /**
     * These codes tag each RequestInfo so that onSuccess2 can route the response, so they must
     * stay distinct.
     */
    private final int payRequestCode = 1;
    private final int checkRequestCode = 2;
    private final int balanceRequestCode = 3;
    /**
     * 判断是否正在请求
     */
    private boolean requesting;

    // 支付类型
    private String payType = "6";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initRightTextView writes to them. The balance request and
        // receiver registration come afterwards so their callbacks find bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_order_pay);
        ButterKnife.bind(this);
        activity = this;
        initRightTextView();
        requestBalance();
        onChanged();
    }

    private void onChanged() {
        // Listens for two actions: a balance update and an external-payment result. onDestroy
        // unregisters it, so it must be registered exactly once per activity instance.
        receiver = new OrderPayReceiver();
        IntentFilter it = new IntentFilter();
        it.addAction("com.update.balance");
        it.addAction("com.obtain.order.pay.back");
        registerReceiver(receiver, it);
    }

    private class OrderPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String type = intent.getStringExtra("orderType");
            switch (action) {
                case "com.update.balance":// 更新余额
                    requestBalance();
                    break;

                case "com.obtain.order.pay.back":
                    // Only results whose orderType equals the fixed order-type string used below
                    // for WeChat, UnionPay and Alipay payments are handled. Results of any other
                    // type are ignored.
                    if (type.equals("\u65b0\u4e50\u8d2d")) {
                        // A missing success extra counts as a failure.
                        boolean success = intent.getBooleanExtra("success", false);
                        if (success) {
                            showPayResultDialog(R.string.success_pay, R.string.check_success);
                        } else {
                            // Passing true makes the confirm button return to TescoOrderActivity
                            // with DATA_KEY 1 and close this screen.
                            showMessageDialog(getString(R.string.message), getString(R.string.pay_failed), true);
                        }
                    }
                    break;
            }
        }
    }
    private void showPayResultDialog(int title, int hint) {
        if (dialog == null) {
            dialog = new DefaultDialog(this);
        }
        // The dialog cannot be dismissed, so the user has to choose one of the two destinations.
        dialog.setCancelable(false);
        dialog.setTitle(getString(title));
        dialog.setMessage(getString(hint));
        dialog.setTwoButtons(R.string.goto_check, R.string.continue_shopping, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Button code 2 returns to FrameActivity after setting the application's dark-mode
                // flag. Any other code opens TescoOrderActivity. In both cases CLEAR_TOP removes
                // activities above the target, and this screen finishes.
                if (which == 2) {
                    Intent intent = new Intent(activity, FrameActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    EstateApplication.getInstance().isDarkMode = true;
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, TescoOrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
            }
        });
        dialog.create().show();
    }
    //启动计时器
    private void startCountdown(long time) {
        // time is in seconds, while the timer works in milliseconds and ticks once a second. For
        // example, 900 becomes 900000 ms.
        countdownTimer = new TickCountdownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String countdown = TimeFormatUtils.formatDuration(millisUntilFinished);
                // Only the second and third colon-separated fields are shown, so a formatted
                // 00:14:59 displays as 14:59. With a single field, the text is just a colon.
                String[] times = countdown.split(":");
                String prefix = "";
                String suffix = "";
                if (times.length >= 2) {
                    prefix += times[1] + ":";
                } else {
                    prefix += ":";
                }
                if (times.length >= 3) {
                    suffix += times[2];
                }
                tvTime.setText(prefix + suffix);
            }

            @Override
            public void onFinish() {
                // On expiry the clock is set to 00:00 and a non-cancelable notice sends the user
                // to TescoOrderActivity.
                tvTime.setText("00:00");
                showTipDialog(getString(R.string.order_out_of_date));
            }
        };
        countdownTimer.start();
    }
    /**
     * 超时提示
     */
    private void showTipDialog(String info) {
        // The timer can finish while the activity is closing, so no dialog is raised for a screen
        // that is finishing.
        if (!isFinishing()) {
            if (dialog == null) {
                dialog = new DefaultDialog(activity);
            }
            dialog.setTitle(R.string.title_tip).setCancelable(false)
                    .setMessage(info).setOneButton(R.string.i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, TescoOrderActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            dialog.create().show();
        }
    }

    private void sendRequest(String serverInterface, RequestParams params, int requestCode, boolean isShodialog) {
        if (requestManager == null) {
            // Created lazily with this activity as its listener, so each response comes back
            // through onSuccess2 or onFailure2 carrying requestCode.
            requestManager = new RequestManager(activity, this);
        }
        RequestInfo info = new RequestInfo(serverInterface, params, isShodialog);
        info.setRequestCode(requestCode);
        requestManager.postRequest(info);
    }

    private void showMessageDialog(String title, String message, final boolean flag) {
        if (dialog == null) {
            dialog = new DefaultDialog(this);
        }
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOneButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With false the button only closes the dialog. With true it leaves for
                // TescoOrderActivity with DATA_KEY 1.
                if (flag) {
                    Intent intent = new Intent(activity, TescoOrderActivity.class);
                    intent.putExtra("DATA_KEY", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
        dialog.create().show();
    }

    /**
     * 初始化界面
     */
    private void initRightTextView() {
        setTitleResource(R.string.tesco_order_pay);
        initLeftButton();
        // The balance cached in preferences is shown first, until requestBalance returns a newer
        // value.
        String balance = prefs.getBalance();
        totalBalance = Double.parseDouble(balance);
        String stringBuilder = getString(R.string.banlance_pay, balance);
        tvPayTypeThree.setText(stringBuilder);
        // All four rows route taps to this activity's onClick.
        rlPayTypeOne.setOnClickListener(this);
        rlPayTypeTwo.setOnClickListener(this);
        rlPayTypeThree.setOnClickListener(this);
        rlPayTypeFour.setOnClickListener(this);
        Intent intent = getIntent();
        productId = intent.getStringExtra("pid");
        String payPrice = intent.getStringExtra("pay_price");
        this.payPrice = payPrice;
        score = intent.getStringExtra("score");
        String stime = intent.getStringExtra("stime");
        boolean aBoolean = intent.getBooleanExtra("DATA_KEY", false);
        DecimalFormat dformat = DataUtils.createOptionalDecimalFormat();
        // A positive price shows the formatted amount after the currency text and picks payType 8
        // if DATA_KEY is true, otherwise 6. A zero or negative price shows points instead, unless
        // score is "0", and picks 7 if DATA_KEY is true, otherwise keeping the default 6.
        double v = Double.valueOf(payPrice);
        if (v > 0) {
            String price = dformat.format(v);
            String money = getString(R.string.yuan);
            tvActualMoney.setText(money + price);
            if (aBoolean) {
                payType = "8";
            } else {
                payType = "6";
            }
        } else {
            if (!score.equals("0")) {
                String data = getString(R.string.tesco_integral, score);
                tvActualMoney.setText(data);
            }
            if (aBoolean) {
                payType = "7";
            }
        }
        // The timer row appears only when stime is present and not "-1". Its value is taken as
        // seconds left, so "600" counts down ten minutes.
        if (!(stime == null || stime.equals("-1"))) {
            llTiemParent.setVisibility(View.VISIBLE);
            long time = Long.parseLong(stime);
            startCountdown(time);
        }

    }

    /**
     * @param payDataInfo 支付方式
     */
    private void payWithType(String payDataInfo) {
        String wechatPay = getString(R.string.wechat_pay);
        String alipayClient = getString(R.string.use_alipay_client);
        String unionPay = getString(R.string.use_unionPay);
        // The method is chosen by comparing the tapped row's label with three resource strings.
        // Any other label takes the balance path.
        if (payDataInfo.equals(wechatPay) || payDataInfo.equals(alipayClient) || payDataInfo.equals(unionPay)) {
            // External payments need a positive amount, so a price of 0 stops here with a toast.
            if (Double.valueOf(payPrice) <= 0) {
                ToastUtils.showToast(activity, R.string.pro_amount_of_0_can_only_use_the_balace_payment);
                return;
            }
            OrderPayTypeUtil orderPayTypeUtil = new OrderPayTypeUtil(activity);
            if (payDataInfo.equalsIgnoreCase(wechatPay)) {// 微信支付
                orderPayTypeUtil.toWeChatPay(payPrice, productId,
                        "\u65b0\u4e50\u8d2d", false);
            } else if (payDataInfo.equalsIgnoreCase(alipayClient)) {// 支付宝
                // Alipay is not launched directly. A server check runs first, and
                // handleAlipayResponse starts the payment when it returns status 200.
                requestCheckPay();
            } else if (payDataInfo.equalsIgnoreCase(unionPay)) {//银联支付
                orderPayTypeUtil.toUnionPay(payPrice, productId,
                        "\u65b0\u4e50\u8d2d");

            }
        } else {// 余额支付
            checkBalanceAndPay();
        }
    }

    /**
     * 余额支付请求
     */
    private void requestBalancePay() {
        String encodeData = JsonUtils.toJson(buildPayEntity());
        // The pay entity's JSON is sent as data, together with a token: the same JSON passed
        // through EncryptUtil, RSA-encrypted with the app's public key and URL-encoded.
        String token = Uri.encode(RsaCipher.encrypt(getString(R.string.rsa_public_key), EncryptUtil.encrypt(encodeData)));
        RequestParams params = RequestHelper.createParams(activity);
        params.put("data", encodeData);
        params.put("token", token);
        sendRequest(UrlData.URL_TESCO_ORDER_PAY, params, payRequestCode, true);
        // When no network is available, the requesting flag is cleared right away so the user can
        // confirm again.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            requesting = false;
        }
    }

    private void handleBalanceResponse(String response) {
        BalanceResponseEntity entity = BalanceResponseEntity.getInstance(response);
        if (entity != null) {
            // Any status other than "0" leaves the balance unchanged. The loading overlay is
            // hidden whenever the response parses, whatever its status.
            if ("0".equals(entity.getStatus())) {
                totalBalance = Double.parseDouble(entity.getBalance());
                String stringBuilder = getString(R.string.banlance_pay, "" + entity.getBalance());
                tvPayTypeThree.setText(stringBuilder);
            }
            if (llLoading.getVisibility() == View.VISIBLE) {
                llLoading.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 支付宝支付前检查
     */
    private void requestCheckPay() {
        RequestParams params = RequestHelper.createParams(activity);
        params.put("mid", "" + prefs.getMemberId());
        params.put("pid", productId);
        params.put("payprice", payPrice);
        // The server check's reply is handled by handleAlipayResponse through checkRequestCode.
        sendRequest(UrlData.URL_TESCO_CHECK_PAY, params, checkRequestCode, true);
    }

    /**
     * 获取余额，静默获取
     */
    private void requestBalance() {
        RequestParams parND = RequestHelper.createParams(activity);
        parND.put("mid", "" + prefs.getMemberId());
        parND.put("password", prefs.getPassword());
        // Sent without a request dialog. It runs at startup and on every com.update.balance
        // broadcast.
        sendRequest(UrlData.URL_LIVEMANAGER_GET_BALANCE, parND, balanceRequestCode, false);
    }

    /**
     * 封装余额支付实体
     */
    private TescoOrderPayBalancePayEntity buildPayEntity() {
        String mid = "" + prefs.getMemberId();
        // The raw password is encrypted here. payType carries the value chosen in
        // initRightTextView.
        String pass = EncryptUtil.encrypt(payPassword);
        TescoOrderPayBalancePayEntity entity = new TescoOrderPayBalancePayEntity();
        entity.setMid(mid);
        entity.setPayprice(payPrice);
        entity.setScore(score);
        entity.setPaypwd(pass);
        entity.setPaytype(payType);
        entity.setPid(productId);
        return entity;
    }

    /**
     * 支付响应处理
     */
    private void handleBalancePayResponse(String response) {
        // Cleared before parsing, so any reply, even one that cannot be parsed, allows another
        // attempt.
        requesting = false;
        InfoResponseEntity entity = InfoResponseEntity.getInstance(response);
        if (entity != null) {
            if (entity.getStatus().equals("200")) {// 成功
                // On status "200" a com.qimeilife.update broadcast goes out first, and then the
                // balance is reduced locally instead of being fetched again.
                Intent ni = new Intent("com.qimeilife.update");
                sendBroadcast(ni);
                // 扣除余额
                totalBalance = totalBalance - Double.parseDouble(payPrice);
                // For example, a balance of 100.0 and a price of "23.456" leave 76.544, shown as
                // 76.54 after HALF_UP rounding to two places.
                String result = new BigDecimal(totalBalance).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                String stringBuilder = getString(R.string.banlance_pay, "" + result);
                tvPayTypeThree.setText(stringBuilder);
                showPayResultDialog(R.string.title_tip, R.string.pay_success);
            } else {
                // Passing false keeps the user on this screen after the server's message is shown.
                showMessageDialog(getString(R.string.title_tip), entity.getInfo(), false);
            }
        }
    }

    /**
     * 余额检查
     */
    private void checkBalanceAndPay() {
        // 余额不足
        if (totalBalance < Double.parseDouble(payPrice)) {
            // The balance is checked before the password steps, so a user without enough balance
            // never reaches the password prompt.
            showInsufficientFundsDialog();
            return;
        }
        // 没有设置支付密码
        if (!"1".equals(prefs.getValue("is_set_pay_pwd"))) {
            // Only the preference value "1" counts as a set password. Otherwise the user is
            // offered SetPayPasswordActivity and payment stops here.
            if (dialog == null) {
                dialog = new DefaultDialog(activity);
            }
            dialog.setTitle(R.string.pay_pwd_hint);
            dialog.setMessage(R.string.pay_pwd_message);
            dialog.setTwoButtons(R.string.cancel, R.string.setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (2 == which) {
                        Intent intent = new Intent(activity, SetPayPasswordActivity.class);
                        intent.putExtra("flag", "setPayPwd");
                        startActivity(intent);
                    }
                }
            });
            dialog.create().show();
            return;
        }
        // 密码输入
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(activity);
        }
        passwordDialog.setTitle(getString(R.string.enter_the_password_for_payment));
        passwordDialog.setButtons(R.string.cancel, R.string.confirm, new PasswordDialog.PasswordConfirmListener() {
            @Override
            public void onClick(Dialog dialog, int button,
                                String input) {
                if (button == 2) {
                    // Button 2 is the confirm path, and the input must be exactly six characters.
                    if (input.length() != 6) {
                        ToastUtils.showCustomToastWithDuration(activity,
                                getString(R.string.the_payment_that_you_input_password_format_is_not_corrent), Toast.LENGTH_SHORT);
                        return;
                    } else {
                        // The flag blocks a second submission until a response, a failure callback
                        // or the offline check clears it.
                        if (!requesting) {
                            requesting = true;
                            payPassword = input;
                            requestBalancePay();
                        }
                    }
                }
            }
        });
        passwordDialog.create().show();
        if (handler == null) {
            handler = new Handler();
        }
        // The keyboard is opened 500 ms after the dialog is shown, on the reused Handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SecurityPasswordEditText passwordEditText = passwordDialog.getPasswordEditText();
                CommonUtils.toggleKeyboard(activity, passwordEditText.editText, true);
            }
        }, 500);
    }

    private void handleAlipayResponse(String response) {
        InfoResponseEntity entity = InfoResponseEntity.getInstance(response);
        if (entity != null) {
            // Status 200 launches Alipay with the product id, the fixed order-type string twice
            // and the price as a double. Other statuses show the server's info as a toast.
            if (entity.getStatus().equals("200")) {
                OrderPayTypeUtil orderPayTypeUtil = new OrderPayTypeUtil(activity);
                orderPayTypeUtil.toAlipayPay2(productId, "\u65b0\u4e50\u8d2d", "\u65b0\u4e50\u8d2d", Double.valueOf(payPrice));
            } else {
                ToastUtils.showToastText(activity, entity.getInfo());
            }
        }
    }

    /**
     * 显示余额不足
     */
    private void showInsufficientFundsDialog() {
        if (dialog == null) {
            dialog = new DefaultDialog(activity);
        }
        dialog.setTitle(R.string.title_tip);
        dialog.setMessage(R.string.not_suffcient_funds);
        dialog.setTwoButtons(R.string.cancel, R.string.recharge, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Code 2 opens ChongZhiActivity, tagged so that it knows it came from payment
                // selection. Other codes only close the dialog.
                if (2 == which) {
                    Intent intent = new Intent(activity, ChongZhiActivity.class);
                    intent.putExtra("tag", "is_from_select_pay");
                    startActivity(intent);
                }
            }
        });
        dialog.create().show();
    }

    /**
     * 显示取消支付
     */
    private void showCancelPayDialog() {
        if (dialog == null) {
            dialog = new DefaultDialog(activity);
        }
        // This dialog can be cancelled. Confirming returns to TescoOrderActivity with DATA_KEY 1
        // and finishes this screen.
        dialog.setCancelable(true);
        dialog.setTitle(R.string.title_tip);
        dialog.setMessage(R.string.sure_you_want_to_cancel_the_payment);
        dialog.setTwoButtons(R.string.cancel, R.string.certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 2) {
                    Intent intent = new Intent(activity, TescoOrderActivity.class);
                    intent.putExtra("DATA_KEY", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
        dialog.create().show();
    }


    @Override
    public void onFailure2(RequestInfo requestInfo, String errorMessage) {
        // Resets the guard after any failed request so payment can be tried again. No message is
        // shown here.
        requesting = false;
    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String responseData) {
        // The code set in sendRequest picks the handler. Unknown codes are ignored.
        switch (requestInfo.getRequestCode()) {
            case payRequestCode:
                handleBalancePayResponse(responseData);
                break;
            case checkRequestCode:
                handleAlipayResponse(responseData);
                break;
            case balanceRequestCode:
                handleBalanceResponse(responseData);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the cancel-confirmation dialog instead of closing the screen
        // directly.
        showCancelPayDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                showCancelPayDialog();
                break;
            case R.id.rl_pay_type_three:
                // Each row passes its own label text to payWithType, which chooses the payment
                // method from that text.
                String balance = tvPayTypeThree.getText().toString();
                payWithType(balance);
                break;
            case R.id.rl_pay_type_one:
                balance = tvPayTypeOne.getText().toString();
                payWithType(balance);
                break;
            case R.id.rl_pay_type_two:
                balance = tvPayTypeTwo.getText().toString();
                payWithType(balance);
                break;
            case R.id.rl_pay_type_four:
                balance = tvPayTypeFour.getText().toString();
                payWithType(balance);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the network manager and cancels the countdown so that its onFinish cannot raise
        // a dialog afterwards.
        if (requestManager != null) {
            requestManager.release();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Pairs with the registration in onChanged.
        unregisterReceiver(receiver);
    }
}
