/*
 * Runs the confirm-and-pay screen for a service order. onCreate reads the order from the launching
 * intent, fills the views and may apply a voucher passed in. It then loads the allowed pay types
 * and the member's balance, and registers a receiver for results from external pay flows.
 * Confirming goes through onClick to verifyPayPassword (for balance payments) or straight to
 * submitPay, which picks a pay code and calls requestPay. requestPay either starts an external
 * payment or opens ServiceConfirmPaySuccessActivity. Voucher state (chitId, chitMoney,
 * voucherApplied) and the text of needPayView are shared by all these steps, so every amount sent
 * comes from that view.
 */
package com.zalvifen.app.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.BalanceResponseEntity;
import com.zalvifen.app.mine.ChongZhiActivity;
import com.zalvifen.app.mine.SetPayPasswordActivity;
import com.zalvifen.app.order.entity.ServiceOrderEntity;
import com.zalvifen.app.order.fragment.ServiceOrderFragment;
import com.zalvifen.app.shopping.entity.OrderPayTypeUtil;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.PayTypeEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.widget.SecurityPasswordEditText;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.dialog.PasswordDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The checkboxes act as one single-choice group. The mutual exclusion is enforced only by
 * payTypeCheckListener, and later code tests isChecked() on them in a fixed order: balance,
 * alipay, cash, weChat, unionPay.
 */
public class ServiceConfirmPayActivity extends BaseActivity implements View.OnClickListener {

    private TextView serviceTypeView;
    private TextView serviceTimeView;
    private TextView orderPriceView;
    private TextView useSecuritiesView;
    private TextView needPayView;
    private TextView balanceView;
    private CheckBox balanceCheckBox;
    private CheckBox alipayCheckBox;
    private CheckBox cashPayCheckBox;
    private CheckBox weChatPayCheckBox;
    private CheckBox unionPayCheckBox;
    private PasswordDialog passwordDialog;
    private DefaultDialog messageDialog;
    private LoadingDialog loadingDialog;

    /**
     * Created lazily by verifyPayPassword and only used to delay showing the soft keyboard.
     */
    private Handler handler;
    /**
     * Amount left after subtracting the voucher value from the order price, rounded to two
     * decimals and floored at 0. Its string form becomes the text of needPayView, which later
     * steps read back as the amount to pay.
     */
    private double needPayAmount;

    /**
     * orderId identifies the order in every request to the server; orderNo is only handed to the
     * external pay utilities.
     */
    private String orderId;
    private String orderNo;

    private String orderType;
    private String orderPrice;
    private String serviceTypeName;
    private String orderTime;
    /**
     * Balance string from the balance request. It stays null until that request succeeds with
     * status "0", and onClick treats null as too little balance.
     */
    private String balance;


    private PayBackReceiver payBackReceiver;
    /**
     * Last pay code chosen in submitPay. PayBackReceiver forwards it to the success screen.
     */
    private String payType;

    /**
     * Pay type codes returned by the server, as strings; showPayTypeViews maps each to a visible
     * row.
     */
    private ArrayList<String> payTypeList;
    ServiceOrderEntity orderEntity;
    public static final int REQUEST_CHIT_SELECT = 1;
    /**
     * An empty string means no voucher in submitPay's checks. onCreate overwrites this value with
     * the "chitid" extra.
     */
    private String chitId;//代金劵id
    private String chitName;
    private String chitMoney;
    /**
     * voucherApplied is true once a voucher has reduced needPayView. voucherBinding is true only
     * when the voucher came in with the launching intent; it stops the user from swapping or
     * removing that voucher.
     */
    private boolean voucherApplied;
    private boolean voucherBinding;
    /**
     * Holds the encrypted form of the six-digit pay password, set by verifyPayPassword. requestPay
     * sends it only for balance payments.
     */
    private String payPassword = "";


    /**
     * Takes the order entity from the static EstateApplication.currentServiceOrder, so the status
     * updates made on success are visible to other screens holding the same object. It also sets
     * the no-voucher defaults, which onCreate later replaces from the intent.
     */
    public ServiceConfirmPayActivity() {
        EstateApplication application = (EstateApplication) getApplication();
        orderEntity = EstateApplication.currentServiceOrder;
        chitId = "";
        chitMoney = "0";
        voucherApplied = false;
        voucherBinding = false;
    }

