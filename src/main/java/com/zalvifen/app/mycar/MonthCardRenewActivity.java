/*
 * Runs the monthly card renewal screen: it loads renewal periods for one card, lets the user pick
 * a period and a payment method, submits an order, and then starts a payment client or shows a
 * success dialog. onCreate reads the card extras, binds views and posts requestRenewInfo. The
 * response flows through showRenewInfo into the period grid, the price labels and the visible
 * payment rows. Confirming goes through onClick, optionally checkPayPassword, then
 * submitRenewOrder and payOrder. Fields such as selectedMoney, selectedId, payType, balance and
 * payPassword carry state between these steps, and a client's result arrives through
 * PayResultReceiver.
 */
package com.zalvifen.app.mycar;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mine.ChongZhiActivity;
import com.zalvifen.app.mine.SetPayPasswordActivity;
import com.zalvifen.app.mycar.adapter.MonthGridAdapter;
import com.zalvifen.app.mycar.entity.MonthDataEntity;
import com.zalvifen.app.mycar.entity.MonthRenewEntity;
import com.zalvifen.app.mycar.entity.MyCarSubmitOrderEntity;
import com.zalvifen.app.shopping.entity.OrderPayTypeUtil;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.MyGridView;
import com.zalvifen.widget.SecurityPasswordEditText;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.dialog.PasswordDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 月卡续费
 */
