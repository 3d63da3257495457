/*
 * Shows the temporary parking fee for one park and card, lets the user pick one of up to three
 * payment channels, and hands the order to that channel. onCreate reads the ids from the intent,
 * starts a five-minute countdown, registers a broadcast receiver for the payment outcome and posts
 * the fee request. onSuccess2 routes each reply by request code: the fee reply fills orderVo and
 * the visible channel rows, and the pay reply launches the checked channel. Confirm posts the pay
 * request built from orderVo. The receiver's broadcast then shows a result dialog, and a success
 * moves on to the parking record screen.
 */
package com.zalvifen.app.ketuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.ketuo.entity.KetuoOrderPayResponseEntity;
import com.zalvifen.app.ketuo.entity.KetuoOrderPlaymentResponseEntity;
import com.zalvifen.app.ketuo.entity.KetuoOrderPlaymentVoEntity;
import com.zalvifen.app.shopping.entity.OrderPayTypeUtil;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.TickCountdownTimer;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

public class KetuoOrderPlaymentActivity extends BaseActivity implements RequestListener {
    @Bind(R.id.imageButton_titleBarLeft) ImageButton imageButtonTitleBarLeft;
    @Bind(R.id.textViewParkingName) TextView textViewParkingName;
    @Bind(R.id.textViewEnterTime) TextView textViewEnterTime;
    @Bind(R.id.textViewPayTime) TextView textViewPayTime;
    @Bind(R.id.textViewPrice) TextView textViewPrice;
    @Bind(R.id.checkBox_useAlipayClient) CheckBox checkBoxUseAlipayClient;
    @Bind(R.id.checkBox_wechatPay) CheckBox checkBoxWechatPay;
    @Bind(R.id.checkBox_useUnionPay) CheckBox checkBoxUseUnionPay;
    @Bind(R.id.buttonConfirm) Button buttonConfirm;
    @Bind(R.id.textViewDelayTime) TextView textViewDelayTime;

    /**
     * Distinct codes let onSuccess2 and onFailure2 tell the fee lookup from the pay request, since
     * both go through one RequestManager with this activity as listener.
     */
    private static final int REQUEST_ORDER_INFO = 0x111;
    private static final int REQUEST_PAY = 0x222;

    /**
     * Both default to empty, so the request params still get a string when the intent lacks the
     * extra.
     */
    private String parkId = "";
    private String cardNo = "";
    private String payType = "2";//支付类型，支付宝=2，微信=4，银联=5
    /**
     * Holds the formatted amount after payable is divided by 100; it stays "0" until a fee reply
     * arrives, and handlePayOrderResponse compares it with "0.00" before charging.
     */
    private String payPrice = "0";
    /**
     * Minutes quoted in the success dialog; replaced by the order's delay time once a fee reply
     * with an order arrives.
     */
    private String delayMinutes = "15";

    private RequestManager requestManager;
    /**
     * Set only by a successful fee reply; requestPayOrder returns early while it is null, so
     * confirming before the fee loads sends nothing.
     */
    KetuoOrderPlaymentVoEntity orderVo;

