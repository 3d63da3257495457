/*
 * Books the worker passed in the "data" extra: it shows their profile, collects contact name,
 * phone, address and remark, and submits an order. onCreate reads the extras, then calls
 * initViews, bindData and setClickListeners in that order, because bindData needs both the views
 * and the entity. submitOrder validates the form and builds a ServicePostEntity. It sends that
 * entity's JSON together with a token: the JSON passed through EncryptUtil.encode, RSA-encrypted
 * with the resource public key, then URI-encoded. On status "0" it opens the confirmation screen
 * with the service time and closes itself.
 */
package com.zalvifen.app.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvifen.R;
import com.zalvifen.app.ServiceDiscribeActivity;
import com.zalvifen.app.ServiceOrderOkActivity;
import com.zalvifen.entity.ServicePostEntity;
import com.zalvifen.entity.ServicePublicEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.EncryptUtil;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.PhoneUtil;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.RsaCipher;
import com.zalvifen.utils.UserPreferences;

/**
 * 订购保姆，月嫂及家教的activity
 *
 */

public class OrderServiceActivity extends Activity implements View.OnClickListener {

	/**
	 * Comes from the "title" extra and is shown after "预约" in the title bar.
	 */
	private String titleText;
	private String jijiaText;

	private TextView titleView;
	private TextView addressView;
	private TextView ageView;
	private TextView nameView;
	private TextView priceView;
	private TextView timeView;
	private TextView cardView;

	private ImageButton backButton;

	private EditText phoneEdit;
	private EditText addressEdit;
	private EditText nameEdit;
	private EditText remarkEdit;

	private Button submitButton;
	private Button infoButton;

	private ImageView headImage;
	private ImageView verifiedImage;

	/* 第一行的layout */
	private LinearLayout topLayout;

	/**
	 * Comes from the intent and is dereferenced by bindData, submitOrder and onClick, so the
	 * "data" extra must be present.
	 */
	private ServicePublicEntity serviceEntity;

	/**
	 * Comes from the "isPay" extra; only the value "1" adds the salary as the order price.
	 */
	private String payFlag;

	// 图片下载器
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private UserPreferences userInfo;
	// 创建DisplayImageOptions对象
	DisplayImageOptions displayOptions;

