/*
 * Starts one of three payment routes for the Activity given at construction: WeChat through
 * WxPayHelper, UnionPay through a WebViewActivity opened for a result, and Alipay in two steps.
 * For Alipay, toAlipayPay2 posts the order to get signed order info from the server. startAlipay
 * then runs PayTask on a background thread and posts back to the main looper, where sendPayResult
 * broadcasts the outcome. A server status other than "0" only toasts the server msg and sends no
 * broadcast. A request failure or a parse exception broadcasts failure.
 */
package com.zalvifen.app.shopping.entity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.app.shopping.WebViewActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.weChatPay.WxPayHelper;

import org.json.JSONObject;

/**
 * 第三方支付：支付宝、微信、银联。支付结果以广播"com.obtain.order.pay.back"通知
 * （success 是否成功，orderType 订单类型）。
 */
public class OrderPayTypeUtil {

	/**
	 * The caller's onActivityResult should match this code to recognise the UnionPay page
	 * returning.
	 */
	public static final int UNION_PAY_REQUEST_CODE = 10;
	private Activity activity;

	public OrderPayTypeUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 微信支付
	 */
	public void toWeChatPay(String price, String orderId, String orderType, boolean silent) {
		new WxPayHelper(activity, silent).pay(orderId, orderType, price);
	}

	/**
	 * 银联支付：打开银联网页支付，结果由页面返回
	 */
	public void toUnionPay(String price, String orderId, String orderType) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		// The values are joined as they are. For example, orderId 123, price 9.90 and orderType 2
		// give ?orderId=123&txnAmt=9.90&order_type=2.
		intent.putExtra("url", UrlData.URL_UNIONPAY + "?orderId=" + orderId + "&txnAmt=" + price
				+ "&order_type=" + orderType);
		intent.putExtra("title", "银联支付");
		activity.startActivityForResult(intent, UNION_PAY_REQUEST_CODE);
	}

	/**
	 * 支付宝支付：先从服务器取签名后的订单信息，再交给支付宝
	 */
	public void toAlipayPay2(String orderId, final String subject, String body, double price) {
		RequestParams params = RequestHelper.createParams(activity);
		params.put("out_trade_no", orderId);
		params.put("subject", subject);
		params.put("body", body);
		// String.valueOf on a double always shows a decimal part, so 10 is sent as "10.0" and 12.5
		// as "12.5".
		params.put("total_fee", String.valueOf(price));
		RequestHelper.post(activity, UrlData.URL_GET_ALIPAY_INFO, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject obj = new JSONObject(content);
					if ("0".equals(obj.optString("status"))) {
						// The subject is what reaches sendPayResult as orderType, so the
						// broadcast's orderType extra carries the subject text.
						startAlipay(obj.getString("data"), subject);
					} else {
						ToastUtils.showToastText(activity, obj.optString("msg"));
					}
				} catch (Exception e) {
					// Any exception, including getString throwing when data is missing, is
					// reported as a failed payment.
					e.printStackTrace();
					sendPayResult(false, subject);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				sendPayResult(false, subject);
			}
		});
	}

	private void startAlipay(final String orderInfo, final String orderType) {
		// The Handler is bound to the main looper before the thread starts, so the result is
		// broadcast from the UI thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay flow ends, which is why it runs on its own
				// thread and not the main one.
				final String result = new PayTask(activity).pay(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only a result containing resultStatus={9000} counts as success. A null
						// result or any other text is reported as failure.
						sendPayResult(result != null && result.contains("resultStatus={9000}"), orderType);
					}
				});
			}
		}.start();
	}

	/**
	 * Receivers registered for this action get a boolean success extra and the orderType string.
	 */
	private void sendPayResult(boolean success, String orderType) {
		Intent intent = new Intent("com.obtain.order.pay.back");
		intent.putExtra("success", success);
		intent.putExtra("orderType", orderType);
		activity.sendBroadcast(intent);
	}
}
