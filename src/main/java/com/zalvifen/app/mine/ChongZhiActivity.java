/*
 * Lets a user top up a balance in one of two ways: online, through a pay channel the server
 * allows, or with a card number and password. On create it wires the views and asks the server
 * which pay types are allowed, showing only the matching option rows. It also registers a receiver
 * for the pay-result broadcast. Tapping an option row stores payChannel; the recharge button then
 * reads the checkbox mode, validates input and posts an encrypted request. For online recharges
 * the returned order id and price go to OrderPayTypeUtil, and results come back either as that
 * broadcast or through onActivityResult and the result dialogs.
 */
package com.zalvifen.app.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.RechargeRecordListActivity;
import com.zalvifen.app.shopping.entity.OrderPayTypeUtil;
import com.zalvifen.entity.PayTypeEntity;
import com.zalvifen.entity.RechargeEntity;
import com.zalvifen.entity.RechargeWithCardEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.PriceCalculator;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *         充值界面，包括在线充值、实体卡充值
 */
public class ChongZhiActivity extends Activity implements View.OnClickListener {
    /**
     * Mode values returned by getRechargeMode and accepted by selectPayType; any other value
     * passed to selectPayType changes nothing.
     */
    private final static int RECHARGE_ONLINE = 1;
    private final static int RECHARGE_WITH_CARD = 2;
    private UserPreferences userManager;
    private Logger logger = LoggerFactory.getLogger();
    private EditText amountEdit, cardNumEdit, cardPwdEdit;
    private LinearLayout payTypeLayout1, payTypeLayout2, payTypeLayout3;
    private ImageView payTypeIcon1, payTypeIcon2, payTypeIcon3;
    private LinearLayout onlineRechargeLayout, cardRechargeLayout;
    private CheckBox onlineCheckBox, cardCheckBox;
    private ImageButton backButton;
    private Button rechargeButton;
    private TextView titleText;
    private LoadingDialog loadingDialog;
    private RechargeEntity rechargeEntity;
    private RechargeWithCardEntity cardRechargeEntity;
    private Activity activity = this;
    private Context appContext;
    /**
     * Selected online channel: 1, 2 or 3 after tapping the first, second or third option row or
     * icon, and -1 until then. rechargeOnline refuses to submit while it is -1 and maps 1, 2 and 3
     * to server pay types "2", "4" and "5", the same codes updatePayTypeVisibility maps to the
     * three rows.
     */
    private int payChannel = -1;
    /**
     * Price returned by the server for the last accepted online order; showPayResult later adds it
     * to the stored balance or hands it back to the caller, so it stays null if no online order
     * was accepted.
     */
    private String payPrice;
    private int rechargeType;
    /**
     * Pay type codes from the server as strings; null until loadPayTypes gets a "200" response.
     */
    private ArrayList<String> payTypes;
    private PayResultReceiver payResultReceiver;