	/**
	 * 初始化控件
	 */
	public void initViews() {
		// Must be set first, because the last step of this method reads the user id from it.
		userInfo = UserPreferences.getInstance(this);
		topLayout = (LinearLayout) findViewById(R.id.ll_order_service_top);

		// 加载的配置
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon_1) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_icon_1) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_icon_1) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build(); // 构建完成

		nameView = (TextView) findViewById(R.id.tv_service_baomu_name);
		priceView = (TextView) findViewById(R.id.tv_service_baomu_price);
		ageView = (TextView) findViewById(R.id.tv_service_baomu_age);
		addressView = (TextView) findViewById(R.id.tv_service_baomu_address);
		timeView = (TextView) findViewById(R.id.tv_service_baomu_time);
		cardView = (TextView) findViewById(R.id.tv_service_baomu_card);
		headImage = (ImageView) findViewById(R.id.iv_service_baomu_head);
		verifiedImage = (ImageView) findViewById(R.id.iv_service_baomu_isyan);
		addressEdit = (EditText) findViewById(R.id.ed_order_service_address);
		submitButton = (Button) findViewById(R.id.btn_order_service_submit);
		infoButton = (Button) findViewById(R.id.btn_service_baomu_info);
		remarkEdit = (EditText) findViewById(R.id.ed_order_service_beizhu);
		nameEdit = (EditText) findViewById(R.id.ed_order_service_name);
		phoneEdit = (EditText) findViewById(R.id.ed_order_service_phone);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		// The phone field starts with the stored user id, and submitOrder sends the field's text
		// back as userid.
		phoneEdit.setText(userInfo.getUserId());
	}

	/**
	 * 绑定数据
	 */
	public void bindData() {
		titleView.setText("预约" + titleText);
		// The image URL is SERVER_IMAGE_URL plus picurl; the options show the default icon while
		// loading, for an empty URI and on failure.
		imageLoader.displayImage(UrlData.SERVER_IMAGE_URL + serviceEntity.getPicurl(), headImage, displayOptions);
		addressView.setText(serviceEntity.getJiguan()); // 籍贯
		// Age is shown with the suffix "岁" only when it is non-empty; otherwise the layout's
		// default text stays.
		if (serviceEntity.getOld() != null && !serviceEntity.getOld().equals("")) {
			ageView.setText(serviceEntity.getOld() + "岁"); // 年龄
		}
		nameView.setText(serviceEntity.getName()); // 姓名
		if (jijiaText != null) {
			priceView.setText(serviceEntity.getSalary());
		} else {
			priceView.setText(serviceEntity.getSalary());
		}
		// An empty ID number hides both the number and the verified icon.
		if (serviceEntity.getShenfenzheng().length() == 0 || serviceEntity.getShenfenzheng().equals("")) {
			cardView.setVisibility(View.GONE); // 不可见
			verifiedImage.setVisibility(View.GONE);
		} else {
			// The mask keeps the first six and last four characters around eight asterisks, so an
			// 18-character number stays 18 long; the substring calls need at least six characters.
			String str = serviceEntity.getShenfenzheng();
			StringBuilder builder = new StringBuilder();
			builder.append(str.substring(0, 6));
			builder.append("********");
			builder.append(str.substring(str.length() - 4, str.length()));
			cardView.setText(builder.toString());// 身份证
		}

		// Service years are shown only when non-empty, as "服务年限:N年".
		if (!serviceEntity.getYear().equals("")) {
			timeView.setText("服务年限:" + serviceEntity.getYear() + "年"); // 服务年限
		}

		Logger.printDebug(serviceEntity.getPingjia() + "----------------------评价");
		// The evaluation button appears only for non-blank text, which onClick passes on to
		// ServiceDiscribeActivity.
		if (serviceEntity.getPingjia() == null || serviceEntity.getPingjia().trim().equals("")) {
			infoButton.setVisibility(View.GONE);
		} else {
			infoButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 提交订单
	 */
	public void submitOrder() {
		// Checks run in order: name, phone, address, then phone format; the first failure shows a
		// toast and stops the submit.
		if (nameEdit.getText().toString().equals("")) {
			Toast.makeText(this, "请输入联系人", 2000).show();
			return;
		}

		if (phoneEdit.getText().toString().equals("")) {
			Toast.makeText(this, "请输入联系电话", 2000).show();

			return;
		}
		if (addressEdit.getText().toString().equals("")) {
			Toast.makeText(this, "请输地址", 2000).show();
			return;
		}

		if (!PhoneUtil.isPhoneNumber(phoneEdit.getText().toString())) {
			Toast.makeText(this, "请输入正确的联系电话", 2000).show();
			return;
		}
		ServicePostEntity entity = new ServicePostEntity();

		entity.setAddress(addressEdit.getText().toString());
		entity.setContent(remarkEdit.getText().toString());
		// The estate id fills either eid for team estates or nceid otherwise, never both.
		if (userInfo.isTeamEstate()) {
			entity.setEid(userInfo.getEstateIdInt() + "");
		} else {
			entity.setNceid(userInfo.getEstateIdInt() + "");
		}

		// The worker's id goes into jzid, which ties the order to the profile shown.
		entity.setJzid(serviceEntity.getId());
		entity.setMid(userInfo.getMid2() + "");
		entity.setName(nameEdit.getText().toString());
		if ("1".equals(payFlag)) {
			entity.setPrice(serviceEntity.getSalary());
		}
		entity.setUserid(phoneEdit.getText().toString());
		// The same JSON is sent as plain "data" and, after encoding, RSA encryption and URI
		// encoding, as "token".
		String json = JsonResponseParser.toJson2(entity);
		String token = EncryptUtil.encode(json);
		String jm = RsaCipher.encrypt(getString(R.string.rsa_public_key), token);
		String tokenString = Uri.encode(jm);

		RequestParams p = RequestParamsBuilder.createParams(this);
		p.put("data", json);
		p.put("token", tokenString);
		Logger.printDebug(p.toString());

		// Only onSuccess is overridden, so a failed request leaves the screen unchanged.
		RequestParamsBuilder.sendRequest(this, UrlData.JIAZHENG_SUBMIT_DINGDAN, p, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				try {
					// A response that is not a JSON object throws here. Like a missing status, it
					// is caught, and the user sees the failure message.
					JsonObject obj = (JsonObject) parser.parse(content);
					StatusEntity status = gson.fromJson(obj, StatusEntity.class);
					// Only status "0" counts as success; any other value shows the failure toast.
					if (status.getStatus().equals("0")) {
						// 0 订单提交成功
						Intent i = new Intent(OrderServiceActivity.this, ServiceOrderOkActivity.class);
						// The worker's peitime is passed as "data" for the confirmation screen.
						i.putExtra("data", serviceEntity.getPeitime()); // 服务时间
						startActivity(i);
						// Finishing here means going back from the confirmation screen skips the
						// form.
						finish();
					} else {
						Toast.makeText(OrderServiceActivity.this, "订单提交失败", 2000).show();
					}
				} catch (Exception e) {
					Toast.makeText(OrderServiceActivity.this, "订单提交失败", 2000).show();

				}
			}
		});
	}

	/**
	 * 设置监听器
	 */
	public void setClickListeners() {
		topLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
	}

	/**
	 * 监听器
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_service_baomu_info: // 评价
			intent = new Intent(this, ServiceDiscribeActivity.class);
			intent.putExtra("data", serviceEntity.getPingjia());
			startActivity(intent);
			break;

		case R.id.btn_order_service_submit: // 提交订单
			submitOrder();
			break;

		case R.id.imageButton_titleBarLeft: // 返回
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_service);

		// 接收获取的数据 传进来的
		Intent i = this.getIntent();
		// Read before initViews and bindData, which both depend on these extras.
		serviceEntity = (ServicePublicEntity) i.getSerializableExtra("data");
		jijiaText = i.getStringExtra("jijia");
		titleText = i.getStringExtra("title");
		payFlag = i.getStringExtra("isPay");
		initViews();
		bindData();
		setClickListeners();
	}

}
