/*
 * Pays for a group-buy order by supplying BasePayActivity's hooks. The group-buy entity from the
 * Intent provides the order id and price that the base class reads. The overrides build both
 * server requests, which go to the same group-buy pay URL, and react to the outcome. Balance
 * payment also sends count, price, points and the encrypted pay password.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BasePayActivity;
import com.zalvifen.entity.GroupBuyEntity;
import com.zalvifen.entity.OrderHandInEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

/**
 * 团购订单支付：读取提交订单页传来的"orderHandInEntity"（积分）和"groupBuyEntity"（团购商品、份数、总价），
 * 余额支付后通知团购订单已支付，其他方式由BasePayActivity调起第三方支付
 */
public class GroupOrderPayActivity extends BasePayActivity {

    private OrderHandInEntity orderHandInEntity;
    private GroupBuyEntity groupBuyEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        orderHandInEntity = (OrderHandInEntity) intent.getSerializableExtra("orderHandInEntity");
        groupBuyEntity = (GroupBuyEntity) intent.getSerializableExtra("groupBuyEntity");
        // BasePayActivity reads the order as "orderid" and "pay_price".
        intent.putExtra("orderid", groupBuyEntity.getId());
        // The total price arrives as text: "39.90" becomes 39.9, and text that is not a number
        // throws NumberFormatException.
        intent.putExtra("pay_price", Double.parseDouble(groupBuyEntity.getTotalPrice()));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getOrderType() {
        return "团购";
    }

    @Override
    protected void payWithPassword(String payPassword) {
        RequestParams params = RequestHelper.createParams(this);
        params.put("mid", "" + prefs.getMid2());
        params.put("id", groupBuyEntity.getId());
        params.put("deid", groupBuyEntity.getDeid());
        params.put("count", "" + groupBuyEntity.getCount());
        params.put("payprice", groupBuyEntity.getTotalPrice());
        params.put("score", orderHandInEntity.getTotalBuyScore());
        // EncryptUtil encrypts the typed password before it is sent.
        params.put("paypwd", EncryptUtil.encrypt(payPassword));
        sendPayRequest(params, UrlData.GROUP_BUY_ORDER_PAY_URL);
    }

    @Override
    protected void startPayWithType(String paytype) {
        RequestParams params = RequestHelper.createParams(this);
        params.put("mid", "" + prefs.getMid2());
        params.put("id", groupBuyEntity.getId());
        params.put("paytype", paytype);
        // Sends only the member, the order id and the chosen pay type, with no password, to the
        // same URL as balance payment.
        sendSubmitRequest(params, UrlData.GROUP_BUY_ORDER_PAY_URL);
    }

    @Override
    protected void onPaySuccess(String id, String payPrice, String payWay) {
        ToastUtils.showToastText(this, "支付成功");
        // After success the ticket detail page opens with the pid from the payment response and
        // the group-buy id.
        Intent intent = new Intent(this, GroupBuyTicketOrderDetailActivity.class);
        intent.putExtra("pid", id);
        intent.putExtra("id", groupBuyEntity.getId());
        startActivity(intent);
    }

    @Override
    protected void onCancelPay() {
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onPayFinished(int flag) {
        // The flag is ignored, so the caller only learns RESULT_OK.
        setResult(RESULT_OK);
    }

    @Override
    protected void initRightTextView() {
    }
}