    /**
     * Handles the broadcast registered in registerPayReceiver; a missing "success" extra counts as
     * a failed payment.
     */
    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent broadcast) {
            String action = broadcast.getAction();
            boolean isSuccess = broadcast.getBooleanExtra("success", false);

            if (action != null) {
                switch (action) {
                    case "com.obtain.order.pay.back":
                        // On failure only a toast appears and the screen stays open, so the user
                        // can pick a channel and try again.
                        if (!isSuccess) {
                            ToastUtils.showToastText(ChongZhiActivity.this, "支付失败");
                            return;
                        }
                        // The balance-update broadcast goes out before this screen finishes so
                        // other listeners can refresh; then the record list opens and this screen
                        // closes.
                        sendBalanceUpdate();
                        ToastUtils.showToastText(ChongZhiActivity.this, "充值成功");
                        Intent intent = new Intent(ChongZhiActivity.this, RechargeRecordListActivity.class);
                        startActivity(intent);
                        ChongZhiActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Hides all three option rows, then re-shows each row whose code appears in payTypes, so codes
     * other than 2, 4 and 5 show nothing; for example ["2","5"] leaves the first and third rows
     * visible. The rows are looked up again by id here rather than read from the fields.
     */
    private void updatePayTypeVisibility(int type) {
        LinearLayout payTypeLayout1 = (LinearLayout) findViewById(R.id.linearLayout_chongzhi_confirm_pay_type1);
        LinearLayout payTypeLayout2 = (LinearLayout) findViewById(R.id.linearLayout_chongzhi_confirm_pay_type2);
        LinearLayout payTypeLayout3 = (LinearLayout) findViewById(R.id.linearLayout_chongzhi_confirm_pay_type3);
        // While payTypes is null every row keeps whatever visibility it already has.
        if (payTypes != null) {
            payTypeLayout1.setVisibility(View.GONE);
            payTypeLayout2.setVisibility(View.GONE);
            payTypeLayout3.setVisibility(View.GONE);
            for (String payType : payTypes) {
                // A non-numeric code throws NumberFormatException, which reaches the catch in
                // loadPayTypes's onSuccess, so rows handled before it keep the state already set.
                switch (Integer.valueOf(payType)) {
                    case 2:
                        payTypeLayout1.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        payTypeLayout2.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        payTypeLayout3.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Asks the server which pay types the "recharge" module allows for the current user. On code
     * "200" it stores them and refreshes the rows; any other code shows the server's message as a
     * toast.
     */
    private void loadPayTypes() {
        RequestParams params = RequestHelper.createParams(this);
        params.put("module", "recharge");
        // The condition sent is the value from getCureId, so userManager must be set before this
        // runs.
        params.put("condition", userManager.getCureId());
        RequestHelper.request(this, UrlData.GET_PAY_TYPE, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onCreate creates loadingDialog before initTitle calls this, so the null
                        // check only matters if that order changes.
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(activity);
                        }
                        loadingDialog.show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.showToastText(getApplicationContext(), "网络连接失败");
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            PayTypeEntity payTypeEntity = PayTypeEntity.getInstance(content);
                            // The code is compared as a string from the constant side, so a null
                            // code goes to the else branch instead of throwing.
                            if ("200".equals(payTypeEntity.getCode())) {
                                payTypes = payTypeEntity.getData();
                                updatePayTypeVisibility(rechargeType);
                            } else {
                                ToastUtils.showToastText(ChongZhiActivity.this, payTypeEntity.getMessage());
                            }
                        } catch (Exception e) {
                        }
                    }
                }
        );
    }

    /**
     * Called from onCreate; the receiver is kept in a field because onDestroy needs the same
     * instance to unregister it.
     */
    private void registerPayReceiver() {
        payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtain.order.pay.back");
        registerReceiver(payResultReceiver, filter);
    }

    private void sendBalanceUpdate() {
        sendBroadcast(new Intent("com.update.balance"));
    }

    /**
     * Caches every view the other methods use; it must run before initTitle, bindClickListeners or
     * any listener fires, since they all read these fields.
     */
    public void initViews() {
        onlineRechargeLayout = (LinearLayout) findViewById(R.id.view_lifeItem0);
        cardRechargeLayout = (LinearLayout) findViewById(R.id.view_healthyItem2);
        onlineCheckBox = (CheckBox) findViewById(R.id.checkBox_rechargeOnline);
        // The box is checked before the listener is attached, so no selectPayType call happens
        // here and the two sections keep their layout visibility.
        onlineCheckBox.setChecked(true);
        onlineCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        cardCheckBox = (CheckBox) findViewById(R.id.checkBox_rechargeWithCard);
        cardCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        cardNumEdit = (EditText) findViewById(R.id.editText_cardNum);
        cardPwdEdit = (EditText) findViewById(R.id.editText_cardPwd);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        rechargeButton = (Button) findViewById(R.id.btn_chongzhi);
        titleText = (TextView) findViewById(R.id.textView_titleBarTitle);

        payTypeLayout1 = (LinearLayout) findViewById(R.id.linearLayout_chongzhi_confirm_pay_type1);
        payTypeLayout2 = (LinearLayout) findViewById(R.id.linearLayout_chongzhi_confirm_pay_type2);
        payTypeLayout3 = (LinearLayout) findViewById(R.id.linearLayout_chongzhi_confirm_pay_type3);

        payTypeIcon1 = (ImageView) findViewById(R.id.imageView_chongzhi_confirm_pay_type1);
        payTypeIcon2 = (ImageView) findViewById(R.id.imageView_chongzhi_confirm_pay_type2);
        payTypeIcon3 = (ImageView) findViewById(R.id.imageView_chongzhi_confirm_pay_type3);

        amountEdit = (EditText) findViewById(R.id.ed_chongzhi_jine);
    }

    /**
     * Makes the two checkboxes act like radio buttons and shows only the matching input section.
     * Each setChecked can re-enter checkedChangeListener, but the nested calls ask for the same
     * mode and setChecked on an unchanged box fires nothing, so the recursion stops.
     */
    public void selectPayType(int type) {
        if (type == RECHARGE_ONLINE) {
            onlineRechargeLayout.setVisibility(View.VISIBLE);
            cardRechargeLayout.setVisibility(View.GONE);
            cardCheckBox.setChecked(false);
            onlineCheckBox.setChecked(true);
        } else if (type == RECHARGE_WITH_CARD) {
            onlineRechargeLayout.setVisibility(View.GONE);
            cardRechargeLayout.setVisibility(View.VISIBLE);
            onlineCheckBox.setChecked(false);
            cardCheckBox.setChecked(true);
        }
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // 网上充值与实体卡充值单选按钮处理
            if (buttonView == onlineCheckBox && isChecked) {
                selectPayType(RECHARGE_ONLINE);
            } else if (buttonView == cardCheckBox && isChecked) {
                selectPayType(RECHARGE_WITH_CARD);
            } else if (buttonView == onlineCheckBox && !isChecked) {
                // Unchecking a box selects the other mode, so tapping the checked box switches
                // modes instead of leaving both boxes unchecked.
                selectPayType(RECHARGE_WITH_CARD);
            } else if (buttonView == cardCheckBox && !isChecked) {
                selectPayType(RECHARGE_ONLINE);
            }
        }
    };

    /**
     * Sends the entity's JSON as "data" and an encrypted copy as "token". On status "0" the
     * response's price and rid start payment through the channel in payChannel, read when the
     * response arrives; any other status is only logged.
     */
    public void submitRecharge(RechargeEntity rechargeEntity) {
        String j2 = JsonResponseParser.toJson2(rechargeEntity);
        String a = JsonResponseParser.toJson2(rechargeEntity);

        // 明文加密处理
        String encryptStr = EncryptUtil.encrypt(a);
        // The token is encrypted twice: first by EncryptUtil, then by RsaCipher with the
        // rsa_public_key string resource.
        String afterEncrypt = RsaCipher.encrypt(getString(R.string.rsa_public_key), encryptStr);
        // Escapes reserved characters in the cipher text before it goes into the request
        // parameters.
        afterEncrypt = Uri.encode(afterEncrypt);
        RequestParams params = RequestHelper.createParams(this);
        params.put("data", j2);
        params.put("token", afterEncrypt);
        logger.logInfo("充值明文：" + j2);
        RequestHelper.request(appContext, UrlData.RECHAGGE,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        logger.logInfo("充值返回:" + content);
                        loadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // getString throws JSONException when "status", "price" or "rid" is
                            // missing; the catch only prints it, so no payment starts.
                            if (jsonObject.getString("status").equals("0")) {
                                payPrice = jsonObject.getString("price");
                                String rid = jsonObject.getString("rid");

                                OrderPayTypeUtil payType = new OrderPayTypeUtil(
                                        ChongZhiActivity.this);
                                if (payChannel == 1) {
                                    // 支付宝支付
                                    payType = new OrderPayTypeUtil(
                                            ChongZhiActivity.this);
                                    // This channel takes the price as a double; the other two take
                                    // the price string as returned.
                                    payType.toAlipayPay2(rid, "网上充值", "网上充值", Double.parseDouble(payPrice));
                                } else if (payChannel == 2) {
                                    // 微信支付
                                    payType = new OrderPayTypeUtil(
                                            ChongZhiActivity.this);
                                    payType.toWeChatPay(payPrice, rid, "网上充值", false);
                                } else if (payChannel == 3) {
                                    // 银联支付
                                    payType = new OrderPayTypeUtil(
                                            ChongZhiActivity.this);
                                    payType.toUnionPay(payPrice, rid, "网上充值");
                                }
                            } else {
                                logger.logInfo(jsonObject.getString("msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows the card-recharge success dialog with the face value appended to the message. Its
     * button returns result code 5 with the value under "pay_price" and closes the screen.
     */
    public void showRechargeSuccess(final String price) {
        DefaultDialog defaultDialog = new DefaultDialog(ChongZhiActivity.this);
        defaultDialog.setTitle(R.string.title_tip);
        defaultDialog.setMessage(appContext.getString(R.string.recharge_success)
                + price);
        defaultDialog.setOneButton(appContext.getString(R.string.sure),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("pay_price", price);
                        setResult(5, intent);
                        finish();
                    }
                });
        defaultDialog.create().show();
    }

    /**
     * Builds member id, card number and password into JSON, encrypts it only with the RSA public
     * key and sends it as "token". Status "0" passes "facevalue" to showRechargeSuccess; any other
     * status shows the server's "msg" as a toast.
     */
    public void rechargeWithCard(String cardId, String cardPwd) {
        cardRechargeEntity = new RechargeWithCardEntity();
        cardRechargeEntity.setMid("" + userManager.getMid2());
        cardRechargeEntity.setCardid(cardId);
        cardRechargeEntity.setPassword(cardPwd);
        String afterEncrypt = JsonResponseParser.toJson2(cardRechargeEntity);
        afterEncrypt = RsaCipher.encrypt(getString(R.string.rsa_public_key), afterEncrypt);
        RequestParams params = RequestHelper.createParams(this);
        params.put("token", afterEncrypt);
        logger.logInfo("充值密文:" + afterEncrypt);
        RequestHelper.request(appContext, UrlData.RECHARGE_WITH_CARD,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        logger.logInfo("充值返回:" + content);
                        loadingDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.getString("status").equals("0")) {
                                String price = jsonObject.getString("facevalue");
                                showRechargeSuccess(price);
                            } else {
                                ToastUtils.showToastText(appContext,
                                        jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows success or failure for a result that came back through onActivityResult, and picks how
     * to leave the screen from the "tag" extra of the launching intent.
     */
    public void showPayResult(final boolean success) {
        DefaultDialog defaultDialog = new DefaultDialog(ChongZhiActivity.this);
        defaultDialog.setTitle(appContext.getString(R.string.title_tip));
        if (success) {
            defaultDialog.setMessage(appContext
                    .getString(R.string.pay_success));
        } else {
            defaultDialog.setMessage(appContext.getString(R.string.pay_failed));
        }
        defaultDialog.setOneButton(appContext.getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a tag the caller gets result code 5 with payPrice, on success
                        // and failure alike. With a tag, failure just finishes, while success
                        // opens the record list.
                        String tag = getIntent().getStringExtra("tag");
                        if (tag != null) {
                            if (!success) {
                                finish();
                            } else {
                                Intent intent = new Intent(activity, RechargeRecordListActivity.class);
                                // Only the two known tags are forwarded; any other tag opens the
                                // list with no tag extra.
                                switch (tag) {
                                    case "is_from_select_pay":
                                        intent.putExtra("tag", "is_from_select_pay");
                                        break;

                                    case "is_from_legou_pay":
                                        intent.putExtra("tag", "is_from_legou_pay");
                                        break;
                                }
                                // Adds payPrice to the stored balance through PriceCalculator.add
                                // and saves the sum's string form before leaving.
                                userManager.setBalance(PriceCalculator.add(payPrice, userManager.getBalance()) + "");
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("pay_price", payPrice);
                            setResult(5, intent);
                            finish();
                        }
                    }
                }
        );
        defaultDialog.create().show();
    }

    /**
     * Card mode applies only when the card box is checked and the online box is not; any other
     * state, including both unchecked, counts as online.
     */
    public int getRechargeMode() {
        if (!onlineCheckBox.isChecked()
                && cardCheckBox.isChecked())
            return RECHARGE_WITH_CARD;
        else
            return RECHARGE_ONLINE;
    }

    /**
     * Sets the title and starts the pay type request, so the request runs once per onCreate.
     */
    public void initTitle() {
        titleText.setText("余额充值");
        loadPayTypes();
    }

    /**
     * Each option row and its icon share one case in onClick, so tapping either selects the same
     * channel.
     */
    public void bindClickListeners() {
        payTypeLayout1.setOnClickListener(this);
        payTypeLayout2.setOnClickListener(this);
        payTypeLayout3.setOnClickListener(this);
        payTypeIcon1.setOnClickListener(this);
        payTypeIcon2.setOnClickListener(this);
        payTypeIcon3.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
    }

    /**
     * The caller has already shown loadingDialog, so each early return here dismisses it.
     * Submission needs a chosen channel and a nonzero amount.
     */
    public void rechargeOnline() {
        rechargeEntity = new RechargeEntity();
        rechargeEntity.setMid("" + userManager.getMid2());

        if (payChannel == 1) {
            rechargeEntity.setPaytype("2");
        } else if (payChannel == 2) {
            rechargeEntity.setPaytype("4");
        } else if (payChannel == 3) {
            rechargeEntity.setPaytype("5");
        } else {
            loadingDialog.dismiss();
            ToastUtils.showToastText(appContext, appContext.getString(R.string.please_choose_paytype));
            return;
        }

        String amount = amountEdit.getText().toString().trim();
        // The empty check runs first so Double.valueOf never sees an empty string; for example "0"
        // and "0.00" are both rejected as zero.
        if (!amount.equals("") && Double.valueOf(amount) != 0) {
            rechargeEntity.setPrice(amount);
            rechargeEntity.setType("1");
            submitRecharge(rechargeEntity);
        } else {
            loadingDialog.dismiss();
            ToastUtils.showToastText(appContext,
                    appContext.getString(R.string.please_input_amount));
        }
    }

    /**
     * Only result codes 0 and 1 with a data intent are handled, and a missing "pay_result" extra
     * counts as failure; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == 0 || resultCode == 1) && data != null) {
            boolean isSuccess = data.getBooleanExtra("pay_result", false);
            if (isSuccess) {
                showPayResult(true);
            } else {
                showPayResult(false);
            }
        }
    }

    /**
     * An option tap gives its icon the xuanze drawable, gives the other two icons xuanze1 and sets
     * payChannel. The recharge button branches on getRechargeMode, and the back button just
     * finishes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.linearLayout_chongzhi_confirm_pay_type1:
            case R.id.imageView_chongzhi_confirm_pay_type1:
                payTypeIcon1.setBackgroundResource(R.drawable.xuanze);
                payTypeIcon2.setBackgroundResource(R.drawable.xuanze1);
                payTypeIcon3.setBackgroundResource(R.drawable.xuanze1);
                payChannel = 1;
                break;
            case R.id.linearLayout_chongzhi_confirm_pay_type2:
            case R.id.imageView_chongzhi_confirm_pay_type2:
                payTypeIcon1.setBackgroundResource(R.drawable.xuanze1);
                payTypeIcon2.setBackgroundResource(R.drawable.xuanze);
                payTypeIcon3.setBackgroundResource(R.drawable.xuanze1);
                payChannel = 2;
                break;

            case R.id.linearLayout_chongzhi_confirm_pay_type3:
            case R.id.imageView_chongzhi_confirm_pay_type3:
                payTypeIcon1.setBackgroundResource(R.drawable.xuanze1);
                payTypeIcon2.setBackgroundResource(R.drawable.xuanze1);
                payTypeIcon3.setBackgroundResource(R.drawable.xuanze);
                payChannel = 3;
                break;
            case R.id.btn_chongzhi:
                if (getRechargeMode() == RECHARGE_ONLINE) {// 网上充值
                    // Shown before validation, so each failing check below, and each success
                    // response handler, has to dismiss it.
                    loadingDialog.show();
                    rechargeOnline();
                } else if (getRechargeMode() == RECHARGE_WITH_CARD) {// 实体卡充值
                    loadingDialog.show();
                    String cardNum = cardNumEdit.getText().toString();
                    String cardPwd = cardPwdEdit.getText().toString();
                    // The card number is checked before the password, so only one prompt appears
                    // at a time; only empty text is rejected, so whitespace passes.
                    if (cardNum.equals("")) {
                        loadingDialog.dismiss();
                        ToastUtils.showToastText(appContext,
                                appContext.getString(R.string.please_input_cardnum));
                    } else if (cardPwd.equals("")) {
                        loadingDialog.dismiss();
                        ToastUtils.showToastText(appContext,
                                appContext.getString(R.string.please_input_cardpwd));
                    } else {
                        rechargeWithCard(cardNum, cardPwd);
                    }
                }
                break;
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
        }
    }

    /**
     * userManager, loadingDialog and appContext are set before initViews and initTitle, because
     * loadPayTypes reads userManager and the dialog, and later handlers use appContext.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);
        userManager = UserPreferences.getInstance(this);
        loadingDialog = new LoadingDialog(this);
        appContext = this;
        initViews();
        initTitle();
        bindClickListeners();
        // Registered last, and it stays active until onDestroy, so pay-result broadcasts are only
        // handled while this screen exists.
        registerPayReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped so an exception from unregistering, such as IllegalArgumentException for a
        // receiver that is not registered, is only printed and destruction continues.
        try {
            unregisterReceiver(payResultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
