/*
 * Nearby-store version of BasePayActivity. It supplies the order-type label, builds the
 * balance-and-password payment request, and sends the user to the success screen or to the order
 * list. Which base-class hooks run, and in what order, is decided by BasePayActivity.
 */
package com.zalvifen.app.store;

import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.zalvifen.app.base.BasePayActivity;
import com.zalvifen.app.base.CommonSucceedPayActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.RequestHelper;

import org.json.JSONObject;

public class NearStoreOrderPayActivity extends BasePayActivity {

    @Override
    protected String getOrderType() {
        return "周边商家";
    }

    @Override
    protected void payWithPassword(String password) {
        // Only the encrypted form of the password is put into the request data.
        String encrypPwd = EncryptUtil.encrypt(password);
        String orderid = getIntent().getStringExtra("orderid");
        // The value is read as a double to match the extra that NearStoreOrderDetailsActivity
        // writes. If the extra is missing, the value is -1.
        double pay_price = getIntent().getDoubleExtra("pay_price",-1);
        // For example, mid 7, order "A1" and price 12.5 give
        // {"mid":7,"paypwd":"…","order_id":"A1","payprice":12.5,"paytype":6}. The token is
        // computed over exactly this string.
        String data = "{\"mid\":"+prefs.getMemberId()+",\"paypwd\":"+JSONObject.quote(encrypPwd)+","
                +"\"order_id\":"+JSONObject.quote(orderid)+",\"payprice\":"+pay_price+",\"paytype\":"+6+"}";
        String token = CommonUtils.encryptParam(this, data);
        RequestParams params = RequestHelper.createParams(this);
        params.put("data",data);
        params.put("token",token);
        sendPayRequest(params, UrlData.URL_STORE_BALANCE_PAY);
    }

    @Override
    protected void startPayWithType(String type) {

    }

    @Override
    protected void onPaySuccess(String orderid, String pay_price, String orderType) {
        Intent intent = new Intent(this, CommonSucceedPayActivity.class);
        intent.putExtra("type",CommonSucceedPayActivity.TYPE_PAY_SUCCESS);
        intent.putExtra("from_type",CommonSucceedPayActivity.FROM_NEAR_STORE);
        intent.putExtra("orderid",orderid);
        // The price is passed on as a string, because the success screen receives it as text here.
        intent.putExtra("pay_price",""+pay_price);
        intent.putExtra("orderType",orderType);
        startActivity(intent);
    }

    @Override
    protected void onCancelPay() {
        // Cancelling always opens the order list at page 1, while a finished payment opens the
        // page the base class passes in.
        Intent intent = new Intent(this,NearStoreOrderActivity.class);
        intent.putExtra("page",1);
        startActivity(intent);
    }

    @Override
    protected void onPayFinished(int page) {
        Intent intent = new Intent(this,NearStoreOrderActivity.class);
        intent.putExtra("page",page);
        startActivity(intent);
    }
    @Override
    protected void initRightTextView() {

    }
}
