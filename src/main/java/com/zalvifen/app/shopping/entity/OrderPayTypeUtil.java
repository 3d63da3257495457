package com.zalvifen.app.shopping.entity;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.zalvifen.alipay.PayResult2;
import com.zalvifen.weChatPay.WxPayHelper;

/**
 * 订单支付方式：支付宝、微信、银联。支付结果以广播 com.obtain.order.pay.back 通知支付页面
 * （success 是否成功，orderType 订单类型）
 */
public class OrderPayTypeUtil {
	private final Activity activity;

	public OrderPayTypeUtil(Activity activity) {
		this.activity = activity;
	}

	/** 支付宝客户端支付：订单信息交给支付宝，返回 9000 为支付成功 */
	public void toAlipayPay2(final String orderId, final String subject, final String body, final double price) {
		final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + String.format(java.util.Locale.US, "%.2f", price) + "\"";
		new Thread() {
			@Override
			public void run() {
				PayResult2 result = new PayResult2(new PayTask(activity).pay(orderInfo, true));
				result.parseResult();
				final boolean success = "9000".equals(result.resultStatus);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sendPayResult(success, subject);
					}
				});
			}
		}.start();
	}

	/** 微信支付：向服务器下单后调起微信 */
	public void toWeChatPay(String price, String orderId, String orderType, boolean silent) {
		new WxPayHelper(activity, silent).pay(orderId, orderType, price);
	}

	/** 银联支付：本应用未接入银联控件，按未支付通知 */
	public void toUnionPay(String price, String orderId, String orderType) {
		sendPayResult(false, orderType);
	}

	private void sendPayResult(boolean success, String orderType) {
		Intent intent = new Intent("com.obtain.order.pay.back");
		intent.putExtra("success", success);
		intent.putExtra("orderType", orderType);
		activity.sendBroadcast(intent);
	}
}
