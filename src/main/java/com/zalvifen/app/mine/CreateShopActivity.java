/*
 * Lets a user create or edit a shop through a form, then posts it to UrlData.CREATE_SHOP_URL.
 * onCreate binds the views, creates an empty shopInfo and requests any existing shop record. That
 * record fills the form, and its server images are downloaded on worker threads. Each other field
 * is picked in a child activity, and its result comes back through onActivityResult under the
 * request code onClick used. resultHandler runs on the main thread, routes work by arg1, turns
 * each downloaded bitmap into a string in card1Url, card2Url, logoUrl or largeLogoUrl, and later
 * runs submitShop. isActive stops background work from continuing after onDestroy.
 */
package com.zalvifen.app.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zalvifen.R;
import com.zalvifen.app.MapActivity;
import com.zalvifen.app.MicroShopAdsActivity;
import com.zalvifen.app.SearchTypeActivity;
import com.zalvifen.app.ShopServiceDescribeActivity;
import com.zalvifen.app.ShopServiceTimeActivity;
import com.zalvifen.app.UploadIdCardActivity;
import com.zalvifen.app.UploadShopLogoActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.MicroShopInfoEntity;
import com.zalvifen.entity.MicroShopInfoResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.BitmapFileSaver;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建店铺
 */

public class CreateShopActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	// 创建店铺信息
	private EditText shopNameInput, contactNameInput, addressInput, cellPhoneInput, shopPhoneInput;
	/**
	 * typeText, serviceHoursText and scopeText are filled from child activity results or the
	 * distance popup, not typed; their text is sent as typename, shophours and scope.
	 */
	private TextView typeText, serviceHoursText, statusText, scopeText;
	private EditText timesInput, startPriceInput;// 配送时间,起送价格
	private TextView titleBarRightText;
	/**
	 * Created in onCreate before the first request, so later code can call setLat, getLng and
	 * similar on it without a null check; it holds the location and image paths that submission
	 * reads.
	 */
	private MicroShopInfoEntity shopInfo;

	// 配送方式
	private int isSend;// 是否支持配送
	private ImageView doorSwitch;
	private Context context = this;
	private LinearLayout logoLayout, typeLayout, serviceTimeLayout, youhuiLayout;// 商家logo、类型、营业时间
	private LinearLayout describeLayout, commodityLayout, scopeLayout, licenseLayout, doorSpeedLayout,
			startPriceLayout, adsLayout;// 服务描述
																										// 商品列表
																										// 配送范围
																										// 营业执照
																										// 送单速度
																										// 起送价格
																										// 广告区
	private ImageView mapImage;
	private UserPreferences userPrefs;
	private View loadingView;
	private TextView titleText;
	private ArrayList<String> typeList;
	/**
	 * Encoded image strings sent as card1, card2, logo and l_logo; an empty value means that image
	 * has not been encoded yet, which loadImagesFromEntity uses to decide what to download.
	 */
	private String card1Url = "", card2Url = "", logoUrl = "", largeLogoUrl = "",// 执照、法人身份证、公用图标、信息页展示图标
			introduce = "", youhuiText = "";
	/**
	 * Set from the shop-info response; while true the commodity list and ads screens show
	 * enter_after_verified instead of opening.
	 */
	private boolean notVerified;
	private LoadingDialog loadingDialog;
	/**
	 * Cleared in onDestroy so worker threads and queued runnables skip loading and submission once
	 * the screen is gone.
	 */
	private boolean isActive = true;
	/**
	 * Hold a downloaded bitmap only until resultHandler has encoded it; recycleBitmap then frees
	 * it and sets the field back to null.
	 */
	private Bitmap card1Bitmap, card2Bitmap, logoBitmap, largeLogoBitmap;
	
	/**
	 * Codes carried in Message.arg1 rather than Message.what; the four LOADED codes also select
	 * which bitmap field loadImage fills and recycleBitmap frees.
	 */
	private static final int MSG_IDLE = 0;
	private static final int MSG_CARD1_LOADED = 1;
	private static final int MSG_CARD2_LOADED = 2;
	private static final int MSG_LOGO_LOADED = 3;
	private static final int MSG_LARGE_LOGO_LOADED = 4;
	private static final int MSG_COMMIT_RESULT = 5;
	private static final int MSG_HIDE_LOADING = 6;

	@SuppressLint("HandlerLeak")
	Handler resultHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case MSG_CARD1_LOADED:
				// Encodes the bitmap into the field submitShop sends. The loading view hides only
				// once card1Url, card2Url and largeLogoUrl are all non-empty; logoUrl is not part
				// of that check.
				card1Url = BitmapUtils.bitmapToBase64Png((Bitmap) msg.obj);
				if (areImagesUploaded()) {
					loadingView.setVisibility(View.GONE);
				}
				recycleBitmap(MSG_CARD1_LOADED);
				break;
			case MSG_CARD2_LOADED:
				card2Url = BitmapUtils.bitmapToBase64Png((Bitmap) msg.obj);
				if (areImagesUploaded()) {
					loadingView.setVisibility(View.GONE);
				}
				recycleBitmap(MSG_CARD2_LOADED);
				break;
			case MSG_LOGO_LOADED:
				logoUrl = BitmapUtils.bitmapToBase64Png((Bitmap) msg.obj);
				if (areImagesUploaded()) {
					loadingView.setVisibility(View.GONE);
				}
				recycleBitmap(MSG_LOGO_LOADED);
				break;
			case MSG_LARGE_LOGO_LOADED:
				largeLogoUrl = BitmapUtils.bitmapToBase64Png((Bitmap) msg.obj);
				if (areImagesUploaded()) {
					loadingView.setVisibility(View.GONE);
				}
				recycleBitmap(MSG_LARGE_LOGO_LOADED);
				break;
			case MSG_COMMIT_RESULT:
				MessageResponseEntity resultEntity = (MessageResponseEntity) msg.obj;
				// Status "0" counts as success and closes the screen; otherwise the server's
				// message is shown, or error_commit when the body could not be parsed at all.
				if (resultEntity != null && "0".equals(resultEntity.getStatus())) {
					ToastUtils.showToast(context, R.string.success_commit);
					finish();
				} else {
					String errorMsg = resultEntity != null ? resultEntity.getMsg() : getString(R.string.error_commit);
					ToastUtils.showToastText(context, errorMsg);
				}
				break;
			case MSG_HIDE_LOADING:
				loadingView.setVisibility(View.GONE);
				break;
			case MSG_IDLE:
			default:
				break;
			}
		}
	};

	/**
	 * The five labels match the four values by index; the last label has no value and only closes
	 * the popup.
	 */
	private String[] distanceOptions = new String[] { "500米以内", "1000米以内", "2000米以内", "5000米以内", "取消" };
	private String[] distanceValues = new String[] { "500", "1000", "2000", "5000" };

	/**
	 * 从网络获取图片
	 */
	private void loadImage(int msgCode, String path) {
		Message message = new Message();
		switch (msgCode) {
		case MSG_CARD1_LOADED:
			card1Bitmap = ImageLoader2.getInstance().loadBitmap(UrlData.SERVER_IMAGE_URL + path);
			if (card1Bitmap != null) {
				message.arg1 = msgCode;
				message.obj = card1Bitmap;
				resultHandler.sendMessage(message);
			}
			break;
		case MSG_CARD2_LOADED:
			card2Bitmap = ImageLoader2.getInstance().loadBitmap(UrlData.SERVER_IMAGE_URL + path);
			if (card2Bitmap != null) {
				message.arg1 = msgCode;
				message.obj = card2Bitmap;
				resultHandler.sendMessage(message);
			}
			break;
		case MSG_LOGO_LOADED:
			logoBitmap = ImageLoader2.getInstance().loadBitmap(UrlData.SERVER_IMAGE_URL + path);
			if (logoBitmap != null) {
				message.arg1 = msgCode;
				message.obj = logoBitmap;
				resultHandler.sendMessage(message);
			}
			break;
		case MSG_LARGE_LOGO_LOADED:
			largeLogoBitmap = ImageLoader2.getInstance().loadBitmap(UrlData.SERVER_IMAGE_URL + path);
			if (largeLogoBitmap != null) {
				message.arg1 = msgCode;
				message.obj = largeLogoBitmap;
				resultHandler.sendMessage(message);
			}
			break;
		}
	}

	/**
	 * Frees only a bitmap that exists and is not yet recycled, so calling it twice for the same
	 * code does no harm.
	 */
	private void recycleBitmap(int msgCode) {
		switch (msgCode) {
		case MSG_CARD1_LOADED:
			if (card1Bitmap != null && !card1Bitmap.isRecycled()) {
				card1Bitmap.recycle();
				card1Bitmap = null;
			}
			break;
		case MSG_CARD2_LOADED:
			if (card2Bitmap != null && !card2Bitmap.isRecycled()) {
				card2Bitmap.recycle();
				card2Bitmap = null;
			}
			break;
		case MSG_LOGO_LOADED:
			if (logoBitmap != null && !logoBitmap.isRecycled()) {
				logoBitmap.recycle();
				logoBitmap = null;
			}
			break;
		case MSG_LARGE_LOGO_LOADED:
			if (largeLogoBitmap != null && !largeLogoBitmap.isRecycled()) {
				largeLogoBitmap.recycle();
				largeLogoBitmap = null;
			}
			break;
		}
	}

	/**
	 * 下载尚未编码的图片并转换成base64格式
	 */
	private void loadImagesFromEntity(MicroShopInfoEntity info) {
		if (info != null) {
			if (!"".equals(info.getCard1()) && (card1Url == null || "".equals(card1Url))) {
				loadImage(MSG_CARD1_LOADED, info.getCard1());
			}
			if (!"".equals(info.getCard2()) && (card2Url == null || "".equals(card2Url))) {
				loadImage(MSG_CARD2_LOADED, info.getCard2());
			}
			if (!"".equals(info.getLogo()) && (logoUrl == null || "".equals(logoUrl))) {
				loadImage(MSG_LOGO_LOADED, info.getLogo());
			}
			if (!"".equals(info.getL_logo()) && (largeLogoUrl == null || "".equals(largeLogoUrl))) {
				loadImage(MSG_LARGE_LOGO_LOADED, info.getL_logo());
			}
		}
	}

	/**
	 * True only when the two card strings and the large logo string are all non-empty; for
	 * example, with card2Url still "" it returns false and the loading view stays visible.
	 */
	private boolean areImagesUploaded() {
		return card1Url != null && !"".equals(card1Url) && card2Url != null && !"".equals(card2Url)
				&& largeLogoUrl != null && !"".equals(largeLogoUrl);
	}

	// 验证
	private void validateAndSubmit() {
		if (shopNameInput.getText().toString() == null || shopNameInput.getText().toString().equals("")) {
			ToastUtils.showToastText(context, "请输入店铺名称");
		} else if (addressInput.getText().toString() == null || addressInput.getText().toString().equals("")) {
			ToastUtils.showToastText(context, "请选择店铺地址");
		} else if (("".equals(card2Url) || "".equals(card1Url) || "".equals(logoUrl))
				&& (shopInfo == null || shopInfo.getCard1() == null || "".equals(shopInfo.getCard1()))) {
			ToastUtils.showToastText(context, "请上传身份证");
		} else if (typeText.getText().toString() == null || typeText.getText().toString().equals("")) {
			ToastUtils.showToastText(context, "请选择服务类别");
		} else if (contactNameInput.getText().toString() == null || contactNameInput.getText().toString().equals("")) {
			ToastUtils.showToastText(context, "请输入联系人");
		} else if (contactNameInput.getText().toString() == null || contactNameInput.getText().toString().equals("")) {
			ToastUtils.showToastText(context, "请输入联系人");
		} else if (cellPhoneInput.getText().toString() == null || cellPhoneInput.getText().toString().equals("")) {
			ToastUtils.showToastText(context, "请输入联系电话");
		} else if ("0".equals(shopInfo.getLng()) || "0".equals(shopInfo.getLat())) {
			ToastUtils.showToastText(context, "获取位置信息失败");
		} else {
			loadingDialog.show();
			// 将图片转换成base64编码
			new Thread() {
				public void run() {
					loadImagesFromEntity(shopInfo);
					// Posted after any messages loadImage sent, and the handler's queue is
					// processed in order, so every image string is set before submitShop reads it.
					resultHandler.post(new Runnable() {
						@Override
						public void run() {
							if (isActive) {
								submitShop();
							}
						}
					});
				};
			}.start();
		}
	}

	/**
	 * Binds every view of the form and sets the title bar; onCreate calls it before anything else,
	 * because later methods use these fields.
	 */
	public void onChanged() {
		startPriceInput = (EditText) findViewById(R.id.create_shop_start_price);
		shopPhoneInput = (EditText) findViewById(R.id.editText_shopPhone);
		timesInput = (EditText) findViewById(R.id.create_shop_times);
		timesInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Caps the delivery time at 720. Typing "7205" shows a toast and replaces the
					// text with "720", and that new text does not trigger the cap again. Empty or
					// non-numeric text throws inside valueOf and is caught, leaving the text as
					// typed.
					if (Integer.valueOf(s.toString()) > 720) {
						ToastUtils.showToast(CreateShopActivity.this, R.string.the_maximum_duration);
						timesInput.setText("720");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		userPrefs = UserPreferences.getInstance(this);
		loadingView = findView(R.id.loadingView_shop);
		mapImage = (ImageView) findView(R.id.iv_create_shop_map);
		scopeText = (TextView) findView(R.id.tv_shop_service_fanwei);
		shopNameInput = (EditText) findView(R.id.ed_shop_name);
		cellPhoneInput = (EditText) findView(R.id.editText_cellPhone);
		contactNameInput = (EditText) findView(R.id.ed_create_shop_lianxiren);
		addressInput = (EditText) findView(R.id.ed_shop_address);
		typeText = (TextView) findView(R.id.tv_shop_service_type);
		statusText = (TextView) findView(R.id.tv_create_shop_title);
		doorSpeedLayout = (LinearLayout) findView(R.id.ll_shop_shangmensudu);
		logoLayout = (LinearLayout) findView(R.id.ll_shop_logo);
		startPriceLayout = (LinearLayout) findView(R.id.ll_shop_qisongjiage);
		scopeLayout = (LinearLayout) findView(R.id.ll_shop_service_fanwei);
		commodityLayout = (LinearLayout) findView(R.id.ll_shop_commodity_list);
		adsLayout = (LinearLayout) findView(R.id.ll_shop_guanggao);
		licenseLayout = (LinearLayout) findView(R.id.ll_create_shop_zhizhao);
		describeLayout = (LinearLayout) findView(R.id.ll_shop_service_describe);
		serviceHoursText = (TextView) findView(R.id.tv_shop_service_time);
		serviceTimeLayout = (LinearLayout) findView(R.id.ll_shop_service_time);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		doorSwitch = (ImageView) findView(R.id.imageView_isDoor);
		titleBarRightText = (TextView) findView(R.id.textView_titleBarRight);
		typeLayout = (LinearLayout) findView(R.id.ll_create_shop_type);
		titleText = (TextView) findView(R.id.textView_titleBarTitle);
		youhuiLayout = (LinearLayout) findView(R.id.ll_shop_yezhu_youhui);
		titleBarRightText.setVisibility(View.VISIBLE);
		titleBarRightText.setText(R.string.commit);
		titleText.setText(R.string.i_create_shop);
		// Lets the address field take its own touch events through onTouch, so the parent view
		// does not intercept them.
		addressInput.setOnTouchListener(this);
	}

	/**
	 * 如果没获取到值，保留位置信息
	 */
	public void setShopInfo(MicroShopInfoEntity info) {
		if (info == null) {
			shopInfo.setLat(UserPreferences.getInstance(this).getEstateLatitude());
			shopInfo.setLng(UserPreferences.getInstance(this).getEstateLongitude());
		} else {
			info.setLat(UserPreferences.getInstance(this).getEstateLatitude());
			info.setLng(UserPreferences.getInstance(this).getEstateLongitude());
			shopInfo = info;
			shopNameInput.setText(info.getName() == null ? "" : info.getName());
			contactNameInput.setText(info.getUsername() == null ? "" : info.getUsername());
			addressInput.setText(info.getAddress() == null ? "" : info.getAddress());
			typeText.setText(info.getTypename() == null ? "" : info.getTypename());
			cellPhoneInput.setText(info.getMobile() == null ? "" : info.getMobile());
			shopPhoneInput.setText(info.getPhone() == null ? "" : info.getPhone());
			serviceHoursText.setText(info.getShophours() == null ? "" : info.getShophours());
			scopeText.setText(info.getScope() == null ? "" : info.getScope());
			startPriceInput.setText(info.getStart_price() == null ? "" : info.getStart_price());
			timesInput.setText(info.getTimes() == null ? "" : info.getTimes());
			introduce = info.getIntroduce() == null ? "" : info.getIntroduce();
			youhuiText = info.getYezhuyouhui() == null ? "" : info.getYezhuyouhui();
			// This local isSend hides the field, so the field is set through this.isSend.
			boolean isSend = "1".equals(info.getIssend());
			doorSwitch.setSelected(isSend);
			this.isSend = isSend ? 1 : 0;
			scopeLayout.setVisibility(isSend ? View.VISIBLE : View.GONE);
			doorSpeedLayout.setVisibility(isSend ? View.VISIBLE : View.GONE);
			startPriceLayout.setVisibility(isSend ? View.VISIBLE : View.GONE);
			// Each of the three states "0", "2" and "1" picks its own status line and retitles the
			// screen; any other value leaves both as they were.
			if ("0".equals(info.getIs_check())) {
				statusText.setText(R.string.tip_verify);
				titleText.setText(R.string.my_micro_shop);
			} else if ("2".equals(info.getIs_check())) {
				statusText.setText(R.string.tip_fail_to_verify);
				titleText.setText(R.string.my_micro_shop);
			} else if ("1".equals(info.getIs_check())) {
				statusText.setText(R.string.tip_success_to_verify);
				titleText.setText(R.string.my_micro_shop);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (isActive) {
						if (!"".equals(info.getCard1())) {
							loadImage(MSG_CARD1_LOADED, info.getCard1());
						}
						if (!"".equals(info.getCard2())) {
							loadImage(MSG_CARD2_LOADED, info.getCard2());
						}
						if (!"".equals(info.getLogo())) {
							loadImage(MSG_LOGO_LOADED, info.getLogo());
						}
						if (!"".equals(info.getL_logo())) {
							loadImage(MSG_LARGE_LOGO_LOADED, info.getL_logo());
						}
						// 图片加载完成后隐藏加载视图
						Message message = new Message();
						message.arg1 = MSG_HIDE_LOADING;
						resultHandler.sendMessage(message);
					}
				}
			}).start();
		}
	}

	/**
	 * 网络可用时获取店铺信息
	 */
	public void initRightTextView() {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToast(context, R.string.network_is_disabled);
		} else {
			RequestParams params = RequestHelper.createParams(this);
			params.put("mid", userPrefs.getMid2() + "");
			RequestHelper.post(context, UrlData.MICRO_SHOP_INFO_URL, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
					loadingView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					loadingView.setVisibility(View.GONE);
					ToastUtils.showToast(CreateShopActivity.this, R.string.get_data_error);
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					MicroShopInfoResponseEntity response = MicroShopInfoResponseEntity.getInstance(content);
					if (response == null) {
						notVerified = true;
					} else {
						// The type list is kept whenever a response parses, even if its status is
						// not "0"; onClick needs it to open the type picker.
						typeList = response.getTypelist();
						if ("0".equals(response.getStatus())) {
							setShopInfo(response.getStore());
							notVerified = false;
						} else {
							setShopInfo(null);
							loadingView.setVisibility(View.GONE);
							notVerified = true;
						}
					}
				}
			});
		}
	}

	public void bindClickListeners() {
		doorSwitch.setOnClickListener(this);
		mapImage.setOnClickListener(this);
		licenseLayout.setOnClickListener(this);
		adsLayout.setOnClickListener(this);
		logoLayout.setOnClickListener(this);
		titleBarRightText.setOnClickListener(this);
		commodityLayout.setOnClickListener(this);
		describeLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		serviceTimeLayout.setOnClickListener(this);
		youhuiLayout.setOnClickListener(this);
		scopeText.setOnClickListener(this);
	}

	/**
	 * Builds the create request from the form and the encoded image strings. The estate id goes
	 * under "eid" or "nceid" depending on isTeamEstate, and a_logo is always sent empty.
	 */
	public void submitShop() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", 			userPrefs.getMid2() + "");
		params.put(userPrefs.isTeamEstate() ? "eid" : "nceid", 		userPrefs.getEstateIdInt() + "");
		params.put("typename", 		typeText.getText().toString());
		params.put("name", 			shopNameInput.getText().toString());
		params.put("address", 		addressInput.getText().toString());
		params.put("username", 		contactNameInput.getText().toString());
		params.put("lng", 			shopInfo.getLng());
		params.put("lat",  			shopInfo.getLat());
		params.put("phone", 		shopPhoneInput.getText().toString());
		params.put("mobile", 		cellPhoneInput.getText().toString());
		params.put("shophours", 	serviceHoursText.getText().toString());
		params.put("issend", 		isSend + "");
		if (isSend == 1) {
			params.put("scope", 		scopeText.getText().toString());
			params.put("start_price", 	startPriceInput.getText().toString());
			params.put("times", 		timesInput.getText().toString());
		}
		params.put("card1", 		card1Url);
		params.put("card2", 		card2Url);
		params.put("l_logo", 		largeLogoUrl);
		params.put("logo", 			logoUrl);
		params.put("a_logo", 		"");
		params.put("introduce", 	introduce);
		params.put("yezhuyouhui", 	youhuiText);
		RequestHelper.post(context, UrlData.CREATE_SHOP_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.showToast(context, R.string.error_commit);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Closes the dialog opened in validateAndSubmit, whether the request failed or
				// succeeded.
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The parsed result is passed through resultHandler; a null result reaches the
				// handler's error branch.
				MessageResponseEntity result = MessageResponseEntity.getInstance(content);
				Message message = new Message();
				message.obj = result;
				message.arg1 = MSG_COMMIT_RESULT;
				resultHandler.sendMessage(message);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String value, startTime, overTime, filePath;
			switch (requestCode) {
			case 0:
				// 上传营业执照
				String card1 = data.getStringExtra("idCard1");
				String card2 = data.getStringExtra("idCard2");
				String logo = data.getStringExtra("idCard3");
				MicroShopInfoEntity info = shopInfo == null ? new MicroShopInfoEntity() : shopInfo;
				info.setCard1(card1);
				info.setCard2(card2);
				info.setLogo(logo);
				// Encoding these paths here leaves the strings non-empty, so loadImagesFromEntity
				// skips downloading these three images at submit time.
				card1Url = DataUtils.encodeFileToBase64(card1);
				card2Url = DataUtils.encodeFileToBase64(card2);
				logoUrl = DataUtils.encodeFileToBase64(logo);
				break;
			case 1:
				// 获取营业时间
				startTime = data.getStringExtra("startTime");
				overTime = data.getStringExtra("overTime");
				// For example, "08:00" and "22:00" become "08:00-22:00", which is what onClick
				// passes back as serviceTime.
				serviceHoursText.setText(startTime + "-" + overTime);
				break;
			case 2:
				value = data.getStringExtra("data");
				typeText.setText(value == null ? "" : value);
				break;
			case 3:
				value = data.getStringExtra("map");
				addressInput.setText(value == null ? "" : value);
				break;
			case 4:
				value = data.getStringExtra("body");
				introduce = value == null ? "" : value;
				break;
			case 5:
				value = data.getStringExtra("body");
				youhuiText = value == null ? "" : value;
				break;
			case 6:
				// 上传店铺logo
				filePath = data.getStringExtra("data");
				if (filePath != null) {
					if (shopInfo == null) {
						shopInfo = new MicroShopInfoEntity();
					}
					shopInfo.setL_logo(filePath);
					// card1Bitmap's slot is reused for this file. Any bitmap already in it is
					// recycled first, then the file is loaded, compressed and written back to the
					// same path. largeLogoUrl is set only if saveBitmap returns non-null.
					recycleBitmap(MSG_CARD1_LOADED);
					card1Bitmap = ImageLoader2.getInstance().loadBitmap(ImageDownloader.Scheme.FILE.wrap(filePath));
					card1Bitmap = BitmapUtils.compressJpeg(card1Bitmap);
					if (BitmapFileSaver.saveBitmap(card1Bitmap, filePath) != null) {
						largeLogoUrl = DataUtils.encodeFileToBase64(filePath);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each screen started for a result uses the request code that onActivityResult switches
		// on.
		switch (v.getId()) {
		case R.id.iv_create_shop_map:
			intent = new Intent(this, MapActivity.class);
			intent.putExtra("type", "shop");
			startActivityForResult(intent, 3);
			break;
		case R.id.ll_shop_service_time:
			intent = new Intent(context, ShopServiceTimeActivity.class);
			intent.putExtra("serviceTime", serviceHoursText.getText().toString());
			startActivityForResult(intent, 1);
			break;
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.ll_shop_commodity_list:
			if (shopInfo == null) {
				shopInfo = new MicroShopInfoEntity();
			}
			if (!notVerified) {
				intent = new Intent(context, ShopCommodityListActivity.class);
				intent.putExtra("id", shopInfo.getId());
				startActivity(intent);
			} else {
				ToastUtils.showToast(this, R.string.enter_after_verified);
			}
			break;
		case R.id.ll_create_shop_zhizhao:
			MicroShopInfoEntity info = shopInfo == null ? new MicroShopInfoEntity() : shopInfo;
			intent = new Intent(this, UploadIdCardActivity.class);
			intent.putExtra("idCard1", info.getCard1() == null ? "" : info.getCard1());
			intent.putExtra("idCard2", info.getCard2() == null ? "" : info.getCard2());
			intent.putExtra("idCard3", info.getLogo() == null ? "" : info.getLogo());
			intent.putExtra("isCheck", info.getIs_check() == null ? "0" : info.getIs_check());
			startActivityForResult(intent, 0);
			break;
		case R.id.ll_shop_guanggao:
			if (!notVerified) {
				intent = new Intent(this, MicroShopAdsActivity.class);
				startActivity(intent);
			} else {
				ToastUtils.showToast(this, R.string.enter_after_verified);
			}
			break;
		case R.id.ll_shop_logo:
			intent = new Intent(context, UploadShopLogoActivity.class);
			if (shopInfo == null) {
				shopInfo = new MicroShopInfoEntity();
			}
			intent.putExtra("path", shopInfo.getL_logo() == null ? "" : shopInfo.getL_logo());
			startActivityForResult(intent, 6);
			break;
		case R.id.textView_titleBarRight:
			// Submission is ignored while the loading view is visible, which covers the first
			// fetch and the image download after it.
			if (loadingView.getVisibility() == View.GONE) {
				validateAndSubmit();
			}
			break;
		case R.id.ll_create_shop_type:
			if (typeList == null) {
				ToastUtils.showToastText(this, "暂无服务类别");
			} else {
				intent = new Intent(context, SearchTypeActivity.class);
				intent.putExtra("type", "shop");
				intent.putStringArrayListExtra("list", typeList);
				startActivityForResult(intent, 2);
			}
			break;
		case R.id.imageView_isDoor:
			// Toggling the switch shows or hides the delivery-only rows and sets isSend to match,
			// so the scope, start price and times parameters follow what is visible.
			doorSwitch.setSelected(!doorSwitch.isSelected());
			if (doorSwitch.isSelected()) {
				scopeLayout.setVisibility(View.VISIBLE);
				doorSpeedLayout.setVisibility(View.VISIBLE);
				startPriceLayout.setVisibility(View.VISIBLE);
				isSend = 1;
			} else {
				scopeLayout.setVisibility(View.GONE);
				doorSpeedLayout.setVisibility(View.GONE);
				startPriceLayout.setVisibility(View.GONE);
				isSend = 0;
			}
			break;
		case R.id.tv_shop_service_fanwei:
			// The constructor shows the popup itself, so this call needs no further step.
			new DistancePopupWindow(this, scopeText);
			break;
		case R.id.ll_shop_service_describe:
			intent = new Intent(this, ShopServiceDescribeActivity.class);
			intent.putExtra("signature", "servicedescribe");
			intent.putExtra("data", introduce);
			startActivityForResult(intent, 4);
			break;
		case R.id.ll_shop_yezhu_youhui:
			intent = new Intent(this, ShopServiceDescribeActivity.class);
			intent.putExtra("signature", "yezhuyouhui");
			intent.putExtra("data", youhuiText);
			startActivityForResult(intent, 5);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_shop);
		onChanged();
		shopInfo = new MicroShopInfoEntity();
		initRightTextView();
		bindClickListeners();
		loadingDialog = new LoadingDialog(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only raises the flag; worker threads that are already running still finish their current
		// loadImage call.
		isActive = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}

	/**
	 * A full-screen, focusable popup listing distanceOptions from the bottom of the screen;
	 * picking an entry writes its value into scopeText.
	 */
	public class DistancePopupWindow extends PopupWindow {
		public DistancePopupWindow(Context mContext, View parent) {
			super(parent);
			View view = View.inflate(mContext, R.layout.item_mirco_shop_distance_select, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			ListView listView = (ListView) view.findViewById(R.id.popupwindow_listview);
			listView.startAnimation(AnimationUtils.loadAnimation(CreateShopActivity.this, R.anim.push_bottom_in_2));
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// A background drawable is set together with setOutsideTouchable(true), so a touch
			// outside the list dismisses the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			Map<String, String> map;
			for (String item : distanceOptions) {
				map = new HashMap<String, String>();
				map.put("type", item);
				data.add(map);
			}
			SimpleAdapter sales_adapter = new SimpleAdapter(CreateShopActivity.this, data,
					R.layout.main_find_create_shop_select_distance_item, new String[] { "type" },
					new int[] { R.id.popupwindow_listview_name });
			listView.setAdapter(sales_adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
					// The last option has no entry in distanceValues, so it only dismisses the
					// popup. Any other position maps by index; position 1 sets scopeText to
					// "1000".
					if (position != distanceOptions.length - 1) {
						scopeText.setText(distanceValues[position]);
					}
					dismiss();
				}
			});
		}
	}

}
