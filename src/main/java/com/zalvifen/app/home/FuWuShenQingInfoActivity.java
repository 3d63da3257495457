/*
 * Shows the details of one service request, given by the "id" extra. onCreate binds the views, and
 * loadDetail calls the SOAP operation "User_GetServiceDetail" on a worker thread. The JSON reply
 * goes to resultHandler on the main thread, which fills the text fields from fixed positions in
 * the Total list and shows the Base64 image when one is present.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvifen.R;
import com.zalvifen.entity.FuWuInfo1Entity;
import com.zalvifen.entity.LogUtil;
import com.zalvifen.utils.UserPreferences;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FuWuShenQingInfoActivity extends Activity {

	private static final String NAMESPACE = "http://tempuri.org/";
	private static String SERVICE_URL = "http://203.0.113.10:7011/NetApp/CstService.asmx";
	private String requestId;
	private TextView titleText;
	private ImageButton backButton;
	private TextView orderNoText;
	private TextView contentText;
	private TextView timeText;
	private TextView statusText;
	private ImageView photoImage;

	/**
	 * Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
	 * returns null for bytes it cannot decode; the handler's catch absorbs the former.
	 */
	public static Bitmap decodeBase64Bitmap(String base64Bitmap) {
		byte[] decodeBytes = Base64.decode(base64Bitmap, Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(decodeBytes, 0,
				decodeBytes.length);
		return bitmap;
	}

	public void initViews() {
		titleText = (TextView) findViewById(R.id.public_top_bar_title);
		backButton = (ImageButton) findViewById(R.id.public_top_bar_left_btn);
		contentText = (TextView) findViewById(R.id.tv_fuwushenqing_info_content);
		orderNoText = (TextView) findViewById(R.id.tv_fuwushenqing_info_danhao);
		timeText = (TextView) findViewById(R.id.tv_fuwushenqing_info_time);
		photoImage = (ImageView) findViewById(R.id.iv_fuwushenqing_info_img);
		statusText = (TextView) findViewById(R.id.tv_fuwushenqing_info_zhangtai);
		// The image stays hidden unless the reply carries non-empty image data.
		photoImage.setVisibility(View.GONE);

	}

	private String imageData = null;

	/**
	 * Reads Total by position: 0 is the order number, 1 the time, 5 the content, 6 the status. If
	 * an index is missing or the JSON fails to parse, the exception is swallowed, and the fields
	 * already set before that point keep their new text.
	 */
	private Handler resultHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				try {
					String detail = (String) msg.obj;
					Gson gson = new Gson();

					JsonObject jsonObject;
					JsonParser parser = new JsonParser();

					jsonObject = (JsonObject) parser.parse(detail);
					FuWuInfo1Entity fuWuInfoEntity = gson.fromJson(jsonObject,
							FuWuInfo1Entity.class);
					orderNoText
							.setText(fuWuInfoEntity.getUser_GetServiceDetail()
									.get(0).getTotal().get(0).getText());
					contentText
							.setText(fuWuInfoEntity.getUser_GetServiceDetail()
									.get(0).getTotal().get(5).getText());
					timeText.setText(fuWuInfoEntity.getUser_GetServiceDetail()
							.get(0).getTotal().get(1).getText());
					statusText.setText(fuWuInfoEntity
							.getUser_GetServiceDetail().get(0).getTotal()
							.get(6).getText());
					imageData = fuWuInfoEntity.getUser_GetServiceDetail()
							.get(0).getImage().get(0).getData();
					if (imageData != null && !imageData.equals("")) {
						photoImage.setVisibility(View.VISIBLE);

						photoImage.setImageBitmap(decodeBase64Bitmap(imageData));
					}
				} catch (Exception e) {
					// ignored
				}
				break;

			default:
				break;
			}
			return false;
		}
	});

	public void initTitleBar() {
		titleText.setText("报修申请详情");
	}

	public void loadDetail() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					LogUtil.d("ID", requestId);
					// 已保存合作物业服务器地址时，用它替换默认地址中的主机
					String server = UserPreferences.getInstance(FuWuShenQingInfoActivity.this).getHaoenServer();
					// Rebuilds the address on every load: an empty saved server keeps the default,
					// and any other value replaces only the host.
					String url = "".equals(server) ? SERVICE_URL : SERVICE_URL.replace("203.0.113.10", server);
					HttpTransportSE httpTransport = new HttpTransportSE(url);
					String METHOD_NAME = "GetService";
					String SOAP_ACTION = NAMESPACE + METHOD_NAME;
					SoapObject request = new SoapObject(NAMESPACE,
							METHOD_NAME);

					request.addProperty("p0", "User_GetServiceDetail");
					request.addProperty("p1", requestId);
					request.addProperty("p2", "");
					request.addProperty("p3", "");
					request.addProperty("p4", "");
					request.addProperty("p5", "");
					request.addProperty("p6", "");
					request.addProperty("p7", "");


					// SOAP 1.1 envelope
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

					envelope.bodyOut = request;

					envelope.dotNet = true;

					httpTransport.call(SOAP_ACTION,
							envelope);


					// When there is no response or an exception occurs, no message is posted and
					// the views stay blank.
					if (envelope.getResponse() != null) {
						SoapObject object = (SoapObject) envelope.bodyIn;
						Object detail = object.getProperty(0);

						String uids = detail.toString();

						LogUtil.d("dsakjd", uids);



						Message msg = resultHandler
								.obtainMessage();
						msg.arg1 = 0;
						msg.obj = uids;
						resultHandler.sendMessage(msg);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void bindListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuwushenqing_info);
		// May be null if the caller sent no "id" extra; it is passed unchanged as p1.
		requestId = getIntent().getStringExtra("id");
		LogUtil.d("ID", requestId);
		initViews();
		loadDetail();
		initTitleBar();
		bindListeners();
	}

}
