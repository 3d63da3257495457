/*
 * Renews a parking month card. It reads park, rule and card ids from the launching intent, then
 * posts a rule request and a card-info request through one RequestManager, whose replies return to
 * onSuccess2 keyed by request code. The rule reply fills a grid of month choices and computes the
 * price. The card-info reply stores the card record and shows only the payment rows the server
 * lists. Confirm posts a pay request with the chosen month count and pay-type code, the pay reply
 * hands the payable amount to OrderPayTypeUtil, and a broadcast receiver shows the outcome dialog.
 */
package com.zalvifen.app.ketuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.zalvifen.app.ketuo.adapters.MonthSelectAdapter;
import com.zalvifen.app.ketuo.entity.KetuoMonthCardRenewRuleVoEntity;
import com.zalvifen.app.ketuo.entity.KetuoMonthCardRenewRuleVoResponseEntity;
import com.zalvifen.app.ketuo.entity.KetuoMonthCardRenewXuFeiVoEntity;
import com.zalvifen.app.ketuo.entity.KetuoMonthCardRenewXuFeiVoResponseEntity;
import com.zalvifen.app.ketuo.entity.KetuoMonthDataEntity;
import com.zalvifen.app.ketuo.entity.KetuoOrderPayResponseEntity;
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
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.MyGridView;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 月卡续费
 */
