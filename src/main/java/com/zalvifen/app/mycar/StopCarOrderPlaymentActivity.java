/*
 * Shows a parking order fetched from the server, lets the user pick one payment method and submits
 * the payment. onCreate reads the card number and type extras, builds the views, then loadData
 * posts to the pay-detail URL; on status "200", bindData fills in the order, starts the payment
 * countdown and shows only the payment rows the server lists. The confirm button checks the
 * amount, the selection, the timeout and the balance, may ask for a six-digit pay password, then
 * goes through submitPay to commitPay. Once the server accepts the order, balance payment shows
 * its result at once and the other methods hand off to OrderPayTypeUtil. Results can also arrive
 * through the "com.obtain.order.pay.back" broadcast, which calls showPayResult.
 */
package com.zalvifen.app.mycar;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mine.ChongZhiActivity;
import com.zalvifen.app.mine.SetPayPasswordActivity;
import com.zalvifen.app.shopping.entity.OrderPayTypeUtil;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.StopCarDetailEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.widget.CountdownTimeView;
import com.zalvifen.widget.SecurityPasswordEditText;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.dialog.PasswordDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

// 停车订单支付
public class StopCarOrderPlaymentActivity extends BaseActivity implements View.OnClickListener {

    private Activity activity;
    private PullToRefreshScrollView refreshScrollView;
    public ScrollView contentScrollView;

