/*
 * Builds the booking screen for a dry-clean service. onCreate reads the business entry and steward
 * details from the launching intent, then sends two independent requests that fill in the picture
 * and the description text. The user picks a time through DoorToTimeSelectDialog, whose callback
 * writes timeView. The address comes back from a result-returning activity, and onActivityResult
 * fills the name, phone and region fields. The appointment button checks the time text and the
 * address, then asks the dialog about the time before calling submitOrder. On success submitOrder
 * opens OrderRegisterActivity with provider details and closes this screen.
 */
package com.zalvifen.app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.HourlyEmployeeResponseEntity;
import com.zalvifen.app.home.entity.ServiceBusinessListEntry;
import com.zalvifen.app.home.entity.TypePicutreResponseEntity;
import com.zalvifen.app.home.entity.TypePriceResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.DoorToTimeSelectDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

/** 干洗页面 */
public class DryCleanActivity extends BaseActivity implements
		View.OnClickListener, DoorToTimeSelectDialog.OnTimeSelectListener {
	/**
	 * Request code passed to startActivityForResult when the address list opens; onActivityResult
	 * matches it to read the chosen address back.
	 */
	public static final int REQUEST_CODE_ADDRESS = 0x01;

	/**
	 * Business chosen before this screen, or null; when present it supplies the shop id sent with
	 * the order and the company name and phone passed on after booking.
	 */
	private ServiceBusinessListEntry serviceEntry;
	/**
	 * Steward values from the launching intent, each possibly null; start and end time bound the
	 * time picker, while name and phone are fallbacks for the confirmation when there is no
	 * business entry.
	 */
	private String guanjiaName;
	private String guanjiaStartTime;
	private String guanjiaEndTime;
	private String guanjiaPhone;
	private LoadingDialog loadingDialog;
	private DoorToTimeSelectDialog datePickerDialog;
	private ImageView pictureView;
	private TextView shuomingView;
	private TextView timeView;
	private TextView addressArrowView;
	private TextView addressView;
	private EditText noteEdit;
	private Button appointmentButton;
	private CheckBox termsCheckBox;
	private DefaultDialog timeTipDialog;
	/**
	 * Address fields start as empty strings so the appointment check's address.equals("") works
	 * before any address is chosen; onActivityResult may later overwrite them with whatever the
	 * returned intent holds.
	 */
	private String name = "";
	private String phone = "";
	private String address = "";
	private String province = "";
	private String city = "";
	private String district = "";
	/**
	 * Filled by initRightTextView from the type-price response.
	 */
	private String price = "";

	/**
	 * Set from a successful submit response; orderId is forwarded to OrderRegisterActivity.
	 */
	private String sendNum;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		serviceEntry = (ServiceBusinessListEntry) getIntent()
				.getSerializableExtra("business_entry");
		guanjiaName = getIntent().getStringExtra("guanjia_name");
		guanjiaStartTime = getIntent().getStringExtra("guanjia_stime");
		guanjiaEndTime = getIntent().getStringExtra("guanjia_etime");
		guanjiaPhone = getIntent().getStringExtra("guanjia_phone");

		// Must come before setContentView, since Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dry_clean);

		loadingDialog = new LoadingDialog(this);

		// initViews has to run before the two requests, because their success handlers write into
		// pictureView and shuomingView.
		initViews();
		onChanged();
		initRightTextView();
	}

	private void initViews() {
		((TextView) findView(R.id.textView_titleBarTitle))
				.setText(R.string.dry_clean);
		
		TextView rightView = (TextView) findView(R.id.textView_titleBarRight);
		rightView.setText(R.string.service_promise);
		rightView.setVisibility(View.VISIBLE);
		
		// Title-bar buttons, section rows, picture, agreement link and time field all route to
		// onClick, which dispatches on the view id.
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findView(R.id.textView_titleBarRight).setOnClickListener(this);
		findView(R.id.relativeLayout_serviceAddressList).setOnClickListener(
				this);
		findView(R.id.relativeLayout_serviceIntroduction).setOnClickListener(
				this);
		pictureView = (ImageView) findView(R.id.imageView_picture);
		pictureView.setOnClickListener(this);
		shuomingView = (TextView) findView(R.id.textView_shuoming);
		findView(R.id.textView_service_agreement).setOnClickListener(this);
		timeView = (TextView) findView(R.id.textView_choose_service_time);
		timeView.setOnClickListener(this);
		addressArrowView = (TextView) findView(R.id.textView_address_arrow);
		addressView = (TextView) findView(R.id.textView_name_phone_address);
		noteEdit = (EditText) findView(R.id.editText_note);
		// The listener set here is later removed or restored by the terms checkbox branch in
		// onClick.
		appointmentButton = (Button) findView(R.id.button_appointment);
		appointmentButton.setOnClickListener(this);

		termsCheckBox = (CheckBox) findView(R.id.checkBox_is_read_terms);
		termsCheckBox.setOnClickListener(this);
	}

	private void onChanged() {
		// On status "0" the gx field is appended to the server image base URL and loaded into
		// pictureView, with a default icon shown while loading; any other status or a failed parse
		// leaves the view as laid out.
		RequestParams params = RequestHelper.getBaseParams(this);

		RequestHelper.sendRequest(this, UrlData.URL_GET_TYPEPICTURE, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.debug("--获取类别图片--", content);
						TypePicutreResponseEntity entity = TypePicutreResponseEntity
								.getIntance(content);
						if (entity != null
								&& "0".equals(entity.getStatus())) {
							ImageLoader2
									.withLoadingImage(
											R.drawable.default_icon_lifesteward)
									.load(pictureView, UrlData.SERVER_IMAGE_URL
											+ entity.getGx());
						}
					}
				});
	}

	private void initRightTextView() {
		RequestParams params = RequestHelper.getBaseParams(this);
		// Sends the same type value that submitOrder sends as types, so the price and description
		// match the order being placed.
		params.put("typeid", "2");
		RequestHelper.sendRequest(this, UrlData.URL_GET_TYPEPRICE, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.debug("--2干洗 价格类别--", content);
						TypePriceResponseEntity entity = TypePriceResponseEntity
								.getIntance(content);
						if (entity != null
								&& "0".equals(entity
										.getStatus())) {

							price = entity.getVolist().getPrice();
							// The description replaces the layout text only when it is non-empty,
							// so an empty string keeps the default text.
							if (!entity.getVolist().getShuoming().equals("")) {
								shuomingView.setText(entity.getVolist()
										.getShuoming());
							}
						}
					}
				});
	}

	/** 提交订单 */
	private void submitOrder() {
		// Builds the order from the member and estate ids in prefs, the chosen contact and
		// address, the note, the stored location and the picked time; shopid is only added when a
		// business entry exists.
		RequestParams params = RequestHelper.getBaseParams(this);

		params.put("mid", "" + prefs.getMemberId());
		params.put("eid", ""
				+ prefs.getEstateIdInt());
		if (serviceEntry != null) {
			params.put("shopid", serviceEntry.getId());
		}
		params.put("types", "2");
		// The region parts and street are joined with no separator, e.g. province "A", city "B",
		// district "C", address "D" is sent as "ABCD".
		params.put("address", province + city
				+ district + address);
		params.put("phone", phone);
		params.put("name", name);
		params.put("beizhu", noteEdit.getText().toString());
		params.put("lng",
				prefs.getCurrentLongitude());
		params.put("lat",
				prefs.getCurrentLatitude());
		LogUtils.debug("-经度-", prefs.getCurrentLongitude() + "");
		LogUtils.debug("-纬度-", prefs.getCurrentLatitude() + "");
		LogUtils.debug("-城市-", prefs.getCity() + "");
		params.put("city", prefs.getCity());
		// The displayed time text is parsed back and reformatted as yyyy-MM-dd HH:mm, so this
		// depends on DateUtils.parse understanding the text written by onTimeSelected.
		params.put("field001", DateUtils.format(
				DateUtils.parse(timeView.getText().toString()),
				"yyyy-MM-dd HH:mm"));

		RequestHelper.sendRequest(this, UrlData.URL_LIVEMANAGER_SUBMIT_ORDER, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.debug("--干洗订单提交--", content);
						HourlyEmployeeResponseEntity responseEntity = HourlyEmployeeResponseEntity
								.getInstance(content);
						// A null response entity does nothing; status "0" forwards to the
						// confirmation screen, and any other status shows a booking-failed toast.
						if (responseEntity != null) {
							if ("0"
									.equals(responseEntity.getStatus())) {
								sendNum = responseEntity.getSendnum();
								orderId = responseEntity.getOrderid();
								// Without a business entry the steward name and phone from the
								// intent are used, falling back to a string resource and a fixed
								// hotline string when they are missing.
								if (serviceEntry == null) {
									Intent intentmo = new Intent(
											DryCleanActivity.this,
											OrderRegisterActivity.class);
									if (guanjiaName != null) {
										intentmo.putExtra(
												"appliancecompany", guanjiaName);
									} else {
										intentmo.putExtra(
												"appliancecompany",
												getString(R.string.share_rank_title));
									}

									intentmo.putExtra("appliancetime",
											timeView.getText().toString());
									if (guanjiaPhone != null) {
										intentmo.putExtra("appliancetelephone",
												guanjiaPhone);
									} else {
										intentmo.putExtra("appliancetelephone",
												"4000-000-000");
									}
									intentmo.putExtra("orderid", orderId);
									intentmo.putExtra("type", "2");
									startActivity(intentmo);
									// Finishing here removes the filled form, so going back from
									// the confirmation does not return to it.
									finish();
								} else {
									Intent intentmo = new Intent(
											DryCleanActivity.this,
											OrderRegisterActivity.class);
									intentmo.putExtra("appliancecompany",
											serviceEntry.getName());
									intentmo.putExtra("appliancetime",
											timeView.getText().toString());
									intentmo.putExtra("appliancetelephone",
											serviceEntry.getPhone());
									intentmo.putExtra("orderid", orderId);
									intentmo.putExtra("type", "2");
									startActivity(intentmo);
									finish();
								}
							} else {
								ToastUtils.showToastText(DryCleanActivity.this,
										"预约失败");
							}
						}
					}

					// The loading dialog is shown for the lifetime of the request; onFinish and
					// onFailure both dismiss it.
					@Override
					public void onStart() {
						super.onStart();
						if (loadingDialog != null) {
							loadingDialog.show();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				});
	}

	/** 显示时间选择器对话框 */
	private void showDatePicker() {
		// The screen width and height in pixels are passed to the dialog constructor along with
		// the steward time window.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// A new dialog is built on every call and stored here, so the appointment check queries
		// the most recently opened picker.
		datePickerDialog = new DoorToTimeSelectDialog(this, this, width,
				height, guanjiaStartTime, guanjiaEndTime);
		Window window = datePickerDialog.getWindow();
		// Anchored to the bottom of the screen with the dialogstyle animation; cancelable, so back
		// dismisses it without a selection.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle); // 添加动画
		datePickerDialog.setCancelable(true);
		datePickerDialog.show();
	}

	/** 显示时间错误提示 */
	private void showTimeError() {
		// The tip dialog is created once and reused; its single button reopens the time picker so
		// the user can choose again.
		if (timeTipDialog == null) {
			timeTipDialog = new DefaultDialog(this);
		}
		timeTipDialog.setTitle(R.string.title_tip);
		timeTipDialog.setMessage("您选择的上门时间不正确，请重新选择");
		timeTipDialog.setOneButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDatePicker();
					}
				});
		timeTipDialog.create().show();
	}

	@Override
	public void onTimeSelected(String year, String month, String day,
			String time) {
		// The parts are joined as month, year, day, then time; submitOrder parses this exact text,
		// so changing the layout here needs matching parsing there.
		timeView.setText(month + " " + year + " " + day + ":" + time);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQUEST_CODE_ADDRESS is handled, and resultCode is not checked, so any returned
		// intent updates the address fields.
		switch (requestCode) {
		case REQUEST_CODE_ADDRESS:
			if (data != null) {
				name = data.getStringExtra("name");
				phone = data.getStringExtra("phone");
				address = data.getStringExtra("address");
				province = data.getStringExtra("sheng");
				city = data.getStringExtra("shi");
				district = data.getStringExtra("qu");
				// The fields are assigned either way, but the summary text and arrow changes
				// happen only when a name came back.
				if (name != null) {
					addressView.setText(name + "    " + phone + "\n"
							+ province + city + district + address);
					// Once an address is shown, the arrow view gets raw-pixel padding and loses
					// its hint.
					addressArrowView.setPadding(0, 20, 10, 0);
					addressArrowView.setHint("");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// Fetched on every click but used only in the time branch, to hide the keyboard before the
		// picker opens.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		switch (view.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		
		case R.id.textView_titleBarRight:
			// 服务保障
			AnalyticsUtils.onEventWithLabel(DryCleanActivity.this,
					"V50_Dry_Cleaning_Waiter_Security", "0");
			WebIntentEntity webIntentEntity = new WebIntentEntity(
					UrlData.URL_FUWUBAOZHANG,
			        "服务保障");
			Intent intent2 = new Intent(DryCleanActivity.this,
					CommonWebViewActivity2.class);
			intent2.putExtra("webIntentEntity", webIntentEntity);
			intent2.putExtra("isHidePanel", true);
			startActivity(intent2);
			break;
		case R.id.relativeLayout_serviceAddressList:
			AnalyticsUtils.onEventWithLabel(DryCleanActivity.this,
					"V50_Dry_Cleaning_Waiter_Address", "0");
			Intent intent = new Intent(this, AddressListOfServiceActivity.class);
			startActivityForResult(intent, REQUEST_CODE_ADDRESS);
			break;
		// The picture and the introduction row open the same page; eid and city from prefs are
		// appended as query values without encoding.
		case R.id.imageView_picture:
		case R.id.relativeLayout_serviceIntroduction:
			// 服务介绍
			AnalyticsUtils.onEventWithLabel(DryCleanActivity.this,
					"V50_Dry_Cleaning_Waiter_Introduction", "0");
			WebIntentEntity webIntentEntity1 = new WebIntentEntity(
					UrlData.URL_GANXI + "?eid="+ prefs.getEid()+"&city="+ prefs.getCity(),
					"服务介绍");
			Intent intent1 = new Intent(DryCleanActivity.this,
					CommonWebViewActivity2.class);
			intent1.putExtra("webIntentEntity", webIntentEntity1);
			intent1.putExtra("isHidePanel", true);
			startActivity(intent1);
			
			break;
		case R.id.textView_choose_service_time:
			AnalyticsUtils.onEventWithLabel(DryCleanActivity.this,
					"V50_Dry_Cleaning_Pickup_Time", "0");
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			showDatePicker();
			break;
		// Checks run in order: empty time text, then empty address, then the dialog's isTimeValid;
		// a true result shows the time-error tip, and only false submits.
		case R.id.button_appointment:
			AnalyticsUtils.onEventWithLabel(DryCleanActivity.this,
					"V50_Dry_Cleaning_Appointment_Right_Now", "0");
			if (timeView.getText().equals("")) {
				ToastUtils.showToastText(this, "请选择服务时间");
			} else {
				if (address.equals("")) {
					ToastUtils.showToastText(this, "请添加服务地址");
				} else {
					if (datePickerDialog.isTimeValid()) {
						showTimeError();
					} else {
						submitOrder();
					}
				}
			}
			break;
		// Ticking restores the red background and the click listener; unticking swaps in a
		// transparent background and removes the listener, so taps on the button do nothing.
		case R.id.checkBox_is_read_terms:
			if (termsCheckBox.isChecked()) {
				appointmentButton.setBackground(ContextCompat.getDrawable(this,
						R.drawable.selector_common_red));
				appointmentButton.setOnClickListener(this);
			} else {
				appointmentButton.setBackground(ContextCompat.getDrawable(this,
						R.drawable.selector_common_transparent));
				appointmentButton.setOnClickListener(null);
			}
			break;
		case R.id.textView_service_agreement:
			// 服务协议
			WebIntentEntity webIntentEntity2 = new WebIntentEntity(
					UrlData.URL_FUWUXIEYI,
					getString(R.string.title_service_agreement));
			Intent intent3 = new Intent(DryCleanActivity.this,
					CommonWebViewActivity2.class);
			intent3.putExtra("webIntentEntity", webIntentEntity2);
			intent3.putExtra("isHidePanel", true);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

}
