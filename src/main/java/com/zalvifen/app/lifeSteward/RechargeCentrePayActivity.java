/*
 * Pays a recharge-centre order by password through the BasePayActivity hooks. The order type comes
 * from the launching intent's "payType" extra, and payWithPassword builds and signs the request
 * from the intent's order id and price. The other hooks are left empty, and a successful payment
 * only shows a toast.
 */
package com.zalvifen.app.lifeSteward;

import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BasePayActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

/**
 * 充值中心进入的密码支付中心
 */
public class RechargeCentrePayActivity extends BasePayActivity{
    @Override
    protected void initRightTextView() {

    }

    @Override
    protected String getOrderType() {

        String payType =getIntent().getStringExtra("payType");
        return payType;
    }

    @Override
    protected void onPayFinished(int statusCode) {

    }

    @Override
    protected void onPaySuccess(String orderId, String urlType, String content) {
       ToastUtils.showToast(this, R.string.recharge_success2) ;
    }

    @Override
    protected void onCancelPay() {

    }

    @Override
    protected void startPayWithType(String type) {

    }

    @Override
    protected void payWithPassword(String pwd) {
        Intent intent = getIntent();
        String oid=intent.getStringExtra("orderid");
        // A missing "pay_price" extra becomes 0.0, which then appears as 0.0 in the JSON.
        Double payprice=intent.getDoubleExtra("pay_price", 0.0);
        String psw= EncryptUtil.encrypt(pwd);
        // In the concatenated JSON, mid and payprice are unquoted numbers, while the encrypted
        // password and the order id are quoted strings.
        String data="{\"mid\":"+ prefs.getMid()+",\"paypwd\":\""+psw+"\",\"pid\":\""+oid+"\",\"payprice\":"+payprice+"}";
        //组装sign
        String sign= CommonUtils.encryptParam(this,data);
        // The JSON text is sent as "data" and its signature as "token", both in the same params
        // object.
        RequestParams params= RequestHelper.createParams(this);
        params.put("data",data);
        params.put("token",sign);
        sendPayRequest( params,UrlData.URL_TEL_CHARGE_PAY);
    }
}
