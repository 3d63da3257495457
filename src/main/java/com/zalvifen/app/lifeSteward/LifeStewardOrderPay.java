/*
 * Drives the payment step for a life-steward order on top of BasePayActivity, which calls back
 * into these overrides. Both payment paths read the order id and price from the launching intent
 * and build a JSON string. They sign it with CommonUtils.encryptParam and post the data plus token
 * to the same URL_LIFE_BALANCE endpoint; only the send method and some fields differ. Success
 * opens the shared success screen and closes this one, a finished payment goes to the order
 * details, and cancelling just closes.
 */
package com.zalvifen.app.lifeSteward;

import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.zalvifen.app.base.BasePayActivity;
import com.zalvifen.app.base.CommonSucceedPayActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.RequestHelper;

/**
 * 生活管家订单支付界面
 */
public class LifeStewardOrderPay extends BasePayActivity {

    public static final int PAY_TYPE_BALANCE = 3;

    @Override
    protected void startPayWithType(String type) {
        Intent i = getIntent();
        String orderid = i.getStringExtra("orderid");
        // A missing "pay_price" extra leaves -1, which is sent as-is in the payprice field.
        double pay_price = i.getDoubleExtra("pay_price", -1);

        // The JSON is built by concatenation, so type is inserted unquoted and must already be a
        // valid JSON literal: "3" gives "paytype":3. The order id is quoted.
        String data = "{\"mid\":" + prefs.getMid() + ",\"pid\":\""
                + orderid + "\",\"payprice\":" + pay_price + ",\"paytype\":" + type + "}";
        String token = CommonUtils.encryptParam(this, data);

        RequestParams params = RequestHelper.createParams(this);
        params.put("data", data);
        params.put("token", token);
        sendPayRequest(params, UrlData.URL_LIFE_BALANCE);
    }

    @Override
    protected void onPaySuccess(String orderId, String amount, String payWay) {
        Intent i = new Intent(this, CommonSucceedPayActivity.class);
        i.putExtra("type", CommonSucceedPayActivity.TYPE_PAY_SUCCESS);
        i.putExtra("orderType", payWay);
        i.putExtra("pay_price", amount);
        i.putExtra("orderid", orderId);
        i.putExtra("from_type", CommonSucceedPayActivity.FROM_LIFE_STEWARD);
        startActivity(i);
        finish();
    }

    @Override
    protected void initRightTextView() {
        setPayFlag(true);
    }

    @Override
    protected void onPayFinished(int type) {
        Intent i = new Intent(this, LifeStewardOrderDetailsActivity.class);
        i.putExtra("orderid", getIntent().getStringExtra("orderid"));
        // FLAG_ACTIVITY_CLEAR_TOP reuses a details screen already in the back stack and removes
        // the activities above it, instead of stacking a second one.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    protected void payWithPassword(String payPassword) {
        Intent i = getIntent();
        String orderid = i.getStringExtra("orderid");
        double pay_price = i.getDoubleExtra("pay_price", -1);

        // The password is encrypted before it goes into the payload, and paytype is fixed at 6 on
        // this path rather than taken from a parameter.
        String password = EncryptUtil.encryptPassword(payPassword);
        String data = "{\"mid\":" + prefs.getMid() + ",\"paypwd\":\""
                + password + "\",\"pid\":\"" + orderid + "\",\"payprice\":" + pay_price + ",\"paytype\":6}";
        String token = CommonUtils.encryptParam(this, data);

        RequestParams params = RequestHelper.createParams(this);
        params.put("data", data);
        params.put("token", token);
        sendSubmitRequest(params, UrlData.URL_LIFE_BALANCE);
    }

    @Override
    protected String getOrderType() {
        return "生活管家新";
    }

    @Override
    protected void onCancelPay() {
        finish();
    }

}
