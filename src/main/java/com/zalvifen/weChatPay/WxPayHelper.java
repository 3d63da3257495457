/*
 * Runs a WeChat app payment for an order. pay calls requestPayV2, which posts pid, order type and
 * price and shows a loading dialog while the request runs. On a status-0 reply it URL-decodes and
 * decrypts the list into a PreList. The prepay id, nonce, timestamp, sign, app id and partner id
 * are kept in fields and copied into StaticData. buildAndSend then builds a PayReq that carries
 * the order type in extData. On a nonzero status it broadcasts a failure and finishes the host, so
 * the context must be an Activity. requestPay follows the same flow with a plain reply and fixed
 * IDs.
 */
package com.zalvifen.weChatPay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.LeGouOrderPayActivity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WxPayHelper {
	private static final String ORDER_URL = "https://api.shop.example/index.php/WxPay/unified_order/";
	PayReq payReq;
	IWXAPI wxApi;

	private String prepayId = "";
	private String nonceStr = "";
	private String sign = "";
	private String timeStamp = "";
	private String appId = "";
	private String partnerId = "";
	/**
	 * Cast to Activity for the loading dialog and for finish().
	 */
	private Context context;
	private boolean silent = false;
	private String orderTypeName = "" ;
	
	
	private LoadingDialog loadingDialog;

	/**
	 * Starts with fixed IDs in the handle and in StaticData; requestPayV2 replaces both with the
	 * server's IDs once a reply succeeds.
	 */
	public WxPayHelper(Context context) {
		this.context = context;
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		StaticData.APP_ID_TEMP = "YOUR_WX_APP_ID";
		StaticData.MCH_ID_TEMP = "YOUR_WX_MCH_ID";
	}

	/**
	 * wxApi stays null here until requestPayV2 creates it from the app ID in the reply.
	 */
	public WxPayHelper(Context context, boolean silent) {
		this.context = context;
		this.silent = silent;
		StaticData.APP_ID_TEMP = "YOUR_WX_APP_ID";
		StaticData.MCH_ID_TEMP = "YOUR_WX_MCH_ID";
	}

	private void sendPayRequest() {
		wxApi.registerApp("YOUR_WX_APP_ID");
		wxApi.sendReq(payReq);
	}

	/**
	 * Builds a new PayReq from the fields that the V2 reply set, and registers under that same app
	 * ID before sending.
	 */
	private void buildAndSend(String orderType) {
		payReq = new PayReq();
		payReq.appId = appId;
		payReq.partnerId = partnerId;
		payReq.prepayId = prepayId;
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = nonceStr;
		payReq.timeStamp = timeStamp;
		payReq.sign = sign;
		payReq.extData = orderType;
		wxApi.registerApp(appId); // 将上面的APP_ID作为参数最后发送给微信
		wxApi.sendReq(payReq);
	}
	
	/**
	 * Broadcasts the outcome with the order type of the last request, then finishes the host; a
	 * context that is not an Activity makes the cast throw ClassCastException.
	 */
	private void finishWithResult(boolean success){
		Intent it = new Intent("com.obtain.order.pay.back");
		it.putExtra("success", success);
		it.putExtra("orderType", orderTypeName);
		context.sendBroadcast(it);
		((Activity)context).finish();
	}

	/**
	 * Returns a new array in reverse order, e.g. {1,2,3} gives {3,2,1}; an empty array gives an
	 * empty array.
	 */
	private byte[] reverseBytes(byte[] bytes) {
		byte[] reversed = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			reversed[i] = bytes[bytes.length - 1 - i];
		}
		return reversed;
	}

	/**
	 * Same steps as buildAndSend, but with fixed app and merchant IDs and sent through
	 * sendPayRequest.
	 */
	private void payWithFixedIds(String extData) {
		payReq = new PayReq();
		payReq.appId = "YOUR_WX_APP_ID";
		payReq.partnerId = "YOUR_WX_MCH_ID";
		payReq.prepayId = prepayId;
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = nonceStr;
		payReq.timeStamp = timeStamp;
		payReq.sign = sign;
		payReq.extData = extData;
		sendPayRequest();
	}

	private void requestPayV2(String pid, final String orderType, String price) {
		// Stored before the request so that finishWithResult can report the order type later.
		this.orderTypeName = orderType;
		RequestParams params = new RequestParams();
		params.put("pid", pid);
		params.put("order_type", orderType);
		params.put("price", price);
		RequestHelper.request(context, UrlData.URL_WECHAT_PAY2, params,
				new AsyncHttpResponseHandler() {

					@Override
					protected void handleMessage(Message msg) {
						super.handleMessage(msg);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A failed request resets StaticData to the fixed IDs.
						StaticData.APP_ID_TEMP = "YOUR_WX_APP_ID";
						StaticData.MCH_ID_TEMP = "YOUR_WX_MCH_ID";
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Dismisses the dialog that onStart created, so it relies on onStart
						// having run first.
						loadingDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						if (loadingDialog == null)
							loadingDialog = new LoadingDialog((Activity) context);
						loadingDialog.show();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						PreIdReponDecodeEntity entity = PreIdReponDecodeEntity
								.getInstance(content);
						// A null entity leaves everything as it was, apart from the dialog closing
						// in onFinish.
						if (entity != null) {
							if (entity.getStatus() == 0) {
								PreList list = null;
								// If URL decoding throws, the fields keep their earlier values and
								// the flow goes on with them.
								try {
									// 订单数据经URL编码并用RSA公钥解密
									list = PreList
											.getInstance(RsaCipher
													.decrypt(
															context.getString(R.string.rsa_public_key),
															URLDecoder
																	.decode(entity
																			.getList(),
																			"UTF-8")));
									prepayId = list.getPrepayid();
									nonceStr = list.getNoncestr();
									timeStamp = list.getTimestamp();
									sign = list.getSign();
									appId = list.getAppid();
									partnerId = list.getPartnerid();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								// A new SDK handle is created for the app ID in the reply, and
								// StaticData is given the same IDs.
								wxApi = WXAPIFactory.createWXAPI(context, appId);
								StaticData.APP_ID_TEMP = appId;
								StaticData.MCH_ID_TEMP = partnerId;
								// With WeChat not installed it only shows a toast; nothing is
								// broadcast and the activity stays open.
								if (!wxApi.isWXAppInstalled()) {
									ToastUtils.showToastText(context, "请先安装微信" );
								} else {
									buildAndSend(orderType);
									
										if("新乐购".equals(orderType)){
										}
									// After sending, an order-pay host activity is closed at once,
									// without a broadcast.
									if(context instanceof LeGouOrderPayActivity){
										((Activity)context).finish();
									}
								}
							} else {
								// Both branches broadcast failure; only an order type other than
								// 新乐购 also shows the server's message.
								if("新乐购".equals(orderType)){
									finishWithResult(false);
								}else{
									finishWithResult(false);
									ToastUtils.showToastText(context, entity.getMsg());
								}
								
							}
						}
					}

				});
	}

	/**
	 * Same flow as requestPayV2, except that the reply's list is read directly, the IDs are fixed,
	 * and a failure leaves StaticData untouched.
	 */
	private void requestPay(String pid, final String orderType, String price) {
		this.orderTypeName = orderType;
		RequestParams params = new RequestParams();
		params.put("pid", pid);
		params.put("order_type", orderType);
		params.put("price", price);
		RequestHelper.request(context, UrlData.URL_WECHAT_PAY, params,
				new AsyncHttpResponseHandler() {

					@Override
					protected void handleMessage(Message msg) {
						super.handleMessage(msg);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loadingDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						if (loadingDialog == null)
							loadingDialog = new LoadingDialog((Activity) context);
						loadingDialog.show();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						PreIdReponEntity entity = PreIdReponEntity
								.getInstance(content);
						if (entity != null) {
							if (entity.getStatus() == 0) {
								prepayId = entity.getList().getPrepayid();
								nonceStr = entity.getList().getNoncestr();
								timeStamp = entity.getList().getTimestamp();
								sign = entity.getList().getSign();

								payWithFixedIds(orderType);
								
								if("新乐购".equals(orderType)){
								}
								if(context instanceof LeGouOrderPayActivity){
									((Activity)context).finish();
								}
							} else {
								if("新乐购".equals(orderType)){
									finishWithResult(false);
								}else{
									finishWithResult(false);
									ToastUtils.showToastText(context, entity.getMsg());
								}
							}
						}

					}

				});
	}

	/**
	 * Public entry point, which always goes through requestPayV2.
	 */
	public void pay(String pid, String orderType, String price) {
		requestPayV2(pid, orderType, price);
	}
}