    private CheckBox payBalanceCheck;
    private CheckBox alipayCheck;
    private CheckBox cashCheck;
    private CheckBox wechatCheck;
    private CheckBox unionPayCheck;
    private ArrayList<String> payTypes;
    private Button confirmButton;
    private TextView totalMoneyView;
    private TextView carNumberView;
    private TextView orderNumberView;
    private TextView payMoneyView;
    private TextView balanceView;
    private TextView titleView;
    private TextView gotoTimeView;
    private TextView paymentTimeView;
    private TextView entranceTimeView;
    private TextView carPlaceView;
    private LoadingDialog loadingDialog;
    private View leftBackButton;
    /**
     * Set to "OK" only when a detail response with status "200" arrives; bindData starts the
     * countdown only while it holds that value.
     */
    private String callStatus = "";
    /**
     * Started in bindData and stopped before each pull-to-refresh reload and in onDestroy.
     */
    private CountdownTimeView countdownView;
    private RelativeLayout otherPayLayout;
    private DefaultDialog payDialog;
    private PasswordDialog passwordDialog;
    private Handler handler;
    /**
     * Minutes left to pay, parsed from the server's expiry string; a non-numeric value throws
     * inside bindData.
     */
    private Integer expireMinutes;
    /**
     * Set true when the countdown finishes, after which the confirm button refuses to pay. Reset
     * to false only when a newly loaded order has a positive expiry.
     */
    private boolean payTimeout = false;
    private StopCarDetailEntity stopCarDetail;
    private DecimalFormat moneyFormat;
    /**
     * Empty unless the intent carries the StaticData.CARD extra; it is sent with both requests and
     * shown as the car number.
     */
    private String cardNumber = "";
    private String cardType = "";
    private String orderNumber;
    /**
     * Amount due as the server's string; every use parses it with Double.parseDouble, so a
     * non-numeric value throws at that point.
     */
    private String money;
    /**
     * Stays null until a detail response includes a balance; onClick checks for null before
     * parsing it.
     */
    private String balance;
    private String payResultType;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private PayResultReceiver payResultReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_order_play);
        activity = this;
        // Both extras are optional, and the fields keep their empty defaults when an extra is
        // absent.
        if (getIntent().hasExtra(StaticData.CARD)) {
            cardNumber = getIntent().getStringExtra(StaticData.CARD);
        }
        if (getIntent().hasExtra("type")) {
            cardType = getIntent().getStringExtra("type");
        }
        moneyFormat = DataUtils.getDecimalFormat(false);
        // The order matters: the request callbacks and onChanged touch views that initViews and
        // inflateContentView assign, so loadData and onChanged must run after initViews.
        initViews();
        loadData();
        onChanged();
        registerPayReceiver();
    }

    private void initViews() {
        refreshScrollView = (PullToRefreshScrollView) findView(R.id.refresh_scrollView);
        refreshScrollView.setPullToRefreshOverScrollEnabled(false);
        contentScrollView = refreshScrollView.getRefreshableView();
        // The order details come from a separate layout placed inside the pull-to-refresh scroll
        // view, while the title bar, confirm button and pay amount come from the activity layout.
        View contentView = inflateContentView();
        contentScrollView.addView(contentView);
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        confirmButton = (Button) findView(R.id.button_confirm);
        confirmButton.setOnClickListener(this);
        payMoneyView = (TextView) findView(R.id.textView_pay_money);
        titleView = (TextView) findView(R.id.textView_titleBarTitle);
        leftBackButton = findView(R.id.imageButton_titleBarLeft);
        otherPayLayout = (RelativeLayout) findView(R.id.relativeLayout_needOthers);
    }

    private void setRefreshListener() {
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Stops the running countdown so that bindData can start a fresh one with the
                // expiry from the reloaded order.
                countdownView.stop();
                loadData();
            }
        });
    }

    private View inflateContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.item_park_order_play, null);
        carNumberView = (TextView) findChildView(contentView, R.id.park_order_car_number);
        carPlaceView = (TextView) findChildView(contentView, R.id.park_order_car_place);
        entranceTimeView = (TextView) findChildView(contentView, R.id.park_order_entrance_time);
        paymentTimeView = (TextView) findChildView(contentView, R.id.park_order_payment_time);
        orderNumberView = (TextView) findChildView(contentView, R.id.park_order_number);
        balanceView = (TextView) findChildView(contentView, R.id.textView_balance);
        totalMoneyView = (TextView) findChildView(contentView, R.id.park_order_total_money);
        gotoTimeView = (TextView) findChildView(contentView, R.id.park_goto_time);
        countdownView = (CountdownTimeView) findChildView(contentView, R.id.count_down_time_view);

        // All five boxes share one listener, which unchecks the others when one is checked, so
        // they behave like a radio group.
        payBalanceCheck = (CheckBox) findChildView(contentView, R.id.iv_confirm_pay_type1);
        payBalanceCheck.setOnCheckedChangeListener(checkedChangeListener);  // 全余额支付
        alipayCheck = (CheckBox) findChildView(contentView, R.id.iv_confirm_pay_type2);
        alipayCheck.setOnCheckedChangeListener(checkedChangeListener);  // 支付宝支付
        cashCheck = (CheckBox) findChildView(contentView, R.id.iv_confirm_pay_type3);
        cashCheck.setOnCheckedChangeListener(checkedChangeListener);  //现金支付
        wechatCheck = (CheckBox) findChildView(contentView, R.id.iv_confirm_pay_type4);
        wechatCheck.setOnCheckedChangeListener(checkedChangeListener);  // 微信支付
        unionPayCheck = (CheckBox) findChildView(contentView, R.id.iv_confirm_pay_type5);
        unionPayCheck.setOnCheckedChangeListener(checkedChangeListener);  // 银联支付

        return contentView;
    }

    private void loadData() {
        RequestParams params = RequestHelper.getParams(this);
        // Request sends estate id, user id, optional card, mid and type "1"; the same estate, user
        // and mid values go into commitPay.
        params.put("eid", prefs.getEstateIdInt() + "");
        params.put("code", prefs.getUserId());

        // 车牌号
        if (cardNumber != null && cardNumber != "") {
            params.put(StaticData.CARD, cardNumber);
        }
        params.put("mid", prefs.getMid2() + "");
        params.put("type", "1");

        RequestHelper.post(this, UrlData.URL_PARK_PAYDETAIL, params, new AsyncHttpResponseHandler() {

            // onFinish dismisses the dialog without a null check, which relies on onStart having
            // created it first. It also ends a pull-to-refresh that is in progress.
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
                if (refreshScrollView.isRefreshing()) {
                    refreshScrollView.onRefreshComplete();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is created lazily here, and commitPay only shows it if it
                // already exists.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(StopCarOrderPlaymentActivity.this);
                }
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    stopCarDetail = StopCarDetailEntity.getInstance(response);
                    // Only status "200" stores the pay types, marks callStatus and binds the
                    // views; any other status shows the server message and leaves the current
                    // screen unchanged.
                    if ("200".equals(stopCarDetail.getStatus())) {
                        payTypes = stopCarDetail.getPaytype();
                        callStatus = "OK";
                        orderNumber = stopCarDetail.getData().getNumber();
                        bindData();
                    } else {
                        ToastUtils.showToastText(StopCarOrderPlaymentActivity.this,
                                stopCarDetail.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindData() {
        View useBalanceLayout = findView(R.id.relativeLayout_useBalance);
        View alipayLayout = findView(R.id.relativeLayout_alipay);
        View wechatLayout = findView(R.id.relativeLayout_useWeChat);
        View unionPayLayout = findView(R.id.relativeLayout_unionpay);
        View cashPayLayout = findView(R.id.relativeLayout_cashPay);

        // The balance label appears only when the server sends a balance; otherwise balance keeps
        // its earlier value, which is null on the first load.
        if (stopCarDetail.getData().getBalance() != null) {
            balance = stopCarDetail.getData().getBalance();
            balanceView.setText("（余额¥" + balance + "）");
            balanceView.setVisibility(View.VISIBLE);
        }
        // Autopay "1" lets a balance payment skip the password dialog in onClick.
        if (("1").equals(stopCarDetail.getData().getAutopay())) {
            autoPay = true;
        } else {
            autoPay = false;
        }
        //停车数据详情
        if (stopCarDetail.getData() != null) {
            money = stopCarDetail.getData().getMoney();
            carNumberView.setText(cardNumber);
            orderNumberView.setText(stopCarDetail.getData().getNumber());
            // The amount is parsed and reformatted, so the server's money string must be numeric
            // or the rest of the binding is skipped.
            totalMoneyView.setText(moneyFormat.format(Double.parseDouble(money)));
            payMoneyView.setText(getString(R.string.yuan)
                    + moneyFormat.format(Double.parseDouble(money)));
            gotoTimeView.setText(stopCarDetail.getData().getExpir() + "分钟");
            // An amount of zero or less, for example "0.00" parsing to 0.0, sets zeroMoney and
            // greys the button; clicking it then only shows a toast.
            if (Double.parseDouble(money) <= 0) {
                zeroMoney = true;
                confirmButton.setBackgroundColor(getResources().getColor(R.color.common_text_gray_thin));
            } else {
                zeroMoney = false;
                confirmButton.setBackgroundColor(getResources().getColor(R.color.button_green));
            }

            try {
                // Both times arrive as numeric strings parsed to long; if either fails to parse or
                // format, the error is only logged and both time views keep their old text.
                String paytime = TimeFormatUtils.formatDateTime(Long.valueOf(stopCarDetail.getData().getPaytime()));
                String stime = TimeFormatUtils.formatDateTime(Long.valueOf(stopCarDetail.getData().getStime()));
                paymentTimeView.setText(paytime);
                entranceTimeView.setText(stime);
            } catch (Exception e) {
                LogUtils.debug("出错", e.getMessage());
            }
            otherPayLayout.setVisibility(View.VISIBLE);
            if (callStatus.equals("OK")) {
                expireMinutes = Integer.valueOf(stopCarDetail.getData().getExpir());
                if (expireMinutes > 0) {
                    payTimeout = false;
                }
                // The countdown receives the expiry value with 0 as its second argument; its
                // onFinish is the only place that sets payTimeout.
                countdownView.start(expireMinutes, 0, new CountdownTimeView.CountdownListener() {

                    @Override
                    public void onFinish() {
                        payTimeout = true;
                    }

                    @Override
                    public void onTick(int hour, int minute) {
                        LogUtils.debug(hour + "倒计时======》", minute + "");
                    }
                });
            }
        }

        // When the server sends a list, every method row is hidden first and only codes 2, 4, 5
        // and 6 are shown again. For example, ["2","6"] shows the Alipay and balance rows. Any
        // other code leaves rows hidden, and a non-numeric code throws into the caller's catch.
        // Without a list, the rows keep their layout visibility.
        if (payTypes != null) {
            useBalanceLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            unionPayLayout.setVisibility(View.GONE);
            cashPayLayout.setVisibility(View.GONE);

            for (String payType : payTypes) {
                switch (Integer.valueOf(payType)) {
                    case 2: // 支付宝
                        alipayLayout.setVisibility(View.VISIBLE);
                        break;
                    case 4: // 微信
                        wechatLayout.setVisibility(View.VISIBLE);
                        break;
                    case 5: // 银联
                        unionPayLayout.setVisibility(View.VISIBLE);
                        break;
                    case 6: // 全余额支付
                        useBalanceLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Unchecking a box changes nothing else, so no method may be selected; onClick catches that
     * case. Clearing the other boxes calls this listener again with isChecked false, so it does
     * not cascade.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton checkedTextView, boolean isChecked) {
            if (checkedTextView == payBalanceCheck) {
                if (checkedTextView.isChecked()) {
                    alipayCheck.setChecked(false);
                    cashCheck.setChecked(false);
                    wechatCheck.setChecked(false);
                    unionPayCheck.setChecked(false);
                }
            } else if (checkedTextView == alipayCheck) {
                if (checkedTextView.isChecked()) {
                    payBalanceCheck.setChecked(false);
                    cashCheck.setChecked(false);
                    wechatCheck.setChecked(false);
                    unionPayCheck.setChecked(false);

                }
            } else if (checkedTextView == cashCheck) {
                if (checkedTextView.isChecked()) {
                    payBalanceCheck.setChecked(false);
                    alipayCheck.setChecked(false);
                    wechatCheck.setChecked(false);
                    unionPayCheck.setChecked(false);
                }
            } else if (checkedTextView == wechatCheck) {
                if (checkedTextView.isChecked()) {
                    payBalanceCheck.setChecked(false);
                    alipayCheck.setChecked(false);
                    cashCheck.setChecked(false);
                    unionPayCheck.setChecked(false);
                }
            } else if (checkedTextView == unionPayCheck) {
                if (checkedTextView.isChecked()) {
                    payBalanceCheck.setChecked(false);
                    alipayCheck.setChecked(false);
                    cashCheck.setChecked(false);
                    wechatCheck.setChecked(false);
                }
            }
        }
    };

    /**
     * Holds the encrypted password from the last confirmed dialog; commitPay sends it only for
     * balance payment.
     */
    private String payPassword = "";
    private boolean autoPay = false;
    private boolean zeroMoney = false;
    private void showPayPasswordDialog() {
        // If the preference "is_set_pay_pwd" is not "1", the user is offered password setup
        // instead of entry. Button 2 opens SetPayPasswordActivity with the "setPayPwd" flag.
        if (!"1".equals(prefs.getStringByKey("is_set_pay_pwd"))) {
            if (payDialog == null) {
                payDialog = new DefaultDialog(this);
            }
            payDialog.setTitle(R.string.pay_pwd_hint);
            payDialog.setMessage(R.string.pay_pwd_message);
            payDialog.setTwoButtons(R.string.cancel, R.string.setting, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (2 == which) {
                        Intent intent = new Intent(StopCarOrderPlaymentActivity.this, SetPayPasswordActivity.class);
                        intent.putExtra("flag", "setPayPwd");
                        startActivity(intent);
                    }
                }
            });
            payDialog.create().show();
        } else {
            //验证支付密码
            if (passwordDialog == null) {
                passwordDialog = new PasswordDialog(this);
            }
            passwordDialog.setTitle("请输入支付密码");
            passwordDialog.setButtons(R.string.cancel, R.string.confirm, new PasswordDialog.PasswordConfirmListener() {

                @Override
                public void onClick(Dialog view, int which, String text) {
                    // Only the confirm button (which == 2) acts. Any entry that is not exactly six
                    // characters is rejected with a toast, and a valid one is encrypted before
                    // submitPay runs.
                    if (which == 2) {
                        if (text.length() != 6) {
                            ToastUtils.showToastTextWithDuration(StopCarOrderPlaymentActivity.this, "您输入的支付密码格式不正确", Toast.LENGTH_SHORT);
                        } else {
                            payPassword = EncryptUtil.encrypt(text);
                            submitPay();
                        }
                    }
                }
            });
            passwordDialog.create().show();
            if (handler == null) {
                handler = new Handler();
            }
            // Waits one second so the dialog is on screen before the keyboard is toggled onto its
            // password field.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    SecurityPasswordEditText editText = passwordDialog.getEditText();
                    CommonUtils.toggleKeyboard(StopCarOrderPlaymentActivity.this, editText.editText, true);
                }
            }, 1000);
        }
    }

    private String payTypeCode;
    private void submitPay() {
        // Checks the balance against the amount again; for example, balance "20" and money "15.5"
        // give 20.0 >= 15.5 and code "6". The codes 6, 2, 4 and 5 match the paytype values
        // documented on commitPay.
        if (payBalanceCheck.isChecked()) {
            if (Double.parseDouble(balance) >= Double.parseDouble(money)) {
                payTypeCode = "6";
                // The third argument is the amount passed through double, so "12" becomes "12.0";
                // commitPay only logs it.
                commitPay(payTypeCode, "", String.valueOf(Double.parseDouble(money)));
            } else {// 余额不足充值
                initRightTextView();
            }
        } else if (alipayCheck.isChecked()) {
            payTypeCode = "2";
            commitPay(payTypeCode, "", String.valueOf(Double.parseDouble(money)));
        } else if (wechatCheck.isChecked()) {
            payTypeCode = "4";
            commitPay(payTypeCode, "", String.valueOf(Double.parseDouble(money)));
        } else if (unionPayCheck.isChecked()) {
            payTypeCode = "5";
            commitPay(payTypeCode, "", String.valueOf(Double.parseDouble(money)));
        }
    }

    private void payAlipay() {
        OrderPayTypeUtil orderPayTypeChooseUtils = new OrderPayTypeUtil(this);
        // Hands the order number, a fixed subject and the parsed amount to the Alipay helper. This
        // runs only after commitPay's request returns status "200".
        orderPayTypeChooseUtils.toAlipayPay2(orderNumber, "智能停车", "智能停车", Double.parseDouble(String
                .valueOf(Double.parseDouble(money))));
    }

    private void payUnionPay() {
        OrderPayTypeUtil orderPayTypeChooseUtils = new OrderPayTypeUtil(this);
        // Same hand-off for UnionPay, with the amount as a string passed through double, for
        // example "8" becoming "8.0".
        orderPayTypeChooseUtils.toUnionPay(String.valueOf(Double.parseDouble(money)), orderNumber,"智能停车");
    }

    private void payWeChat() {
        OrderPayTypeUtil orderPayTypeChooseUtils = new OrderPayTypeUtil(this);
        // Same hand-off for WeChat Pay, passing false as the final flag.
        orderPayTypeChooseUtils.toWeChatPay(String.valueOf(Double.parseDouble(money)), orderNumber,"智能停车", false);
    }

    private void sendMyCarBackBroadcast() {
        // Sends an implicit broadcast with this action. showPayResult sends it before showing
        // either the success or the failure dialog.
        Intent intent = new Intent("com.obtain.mycar.back");
        sendBroadcast(intent);
    }

    private void registerPayReceiver() {
        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obtain.order.pay.back");
        // From API 33 the flagged overload is used; RECEIVER_NOT_EXPORTED keeps the receiver from
        // getting broadcasts sent by other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, intentFilter);
        }
    }

    public void onChanged() {
        titleView.setText("停车订单");
        // The car place label is built from the stored estate name, not from the order response.
        carPlaceView.setText(prefs.getEstateName() + "停车场");
        titleView.setVisibility(View.VISIBLE);
        leftBackButton.setVisibility(View.VISIBLE);
        // The refresh listener is attached here, so onChanged must run after initViews has set
        // refreshScrollView.
        setRefreshListener();
    }

    /**
     * 提交支付
     *
     * @param type    支付方式，2支付宝客户端支付，4微信支付，5银联支付，6全余额支付
     * @param coupons 未使用
     * @param balance 余额支付金额
     */
    protected void commitPay(String type, String coupons, String balance) {
        RequestParams params = RequestHelper.getParams(this);
        params.put("code", prefs.getUserId());
        params.put("eid", prefs.getEstateIdInt() + "");
        // Card, card type, order number and start time are sent only when the loaded order has a
        // number; this dereferences stopCarDetail, so a detail response must have been parsed
        // first.
        if (stopCarDetail.getData().getNumber() != null) {
            params.put(StaticData.CARD, cardNumber);
            params.put("cardtype", cardType);
            params.put("number", stopCarDetail.getData().getNumber());
            params.put("stime", stopCarDetail.getData().getStime());
        }

        params.put("type", "1");
        params.put("money", money);
        params.put("mid", prefs.getMid2() + "");
        params.put("paytype", type);
        if (payBalanceCheck.isChecked()) {
            // The password is added only for balance payment; other methods are authorised by
            // their own provider flow.
            params.put("paypwd", payPassword);
        }
        LogUtils.debug("-支付方式（2支付宝客户端支付，4微信支付，5银联支付，6全余额支付）-", type);
        LogUtils.debug("-使用余额-", balance);
        // onStart only reshows an existing loading dialog, and both onFailure and onFinish dismiss
        // it, so a failed request also closes it.
        RequestHelper.post(this, UrlData.URL_PARK_PLAY_COMMIT, params,
                new AsyncHttpResponseHandler() {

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
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        MessageResponseEntity messageResponseEntity;
                        try {
                            messageResponseEntity = MessageResponseEntity
                                    .getInstance(response);
                            if (messageResponseEntity != null) {
                                String status = messageResponseEntity.getStatus();
                                payResultType = null;
                                // The follow-up action depends on which box is checked when the
                                // response arrives, not on the type argument, so changing the
                                // selection mid-request changes the branch taken.
                                if ("200".equals(status)) {
                                    if (payBalanceCheck.isChecked()) {
                                        payResultType = "6";
                                        showPayResult(true);
                                    } else if (alipayCheck.isChecked()) {
                                        payResultType = "2";
                                        payAlipay();
                                    } else if (wechatCheck.isChecked()) {
                                        payResultType = "4";
                                        payWeChat();
                                    } else if (unionPayCheck.isChecked()) {
                                        payResultType = "5";
                                        payUnionPay();
                                    }
                                } else {
                                    // On a non-200 status the server message is shown and nothing
                                    // else changes; exceptions while parsing the response are
                                    // ignored.
                                    ToastUtils.showToastText(StopCarOrderPlaymentActivity.this,
                                            messageResponseEntity.getMsg());
                                }
                            }
                        } catch (Exception e) {
                        }

                    }
                });
    }

    public void showPayResult(boolean success) {
        // The broadcast goes out whatever the outcome, before the dialog appears.
        sendMyCarBackBroadcast();
        // payDialog is shared with the password-setup and low-balance prompts, so every use resets
        // its text and buttons before showing it.
        if (payDialog == null) {
            payDialog = new DefaultDialog(this);
        }
        if (success) {
            payDialog.setTitle("支付成功");
            payDialog.setMessage("您可以在我的订单中查看订单信息");
        } else {
            payDialog.setTitle("支付失败");
            payDialog.setMessage(getResources().getString(R.string.pay_failed) + ",请重新操作");
        }

        payDialog.setCancelable(false);
        payDialog.setOneButton(getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only success opens the success screen, with the order number and card,
                        // and finishes this one; on failure the button just closes the dialog so
                        // the user can try again.
                        if (success) {
                            Intent intent = new Intent(StopCarOrderPlaymentActivity.this,
                                    StopCarOrderPlaySuccessActivity.class);
                            intent.putExtra("number", orderNumber);
                            intent.putExtra(StaticData.CARD, cardNumber);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
        payDialog.create().show();
    }

	/*
     * 余额不足充值
	 */
    public void initRightTextView() {
        // Reuses the shared dialog with its title hidden. Button 2 (recharge) opens
        // ChongZhiActivity and finishes this screen, while the other button only closes the dialog
        // so another method can be chosen.
        if (payDialog == null) {
            payDialog = new DefaultDialog(this);
        }
        payDialog.setTitleVisible(false);
        payDialog.setMessage("您的余额不足");
        payDialog.setMessageGravity(Gravity.CENTER);
        payDialog.setCancelable(false);
        // 弹出提示框
        payDialog.setTwoButtons("更改支付方式", "充值", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 2:
                        Intent intent = new Intent(StopCarOrderPlaymentActivity.this,
                                ChongZhiActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        });
        payDialog.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            // Checks run in a fixed order: zero amount, no method selected, timeout, then balance.
            // For example, balance "5.00" and money "8.00" give 5.0 < 8.0 and the recharge prompt.
            case R.id.button_confirm:
                if (zeroMoney) {
                    ToastUtils.showToastText(this, getString(R.string.is_zero));
                } else if (!payBalanceCheck.isChecked() && !alipayCheck.isChecked()
                        && !cashCheck.isChecked() && !wechatCheck.isChecked() && !unionPayCheck.isChecked()) {
                    ToastUtils.showToastText(this, getString(R.string.please_choose_paytype));
                } else if (payTimeout) {
                    ToastUtils.showToastText(activity, getString(R.string.paytyme_timeout));
                } else if (payBalanceCheck.isChecked()) {
                    if (balance != null && Double.parseDouble(balance) >= Double.parseDouble(money)) {
                        // With autopay on, the balance payment skips the password dialog and
                        // payPassword stays at its earlier value, which is empty on first use.
                        if (autoPay) {
                            submitPay();
                        } else {
                            showPayPasswordDialog();
                        }
                    } else {// 余额不足充值
                        initRightTextView();
                    }
                } else {
                    submitPay();
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate; stopping the countdown ends its
        // ticking and callbacks with the screen.
        unregisterReceiver(payResultReceiver);
        countdownView.stop();
    }

    /**
     * Inner class, so it can call showPayResult on the activity directly.
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing "success" extra counts as failure, because the default is false.
            Boolean success = intent.getBooleanExtra("success", false);
            switch (action) {
                case "com.obtain.order.pay.back":
                    showPayResult(success);
                    break;
            }
        }
    }
}