    private DefaultDialog tipDialog;
    /**
     * Kept so onDestroy can cancel the running timer.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketuo_order_playment);
        // Binding has to come before onChanged and any response handling, since both touch the
        // bound views.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Each extra is read only when present, so a missing one keeps the empty default.
        if(intent.hasExtra("parkid")){
            parkId = getIntent().getStringExtra("parkid");
        }
        if(intent.hasExtra(StaticData.CARD)){
            cardNo = getIntent().getStringExtra(StaticData.CARD);
        }
        LogUtils.log("-parkid-", parkId);
        LogUtils.log("-card-", cardNo);
        // The countdown starts before the fee request, so the clock is already running while the
        // reply is pending.
        onChanged();
        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired, because unregisterReceiver throws for a receiver that was never registered.
        registerPayReceiver();
        requestTempFee(true, REQUEST_ORDER_INFO);
    }

    private void onChanged(){
        initLeftButton();
        setTitleResource(R.string.ketuo_order_playment);
        //支付倒计时（秒）
        String delaytime = "300";
        // The fixed "300" seconds passes this check; only "-1" would skip the countdown.
        if(delaytime!=null && !delaytime.equals("-1")) {
            long tempMillis = Long.parseLong(delaytime);
            startCountDown(tempMillis);
        }
    }

    private void startCountDown(long time) {
        // Seconds become milliseconds with a one-second tick: 300 gives 300000 ms, so onTick runs
        // about once per second until onFinish.
        countDownTimer = new TickCountdownTimer(time * 1000, 1000) {

            @Override
            public void onFinish() {
                // On expiry the label is pinned to zero, and the dialog's only button finishes the
                // activity, ending the payment session.
                textViewDelayTime.setText("00:00");
                showTipDialog(getString(R.string.ketuo_order_pay_timeout));
            }

            @Override
            public void onTick(long millisUntilFinished) {

                // Only the second and third colon-separated parts are kept. If formatDuration
                // yields "00:04:59", the label shows "04:59"; with fewer parts the missing pieces
                // become empty, so a single part gives ":".
                String leftTimeRemind = TimeFormatUtils
                        .formatDuration(millisUntilFinished);
                String leftTimeRemindTemp[] = leftTimeRemind.split(":");
                if (leftTimeRemindTemp.length < 2) {
                    leftTimeRemind = ":";
                } else {
                    leftTimeRemind = leftTimeRemindTemp[1] + ":";
                }
                if (leftTimeRemindTemp.length < 3) {
                    leftTimeRemind = leftTimeRemind + "";
                } else {
                    leftTimeRemind = leftTimeRemind + leftTimeRemindTemp[2];
                }
                textViewDelayTime.setText(leftTimeRemind);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and keeps the timeout dialog from firing after the screen
        // is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unregisterReceiver(payReceiver);
        super.onDestroy();
    }

    private void showTipDialog(String tipStr) {
        // One dialog instance is shared with showPayResult, so its title, message and button are
        // overwritten on each call.
        if (!isFinishing()) {
            if (tipDialog == null) {
                tipDialog = new DefaultDialog(this);
            }
            tipDialog.setTitle(R.string.title_tip).setCancelable(false).setMessage(tipStr)
                    .setOneButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        }
    }

    /**
     * 显示 可支付的 支付方式类型等
     * @param paytypelist
     */
    private void showPayTypes(ArrayList<String> paytypelist) {
        // Fetched directly because these rows have no bound fields.
        RelativeLayout viewAlipay = (RelativeLayout) findViewById(R.id.view_alipay);
        RelativeLayout viewWechat = (RelativeLayout) findViewById(R.id.view_wechat);
        RelativeLayout viewUnionPay = (RelativeLayout) findViewById(R.id.view_unionPay);

        // A null list leaves the rows as the layout set them. Otherwise all three are hidden first
        // and only rows whose codes appear are shown: ["2","5"] shows the first and third rows,
        // and codes other than 2, 4 and 5 are ignored.
        if(paytypelist != null) {
            viewAlipay.setVisibility(View.GONE);
            viewWechat.setVisibility(View.GONE);
            viewUnionPay.setVisibility(View.GONE);

            for(String paytypeTemp : paytypelist) {
                switch (Integer.valueOf(paytypeTemp)) {
                    case 2:
                        viewAlipay.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        viewWechat.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        viewUnionPay.setVisibility(View.VISIBLE);
                        break;
                    default:
                }
            }
        }
    }

    /**
     * 获取 临时停车费
     * @param animation 传给 RequestInfo 的标志
     * @param requestCode 请求码
     */
    private void requestTempFee(boolean animation, int requestCode) {
        // 检查网络连接状况
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Without a network the screen closes at once, before any params are built.
            ToastUtils.showToast(this, R.string.network_is_disabled);
            finish();
            return;
        }
        // Base params come from the helper, then the park id and card are added; requestPayOrder
        // sends the same two keys.
        RequestParams params = RequestHelper.getBaseParams(this);
        params.put("parkid", parkId); // 停车场ID
        params.put(StaticData.CARD, cardNo);

        RequestInfo requestInfo = new RequestInfo(UrlData.URL_KETUO_LINSHIJIAOFEI, params, animation);
        requestInfo.setRequestCode(requestCode);

