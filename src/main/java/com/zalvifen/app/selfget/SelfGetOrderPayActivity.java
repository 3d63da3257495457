/*
 * Runs the payment screen for one pick-up order passed in as JSON under the intent extra
 * "content": it shows the order number, amount and a countdown, lets the user pick one of four
 * payment rows, and pays either from the account balance or through OrderPayTypeUtil helpers. On
 * creation it fires three requests (remaining time, balance, allowed pay types) through one lazily
 * built RequestManager; onSuccess2 and onFailure2 route replies by request code into handler
 * methods that fill views, start the countdown, reveal allowed rows or set dataRequestFailed.
 * Balance payment signs and encrypts its JSON before posting, while the other methods report back
 * through a broadcast caught by PayResultReceiver. Both success paths set RESULT_OK with the price
 * and order id and finish. One DefaultDialog instance is reused for every message box.
 */
package com.zalvifen.app.selfget;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.BalanceResponseEntity;
import com.zalvifen.app.mine.ChongZhiActivity;
import com.zalvifen.app.mine.SetPayPasswordActivity;
import com.zalvifen.app.selfget.entity.OrderLeaveTimeResponseEntity;
import com.zalvifen.app.selfget.entity.SelfGetOrderEntity;
import com.zalvifen.app.selfget.entity.SelfGetOrderPayBalancePayEntity;
import com.zalvifen.app.shopping.entity.OrderPayTypeUtil;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.PayTypeEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.TickCountdownTimer;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.SecurityPasswordEditText;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.PasswordDialog;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SelfGetOrderPayActivity extends BaseActivity implements RequestListener {

    /**
     * Assigned by the generated view binder during ButterKnife.bind in onCreate; the four rows
     * start hidden and are shown only for codes listed in the pay-type reply.
     */
    @Bind(R.id.rl_pay_type_one)
    RelativeLayout rlPayTypeOne;
    @Bind(R.id.rl_pay_type_two)
    RelativeLayout rlPayTypeTwo;
    @Bind(R.id.rl_pay_type_three)
    RelativeLayout rlPayTypeThree;
    @Bind(R.id.rl_pay_type_four)
    RelativeLayout rlPayTypeFour;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_order_number)
    TextView tvOrderNumber;
    @Bind(R.id.tv_actual_money)
    TextView tvActualMoney;
    /**
     * Shows the balance as （￥value）, first after the balance request succeeds and again after a
     * balance payment succeeds.
     */
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    /**
     * The four icons double as selection markers: onClick gives the chosen one the xuanze
     * background and the other three xuanze1.
     */
    @Bind(R.id.iv_pay_type_one)
    ImageView ivPayTypeOne;
    @Bind(R.id.iv_pay_type_two)
    ImageView ivPayTypeTwo;
    @Bind(R.id.iv_pay_type_three)
    ImageView ivPayTypeThree;
    @Bind(R.id.iv_pay_type_four)
    ImageView ivPayTypeFour;
    @Bind(R.id.btn_confirm_pay)
    Button btnConfirmPay;

    /**
     * Selection values stored in selectedPayType and tested by payByType; row four uses the
     * literal 4, and 0 means nothing chosen yet.
     */
    private final int PAY_TYPE_ONE = 1;
    private final int PAY_TYPE_TWO = 2;
    private final int PAY_TYPE_THREE = 3;
    /**
     * Starts at 0, which payByType rejects with a toast until a row or icon is tapped.
     */
    private int selectedPayType;
    private String orderId;
    private String payPrice;
    private SelfGetOrderEntity orderEntity;
    /**
     * Request codes: 5 for pay types and 4 for remaining time, while the balance query uses 3 and
     * the balance payment 1 as literals; onSuccess2 and onFailure2 switch on these, so each must
     * stay unique.
     */
    private static final int PAY_TYPE_REQUEST = 5;
    /**
     * Codes from the last successful pay-type reply, kept as strings and parsed to ints in
     * showPayTypeViews.
     */
    private ArrayList<String> payTypeList;

    private String shopId;
    private Activity activity;
    private RequestManager requestManager;

    /**
     * Asks for the allowed pay types with module "vegetable" and an empty condition, without a
     * progress dialog; the reply reaches handlePayTypeResponse through onSuccess2.
     */
    private void onChanged() {
        RequestParams params = RequestHelper.createParams(activity);
        params.put("module", "vegetable");
        params.put("condition", "");
        sendRequest(UrlData.GET_PAY_TYPE, params, PAY_TYPE_REQUEST, false);
    }

    /**
     * Shared by every message box on this screen; each caller overwrites title, message and
     * buttons, but settings it does not touch, such as the cancelable flag in
     * showInsufficientBalanceDialog, carry over from the previous use.
     */
    private DefaultDialog messageDialog;
    /**
     * Set when a startup request fails or the pay-type reply is not "200"; once true, the confirm
     * button shows a dialog that closes the screen instead of paying.
     */
    private boolean dataRequestFailed;
    private static final int LEAVE_TIME_REQUEST = 4;

    private void showConfirmDialog(int titleId, int message) {
        if (messageDialog == null) {
            messageDialog = new DefaultDialog(this);
        }
        messageDialog.setCancelable(false);
        messageDialog.setTitle(getString(titleId));
        messageDialog.setMessage(getString(message));
        messageDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        messageDialog.create().show();
    }

    /**
     * duration is in seconds from the leave-time reply and is scaled to milliseconds with a
     * one-second tick interval, e.g. 900 becomes 900000 ms.
     */
    private void startCountDown(long duration) {
        new TickCountdownTimer(duration * 1000, 1000) {

            @Override
            public void onFinish() {
                // Shows 00:00, then the expiry dialog, whose only button finishes the activity.
                tvTime.setText("00:00");
                showErrorAndExit(getString(R.string.order_out_of_date));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                String time = TimeFormatUtils.formatDuration(millisUntilFinished);
                String minute = ":";
                String seconds = "";
                // Keeps only the second and third colon-separated fields of the formatted text,
                // e.g. "00:14:07" becomes "14:07"; with fewer fields the minute part stays ":" and
                // the seconds stay empty.
                String[] split = time.split(":");
                if (split.length >= 2) {
                    minute = split[1] + ":";
                }
                if (split.length >= 3) {
                    seconds = split[2];
                }
                tvTime.setText(minute + seconds);
            }
        }.start();

    }

    private void showErrorAndExit(String msg) {
        // Skips the dialog when the activity is already finishing, e.g. when the timer ends after
        // the user has left.
        if (!this.isFinishing()) {
            if (messageDialog == null) {
                messageDialog = new DefaultDialog(activity);
            }
            messageDialog.setTitle(R.string.title_tip).setCancelable(false)
                    .setMessage(msg).setOneButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        }
    }

    /**
     * Creates the RequestManager on first use with this activity as listener, so every reply comes
     * back through onSuccess2 or onFailure2; requestCode tags the request for that routing, and
     * needDialog is passed into RequestInfo.
     */
    private void sendRequest(String url, RequestParams params, int requestCode, boolean needDialog) {
        if (requestManager == null) {
            requestManager = new RequestManager(activity, this);
        }
        RequestInfo requestInfo = new RequestInfo(url, params, needDialog);
        requestInfo.setRequestCode(requestCode);
        requestManager.postRequest(requestInfo);
    }

    /**
     * needFinish decides whether the sure button closes the screen; a failed balance payment
     * passes false so the user can retry.
     */
    private void showMessageDialog(String title, String message, final boolean needFinish) {
        if (messageDialog == null) {
            messageDialog = new DefaultDialog(this);
        }
        messageDialog.setCancelable(false);
        messageDialog.setTitle(title);
        messageDialog.setMessage(message);
        messageDialog.setOneButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (needFinish) {
                    finish();
                }
            }
        });
        messageDialog.create().show();
    }

    /**
     * Maps server codes to rows: 2 shows row two, 4 row one, 5 row four and 6 row three, the
     * balance row. Other codes are ignored, a null list leaves all rows hidden, and a non-numeric
     * entry makes Integer.valueOf throw NumberFormatException.
     */
    private void showPayTypeViews(ArrayList<String> payTypeList) {
        if (payTypeList != null) {
            for (String payType : payTypeList) {
                switch (Integer.valueOf(payType)) {
                    case 2:
                        rlPayTypeTwo.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        rlPayTypeOne.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        rlPayTypeFour.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        // 余额支付
                        rlPayTypeThree.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.self_get_order_pay);
        // Binding must follow setContentView so the finder can locate the views in this layout.
        ButterKnife.bind(this);
        activity = this;

        // initRightTextView must run first because initViews and requestLeaveTime read orderId and
        // payPrice; the three requests that follow show no progress dialog.
        initRightTextView();
        initViews();
        requestLeaveTime();
        requestBalance();
        onChanged();
        // Registered here and unregistered in onDestroy, so it listens for the whole life of the
        // screen.
        registerPayReceiver();
    }

    /**
     * Parses the order JSON from the "content" extra and copies out the id, shop id and price
     * string used by the rest of the screen; payPrice stays a string and is parsed to a double
     * wherever it is compared.
     */
    private void initRightTextView() {
        orderEntity = JsonUtils.fromJson(getIntent().getStringExtra("content"), SelfGetOrderEntity.class);
        orderId = orderEntity.getPid();
        shopId = orderEntity.getSid();
        payPrice = orderEntity.getPayprice();
    }

    /**
     * 根据支付方式进行支付
     */
    private void payByType(int payType) {
        if (payType == 0) {
            ToastUtils.showToast(this, "请选择一种支付方式");
        } else {
            // Balance payment skips the price check below, so a zero-price order can still be paid
            // from the balance.
            if (payType == PAY_TYPE_THREE) {
                // 余额支付
                payWithBalance();
            } else {
                // A price of 0 or less is refused for the non-balance methods, e.g. payPrice
                // "0.00" parses to 0.0 and shows the toast.
                if (Double.valueOf(payPrice) <= 0) {
                    ToastUtils.showToast(activity, R.string.pro_amount_of_0_can_only_use_the_balace_payment);
                    return;
                }

                // Types 1, 2 and 4 go to the three helper methods below, each given the order id
                // and the same order-type label that PayResultReceiver checks on the result
                // broadcast.
                OrderPayTypeUtil orderPayTypeUtil = new OrderPayTypeUtil(this);
                if (payType == PAY_TYPE_ONE) {
                    orderPayTypeUtil.toWeChatPay(payPrice, orderId, "乐购自提", false);
                } else if (payType == PAY_TYPE_TWO) {
                    new OrderPayTypeUtil(this).toAlipayPay2(orderId, "乐购自提", "乐购自提", Double.valueOf(payPrice));
                } else if (payType == 4) {
                    orderPayTypeUtil.toUnionPay(payPrice, orderId, "乐购自提");
                }
            }

        }
    }

    /**
     * A "200" code stores the list and reveals the matching rows; any other code marks the load as
     * failed, so confirming later ends the screen.
     */
    private void handlePayTypeResponse(String json) {
        PayTypeEntity payTypeEntity = PayTypeEntity.getInstance(json);
        String code = payTypeEntity.getCode();
        if ("200".equals(code)) {
            payTypeList = payTypeEntity.getData();
            showPayTypeViews(payTypeList);
        } else {
            dataRequestFailed = true;
            ToastUtils.showToast(activity, payTypeEntity.getMessage());
        }
    }

    /**
     * Queries the current balance with the stored member id and password under request code 3;
     * PayResultReceiver also reruns it on the com.update.balance broadcast.
     */
    private void requestBalance() {
        RequestParams params = RequestHelper.createParams(this);
        params.put("mid", prefs.getMemberId() + "");
        params.put("password", prefs.getPassword());
        sendRequest(UrlData.URL_LIVEMANAGER_GET_BALANCE, params, 3, false);
    }


    /**
     * A "200" status starts the countdown; other statuses only show a toast and do not set
     * dataRequestFailed, and a null entity does nothing.
     */
    private void handleLeaveTimeResponse(String json) {
        OrderLeaveTimeResponseEntity leaveTimeEntity = JsonUtils.fromJson(json, OrderLeaveTimeResponseEntity.class);
        if (leaveTimeEntity != null) {
            String status = leaveTimeEntity.getStatus();
            if ("200".equals(status)) {
                // leave_time is read as whole seconds; Long.parseLong throws NumberFormatException
                // if it is not a whole number.
                long duration = Long.parseLong(leaveTimeEntity.getLeave_time());
                startCountDown(duration);
            } else {
                ToastUtils.showToast(activity, leaveTimeEntity.getMsg());
            }
        }
    }

    /**
     * Asks for the remaining payment time of this order; it needs orderId, so it runs after
     * initRightTextView.
     */
    private void requestLeaveTime() {
        RequestParams params = RequestHelper.createParams(this);
        params.put("pid", orderId);
        sendRequest(UrlData.VEGETABLEORDER_ORDER_LEAVE_TIME, params, LEAVE_TIME_REQUEST, false);
    }

    private PayResultReceiver payResultReceiver;

    /**
     * Listens for two actions: one that refreshes the balance and one carrying the result of a
     * non-balance payment.
     */
    private void registerPayReceiver() {
        payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.update.balance");
        filter.addAction("com.obtain.order.pay.back");
        registerReceiver(payResultReceiver, filter);
    }

    private void initViews() {
        setTitleText("订单支付");
        initLeftButton();

        // Seeds balance from the stored preference so the balance comparison has a value before
        // the server reply; handleBalanceResponse replaces it when the status is "0".
        balance = Double.parseDouble(prefs.getBalance());

        tvOrderNumber.setText(orderId);
        tvActualMoney.setText("￥" + payPrice);

        // The activity is the single click listener for rows, icons and the confirm button;
        // onClick tells them apart by view id.
        rlPayTypeOne.setOnClickListener(this);
        rlPayTypeTwo.setOnClickListener(this);
        rlPayTypeThree.setOnClickListener(this);
        rlPayTypeFour.setOnClickListener(this);

        ivPayTypeOne.setOnClickListener(this);
        ivPayTypeTwo.setOnClickListener(this);
        ivPayTypeThree.setOnClickListener(this);
        ivPayTypeFour.setOnClickListener(this);

        btnConfirmPay.setOnClickListener(this);

        // All rows start hidden; showPayTypeViews reveals only those the server allows.
        rlPayTypeOne.setVisibility(View.GONE);
        rlPayTypeTwo.setVisibility(View.GONE);
        rlPayTypeThree.setVisibility(View.GONE);
        rlPayTypeFour.setVisibility(View.GONE);
    }

    /**
     * Success here is status "0", unlike the "200" used by the other replies; e.g. a balance of
     * "37.5" shows as （￥37.5）.
     */
    private void handleBalanceResponse(String json) {
        BalanceResponseEntity balanceEntity = BalanceResponseEntity.getInstance(json);
        if (balanceEntity != null) {
            String status = balanceEntity.getStatus();
            if ("0".equals(status)) {
                balance = Double.parseDouble(balanceEntity.getBalance());
                tvBalance.setText("（￥" + balance + "）");
            } else {
                ToastUtils.showToast(activity, balanceEntity.getMsg());
            }
        }
    }

    /**
     * Balance as a double, seeded from preferences, refreshed from the server and reduced locally
     * after a successful balance payment.
     */
    private double balance;

    /**
     * 余额支付
     */
    private void payWithBalance() {
        // e.g. a balance of 20.0 with payPrice "25.50" opens the insufficient-balance dialog
        // instead of asking for the password.
        if (balance < Double.parseDouble(payPrice)) {// 余额不足
            showInsufficientBalanceDialog();
        } else {
            // Only a stored is_set_pay_pwd of "1" counts as having a pay password; otherwise the
            // user is offered the set-password screen.
            if (!"1".equals(prefs.getValue("is_set_pay_pwd"))) {
                if (messageDialog == null) {
                    messageDialog = new DefaultDialog(activity);
                }
                messageDialog.setTitle(R.string.pay_pwd_hint);
                messageDialog.setMessage(R.string.pay_pwd_message);
                messageDialog.setTwoButtons(R.string.cancel, R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only which value 2 starts SetPayPasswordActivity with flag setPayPwd.
                        if (2 == which) {
                            Intent intent = new Intent(activity, SetPayPasswordActivity.class);
                            intent.putExtra("flag", "setPayPwd");
                            startActivity(intent);
                        }
                    }
                });
                messageDialog.create().show();
            } else {
                if (payPasswordDialog == null) {
                    payPasswordDialog = new PasswordDialog(activity);
                }
                payPasswordDialog.setTitle("请输入支付密码");
                payPasswordDialog.setButtons(R.string.cancel, R.string.confirm, new PasswordDialog.PasswordConfirmListener() {

                    @Override
                    public void onClick(Dialog dialog, int whichButton, String password) {
                        if (whichButton == 2) {
                            // Only a six-character password is accepted; it is stored in
                            // payPassword because buildBalancePayEntity reads it from that field.
                            if (password.length() != 6) {
                                ToastUtils.showToastWithDuration(activity, "您输入的支付密码格式不正确", Toast.LENGTH_SHORT);
                            } else {
                                payPassword = password;
                                submitBalancePay();
                            }
                        }

                    }
                });
                payPasswordDialog.create().show();

                // The keyboard toggle is posted 300 ms after the dialog is shown rather than
                // called at once; the Handler is created once and reused.
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SecurityPasswordEditText securityPasswordEditText = payPasswordDialog.getPasswordEditText();
                        CommonUtils.toggleKeyboard(activity, securityPasswordEditText.editText, true);
                    }
                }, 300);
            }
        }
    }

    /**
     * Kept across calls: the dialog and handler are built once, and payPassword holds the last
     * accepted entry for submitBalancePay.
     */
    private PasswordDialog payPasswordDialog;
    private Handler handler;
    private String payPassword;

    private void submitBalancePay() {

        // The token is derived from this exact JSON string: it is signed, the signature is
        // RSA-encrypted with the public key resource, then URI-encoded. Both go out together, so
        // data and token must come from the same toJson result.
        String buyBalanceJson = JsonUtils.toJson(buildBalancePayEntity());
        String buyBalanceSign = EncryptUtil.sign(buyBalanceJson);
        String buyBalancePublicKey = getString(R.string.rsa_public_key);
        String buyBalanceToken = RsaCipher.encrypt(buyBalancePublicKey, buyBalanceSign);
        buyBalanceToken = Uri.encode(buyBalanceToken);

        RequestParams params = RequestHelper.createParams(this);
        params.put("data", buyBalanceJson);
        params.put("token", buyBalanceToken);
        // Request code 1 routes the reply to the balance-payment branch of onSuccess2; true asks
        // RequestInfo for a progress dialog.
        sendRequest(UrlData.VEGETABLEORDER_BALANCEPAY, params, 1, true);
    }

    /**
     * paytype "6" is the same code that showPayTypeViews maps to the balance row; the balance
     * field carries the full order price.
     */
    private SelfGetOrderPayBalancePayEntity buildBalancePayEntity() {
        String mid = prefs.getMemberId() + "";
        SelfGetOrderPayBalancePayEntity balancePayEntity = new SelfGetOrderPayBalancePayEntity();
        balancePayEntity.setMid(mid);
        balancePayEntity.setShop_id(shopId);
        balancePayEntity.setPaytype("6");
        balancePayEntity.setBalance(payPrice);
        balancePayEntity.setPaypwd(payPassword);
        balancePayEntity.setPid(orderId);
        return balancePayEntity;
    }

    /**
     * Leaves the cancelable flag as the last dialog set it; which value 2 opens ChongZhiActivity
     * tagged is_from_select_pay, and a com.update.balance broadcast, if one arrives, reruns
     * requestBalance.
     */
    private void showInsufficientBalanceDialog() {
        if (messageDialog == null) {
            messageDialog = new DefaultDialog(activity);
        }
        messageDialog.setTitle(R.string.title_tip);
        messageDialog.setMessage("余额不足");
        messageDialog.setTwoButtons(R.string.cancel, R.string.recharge, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (2 == which) {
                    Intent intent = new Intent(activity, ChongZhiActivity.class);
                    intent.putExtra("tag", "is_from_select_pay");
                    startActivity(intent);
                }
            }
        });
        messageDialog.create().show();
    }

    /**
     * Back does not close the screen directly; it asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        confirmExitPay();
    }

    private void confirmExitPay() {
        if (messageDialog == null) {
            messageDialog = new DefaultDialog(activity);
        }
        // This is the only dialog set cancelable, and the flag stays on messageDialog for its next
        // reuse; confirming sets RESULT_CANCELED before finishing.
        messageDialog.setCancelable(true);
        messageDialog.setTitle(R.string.title_tip);
        messageDialog.setMessage("确定要取消支付吗？");
        messageDialog.setTwoButtons(R.string.cancel, R.string.certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (2 == which) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });
        messageDialog.create().show();
    }

    /**
     * Failures of the three startup requests (3, 4, 5) set dataRequestFailed; a failed balance
     * payment (1) only shows the toast, so the user can try again.
     */
    @Override
    public void onFailure2(RequestInfo requestInfo, String message) {
        int requestCode = requestInfo.getRequestCode();
        switch (requestCode) {
            case 3:
            case LEAVE_TIME_REQUEST:
            case PAY_TYPE_REQUEST:
                dataRequestFailed = true;
                break;
        }

        ToastUtils.showToast(activity, "请求数据失败");
    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String response) {
        int requestCode = requestInfo.getRequestCode();
        switch (requestCode) {
            case 1:// 余额支付
                MessageResponseEntity messageResponseEntity = MessageResponseEntity.getInstance(response);
                if (messageResponseEntity != null) {
                    // On "200" it broadcasts com.qimeilife.update and lowers the local balance by
                    // the price, rounded half-up to two places, e.g. 50.0 minus 12.35 gives 37.65
                    // instead of a long binary fraction. It then returns RESULT_OK with "prince"
                    // and "pid" and closes.
                    if (messageResponseEntity.getStatus().equals("200")) {
                        sendBroadcast(new Intent("com.qimeilife.update"));
                        balance -= Double.parseDouble(payPrice);
                        balance = new BigDecimal(balance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tvBalance.setText("（￥" + balance + "）");
                        Intent intent = new Intent();
                        intent.putExtra("prince", payPrice);
                        intent.putExtra("pid", orderId);
                        activity.setResult(RESULT_OK, intent);
                        activity.finish();

                    } else {
                        // A failed status keeps the screen open and shows the server message; a
                        // null entity is ignored.
                        showMessageDialog(getString(R.string.title_tip), messageResponseEntity.getMsg(), false);
                    }
                }
                break;
            case 3:
                handleBalanceResponse(response);
                break;
            case LEAVE_TIME_REQUEST:
                handleLeaveTimeResponse(response);
                break;
            case PAY_TYPE_REQUEST:
                handlePayTypeResponse(response);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each row and its icon share one case, so tapping either one selects that type and swaps
        // the icon backgrounds; the title-bar back button behaves like onBackPressed.
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:// 返回按钮点击
                confirmExitPay();
                break;
            case R.id.rl_pay_type_one:
            case R.id.iv_pay_type_one:
                ivPayTypeOne.setBackgroundResource(R.drawable.xuanze);
                ivPayTypeTwo.setBackgroundResource(R.drawable.xuanze1);
                ivPayTypeThree.setBackgroundResource(R.drawable.xuanze1);
                ivPayTypeFour.setBackgroundResource(R.drawable.xuanze1);

                selectedPayType = PAY_TYPE_ONE;
                break;
            case R.id.rl_pay_type_two:
            case R.id.iv_pay_type_two:
                ivPayTypeOne.setBackgroundResource(R.drawable.xuanze1);
                ivPayTypeTwo.setBackgroundResource(R.drawable.xuanze);
                ivPayTypeThree.setBackgroundResource(R.drawable.xuanze1);
                ivPayTypeFour.setBackgroundResource(R.drawable.xuanze1);

                selectedPayType = PAY_TYPE_TWO;
                break;
            case R.id.rl_pay_type_three:
            case R.id.iv_pay_type_three:
                ivPayTypeOne.setBackgroundResource(R.drawable.xuanze1);
                ivPayTypeTwo.setBackgroundResource(R.drawable.xuanze1);
                ivPayTypeThree.setBackgroundResource(R.drawable.xuanze);
                ivPayTypeFour.setBackgroundResource(R.drawable.xuanze1);

                selectedPayType = PAY_TYPE_THREE;
                break;
            case R.id.rl_pay_type_four:
            case R.id.iv_pay_type_four:
                ivPayTypeOne.setBackgroundResource(R.drawable.xuanze1);
                ivPayTypeTwo.setBackgroundResource(R.drawable.xuanze1);
                ivPayTypeThree.setBackgroundResource(R.drawable.xuanze1);
                ivPayTypeFour.setBackgroundResource(R.drawable.xuanze);

                selectedPayType = 4;
                break;
            case R.id.btn_confirm_pay:
                // Once a startup load has failed, confirming never pays and instead shows a dialog
                // whose button closes the screen.
                if (dataRequestFailed) {
                    showMessageDialog(getString(R.string.title_tip), "数据请求失败，去订单列表重新支付", true);
                } else {
                    payByType(selectedPayType);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestManager exists only if a request was sent, hence the null check; the receiver is
        // always registered in onCreate, so it is unregistered unconditionally.
        if (requestManager != null) {
            requestManager.release();
        }
        unregisterReceiver(payResultReceiver);
    }

    /**
     * An inner class, so it can read payPrice and orderId and finish the activity directly.
     */
    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String orderType = intent.getStringExtra("orderType");
            switch (action) {
                case "com.update.balance":
                    requestBalance();
                    break;
                case "com.obtain.order.pay.back":
                    // Only results tagged with the same order-type label this screen passes to the
                    // pay helpers are handled; success returns RESULT_OK with the same extras as
                    // the balance path, and failure shows a dialog and stays open.
                    if(orderType.equals("乐购自提")){
                        boolean success = intent.getBooleanExtra("success", false);
                        if (success) {
                            Intent tempIntent = new Intent();
                            tempIntent.putExtra("prince", payPrice);
                            tempIntent.putExtra("pid", orderId);
                            activity.setResult(RESULT_OK, tempIntent);
                            activity.finish();
                        } else {
                            showMessageDialog(getString(R.string.message), getString(R.string.pay_failed), false);
                        }
                    }

                    break;
            }
        }
    }
}
