/*
 * Pays for a shopping order, mapping the list's pid and total_fee extras to the names
 * BasePayActivity reads. Balance payment sends a JSON body plus an RSA token built from it to the
 * order pay URL. Other pay types first save the new type on the order. The outcome goes back to
 * the caller through setResult.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BasePayActivity;
import com.zalvifen.app.shopping.entity.TescoOrderPayBalancePayEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.ToastUtils;

/**
 * 新乐购订单支付：读取订单列表传来的"pid"、"total_fee"、"payType"、"type"，
 * 余额支付走乐购订单支付接口，其他方式由BasePayActivity调起第三方支付，结果回传给订单列表
 */
public class LeGouOrderPayActivity extends BasePayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BasePayActivity reads the order as "orderid" and "pay_price".
        Intent intent = getIntent();
        intent.putExtra("orderid", intent.getStringExtra("pid"));
        // A missing total_fee defaults to 0, so the base class then sees a zero price.
        intent.putExtra("pay_price", intent.getDoubleExtra("total_fee", 0));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getOrderType() {
        String type = getIntent().getStringExtra("type");
        // Falls back to 新乐购 only when no type extra was passed; an empty string is returned as it
        // is.
        return type == null ? "新乐购" : type;
    }

    @Override
    protected void payWithPassword(String payPassword) {
        TescoOrderPayBalancePayEntity entity = new TescoOrderPayBalancePayEntity();
        entity.setMid("" + prefs.getMid2());
        entity.setPid(getIntent().getStringExtra("pid"));
        // The price is the double's text, so 12.5 becomes "12.5" and 12 becomes "12.0".
        entity.setPayprice("" + getIntent().getDoubleExtra("total_fee", 0));
        // No points are spent on this balance payment.
        entity.setScore("0");
        entity.setPaytype("" + getIntent().getIntExtra("payType", 0));
        entity.setPaypwd(EncryptUtil.encrypt(payPassword));
        String data = JsonUtils.toJson(entity);
        // The token is the JSON encrypted with EncryptUtil, then with the app's RSA public key,
        // then URL-encoded. The JSON itself is sent unencrypted beside it.
        String token = Uri.encode(RsaCipher.encrypt(getString(R.string.rsa_public_key), EncryptUtil.encrypt(data)));
        RequestParams params = RequestHelper.createParams(this);
        params.put("data", data);
        params.put("token", token);
        sendPayRequest(params, UrlData.URL_TESCO_ORDER_PAY);
    }

    @Override
    protected void startPayWithType(String paytype) {
        // The order keeps the pay type it was placed with; a new choice is saved before paying.
        RequestParams params = RequestHelper.createParams(this);
        params.put("mid", "" + prefs.getMid2());
        params.put("pid", getIntent().getStringExtra("pid"));
        params.put("paytype", paytype);
        sendSubmitRequest(params, UrlData.UPDATE_PAY_TYPE);
    }

    @Override
    protected void onPaySuccess(String id, String payPrice, String payWay) {
        ToastUtils.showToastText(this, "支付成功");
        Intent data = new Intent();
        data.putExtra("success", true);
        data.putExtra("pid", id);
        // Returns success=true and the paid pid. onPayFinished instead returns its flag under
        // "page".
        setResult(RESULT_OK, data);
    }

    @Override
    protected void onCancelPay() {
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onPayFinished(int flag) {
        Intent data = new Intent();
        data.putExtra("page", flag);
        setResult(RESULT_OK, data);
    }

    @Override
    protected void initRightTextView() {
    }
}