        // The manager is created on first use and shared by both requests, with this activity
        // receiving onSuccess2 and onFailure2.
        if (requestManager == null) {
            requestManager = new RequestManager(this, this);
        }
        requestManager.postRequest(requestInfo);
    }

    /**
     * 停车缴费
     * @param animation 传给 RequestInfo 的标志
     * @param requestCode 请求码
     * @param payType 支付类型码
     */
    private void requestPayOrder(boolean animation, int requestCode, String payType) {
        // 检查网络连接状况
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            finish();
            return;
        }
        if (orderVo == null) {
            return;
        }
        // The entry time string shown on screen is converted to a timestamp using this pattern;
        // the order's other fields are sent as received.
        String timeStamp = DateUtils.parseToTimestamp(orderVo.getEntryTime(), "yyyy-MM-dd HH:mm:ss");
        try {
            LogUtils.log("-timeStamp-", timeStamp);
        }catch (Exception e){e.printStackTrace();}
        RequestParams params = RequestHelper.getBaseParams(this);
        params.put("parkid", parkId); // 停车场ID
        params.put(StaticData.CARD, cardNo);
        // The estate id is an int, turned into a string by appending an empty string.
        params.put("eid", prefs.getEstateIdInt() + "");
        params.put("code", prefs.getUserId());
        params.put("entrytime", timeStamp); // 入场时间
        params.put("elapsedtime", orderVo.getElapsedTime()); // 停车时长
        params.put("payable", orderVo.getPayable()); //订单金额
        params.put("paytype", payType); // 支付类型
        params.put("orderNo", orderVo.getOrderNo()); // 订单号
        // The delay time is taken from orderVo, not from delayMinutes.
        params.put("delayTime", orderVo.getDelayTime());

        RequestInfo requestInfo = new RequestInfo(UrlData.URL_KETUO_GETTOPAYLINSHI, params, animation);
        requestInfo.setRequestCode(requestCode);

        if (requestManager == null) {
            requestManager = new RequestManager(this, this);
        }
        requestManager.postRequest(requestInfo);
    }

    private void initRightTextView() {
        // With no box checked, only a toast appears and no request is made.
        if(!checkBoxUseAlipayClient.isChecked() && !checkBoxWechatPay.isChecked() &&
                !checkBoxUseUnionPay.isChecked()){
            ToastUtils.showToast(this, R.string.please_choose_paytype);
            return;
        }
        //付款 // 2支付宝，4微信，5银联
        if(checkBoxUseAlipayClient.isChecked()){
            payType = "2";
        }else if(checkBoxWechatPay.isChecked()){
            payType = "4";
        }else if(checkBoxUseUnionPay.isChecked()){
            payType = "5";
        }else{
            payType = "2";
        }
        requestPayOrder(true, REQUEST_PAY, payType);
    }

    @OnClick({R.id.imageButton_titleBarLeft, R.id.buttonConfirm,
            R.id.view_alipay, R.id.view_wechat, R.id.view_unionPay})
    @Override
    public void onClick(View view) {
        // Every bound click lands here and is routed by view id.
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.buttonConfirm:
                initRightTextView();
                break;

            case R.id.view_wechat: // 微信支付
                // Each row tap checks its own box and clears the other two, so after a row tap
                // only one channel is checked.
                checkBoxUseAlipayClient.setChecked(false);
                checkBoxWechatPay.setChecked(true);
                checkBoxUseUnionPay.setChecked(false);
                break;
            case R.id.view_alipay: // 支付宝
                checkBoxUseAlipayClient.setChecked(true);
                checkBoxWechatPay.setChecked(false);
                checkBoxUseUnionPay.setChecked(false);
                break;
            case R.id.view_unionPay: // 银联
                checkBoxUseAlipayClient.setChecked(false);
                checkBoxWechatPay.setChecked(false);
                checkBoxUseUnionPay.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**解析 订单 临时缴费 返回*/
    private void handleOrderResponse(String response) {
        try {
            // A reply counts as success only when the parsed status equals "200"; the channel list
            // is read even when vo is null.
            KetuoOrderPlaymentResponseEntity orderResponse = JsonUtils.parseObject(response, KetuoOrderPlaymentResponseEntity.class);
            if (orderResponse != null && "200".equals(orderResponse.getStatus())) {
                orderVo = orderResponse.getVo();
                if(orderVo!=null){
                    textViewParkingName.setText(orderVo.getParkName());//停车场名称
                    textViewEnterTime.setText(orderVo.getEntryTime());//入场时间
                    textViewPayTime.setText(orderVo.getPayTime());//缴费时间

                    // payable is in hundredths: "1250" becomes 12.5 before the optional decimal
                    // format turns it into payPrice. A non-numeric payable throws into the catch
                    // below, leaving the texts already set in place.
                    payPrice = DataUtils.createOptionalDecimalFormat().format(Double.parseDouble(orderVo.getPayable())/100.00d);
                    textViewPrice.setText("￥"+payPrice);//缴费金额

                    delayMinutes = orderVo.getDelayTime();
                }

                ArrayList<String> paytypelist = orderResponse.getPaytypelist();
                if(paytypelist!=null && paytypelist.size()>0) {
                    showPayTypes(paytypelist);
                }

            } else {
                // Any exception, parse errors included, is only printed by the catch, and the
                // screen stays as it is.
                ToastUtils.showToastText(this, orderResponse.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The success flag defaults to false, so a broadcast without it is shown as a failed payment.
     */
    class PaymentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Boolean success = intent.getBooleanExtra("success", false);

            // Only the action registered in registerPayReceiver is handled; any other action falls
            // to the empty default.
            switch (action) {
                case "com.obtain.order.pay.back":
                    showPayResult(success);
                    break;
                default:
            }
        }
    }

    PaymentReceiver payReceiver;//缴费结果回调的广播接受者
    /**   注册缴费结果的广播接收者 */
    private void registerPayReceiver() {
        // Registered from onCreate and kept in a field so onDestroy can unregister the same
        // instance.
        payReceiver = new KetuoOrderPlaymentActivity.PaymentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtain.order.pay.back");
        registerReceiver(payReceiver, filter);
    }

    /**解析 订单 停车缴费 返回*/
    private void handlePayOrderResponse(String response) {
        try {
            KetuoOrderPayResponseEntity payResponse =
                    JsonUtils.parseObject(response, KetuoOrderPayResponseEntity.class);
            if (payResponse != null && "200".equals(payResponse.getStatus())) {
                // The pid returned by the server is the order identifier handed to whichever
                // channel is launched.
                String pid = payResponse.getPid();

                OrderPayTypeUtil orderPayTypeUtil = new OrderPayTypeUtil(KetuoOrderPlaymentActivity.this);
                // payPrice is compared as text, so only a formatter output of exactly "0.00"
                // blocks the charge.
                if(payPrice.equals("0.00")) {
                    ToastUtils.showToast(this, R.string.ketuo_money_error);
                } else if(checkBoxUseAlipayClient.isChecked()){
                    orderPayTypeUtil.toAlipayPay2(pid, "科拓临时卡", "科拓临时卡",
                            Double.parseDouble(payPrice));
                } else if(checkBoxWechatPay.isChecked()){
                    orderPayTypeUtil.toWeChatPay(
                                payPrice, pid, "科拓临时卡",
                                false);
                } else if(checkBoxUseUnionPay.isChecked()){
                    orderPayTypeUtil.toUnionPay(payPrice, pid, "科拓临时卡");
                }else{
                    orderPayTypeUtil.toAlipayPay2(pid, "科拓临时卡", "科拓临时卡",
                            Double.parseDouble(payPrice));
                }
            } else {
                ToastUtils.showToastText(this, payResponse.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The success message quotes delayMinutes from the fee reply. Only on success does the button
     * open the record screen with type "1" and the card number, then finish; on failure the user
     * stays here to try again.
     */
    public void showPayResult(final boolean isSuccess) {
        if (tipDialog == null) {
            tipDialog = new DefaultDialog(this);
        }
        if (isSuccess) {
            tipDialog.setTitle("缴费成功");
            tipDialog.setMessage("请在"+delayMinutes+"分钟内离场哦，超出时间需要补缴费用哦！");
        } else {
            tipDialog.setTitle("缴费失败");
            tipDialog.setMessage(getResources().getString(R.string.pay_failed) + ",请重新操作");
        }
        tipDialog.setCancelable(false);
        tipDialog.setOneButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isSuccess) {
                    Intent intent = new Intent(KetuoOrderPlaymentActivity.this, KetuoParkingRecordActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra(StaticData.CARD, cardNo);
                    startActivity(intent);

                    finish();
                }
            }
        });
        tipDialog.create().show();
    }

    // 接口请求数据返回成功后执行
    @Override
    public void onSuccess2(RequestInfo requestInfo, String result) {
        // Replies are matched by the code set on each RequestInfo; any other code is ignored.
        switch (requestInfo.getRequestCode()) {
            case REQUEST_ORDER_INFO:
                handleOrderResponse(result);
                break;
            case REQUEST_PAY:
                handlePayOrderResponse(result);
                break;
            default:
                break;
        }
    }

    // 获取订单信息失败时提示
    @Override
    public void onFailure2(RequestInfo requestInfo, String error) {
        // Only a failed fee lookup shows a toast; other request codes reach the default branch.
        switch (requestInfo.getRequestCode()) {
            case REQUEST_ORDER_INFO:
                ToastUtils.showToast(this, R.string.get_data_failure);
                break;
            default:
                break;
        }
    }
}