    /**
     * Asks the server which pay types are allowed for the live_manager module. The loading dialog
     * is created here if needed so that onFinish can always dismiss it. On code "200" the list is
     * stored and applied to the layout. Otherwise the server message is shown as a toast. Parse
     * errors, including a non-numeric code thrown inside showPayTypeViews, are only printed.
     */
    private void loadPayTypes() {
        RequestParams params = RequestHelper.createParams(this);
        params.put("module", "live_manager");
        params.put("condition", prefs.getLiveCondition());
        RequestHelper.post(this, UrlData.GET_PAY_TYPE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(ServiceConfirmPayActivity.this);
                }
                loadingDialog.show();

            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    PayTypeEntity payTypeEntity = PayTypeEntity.getInstance(content);
                    if ("200".equals(payTypeEntity.getCode())) {
                        payTypeList = payTypeEntity.getData();
                        showPayTypeViews();
                    } else {
                        ToastUtils.showToastText(ServiceConfirmPayActivity.this, payTypeEntity.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Hides all five pay rows, then shows only those whose code is in payTypeList. For example,
     * ["2","6"] leaves only the alipay and balance rows visible. Codes other than 2 to 6 are
     * ignored. If payTypeList is null, the layout keeps its default visibility.
     */
    private void showPayTypeViews() {
        View useBalance = findView(R.id.relativeLayout_useBalance);
        View alipay = findView(R.id.relativeLayout_alipay);
        View weChat = findView(R.id.relativeLayout_useWeChat);
        View unionpay = findView(R.id.relativeLayout_unionpay);
        View cashPay = findView(R.id.relativeLayout_cashPay);
        if (payTypeList != null) {
            useBalance.setVisibility(View.GONE);
            alipay.setVisibility(View.GONE);
            weChat.setVisibility(View.GONE);
            unionpay.setVisibility(View.GONE);
            cashPay.setVisibility(View.GONE);
            for (String type : payTypeList) {
                switch (Integer.valueOf(type)) {
                    case 2:
                        alipay.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        cashPay.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        weChat.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        unionpay.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        useBalance.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

    }

    /**
     * Handles the broadcast sent when an external payment returns. On success it marks the order
     * entity with status 3 and opens the success screen with the current payType and the text of
     * needPayView, then finishes. On failure it shows a toast and leaves the user on this screen
     * to try again.
     */
    private class PayBackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The "success" flag defaults to false, so a broadcast without it counts as a failed
            // payment.
            boolean success = intent.getBooleanExtra("success", false);
            if (action != null) {
                switch (action) {
                    case "com.obtain.order.pay.back":
                        if (success) {
                            if (orderEntity != null) {
                                orderEntity.setStatus(3);
                            }
                            Intent intent1 = new Intent(ServiceConfirmPayActivity.this, ServiceConfirmPaySuccessActivity.class);
                            intent1.putExtra("orderid", orderId);
                            intent1.putExtra("payType", payType);
                            intent1.putExtra("needPay", needPayView.getText().toString().trim());
                            intent1.putExtra("types", orderType);
                            startActivity(intent1);
                            finish();

                        } else {
                            ToastUtils.showToastText(ServiceConfirmPayActivity.this, "支付失败");
                        }

                        break;
                }
            }
        }
    }

    /**
     * On API 33 and above the receiver is registered as not exported, so only broadcasts from this
     * app reach it. Older versions use the two-argument form. onDestroy unregisters it.
     */
    private void registerPayBackReceiver() {
        payBackReceiver = new PayBackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtain.order.pay.back");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payBackReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payBackReceiver, filter);
        }
    }

    /**
     * Must run after the intent fields are read in onCreate, because it writes serviceTypeName,
     * orderPrice and the formatted orderTime into the views. orderTime must be an epoch number in
     * text form, or Long.valueOf throws. needPayView starts at the full order price until a
     * voucher lowers it.
     */
    private void initViews() {
        TextView titleTextView = (TextView) findView(R.id.textView_titleBarTitle);
        titleTextView.setText(R.string.confirm_to_pay);
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

        findView(R.id.linearLayout_zhifudanbao).setOnClickListener(this);

        serviceTypeView = (TextView) findView(R.id.textView_serviceType);
        serviceTypeView.setText(serviceTypeName);

        serviceTimeView = (TextView) findView(R.id.textView_serviceTime);
        serviceTimeView.setText(TimeFormatUtils.formatEpochWithPattern(Long.valueOf(orderTime), "yyyy-MM-dd HH:mm"));

        orderPriceView = (TextView) findView(R.id.textView_orderPrice);
        orderPriceView.setText(orderPrice);

        useSecuritiesView = (TextView) findView(R.id.textView_useKimsSecurities);
        useSecuritiesView.setOnClickListener(this);

        needPayView = (TextView) findView(R.id.textView_need_pay);
        needPayView.setText(orderPrice);
        balanceView = (TextView) findView(R.id.textView_balance);


        balanceCheckBox = (CheckBox) findView(R.id.iv_confirm_pay_type1);
        balanceCheckBox.setOnCheckedChangeListener(payTypeCheckListener);

        alipayCheckBox = (CheckBox) findView(R.id.iv_confirm_pay_type2);
        alipayCheckBox.setOnCheckedChangeListener(payTypeCheckListener);

        cashPayCheckBox = (CheckBox) findView(R.id.iv_confirm_pay_type3);
        cashPayCheckBox.setOnCheckedChangeListener(payTypeCheckListener);

        weChatPayCheckBox = (CheckBox) findView(R.id.iv_confirm_pay_type4);
        weChatPayCheckBox.setOnCheckedChangeListener(payTypeCheckListener);

        unionPayCheckBox = (CheckBox) findView(R.id.iv_confirm_pay_type5);
        unionPayCheckBox.setOnCheckedChangeListener(payTypeCheckListener);

        findView(R.id.button_confirm_submit).setOnClickListener(this);

    }

    /**
     * Keeps at most one pay checkbox checked. Checking one box clears the other four. Those
     * setChecked(false) calls fire this listener again, but with the box unchecked no branch does
     * anything, so there is no recursion. Unchecking a box leaves none selected, which submitPay
     * handles.
     */
    private CheckBox.OnCheckedChangeListener payTypeCheckListener = new CheckBox.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == balanceCheckBox) {
                if (buttonView.isChecked()) {
                    alipayCheckBox.setChecked(false);
                    cashPayCheckBox.setChecked(false);
                    weChatPayCheckBox.setChecked(false);
                    unionPayCheckBox.setChecked(false);
                }
            } else if (buttonView == alipayCheckBox) {
                if (buttonView.isChecked()) {
                    balanceCheckBox.setChecked(false);
                    cashPayCheckBox.setChecked(false);
                    weChatPayCheckBox.setChecked(false);
                    unionPayCheckBox.setChecked(false);
                }
            } else if (buttonView == cashPayCheckBox) {
                if (buttonView.isChecked()) {
                    // Cash cannot be combined with an applied voucher. The box is unchecked again
                    // right away and the other boxes keep their state.
                    if (voucherApplied) {
                        ToastUtils.showToastText(ServiceConfirmPayActivity.this, "现金支付不能使用代金劵");
                        cashPayCheckBox.setChecked(false);
                    } else {
                        balanceCheckBox.setChecked(false);
                        alipayCheckBox.setChecked(false);
                        weChatPayCheckBox.setChecked(false);
                        unionPayCheckBox.setChecked(false);
                    }
                }
            } else if (buttonView == weChatPayCheckBox) {
                if (buttonView.isChecked()) {
                    balanceCheckBox.setChecked(false);
                    alipayCheckBox.setChecked(false);
                    cashPayCheckBox.setChecked(false);
                    unionPayCheckBox.setChecked(false);
                }
            } else if (buttonView == unionPayCheckBox) {
                if (buttonView.isChecked()) {
                    balanceCheckBox.setChecked(false);
                    alipayCheckBox.setChecked(false);
                    cashPayCheckBox.setChecked(false);
                    weChatPayCheckBox.setChecked(false);
                }
            }
        }
    };