public class KetuoMonthCardRenewActivity extends BaseActivity implements View.OnClickListener, RequestListener {

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind; these fields must stay
     * non-private for that binder to assign them.
     */
    @Bind(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @Bind(R.id.textViewPrice)
    TextView textViewPrice;
    @Bind(R.id.checkBox_useAlipayClient)
    CheckBox checkBoxUseAlipayClient;
    @Bind(R.id.view_alipay)
    RelativeLayout viewAlipay;
    @Bind(R.id.checkBox_wechatPay)
    CheckBox checkBoxWechatPay;
    @Bind(R.id.view_wechat)
    RelativeLayout viewWechat;
    @Bind(R.id.checkBox_useUnionPay)
    CheckBox checkBoxUseUnionPay;
    @Bind(R.id.view_unionPay)
    RelativeLayout viewUnionPay;
    @Bind(R.id.buttonConfirm)
    Button buttonConfirm;
    @Bind(R.id.textViewMonthCardPayTips)
    TextView textViewMonthCardPayTips;

    /**
     * Each posted RequestInfo carries one of these codes so onSuccess2 and onFailure2 can route
     * its reply; the three values must stay distinct.
     */
    private static final int REQUEST_RULE = 0x111;
    private static final int REQUEST_XUFEI = 0x222;
    private static final int REQUEST_PAY = 0x333;

    /**
     * monthGridView is found by hand in onChanged rather than bound. monthEntities is rebuilt on
     * each rule reply and read by the adapter's click handler.
     */
    private MyGridView monthGridView;
    private MonthSelectAdapter monthAdapter;
    private List<KetuoMonthDataEntity> monthEntities;

    /**
     * Created and registered in initRightTextView, unregistered in onDestroy.
     */
    private KetuoMonthCardRenewActivity.PayBackReceiver payBackReceiver;
    private DefaultDialog payResultDialog;
    /**
     * Created lazily by whichever request method runs first and then shared, so all three request
     * kinds report back to this activity.
     */
    private RequestManager requestDispatcher;

    /**
     * Formats both the price label and the payable amount in onPayResponse.
     */
    private DecimalFormat priceFormat;

    /**
     * Intent extras. They stay empty strings when the intent lacks them and are still sent as
     * request params.
     */
    private String parkId = "";
    private String ruleId = "";
    private String cardNo = "";
    /**
     * monthNum is the month count sent as num in the pay request. It stays 1 until a rule reply or
     * a grid tap changes it.
     */
    private String monthLabel = "一个月";
    private String monthNum = "1";

    /**
     * The pay-type code sent to the server: submitPay sets 2, 4 or 5 for the alipay, wechat and
     * union checkboxes.
     */
    private String payType = "2";

    /**
     * ruleVo comes from the rule reply and xuFeiVo from the card-info reply; requestPay reads
     * cardId and validTo from xuFeiVo.
     */
    KetuoMonthCardRenewRuleVoEntity ruleVo;
    KetuoMonthCardRenewXuFeiVoEntity xuFeiVo;

    /**
     * price holds the computed total as the text of a double. selectedMonthIndex is the grid
     * position preselected from the rule type.
     */
    String price = "0";
    int selectedMonthIndex = 0;

    @Override

    protected void onCreate(Bundle sis) {
        super.onCreate(sis);
        setContentView(R.layout.activity_ketuo_month_card_renew);
        // bind must run before onChanged, which writes to textViewMonthCardPayTips, and
        // priceFormat must exist before any reply reaches showRules.
        ButterKnife.bind(this);
        priceFormat = DataUtils.createMoneyFormat(false);

        // Each extra is read only when present, so the empty-string defaults survive a missing
        // key.
        if (getIntent().hasExtra("parkid")) {
            parkId = getIntent().getStringExtra("parkid");
        }
        if (getIntent().hasExtra("ruleid")) {
            ruleId = getIntent().getStringExtra("ruleid");
        }
        if (getIntent().hasExtra(StaticData.CARD)) {
            cardNo = getIntent().getStringExtra(StaticData.CARD);
        }
        LogUtils.debug("-parkid-", parkId);
        LogUtils.debug("-ruleid-", ruleId);
        LogUtils.debug("-card-", cardNo);

        onChanged();
        initRightTextView();
        // Both requests are posted here; only the rule request passes true for isShowDialog.
        requestRule(true, REQUEST_RULE);
        requestXuFei(false,REQUEST_XUFEI);
    }



    /**
     * Sets up the title bar and the tip line. prefs is inherited and supplies the estate name
     * shown in the tip.
     */
    private void onChanged() {
        // 初始化头部
        initLeftButton();
        // 设置标题
        setTitleResource(R.string.month_card_pay);

        monthGridView = (MyGridView) findView(R.id.gridView_months);

        textViewMonthCardPayTips.setText("您将续租"+ prefs.getEstateName() +"的停车月卡，请选择续期时长");

    }

    /**
     * Builds the five fixed duration choices (1, 2, 3, 6 and 12 months), preselects the one
     * matching the rule type and shows its price; a null rule changes nothing.
     */
    private void showRules(KetuoMonthCardRenewRuleVoEntity vo) {
        if (vo != null) {
            String ruletype = vo.getRuleType();

            String roomNum = vo.getRuleAmount();
            String roomfee = vo.getRuleFee();
            // totalPrice is the price for one month: the fee divided by 100, times the rule
            // amount. For example, fee 15000 and amount 2 give 150 × 2 = 300. A non-numeric fee or
            // amount throws, and onRuleResponse catches it.
            double totalPrice = (Double.parseDouble(roomfee) / 100) * Double.parseDouble(roomNum);

            // Each entry's id is its month count, and the list order must match the
            // selectedMonthIndex values chosen below.
            monthEntities = new ArrayList<KetuoMonthDataEntity>();
            KetuoMonthDataEntity entity1 = new KetuoMonthDataEntity("1", "一个月");
            KetuoMonthDataEntity entity2 = new KetuoMonthDataEntity("2", "二个月");
            KetuoMonthDataEntity entity3 = new KetuoMonthDataEntity("3", "三个月");
            KetuoMonthDataEntity entity4 = new KetuoMonthDataEntity("6", "半年");
            KetuoMonthDataEntity entity5 = new KetuoMonthDataEntity("12", "一年");

            monthEntities.add(entity1);
            monthEntities.add(entity2);
            monthEntities.add(entity3);
            monthEntities.add(entity4);
            monthEntities.add(entity5);

            // A rule type of 1, 2, 3, 6 or 12 preselects that duration, and any other value falls
            // back to one month. With totalPrice 300 and type 3, index 2 is chosen and price
            // becomes 900.0.
            if (ruletype.equals("1")) {
                selectedMonthIndex = 0;
                price = "" + (1 * totalPrice);
            } else if (ruletype.equals("2")) {
                selectedMonthIndex = 1;
                price = "" + (2 * totalPrice);
            } else if (ruletype.equals("3")) {
                selectedMonthIndex = 2;
                price = "" + (3 * totalPrice);
            } else if (ruletype.equals("6")) {
                selectedMonthIndex = 3;
                price = "" + (6 * totalPrice);
            } else if (ruletype.equals("12")) {
                selectedMonthIndex = 4;
                price = "" + (12 * totalPrice);
            } else {
                selectedMonthIndex = 0;
                price = "" + (1 * totalPrice);
            }
            // Syncs the label and count with the preselected entry, so a pay request sent without
            // any grid tap still carries the matching num.
            monthLabel = monthEntities.get(selectedMonthIndex).getMonth();
            monthNum = monthEntities.get(selectedMonthIndex).getId();

            if (price != null) {
                // price is parsed back to a double so priceFormat controls how the amount appears
                // after the currency prefix.
                textViewPrice.setText(getString(R.string.yuan) + priceFormat.format(Double.parseDouble(price)));
            }

            // The anonymous subclass keeps the base adapter's click handling through super, then
            // recomputes monthNum and price for the tapped position.
            monthAdapter = new MonthSelectAdapter(this, monthGridView, monthEntities, selectedMonthIndex) {
                @Override

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    super.onItemClick(parent, view, position, id);
                    monthLabel = monthEntities.get(position).getMonth();
                    monthNum = monthEntities.get(position).getId();
                    // The multiplier is the entry's id, not its position: tapping position 3 sets
                    // monthNum to 6 and price to totalPrice × 6.
                    price = "" + totalPrice * Double.parseDouble(monthNum);
                    if (price != null) {
                        textViewPrice.setText(getString(R.string.yuan) + priceFormat.format(Double.parseDouble(price)));
                    }
                }
            };
            monthGridView.setAdapter(monthAdapter);
        }
    }