public class MonthCardRenewActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    @Bind(R.id.button_confirm)
    Button buttonConfirm;

    @Bind(R.id.checkBox_cashPay)
    CheckBox checkBoxCashPay;
    @Bind(R.id.checkBox_useAlipayClient)
    CheckBox checkBoxUseAlipayClient;
    @Bind(R.id.checkBox_useBalance)
    CheckBox checkBoxUseBalance;
    @Bind(R.id.checkBox_useUnionPay)
    CheckBox checkBoxUseUnionPay;
    @Bind(R.id.checkBox_wechatPay)
    CheckBox checkBoxWechatPay;

    @Bind(R.id.textView_actualPrice)
    TextView textViewActualPrice;
    @Bind(R.id.textView_plate_num)
    TextView textViewPlateNum;
    @Bind(R.id.textView_pay_money)
    TextView textViewPayMoney;
    @Bind(R.id.textView_actualBalance)
    TextView textViewActualBalance;
    /**
     * Payment rows whose visibility updatePayTypeViews switches; that method finds the WeChat,
     * UnionPay and cash rows by id on each call.
     */
    @Bind(R.id.view_balance)
    View viewBalance;
    @Bind(R.id.view_alipay)
    View viewAlipay;



    private PasswordDialog passwordDialog;
    private DecimalFormat moneyFormat;
    private DefaultDialog balanceDialog;
    private TextView titleBarTitle;
    private MyGridView monthGridView;
    private MonthGridAdapter monthAdapter;
    private PayResultReceiver payResultReceiver;

    private Activity activity;
    private Handler handler;
    private List<MonthDataEntity> monthDataList;
    /**
     * Money string of the chosen period; it stays null until a response with at least one item
     * arrives, and onClick refuses balance payment while it is null.
     */
    private String selectedMoney;
    private String balance;
    private String orderNumber;
    /**
     * Set by onCheckedChanged to 6 for the balance box, 4 for WeChat, 2 for Alipay and 5 for
     * UnionPay; it stays 0 until a box changes, and payOrder treats 0 like 6.
     */
    private int payType = 0;
    private LoadingDialog loadingDialog;
    /**
     * Id of the chosen period, sent as renewaltime; it is empty until a period is selected.
     */
    private String selectedId = "";

    /**
     * Applies a renewal response to the screen. The first call creates the adapter and, if nothing
     * is chosen yet, makes the first item the default selection; later calls only notify the
     * existing adapter. Any exception, such as a money string that Double.parseDouble rejects, is
     * swallowed, and the remaining steps do not run.
     */
    private void showRenewInfo(MonthRenewEntity entity){
        try {
            monthDataList = entity.getData();
            // Only an autopay value of exactly 1 lets balance payment skip the password dialog in
            // onClick.
            if (entity.getAutopay() == 1){
                autoPay = true;
            }else{
                autoPay = false;
            }
            if (monthAdapter == null) {
                if (selectedMoney == null && monthDataList.size() > 0){
                    selectedMoney = monthDataList.get(0).getMoney();
                    selectedId = monthDataList.get(0).getId();
                }

                monthAdapter = new MonthGridAdapter(this, monthGridView, monthDataList){
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        super.onItemClick(parent, view, position, id);
                        selectedMoney = monthDataList.get(position).getMoney();
                        selectedId = monthDataList.get(position).getId();
                        if (selectedMoney != null) {
                            // Example: a money string "30" is parsed to 30.0 and shown through
                            // moneyFormat after the currency string. A null money leaves both
                            // labels unchanged.
                            textViewActualPrice.setText(getString(R.string.singno_amount_payable) + getString(R.string.yuan) + moneyFormat.format(Double.parseDouble(selectedMoney)));
                            textViewPayMoney.setText(getString(R.string.yuan) + moneyFormat.format(Double.parseDouble(selectedMoney)));
                        }
                    }
                };
                monthGridView.setAdapter(monthAdapter);
            } else {
                monthAdapter.notifyDataSetChanged();
            }
            balance = entity.getBalance();
            textViewActualBalance.setText(getString(R.string.yuan) + entity.getBalance());
            // Both labels are set from the first item on every call, not from the current
            // selection; an empty list skips this and keeps the earlier text.
            if (monthDataList.size()>0 && monthDataList.get(0).getMoney() != null){
                textViewActualPrice.setText(getString(R.string.singno_amount_payable) + getString(R.string.yuan) + moneyFormat.format(Double.parseDouble(monthDataList.get(0).getMoney())));
                textViewPayMoney.setText(getString(R.string.yuan) + moneyFormat.format(Double.parseDouble(monthDataList.get(0).getMoney())));
            }
            updatePayTypeViews(entity.getPaytype());
        } catch (Exception e){

        }
    }

    /**
     * Takes the created order and starts the client that matches payType, keeping the order number
     * for the success screen. A null entity does nothing, while a null getData() throws into the
     * catch in submitRenewOrder.
     */
    private void payOrder(MyCarSubmitOrderEntity entity){
        if (entity != null){
            orderNumber = entity.getData().getNumber();
            String money = entity.getData().getMoney();

            OrderPayTypeUtil payUtil = new OrderPayTypeUtil(MonthCardRenewActivity.this);
            // Codes 6, 0 and any unlisted value open the success dialog at once, without calling a
            // payment client.
            switch (payType) {
                case 2:
                    // Double.valueOf throws on a null or non-numeric money string; the catch in
                    // submitRenewOrder logs it.
                    payUtil.toAlipayPay2(orderNumber, "智能停车", "智能停车", Double.valueOf(money));
                    break;
                case 4:
                    payUtil.toWeChatPay(money, orderNumber, "智能停车", false);
                    break;
                case 5:
                    payUtil.toUnionPay(money, orderNumber, "智能停车");
                    break;
                case 6:
                    initRightTextView();
                    break;
                case 0:
                default:
                    initRightTextView();
                    break;
            }
        }
    }

    /**
     * Shows only the payment rows whose codes the server lists. With a non-null list, all five
     * rows are hidden first; then 6, 2, 4 and 5 reveal the balance, Alipay, WeChat and UnionPay
     * rows. Other codes are ignored, and the cash row stays hidden. A null list leaves every row
     * as it was. Integer.valueOf throws on a non-numeric entry, which ends the loop inside
     * showRenewInfo's try.
     */
    private void updatePayTypeViews(ArrayList<String> payTypeList){

        // This local lookup shadows the bound viewAlipay field; both come from the same id.
        View viewAlipay = findView(R.id.view_alipay);
        View viewWechat = findView(R.id.view_wechat);
        View viewUnionPay = findView(R.id.view_unionPay);
        View viewCashPay = findView(R.id.view_cashPay);
        if (payTypeList != null) {
            viewBalance.setVisibility(View.GONE);
            viewAlipay.setVisibility(View.GONE);
            viewWechat.setVisibility(View.GONE);
            viewUnionPay.setVisibility(View.GONE);
            viewCashPay.setVisibility(View.GONE);

            for (String payType : payTypeList){
                switch (Integer.valueOf(payType)) {
                    case 6:
                        viewBalance.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        viewAlipay.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        viewWechat.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        viewUnionPay.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Clears the four boxes that have listeners; the cash box is not touched.
     */
    private void resetPayTypeChecks() {

        checkBoxUseBalance.setChecked(false);
        checkBoxWechatPay.setChecked(false);
        checkBoxUseAlipayClient.setChecked(false);
        checkBoxUseUnionPay.setChecked(false);
    }

    /**
     * The empty list is a placeholder until showRenewInfo replaces it with the response data.
     */
    private void initData(){
        monthDataList = new ArrayList<MonthDataEntity>();

        requestRenewInfo();
        registerPayReceiver();
    }

    /**
     * Requests the renewal periods for cardNumber and cardType, sending the user id under both eid
     * and code. A status of "200" passes the parsed entity to showRenewInfo, any other status
     * shows the server message as a toast, and content that makes fromJson throw is dropped.
     */
    private void requestRenewInfo(){
        RequestParams requestParams = RequestHelper.createParams(this);
        requestParams.put("eid", prefs.getUserId());
        requestParams.put("code", prefs.getUserId());
        requestParams.put(StaticData.CARD, cardNumber);
        requestParams.put("mid", String.valueOf(prefs.getMid2()));
        requestParams.put("cardtype", cardType);

        RequestHelper.post(this, UrlData.URL_MONTH_RENEW_MONEY, requestParams, new AsyncHttpResponseHandler(){

            @Override
            public void onFinish() {
                super.onFinish();
                // onCreate assigns loadingDialog only after this request is posted, so the null
                // check covers a callback that runs before that assignment.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    MonthRenewEntity entity = JsonUtils.fromJson(content, MonthRenewEntity.class);
                    if (entity != null && "200".equals(entity.getStatus())) {
                        showRenewInfo(entity);
                    } else {
                        ToastUtils.showToastText(activity, entity != null ? entity.getMsg() : "请求数据异常");
                    }
                } catch (Exception e){
                }
            }
        });
    }

    /**
     * Only four payment boxes get the change listener, so the cash box never changes payType.
     */
    private void bindListeners(){
        findView(R.id.button_confirm).setOnClickListener(this);
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

        //复选框点击监听
        checkBoxUseBalance.setOnCheckedChangeListener(this);
        checkBoxWechatPay.setOnCheckedChangeListener(this);
        checkBoxUseAlipayClient.setOnCheckedChangeListener(this);
        checkBoxUseUnionPay.setOnCheckedChangeListener(this);
    }

    /**
     * Must run after ButterKnife.bind and after the extras are read, because it writes cardNumber
     * into a bound label.
     */
    private void initViews(){
        titleBarTitle = (TextView) findView(R.id.textView_titleBarTitle);
        monthGridView = (MyGridView) findView(R.id.gridView_months);

        titleBarTitle.setText(R.string.month_card_pay);
        textViewPlateNum.setText(cardNumber);
    }

    private String renewType = "";
    private String cardNumber = "";
    private String cardType = "";
    private String expireDate = "";

    /**
     * Posts the order built from the current selection and payType. payPassword is encrypted and
     * sent on every call, holding the last accepted password or its initial empty string. On
     * status "200" the entity goes to payOrder; other statuses show the server message as a toast,
     * and exceptions are only logged.
     */
    private void submitRenewOrder(){
        RequestParams requestParams = RequestHelper.createParams(this);
        requestParams.put("eid", prefs.getUserId());
        requestParams.put("code", prefs.getUserId());
        requestParams.put(StaticData.CARD, cardNumber);
        requestParams.put("mid", String.valueOf(prefs.getMid2()));
        requestParams.put("money", selectedMoney);
        requestParams.put("type", renewType);
        requestParams.put("paytype", String.valueOf(payType));
        requestParams.put("cardtype", cardType);
        requestParams.put("expir", expireDate);
        requestParams.put("renewaltime", selectedId);
        requestParams.put("paypwd", EncryptUtil.encrypt(payPassword));

        RequestHelper.post(this, UrlData.URL_SUBMIT_ORDER, requestParams, new AsyncHttpResponseHandler(){

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    MyCarSubmitOrderEntity entity = JsonUtils.fromJson(content, MyCarSubmitOrderEntity.class);
                    if (entity != null && "200".equals(entity.getStatus())) {
                        payOrder(entity);
                    } else {
                        ToastUtils.showToastText(activity, entity != null ? entity.getMsg() : "请求数据异常");
                    }
                } catch (Exception e){
                    LogUtils.error("智能停车", "请求数据异常" + e.getMessage());
                }
            }
        });
    }

    /**
     * Taken from the response's autopay flag; true lets a balance order go out without the
     * password dialog.
     */
    private boolean autoPay = false;
    /**
     * Holds the last six-character password the dialog accepted, and stays empty otherwise.
     */
    private String payPassword = "";

    /**
     * If the stored is_set_pay_pwd value is not "1", this shows a dialog whose button with which
     * equal to 2 opens the set-password screen. Otherwise it shows the password dialog. A
     * confirmed password of exactly six characters is stored and the order is submitted; any other
     * length only shows a toast.
     */
    private void checkPayPassword() {
        String isSetPayPwd = prefs.getStringByKey("is_set_pay_pwd");
        if (!"1".equals(isSetPayPwd)) {
            if (balanceDialog == null) {
                // balanceDialog is shared with onChanged, and each caller sets its own title,
                // message and buttons before showing it.
                balanceDialog = new DefaultDialog(activity);
            }
            balanceDialog.setTitle(R.string.pay_pwd_hint);
            balanceDialog.setMessage(R.string.pay_pwd_message);
            balanceDialog.setTwoButtons(R.string.cancel, R.string.setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 2:
                            Intent intent = new Intent(activity, SetPayPasswordActivity.class);
                            intent.putExtra("flag", "setPayPwd");
                            startActivity(intent);
                            break;
                    }
                }
            });
            balanceDialog.create().show();
        } else {
            if (passwordDialog == null) {
                passwordDialog = new PasswordDialog(activity);
            }
            passwordDialog.setTitle("请输入支付密码");
            passwordDialog.setTwoButtons(R.string.cancel, R.string.confirm, new PasswordDialog.PasswordConfirmListener() {
                @Override
                public void onClick(Dialog dialog, int which, String password) {
                    switch (which) {
                        case 2:
                            if (password.length() == 6) {
                                payPassword = password;
                                submitRenewOrder();
                            } else {
                                ToastUtils.showCustomToastWithDuration(activity, "您输入的支付密码格式不正确", Toast.LENGTH_SHORT);
                            }
                            break;
                    }
                }
            });
            passwordDialog.create().show();
            // The keyboard is opened 1000 ms after the dialog is shown, through a handler created
            // once and reused on later calls.
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SecurityPasswordEditText editText = passwordDialog.getPasswordEditText();
                    CommonUtils.toggleKeyboard(activity, editText.editText, true);
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.button_confirm:
                //是否有支付方式被选中
                if (!(checkBoxUseBalance.isChecked() || checkBoxWechatPay.isChecked()
                        || checkBoxUseAlipayClient.isChecked() || checkBoxUseUnionPay.isChecked())) {
                    ToastUtils.showToastText(this, getString(R.string.please_choose_paytype));

                } else {
                    // Balance payment first checks funds. With balance "50.00" and selectedMoney
                    // "30", it proceeds. With balance "20", or a null balance, it opens the
                    // insufficient-funds dialog. Parse errors are swallowed, so nothing happens
                    // for them.
                    if (checkBoxUseBalance.isChecked()){
                        try {
                            //余额可不可以支付
                            if (selectedMoney != null) {
                                if (balance != null && Double.parseDouble(balance) >= Double.parseDouble(selectedMoney)) {
                                    if (autoPay){
                                        submitRenewOrder();
                                    }else{
                                        checkPayPassword();
                                    }
                                } else {
                                    onChanged();
                                }
                            } else {
                                ToastUtils.showToastText(this, "返回价格有问题");
                            }
                        } catch (Exception e){
                           
                        }
                    } else {
                        // Other methods submit at once; their client is opened later, in payOrder.
                        submitRenewOrder();
                    }
                }
                break;
        }

    }

    /**
     * Order matters here: views are bound before any bound field is used, and the extras are read
     * before initViews and initData use cardNumber and cardType. The listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_card_renew);
        ButterKnife.bind(this);
        activity = this;
        moneyFormat = DataUtils.createMoneyFormat(false);
        if (getIntent().hasExtra(StaticData.CARD)){
            cardNumber = getIntent().getStringExtra(StaticData.CARD);
        }
        if (getIntent().hasExtra("type")){
            renewType = getIntent().getStringExtra("type");
        }
        if (getIntent().hasExtra("cardtype")){
            cardType = getIntent().getStringExtra("cardtype");
        }
        if (getIntent().hasExtra("expir")){
            expireDate = getIntent().getStringExtra("expir");
        }

        initViews();
        initData();
        bindListeners();

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * Unbinds the views and unregisters the receiver that initData registered; a null receiver
     * means registration never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
    }

    /**
     *注册广播
     */
    private void registerPayReceiver() {
        payResultReceiver = new PayResultReceiver();
        IntentFilter payIntentFilter = new IntentFilter();
        payIntentFilter.addAction("com.obtain.order.pay.back");
        registerReceiver(payResultReceiver, payIntentFilter);
    }

    /**
     * Handles the pay-back broadcast. A true success extra opens the success dialog, while false
     * or a missing extra opens the failure dialog.
     */
    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("success", false)) {
                initRightTextView();
            } else {
                showPayFailed();
            }
        }
    }

    /**
     * Sent before the success dialog appears, so listeners for this action are notified even if
     * the user never confirms the dialog.
     */
    private void sendOrderBroadcast(){
        Intent intent = new Intent("com.obtain.mycar.back");
        activity.sendBroadcast(intent);
    }

    /**
     * Shows a non-cancelable insufficient-balance dialog. The button with which equal to 2 opens
     * the top-up screen and finishes this one; any other button does nothing here.
     */
    public void onChanged() {
        if (balanceDialog == null) {
            balanceDialog = new DefaultDialog(this);
        }
        balanceDialog.setTitleVisible(false);
        balanceDialog.setMessage("您的余额不足");
        balanceDialog.setMessageGravity(Gravity.CENTER);
        balanceDialog.setCancelable(false);
        balanceDialog.setTwoButtons("更改支付方式", "充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 2:
                        Intent intent = new Intent(MonthCardRenewActivity.this,ChongZhiActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        });
        balanceDialog.create().show();
    }

    /**
     * The button with which equal to 2 returns to FrameActivity with FLAG_ACTIVITY_CLEAR_TOP and
     * the tabShopping tag; every button then finishes this activity.
     */
    public void showGotoCheckDialog(int titleId, int messageId) {
        final DefaultDialog defaultDialog = new DefaultDialog(this);
        defaultDialog.setTitle(getString(titleId));
        defaultDialog.setMessage(getString(messageId));
        defaultDialog.setTwoButtons(R.string.goto_check, R.string.continue_shopping, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 2) {
                    Intent intent = new Intent(activity, FrameActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("tag", "tabShopping");
                    startActivity(intent);
                }
                finish();
            }
        });
        defaultDialog.create().show();
    }

    /**
     * The dialog is non-cancelable, so it closes only through its button, which opens the renewal
     * success screen with cardNumber and orderNumber and finishes this activity. orderNumber is
     * null if no order was created in this instance.
     */
    public void initRightTextView() {
        sendOrderBroadcast();
        DefaultDialog defaultDialog = new DefaultDialog(this);
        defaultDialog.setCancelable(false);
        defaultDialog.setTitle("支付成功");
        defaultDialog.setMessage("您可以在我的订单中查看订单信息");
        defaultDialog.setOneButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(activity, RenewPaySuccessActivity.class);
                intent.putExtra(StaticData.CARD, cardNumber);
                intent.putExtra("my_car_pid", orderNumber);
                startActivity(intent);
                finish();
            }
        });
        defaultDialog.create().show();
    }

    /**
     * The button handler here does nothing, so the selection and payment choice stay as they were
     * for another try.
     */
    public void showPayFailed() {
        DefaultDialog defaultDialog = new DefaultDialog(this);
        defaultDialog.setTitle("支付失败");
        defaultDialog.setMessage("请重新操作");
        defaultDialog.setOneButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        defaultDialog.create().show();
    }

    /**
     * Clears all four boxes, then restores the changed box to its new state and records that box's
     * code in payType. Unchecking a box still records its code, so payType is never reset to 0
     * here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        resetPayTypeChecks();
        if (buttonView == checkBoxUseBalance) {
            checkBoxUseBalance.setChecked(isChecked);
            payType = 6;
        } else if (buttonView == checkBoxWechatPay) {
            checkBoxWechatPay.setChecked(isChecked);
            payType = 4;
        } else if (buttonView == checkBoxUseAlipayClient) {
            checkBoxUseAlipayClient.setChecked(isChecked);
            payType = 2;
        } else if (buttonView == checkBoxUseUnionPay) {
            checkBoxUseUnionPay.setChecked(isChecked);
            payType = 5;
        }

    }
}
