/*
 * Screen that takes a payment through three buttons pressed in order. The first asks the order
 * server for prepay data and keeps the prepay id, nonce, timestamp and sign in fields. The second
 * copies those fields, with the StaticData app and merchant IDs, into the one PayReq. The third
 * registers the app and sends that PayReq through the SDK. Each step appends to logBuffer and
 * shows it in resultView. Pressing the buttons out of order sends whatever the fields hold, which
 * is empty strings at first.
 */
package com.zalvifen.weChatPay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.StaticData;
import com.zalvifen.utils.RequestHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class PayActivity extends Activity {
	private static final String LOG_TAG = "MicroMsg.SDKSample.PayActivity";
	private static final String ORDER_URL = "https://api.shop.example/index.php/WxPay/unified_order/";
	Map<String, String> resultMap;
	StringBuffer logBuffer;
	TextView resultView;
	PayReq payReq;
	/**
	 * onCreate replaces this handle with one it creates itself.
	 */
	IWXAPI wxApi = WXAPIFactory.createWXAPI(this, StaticData.APP_ID_TEMP);

	/**
	 * These stay empty until a status-0 prepay reply fills them, and fillPayRequest copies them as
	 * they are.
	 */
	private String prepayId = "";
	private String nonceStr = "";
	private String sign = "";
	private String timeStamp = "";

	/**
	 * Wraps each pair as a child element inside one xml root, e.g. pairs (a,1) and (b,2) give
	 * <xml><a>1</a><b>2</b></xml>; an empty list gives <xml></xml>.
	 */
	private String toXmlString(List<NameValuePair> p) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("<xml>");
		for (int i = 0; i < p.size(); i++) {
			buffer.append("<" + p.get(i).getName() + ">");
			buffer.append(p.get(i).getValue());
			buffer.append("</" + p.get(i).getName() + ">");
		}
		buffer.append("</xml>");

		Log.e("orion", buffer.toString());

		return buffer.toString();

	}

	/**
	 * Posts a fixed pid and order type to ORDER_URL; the reply arrives asynchronously in
	 * onSuccess(String), not when this method returns.
	 */
	private void requestPrepayId() {
		// 生成预支付订单的实现方法
		RequestParams params = new RequestParams();

		params.put("pid", "20150609700202410115");
		params.put("order_type", "小区快送");
		RequestHelper.request(PayActivity.this, ORDER_URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					protected void handleMessage(Message msg) {
						super.handleMessage(msg);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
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
						// Only status 0 stores the values; any other status leaves the fields and
						// the log unchanged.
						if (entity.getStatus() == 0) {
							prepayId = entity.getList().getPrepayid();
							nonceStr = entity.getList().getNoncestr();
							timeStamp = entity.getList().getTimestamp();
							sign = entity.getList().getSign();
							logBuffer
									.append("prepay_id\n"
											+ entity.getList().getPrepayid()
											+ "\n\n");
							resultView.setText(logBuffer.toString());
						}

					}

				});
	}

	private long currentTimeSeconds() {
		// Integer division drops the milliseconds, e.g. 1500 ms gives 1.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Reads the fields set by the prepay reply, so it is only meaningful after that reply has
	 * arrived.
	 */
	private void fillPayRequest() {
		// 将生成的预支付订单ID填进sdk的支付请求里面
		payReq.appId = StaticData.APP_ID_TEMP;
		payReq.partnerId = StaticData.MCH_ID_TEMP;
		payReq.prepayId = prepayId;
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = nonceStr;
		payReq.timeStamp = timeStamp;
		payReq.sign = sign;
		logBuffer.append("sign\n" + payReq.sign + "\n\n");

		resultView.setText(logBuffer.toString());
	}

	/**
	 * Sends the PayReq that fillPayRequest last filled; without that step its fields are unset.
	 */
	private void sendPayRequest() {
		wxApi.registerApp(StaticData.APP_ID_TEMP); // 将上面的APP_ID作为参数最后发送给微信
		wxApi.sendReq(payReq);
	}

	/**
	 * Puts the text of each element under the root into a map keyed by tag name. nextText moves
	 * the parser to the end tag, so the next() that follows goes on to the next sibling. A
	 * repeated tag keeps its last value. Any exception is logged and null is returned, so callers
	 * must check for null.
	 */
	public Map<String, String> parseXml(String xml) {
		Map<String, String> map = null;

		try {
			map = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例

			parser.setInput(new StringReader(xml)); // 设置输入流
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// The root is skipped, e.g. <xml><a>1</a></xml> yields {a=1}.
					if (!"xml".equals(nodeName)) {
						map.put(nodeName, parser.nextText());
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.e("orion", e.toString());
			map = null;
		}
		return map;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);

		// This one view shows the log text of every step.
		resultView = (TextView) findViewById(R.id.editText_prepay_id);

		// One PayReq lasts for the life of the activity, and fillPayRequest overwrites its fields
		// on each press.
		payReq = new PayReq();
		logBuffer = new StringBuffer();

		wxApi = WXAPIFactory.createWXAPI(this, StaticData.APP_ID_TEMP);
		wxApi.registerApp(StaticData.APP_ID_TEMP);

		Button UnifiedBtn = (Button) findViewById(R.id.unifiedorder_btn);
		UnifiedBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestPrepayId();
			}
		});

		Button btnAppPayPre = (Button) findViewById(R.id.appay_pre_btn);
		btnAppPayPre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fillPayRequest();
			}
		});

		Button btnAppPay = (Button) findViewById(R.id.appay_btn);
		btnAppPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendPayRequest();
			}
		});
	}
}