    /**
     * Fetches the member balance using the stored member id and password. Status "0" stores the
     * balance and shows it. Any other status shows ¥0 but leaves the balance field as it was,
     * which is null on first load. Parse exceptions are dropped silently.
     */
    private void loadBalance() {
        RequestParams params = RequestHelper.createParams(this);

        params.put("mid", "" + prefs.getMemberId());
        LogUtils.log("--mid--", "" + prefs.getMemberId());
        params.put("password", prefs.getPassword());

        RequestHelper.post(this, UrlData.URL_LIVEMANAGER_GET_BALANCE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    LogUtils.log("--我的余额--", content);
                    BalanceResponseEntity balanceResponseEntity = BalanceResponseEntity.getInstance(content);
                    if (balanceResponseEntity != null) {
                        if ("0".equals(balanceResponseEntity.getStatus())) {
                            balance = balanceResponseEntity.getBalance();
                            balanceView.setText("（余额¥" + balance + "）");
                        } else {
                            balanceView.setText("（余额¥0）");
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Each payWith method starts the external pay flow for orderNo with the amount read from
     * needPayView. Here the text is parsed to a double, so text that is not a number throws before
     * the flow starts. The outcome comes back through PayBackReceiver.
     */
    private void payWithAlipay() {
        OrderPayTypeUtil orderPayTypeUtil = new OrderPayTypeUtil(ServiceConfirmPayActivity.this);
        orderPayTypeUtil.toAlipayPay2(orderNo, "生活管家", "生活管家", Double.parseDouble(needPayView.getText().toString().trim()));
    }

    /**
     * Passes the amount as the raw trimmed text of needPayView, not as a parsed number.
     */
    private void payWithUnionPay() {
        OrderPayTypeUtil orderPayTypeUtil = new OrderPayTypeUtil(ServiceConfirmPayActivity.this);
        orderPayTypeUtil.toUnionPay(needPayView.getText().toString().trim(), orderNo, "生活管家");
    }


    /**
     * Same as payWithUnionPay, but calls toWeChatPay with a trailing false flag.
     */
    private void payWithWeChat() {
        OrderPayTypeUtil orderPayTypeUtil = new OrderPayTypeUtil(ServiceConfirmPayActivity.this);
        orderPayTypeUtil.toWeChatPay(needPayView.getText().toString().trim(), orderNo, "生活管家", false);

    }

    /**
     * Chooses the pay code and the voucher id, then calls requestPay. A voucher worth at least the
     * order price sends code "7" whatever box is checked. For example, price 50 and voucher 50
     * send "7" with amount 0.0. It is reached from onClick, or from the password dialog for
     * balance payments, so the balance check is repeated here.
     */
    private void submitPay() {
        if (!chitId.equals("") && (Double.parseDouble(chitMoney) - Double.parseDouble(orderPrice)) >= 0) {
            payType = "7";
            requestPay("7", this.chitId, "" + Double.parseDouble(needPayView.getText().toString().trim()));

        } else {
            // No box is checked. If the voucher value still covers the price, code "7" is sent
            // even when chitId is empty. Otherwise the user is asked to choose a pay method.
            if (!balanceCheckBox.isChecked() && !alipayCheckBox.isChecked() && !cashPayCheckBox.isChecked() && !weChatPayCheckBox.isChecked() && !unionPayCheckBox.isChecked()) {
                if ((Double.parseDouble(chitMoney) - Double.parseDouble(orderPrice)) >= 0) {
                    payType = "7";
                    requestPay("7", this.chitId, "" + Double.parseDouble(needPayView.getText().toString().trim()));
                } else {
                    ToastUtils.showToastText(ServiceConfirmPayActivity.this, "请选择一种支付方式");
                }
            } else {
                // A balance payment sends code "6" with no voucher, or "8" with the voucher when
                // one is applied. If the balance is below the amount, the insufficient-balance
                // dialog is shown instead of a request.
                if (balanceCheckBox.isChecked()) {
                    if (!voucherApplied) {
                        if (Double.parseDouble(this.balance) >= Double.parseDouble(needPayView.getText().toString().trim())) {
                            payType = "6";
                            this.requestPay("6", "", "" + Double.parseDouble(needPayView.getText().toString().trim()));
                        } else {
                            onChanged();
                        }
                    } else {
                        if (Double.parseDouble(this.balance) >= Double.parseDouble(needPayView.getText().toString().trim())) {
                            payType = "8";
                            this.requestPay("8", this.chitId, "" + Double.parseDouble(needPayView.getText().toString().trim()));
                        } else {
                            onChanged();
                        }
                    }

                } else if (alipayCheckBox.isChecked()) {
                    // A chitId set earlier but not applied is cleared, so the alipay path never
                    // sends a voucher that did not reduce the amount.
                    if (!voucherApplied) {
                        this.chitId = "";
                    }
                    payType = "2";
                    this.requestPay("2", this.chitId, needPayView.getText().toString().trim());

                } else if (cashPayCheckBox.isChecked()) {
                    // Cash always sends the full order price and no voucher, whatever needPayView
                    // shows.
                    payType = "3";
                    this.requestPay("3", "", orderPrice);

                } else if (weChatPayCheckBox.isChecked()) {
                    payType = "4";
                    this.requestPay("4", this.chitId, needPayView.getText().toString().trim());

                } else if (unionPayCheckBox.isChecked()) {
                    payType = "5";
                    this.requestPay("5", this.chitId, needPayView.getText().toString().trim());

                }
            }

        }

    }

    /**
     * Gates balance payments on a pay password. If the preference "is_set_pay_pwd" is not "1", it
     * offers to open SetPayPasswordActivity and does not pay. Otherwise it shows the password
     * dialog. Only a six-character entry is accepted; it is encrypted into payPassword before
     * submitPay runs.
     */
    private void verifyPayPassword() {
        if (!"1".equals(prefs.getStringByKey("is_set_pay_pwd"))) {
            if (messageDialog == null) {
                messageDialog = new DefaultDialog(this);
            }
            messageDialog.setTitle(R.string.pay_pwd_hint);
            messageDialog.setMessage(R.string.pay_pwd_message);
            messageDialog.setTwoButtons(R.string.cancel, R.string.setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Button value 2 opens the set-password screen. Any other button does nothing
                    // more here.
                    if (2 == which) {
                        Intent intent = new Intent(ServiceConfirmPayActivity.this, SetPayPasswordActivity.class);
                        intent.putExtra("flag", "setPayPwd");
                        startActivity(intent);
                    }
                }
            });
            messageDialog.create().show();

        } else {
            if (passwordDialog == null) {
                passwordDialog = new PasswordDialog(this);
            }

            passwordDialog.setTitle("请输入支付密码");
            passwordDialog.setTwoButtons(R.string.cancel, R.string.confirm,
                    new PasswordDialog.PasswordConfirmListener() {
                        @Override
                        public void onClick(Dialog dialog, int which, String password) {
                            if (which == 2) {
                                if (password.length() != 6) {
                                    ToastUtils.showCustomToastWithDuration(ServiceConfirmPayActivity.this, "您输入的支付密码格式不正确",
                                            Toast.LENGTH_SHORT);
                                } else {
                                    payPassword = EncryptUtil.encrypt(password);
                                    submitPay();
                                }
                            }
                        }
                    });
            passwordDialog.create().show();

            // The soft keyboard is shown one second after the dialog opens, through a lazily
            // created Handler, so the dialog's password field exists before focus is requested.
            if (handler == null) {
                handler = new Handler();
            }
            // 延迟弹出软键盘
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SecurityPasswordEditText passwordEditText = passwordDialog.getPasswordEditText();
                    CommonUtils.toggleKeyboard(ServiceConfirmPayActivity.this, passwordEditText.editText, true);
                }
            }, 1000L);

        }
    }

    /**
     * Shows the non-cancelable insufficient-balance dialog used by onClick and submitPay. Button
     * value 2 opens ChongZhiActivity and finishes this screen. The other button does nothing more
     * here, so the user can pick another pay method.
     */
    public void onChanged() {

        if (messageDialog == null) {
            messageDialog = new DefaultDialog(this);
        }

        messageDialog.setTitleVisible(false);
        messageDialog.setMessage("您的余额不足");
        messageDialog.setMessageGravity(17);
        messageDialog.setCancelable(false);
        messageDialog.setTwoButtons("更改支付方式", "充值", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 2:// 跳转充值界面
                        Intent intent = new Intent(ServiceConfirmPayActivity.this, ChongZhiActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        });
        messageDialog.create().show();


    }

    /**
     * Records the chosen pay code and voucher for the order on the server. The balance amount and
     * encrypted password are added only when balanceCheckBox is checked. What happens on success
     * depends on which box is still checked when the response arrives.
     */
    protected void requestPay(String payType, String chitId, String needPay) {
        RequestParams params = RequestHelper.createParams(this);

        // Parameter keys "orderid", "types", "paytype" and "chitid" carry the order id, order
        // type, pay code and voucher id; an empty chitId means no voucher.
        params.put("orderid", orderId);

        params.put("types", orderType);

        params.put("paytype", payType);

        //代金劵
        params.put("chitid", chitId);

        if (balanceCheckBox.isChecked()) {
            params.put("balance", needPay);// 需要支付的金额
            params.put("pwd", payPassword);
        }

        LogUtils.log("-订单id-", orderId);
        LogUtils.log("-订单号-", orderNo);
        LogUtils.log("-订单类别id-", orderType);
        LogUtils.log("-支付方式（1余额支付，2支付宝支付，3现金支付）-", payType);
        LogUtils.log("-代金券id-", chitId);
        LogUtils.log("-使用余额-", needPay);

        RequestHelper.post(this, UrlData.URL_LIVEMANAGER_GET_TOPAY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    LogUtils.log("-保存支付内容（所使用代金券，支付方式等）-", content);
                    MessageResponseEntity messageResponseEntity = MessageResponseEntity.getInstance(content);

                    if (messageResponseEntity != null) {

                        if ("0".equals(messageResponseEntity.getStatus())) {

                            // For alipay, weChat or unionPay the external flow starts here, and
                            // completion is reported later through PayBackReceiver. With no box
                            // checked and a voucher applied, the voucher alone paid, so the
                            // success screen opens with code "7".
                            if (!balanceCheckBox.isChecked() && !cashPayCheckBox.isChecked()) {

                                if (alipayCheckBox.isChecked()) {
                                    payWithAlipay();
                                } else if (weChatPayCheckBox.isChecked()) {
                                    payWithWeChat();
                                } else if (unionPayCheckBox.isChecked()) {
                                    payWithUnionPay();
                                } else if (voucherApplied) {
                                    if (orderEntity != null) {
                                        orderEntity.setStatus(3);
                                    }
                                    Intent intent = new Intent(ServiceConfirmPayActivity.this, ServiceConfirmPaySuccessActivity.class);
                                    intent.putExtra("orderid", orderId);
                                    intent.putExtra("payType", "7");
                                    intent.putExtra("needPay", needPayView.getText().toString().trim());
                                    intent.putExtra("types", orderType);
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                Intent intent = new Intent(ServiceConfirmPayActivity.this, ServiceConfirmPaySuccessActivity.class);

                                // This local payType hides the field of the same name, so the
                                // field keeps whatever submitPay last set. The code sent to the
                                // success screen is derived again: "6" for balance without
                                // voucher, "8" for balance with voucher, "3" otherwise (cash).
                                String payType;
                                if (balanceCheckBox.isChecked() && chitId.equals("")) {//余额支付
                                    payType = "6";
                                } else if (balanceCheckBox.isChecked() && !chitId.equals("")) {//代金劵支付
                                    payType = "8";
                                } else {//现金支付
                                    payType = "3";
                                }
                                if (orderEntity != null) {
                                    orderEntity.setStatus(3);
                                }
                                intent.putExtra("orderid", orderId);
                                intent.putExtra("payType", payType);
                                // For cash the success screen gets the full order price, matching
                                // the amount submitPay sent.
                                if (payType.equals("3")) {
                                    intent.putExtra("needPay", orderPrice);
                                } else {
                                    intent.putExtra("needPay", needPayView.getText().toString().trim());
                                }
                                intent.putExtra("types", orderType);
                                startActivity(intent);
                                finish();
                            }

                        } else {
                            // Any status other than "0" shows the server message and stays on this
                            // screen. Exceptions while handling the response show the pay_failed
                            // string.
                            ToastUtils.showToastText(ServiceConfirmPayActivity.this, messageResponseEntity.getMsg());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToastText(ServiceConfirmPayActivity.this, getResources().getString(R.string.pay_failed));
                }
            }
        });

    }

    /**
     * Reached from onActivityResult when a result carries pay_result true. On true it sets status
     * 3 on the shared order entity and shows the hint about finding the order in the order list.
     * On false it shows the pay_failed text. The single button starts an intent for
     * ServiceOrderFragment and finishes this screen.
     */
    public void showPayResult(boolean payResult){
        if(messageDialog == null){
            messageDialog = new DefaultDialog(this);
        }
        messageDialog.setTitle("支付成功");
        if(payResult){
            if(orderEntity != null){
                orderEntity.setStatus(3);
            }
            messageDialog.setMessage("您可以在我的订单中查看订单信息");
        }else{
            messageDialog.setMessage(getResources().getString(R.string.pay_failed));
        }
        messageDialog.setOneButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ServiceConfirmPayActivity.this, ServiceOrderFragment.class);
                startActivity(intent);
                finish();
            }
        });
        messageDialog.create().show();
    }

    /**
     * Asks the user to confirm leaving before paying; the message says the order can still be paid
     * from the pending-payment list. Button value 2 finishes the screen without any request. It is
     * used by the title bar back button and the hardware back key.
     */
    public void initRightTextView() {

        if (messageDialog == null) {
            messageDialog = new DefaultDialog(this);
        }
        messageDialog.setTitle("确定要取消支付？");
        messageDialog.setMessage("您可以在待付款订单中继续支付");
        messageDialog.setMessageGravity(17);
        messageDialog.setCancelable(false);
        messageDialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 2:

                        finish();
                        break;
                }
            }
        });

        messageDialog.create().show();

    }

    /**
     * Handles two kinds of result. A voucher chosen in KimsSecuritiesActivity
     * (REQUEST_CHIT_SELECT) is rejected while cash is checked. Otherwise it is applied and
     * needPayView is recomputed. Separately, any result whose data carries pay_result true shows
     * the pay result dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHIT_SELECT:
                if (data != null) {
                    if (cashPayCheckBox.isChecked()) {//如果选择现金支付则不能使用代金券
                        ToastUtils.showToastText(ServiceConfirmPayActivity.this, "现金支付不能使用代金劵");
                    } else {
                        // All three voucher extras are copied before the null check, so a result
                        // without "chitid" still replaces chitName and chitMoney.
                        chitId = data.getStringExtra("chitid");
                        chitName = data.getStringExtra("chitname");
                        chitMoney = data.getStringExtra("chitmoney");
                        LogUtils.log("--to：代金劵Id chitid--", chitId);

                        if (chitId != null) {
                            useSecuritiesView.setText(chitName);
                            Drawable drawable = this.getResources().getDrawable(R.drawable.xuanze);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            //设置图片显示位置
                            useSecuritiesView.setCompoundDrawables(null, null, drawable, null);


                            LogUtils.log("--Double.parseDouble(price) - Double.parseDouble(chitmoney)--", "" + (Double.parseDouble(orderPrice) - Double.parseDouble(chitMoney)));
                            // needPay is price minus voucher, rounded with the US-symbol pattern
                            // "#.00" so a comma never appears as the decimal separator. For
                            // example, 100 minus 30.5 gives 69.5, formatted "69.50", parsed back
                            // to 69.5 and shown as "69.5". A voucher of 150 on a price of 100
                            // gives a negative value, so needPayAmount becomes 0 and the view
                            // shows "0.0".
                            if ((Double.parseDouble(orderPrice) - Double.parseDouble(chitMoney)) >= 0) {
                                needPayAmount = Double.parseDouble(orderPrice) - Double.parseDouble(chitMoney);
                                DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                                needPayAmount = Double.parseDouble(decimalFormat.format(needPayAmount));
                                LogUtils.log("-needPay-", "" + needPayAmount);

                            } else {
                                needPayAmount = 0;
                            }

                            needPayView.setText("" + needPayAmount);
                            voucherApplied = true;
                        }
                    }

                }

        }
        if (data != null && data.getBooleanExtra("pay_result", false)) {
            showPayResult(true);
        }
    }

    /**
     * Routes the title bar back button to the leave dialog, the guarantee row to a web page, the
     * voucher row to pick or remove a voucher, and the submit button to payment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                initRightTextView();
                break;
            case R.id.linearLayout_zhifudanbao:
                WebIntentEntity webIntentEntity = new WebIntentEntity(UrlData.URL_DANBAOZHIFU, "支付担保");
                Intent openIntent = new Intent(this, CommonWebViewActivity2.class);
                openIntent.putExtra("webIntentEntity", webIntentEntity);

                openIntent.putExtra("isHidePanel", true);
                startActivity(openIntent);
                break;
            case R.id.textView_useKimsSecurities:

                // A voucher passed in with the launching intent cannot be changed here. Otherwise
                // the voucher row toggles between opening the picker and removing the applied
                // voucher.
                if (voucherBinding) {
                    ToastUtils.showToastText(ServiceConfirmPayActivity.this, getString(R.string.is_binding_voucher));
                } else {
                    if (!voucherApplied) {
                        Intent intent = new Intent(ServiceConfirmPayActivity.this, KimsSecuritiesActivity.class);
                        intent.putExtra("prince", orderPrice);
                        intent.putExtra("type", orderType);
                        intent.putExtra("orderid", orderId);
                        startActivityForResult(intent, REQUEST_CHIT_SELECT);
                    } else {
                        // Removing the voucher restores the no-voucher state: needPayView goes
                        // back to the full price, chitId to "" and chitMoney to "0". submitPay
                        // relies on these values to recognise that no voucher is in use.
                        useSecuritiesView.setText("使用代金劵");
                        needPayView.setText(orderPrice);
                        Drawable drawable = ServiceConfirmPayActivity.this.getResources().getDrawable(R.drawable.arrow_small);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //设置图片显示位置
                        useSecuritiesView.setCompoundDrawables(null, null, drawable, null);
                        voucherApplied = false;
                        chitId = "";
                        chitMoney = "0";

                    }
                }

                break;
            case R.id.button_confirm_submit:
                // A balance payment needs a loaded balance that covers the shown amount before the
                // password is asked for. A null balance (not yet loaded, or a non-"0" status)
                // opens the insufficient-balance dialog. Every other pay method goes straight to
                // submitPay without a password.
                if (balanceCheckBox.isChecked()) {
                    if (this.balance != null && Double.parseDouble(this.balance) >= Double.parseDouble(needPayView.getText().toString().trim())) {
                        verifyPayPassword();
                    } else {
                        onChanged();
                    }
                } else {
                    submitPay();
                }
                break;
        }
    }

    /**
     * The launching intent must carry orderid, pid, type, prince, typename and field001 as
     * strings. It may also carry chitid and chitmoney for a voucher already tied to the order.
     * loadingDialog is created before the two requests start so that their onStart callbacks can
     * show it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orderId = (String) intent.getExtras().get("orderid");
        orderNo = (String) intent.getExtras().get("pid");
        orderType = (String) intent.getExtras().get("type");
        orderPrice = (String) intent.getExtras().get("prince");
        serviceTypeName = (String) intent.getExtras().get("typename");
        orderTime = (String) intent.getExtras().get("field001");
        //代金劵信息
        chitId = intent.getStringExtra("chitid");
        chitMoney = intent.getStringExtra("chitmoney");//代金劵可用余额

        setContentView(R.layout.activity_service_confirm_pay);
        loadingDialog = new LoadingDialog(this);
        initViews();
        // When the intent supplies a chitmoney other than "0", the voucher is applied with the
        // same price-minus-voucher rounding as onActivityResult. voucherBinding is also set, which
        // locks the voucher row.
        if (!"0".equals(this.chitMoney)) {
            useSecuritiesView.setText(chitName);
            Drawable drawable = this.getResources().getDrawable(R.drawable.xuanze);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //设置图片显示位置
            useSecuritiesView.setCompoundDrawables(null, null, drawable, null);


            LogUtils.log("--Double.parseDouble(price) - Double.parseDouble(chitmoney)--", "" + (Double.parseDouble(orderPrice) - Double.parseDouble(chitMoney)));
            if ((Double.parseDouble(orderPrice) - Double.parseDouble(chitMoney)) >= 0) {
                needPayAmount = Double.parseDouble(orderPrice) - Double.parseDouble(chitMoney);
                DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                needPayAmount = Double.parseDouble(decimalFormat.format(needPayAmount));
                LogUtils.log("-needPay-", "" + needPayAmount);

            } else {
                needPayAmount = 0;
            }

            needPayView.setText("" + needPayAmount);
            voucherApplied = true;
            voucherBinding = true;
        }
        // Both requests run at the same time and share loadingDialog, so whichever finishes first
        // dismisses it. The receiver is registered after the views exist, because it reads
        // needPayView when a result arrives.
        loadPayTypes();
        loadBalance();
        registerPayBackReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering, such as a receiver that is no longer registered, is
        // caught and only printed, so it does not crash the activity as it is destroyed.
        try {
            unregisterReceiver(payBackReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back key is consumed and shows the confirm-leave dialog instead of closing the screen.
     * All other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                initRightTextView();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }
}