    /**
     * Parses the rule reply. Only status 200 fills ruleVo and the grid; any other status toasts
     * the server's message. Errors thrown inside showRules are caught here and only printed.
     */
    private void onRuleResponse(String response) {
        try {
            KetuoMonthCardRenewRuleVoResponseEntity entity = JsonUtils.fromJson(
                    response, KetuoMonthCardRenewRuleVoResponseEntity.class);
            if (entity != null && "200".equals(entity.getStatus())) {
                ruleVo = entity.getVo();
                showRules(ruleVo);
            } else {
                ToastUtils.showToastText(KetuoMonthCardRenewActivity.this, entity.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 管理缴纳的方式
     **/
    private void showPayTypes(ArrayList<String> list) {

        // The rows are looked up again by id; they are the same views the binder assigned to
        // viewAlipay, viewWechat and viewUnionPay.
        RelativeLayout aliPayView = (RelativeLayout) findViewById(R.id.view_alipay);
        RelativeLayout weChatPayView = (RelativeLayout) findViewById(R.id.view_wechat);
        RelativeLayout unionPayView = (RelativeLayout) findViewById(R.id.view_unionPay);

        // A null list leaves every row as the layout set it. Otherwise all rows are hidden first
        // and only the listed ones come back.
        if (list != null) {
            //先验证完以后是可以的，然后其他的不支持的，先去掉
            aliPayView.setVisibility(View.GONE);
            weChatPayView.setVisibility(View.GONE);
            unionPayView.setVisibility(View.GONE);

            // Codes 2, 4 and 5 re-show their rows, and other numbers are ignored. A non-numeric
            // code throws; onXuFeiResponse catches it, and the rows already changed stay as they
            // are.
            for (String str : list) {
                switch (Integer.valueOf(str)) {
                    case 2:
                        aliPayView.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        weChatPayView.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        unionPayView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    /**
     * Without a network connection, the screen toasts and closes instead of posting. Otherwise it
     * posts the park and rule ids to the rule endpoint, tagged with requestCode.
     */
    private void requestRule(boolean isShowDialog, int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            finish();
        } else {
            RequestParams params = RequestHelper.getBaseParams(this);
            params.put("parkid", parkId);
            params.put("ruleid", ruleId);

            RequestInfo requestInfo = new RequestInfo(UrlData.URL_KETUO_GETYUEKARULE,
                    params, isShowDialog);
            requestInfo.setRequestCode(requestCode);
            // Whichever request runs first creates the shared dispatcher.
            if (requestDispatcher == null) {
                requestDispatcher = new RequestManager(this, this);
            }
            requestDispatcher.postRequest(requestInfo);
        }
    }

    /**
     * Gathers what the pay endpoint needs: ids from the intent, estate and user from prefs, card
     * id and end time from the card-info reply, and the chosen month count.
     */
    private void requestPay(boolean isShowDialog, int requestCode, String paytype) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            finish();
        } else {

            String cardId = "";
            String validTo = "";
            String num = "";
            // If no card-info reply has set xuFeiVo, getCardId throws. The catch then leaves
            // cardId, validTo and num as empty strings, which are still sent.
            try {
                cardId = xuFeiVo.getCardId();
                validTo = xuFeiVo.getValidTo();
                num = monthNum;
            } catch (Exception e) {
            }

            RequestParams params = RequestHelper.getBaseParams(this);
            params.put("parkid", parkId);
            params.put(StaticData.CARD, cardNo);
            params.put("eid", prefs.getEstateIdInt() + "");
            params.put("code", prefs.getUserId());
            params.put("cardid", cardId);
            params.put("ruleid", ruleId);
            params.put("endtime", validTo);
            params.put("num", num);
            params.put("paytype", paytype);

            RequestInfo requestInfo = new RequestInfo(UrlData.URL_KETUO_GETTOPAYYUEKA,
                    params, isShowDialog);
            requestInfo.setRequestCode(requestCode);
            if (requestDispatcher == null) {
                requestDispatcher = new RequestManager(this, this);
            }
            requestDispatcher.postRequest(requestInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initRightTextView, which onCreate always runs.
        unregisterReceiver(payBackReceiver);
    }

    /**
     * Creates payBackReceiver and registers it for the pay-back action that PayBackReceiver
     * handles.
     */
    private void initRightTextView() {
        payBackReceiver = new KetuoMonthCardRenewActivity.PayBackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtain.order.pay.back");
        // From API 33, the receiver is registered as not exported, so other apps' broadcasts do
        // not reach it. On older versions, a sender must hold the app's PAY_BACK permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(payBackReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payBackReceiver, filter, getPackageName() + ".permission.PAY_BACK", null);
        }
    }

    /**
     * On status 200, stores the card record for requestPay. If the reply lists pay types, it
     * filters the payment rows; an empty or missing list leaves the rows as laid out.
     */
    private void onXuFeiResponse(String response) {
        try {
            KetuoMonthCardRenewXuFeiVoResponseEntity entity = JsonUtils.fromJson(
                    response, KetuoMonthCardRenewXuFeiVoResponseEntity.class);
            if (entity != null && "200".equals(entity.getStatus())) {
                xuFeiVo = entity.getVo();

                ArrayList<String> paytypelist = entity.getPaytypelist();
                if (paytypelist != null && paytypelist.size() > 0) {

                    showPayTypes(paytypelist);
                }


            } else {
                ToastUtils.showToastText(KetuoMonthCardRenewActivity.this, entity.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the park id and card number to the renewable-card endpoint, with the same network
     * check and shared dispatcher as requestRule.
     */
    private void requestXuFei(boolean isShowDialog, int requestCode) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            finish();
        } else {
            RequestParams params = RequestHelper.getBaseParams(this);
            params.put("parkid", parkId);
            params.put(StaticData.CARD, cardNo);

            RequestInfo requestInfo = new RequestInfo(UrlData.URL_KETUO_YUEKAXUFEI,
                    params, isShowDialog);
            requestInfo.setRequestCode(requestCode);
            if (requestDispatcher == null) {
                requestDispatcher = new RequestManager(this, this);
            }
            requestDispatcher.postRequest(requestInfo);
        }
    }

    @Override
    @OnClick({R.id.imageButton_titleBarLeft, R.id.checkBox_useAlipayClient, R.id.view_alipay, R.id.checkBox_wechatPay, R.id.view_wechat, R.id.checkBox_useUnionPay, R.id.view_unionPay, R.id.buttonConfirm})
    public void onClick(View v) {
        // The three payment choices act as one single-choice group: tapping a checkbox or its row
        // checks that box and unchecks the other two.
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
            case R.id.checkBox_useAlipayClient:
            case R.id.view_alipay:
                checkBoxUseAlipayClient.setChecked(true);
                checkBoxWechatPay.setChecked(false);
                checkBoxUseUnionPay.setChecked(false);
                break;
            case R.id.checkBox_wechatPay:
            case R.id.view_wechat:
                checkBoxUseAlipayClient.setChecked(false);
                checkBoxWechatPay.setChecked(true);
                checkBoxUseUnionPay.setChecked(false);
                break;
            case R.id.checkBox_useUnionPay:
            case R.id.view_unionPay:
                checkBoxUseAlipayClient.setChecked(false);
                checkBoxWechatPay.setChecked(false);
                checkBoxUseUnionPay.setChecked(true);
                break;
            case R.id.buttonConfirm:
                // Confirm goes through submitPay, which checks that a payment box is checked.
                submitPay();
                break;
            default:
                break;
        }
    }

    /**
     * Toasts if no payment box is checked. Otherwise it maps the first checked box, in the order
     * alipay, wechat, union, to code 2, 4 or 5 and posts the pay request.
     */
    private void submitPay() {
        if (checkBoxUseAlipayClient.isChecked() || checkBoxWechatPay.isChecked() || checkBoxUseUnionPay.isChecked()) {
            if (checkBoxUseAlipayClient.isChecked()) {
                payType = "2";
            } else if (checkBoxWechatPay.isChecked()) {
                payType = "4";
            } else if (checkBoxUseUnionPay.isChecked()) {
                payType = "5";
            } else {
                payType = "2";
            }
            requestPay(true, REQUEST_PAY, payType);
        } else {
            ToastUtils.showToast(this, R.string.please_choose_paytype);
        }
    }

    /**
     * Parses the pay reply. On status 200, it turns payable into a formatted amount and starts the
     * payment matching the checked box, with the reply's pid as the order id.
     */
    private void onPayResponse(String response) {
        try {
            KetuoOrderPayResponseEntity entity = JsonUtils.fromJson(response, KetuoOrderPayResponseEntity.class);
            if (entity != null && "200".equals(entity.getStatus())) {
                String id = entity.getPid();
                String money = entity.getPayable();
                // payable is divided by 100 before formatting, so 30000 becomes 300 ahead of
                // priceFormat.
                money = priceFormat.format(Double.parseDouble(money) / 100);

                OrderPayTypeUtil util = new OrderPayTypeUtil(this);

                // A formatted amount equal to 0.00 is refused with a toast, so a zero payable
                // never opens a payment.
                if (money.equals("0.00")) {
                    ToastUtils.showToast(KetuoMonthCardRenewActivity.this, R.string.ketuo_money_error);
                } else {
                    // The same checked box that set the paytype param chooses the payment call;
                    // wechat and union receive the formatted string, while alipay receives it
                    // parsed back to a double.
                    if (checkBoxUseAlipayClient.isChecked()) {
                        util.toAlipayPay2(id, "科拓月卡", "科拓月卡", Double.parseDouble(money));
                    } else if (checkBoxWechatPay.isChecked()) {
                        util.toWeChatPay(money, id, "科拓月卡", false);
                    } else if (checkBoxUseUnionPay.isChecked()) {
                        util.toUnionPay(money, id, "科拓月卡");
                    } else {
                        util.toAlipayPay2(id, "科拓月卡", "科拓月卡", Double.parseDouble(money));
                    }
                }
            } else {
                ToastUtils.showToastText(KetuoMonthCardRenewActivity.this, entity.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure2(RequestInfo requestInfo, String response) {
        // Only a failed card-info request is told, with a toast. Failures of the rule and pay
        // requests are not handled here.
        switch (requestInfo.getRequestCode()) {
            case REQUEST_XUFEI:// 获取可续费月卡信息失败时提示
                ToastUtils.showToast(this, R.string.get_data_failure);
                break;
            default:
                break;
        }
    }

    /**
     * Routes each successful reply to the parser for its request code; unknown codes are dropped.
     */
    @Override
    public void onSuccess2(RequestInfo requestInfo, String response) {
        switch (requestInfo.getRequestCode()) {
            case REQUEST_RULE:// 已获取月卡充值规则
                onRuleResponse(response);
                break;
            case REQUEST_XUFEI:// 已获取可续费月卡信息
                onXuFeiResponse(response);
                break;
            case REQUEST_PAY:// 缴费请求结果
                onPayResponse(response);
                break;
            default:
                break;
        }
    }

    /**
     * Reuses one DefaultDialog across results and resets its title and message each time. The
     * dialog cannot be cancelled. On success, its button opens KetuoParkingRecordActivity for the
     * same card and closes this screen; on failure, the handler does nothing further, so the user
     * stays here to pay again.
     */
    public void showPayResult(boolean b) {
        if (payResultDialog == null) {
            payResultDialog = new DefaultDialog(KetuoMonthCardRenewActivity.this);
        }
        if (b) {
            payResultDialog.setTitle("缴费成功");
            payResultDialog.setMessage("您可以在我的记录中查看订单信息");
        } else {
            payResultDialog.setTitle("缴费失败");
            payResultDialog.setMessage(getResources().getString(
                    R.string.pay_failed)
                    + ",请重新操作");
        }
        payResultDialog.setCancelable(false);
        payResultDialog.setOneButton(getResources().getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // b is the method parameter captured by the anonymous listener; it is
                        // never reassigned, which the capture requires.
                        if (b) {
                            Intent intent = new Intent(KetuoMonthCardRenewActivity.this, KetuoParkingRecordActivity.class);
                            intent.putExtra(StaticData.CARD, cardNo);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
        payResultDialog.create().show();
    }

    /**
     * Shows the result dialog for each pay-back broadcast. The success extra defaults to false, so
     * a broadcast without it is shown as a failure.
     */
    class PayBackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Boolean b = intent.getBooleanExtra("success", false);
            // The filter admits only the pay-back action, and this is the only case acted on.
            switch (action) {
                case "com.obtain.order.pay.back":
                    showPayResult(b);
                    break;
            }
        }
    }

}
