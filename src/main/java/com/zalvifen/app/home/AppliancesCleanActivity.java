/*
 * Runs the booking form for an appliance-cleaning order. onCreate reads the service point and
 * steward details from the launching Intent, binds the views, then sends three independent POST
 * requests: one for the category picture, one for the price and description of type "3", and one
 * for the server's list of appliance types. The user picks a type from a popup, a time from a
 * bottom dialog and an address from a list screen whose result fills the contact fields. The
 * appointment button checks these in turn, and submitOrder posts them; on status "0" it opens
 * OrderRegisterActivity and finishes. The three responses may arrive in any order, and each
 * handler writes only its own field or view.
 */
package com.zalvifen.app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zalvifen.app.home.entity.AppliancesCleanTypeResponseEntity;
import com.zalvifen.app.home.entity.HourlyEmployeeResponseEntity;
import com.zalvifen.app.home.entity.ServiceBusinessListEntry;
import com.zalvifen.app.home.entity.TypePicutreResponseEntity;
import com.zalvifen.app.home.entity.TypePriceResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.dialog.DoorToTimeSelectDialog;
import com.zalvifen.widget.picker.OptionPickerPopup;

/**
 * Registered as the click listener for every tappable view and as the time dialog's listener, so
 * onClick and onTimeSelected receive all user input.
 */
public class AppliancesCleanActivity extends BaseActivity implements View.OnClickListener,
		DoorToTimeSelectDialog.OnTimeSelectListener {
	/** 家电类型 */
	private TextView applianceTypeText;
	/** 服务时间 */
	private TextView serviceTimeText;
	/** 服务地址 */
	private TextView nameAddressText;
	/** 地址右侧箭头提示语 */
	private TextView addressArrowText;
	/** 说明 */
	private TextView shuomingText;

	/** 用户留言 */
	private EditText noteEdit;
	/** 立即预约 */
	private Button appointmentButton;
	/** 阅读并同意服务协议 */
	private CheckBox termsCheckBox;

	/**
	 * Filled from the picture response; tapping it opens the same service-introduction page as the
	 * introduction row.
	 */
	private ImageView pictureImage;

	/*--------------------传过来的数据------------------*/
	private DefaultDialog tipDialog;
	/**
	 * Request code used to open the address list; onActivityResult matches it to read the chosen
	 * contact and address.
	 */
	public static final int ADDRESS_REQUEST = 1;
	// 服务点信息
	private ServiceBusinessListEntry serviceEntry;
	// 管家公司
	private String guanjiaName;
	// 上门时间
	private String guanjiaStartTime, guanjiaEndTime;
	// 服务电话
	private String guanjiaPhone;

	/*-------------------联网需要的数据-----------*/
	private LoadingDialog loadingDialog;
	/**
	 * These start as empty strings so that the address check in onClick and the concatenation in
	 * submitOrder work before any address is chosen; onActivityResult may later set them to null
	 * when an extra is absent.
	 */
	private String name = "";
	private String phone = "";
	private String address = "";
	private String province = "";
	private String city = "";
	private String district = "";
	private String price = "";
	/**
	 * Both are copied from a successful order response; orderId is passed on to the order page.
	 */
	private String sendNum, orderId;
	/**
	 * Default choices, used while typeResponse is null or its status is not "0". This array is
	 * replaced when the type picker opens, so it does not stay constant.
	 */
	private String[] applianceTypes = { "油烟机", "空调", "电冰箱", "饮水机", "微波炉", "烤箱", "洗衣机" };

	/**
	 * Assigned only in showTimePicker, and replaced each time it runs; the appointment check calls
	 * isTimeValid() on it.
	 */
	private DoorToTimeSelectDialog timePickerDialog;

	/**
	 * Null until the type-list request parses; onClick uses it only when it is non-null and its
	 * status is "0".
	 */
	private AppliancesCleanTypeResponseEntity typeResponse = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When serviceEntry is present, the order carries its shop id and the order page shows its
		// name and phone; when it is null, the steward extras or fixed fallbacks are used.
		serviceEntry = (ServiceBusinessListEntry) getIntent().getSerializableExtra("business_entry");
		guanjiaName = getIntent().getStringExtra("guanjia_name");
		guanjiaStartTime = getIntent().getStringExtra("guanjia_stime");
		guanjiaEndTime = getIntent().getStringExtra("guanjia_etime");
		guanjiaPhone = getIntent().getStringExtra("guanjia_phone");
		// Android requires requestWindowFeature before setContentView and throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appliances_clean);
		loadingDialog = new LoadingDialog(this);
		// initViews runs before the requests so that the views their callbacks write into are
		// already bound.
		initViews();
		onChanged();
		initRightTextView();
		loadApplianceTypes();
	}

	/** 获取价格及说明 */
	private void initRightTextView() {
		RequestParams params = RequestHelper.newParams(this);
		// The same type "3" is sent as "types" by submitOrder and passed as "type" to the order
		// page.
		params.put("typeid", "3");
		RequestHelper.post(this, UrlData.URL_GET_TYPEPRICE, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				LogUtils.log("--3家电清洗 价格类别--", response);
				TypePriceResponseEntity entity = TypePriceResponseEntity.getIntance(response);
				if (entity != null && "0".equals(entity.getStatus())) {
					price = entity.getVolist().getPrice();
					// An empty description leaves the layout's own text in shuomingText.
					if (!entity.getVolist().getShuoming().equals("")) {
						shuomingText.setText(entity.getVolist().getShuoming());
					}
				}
			}
		});
	}

	/** 加载家电类型并网络请求 */
	private void loadApplianceTypes() {
		RequestParams params = RequestHelper.newParams(this);
		// The loading dialog shows on start and is dismissed in both onFailure and onFinish, so it
		// closes whichever way the request ends.
		RequestHelper.post(this, UrlData.URL_GET_QINGXITYPE, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (loadingDialog != null) {
					loadingDialog.dismiss();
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
			public void onSuccess(String response) {
				super.onSuccess(response);
				LogUtils.log("--获取家电清洗家电类别--", response);
				// typeResponse is kept even when the status is not "0", because onClick checks the
				// status again; only a status "0" response is cached raw in prefs through
				// setQingxiType.
				typeResponse = AppliancesCleanTypeResponseEntity.getIntance(response);
				if (typeResponse != null && "0".equals(typeResponse.getStatus())) {
					prefs.setQingxiType(response);
				}
			}
		});
	}

	/** 加载类别图片 */
	private void onChanged() {
		// Called once from onCreate to fetch the category picture; it is not wired to any change
		// event.
		RequestParams params = RequestHelper.newParams(this);
		RequestHelper.post(this, UrlData.URL_GET_TYPEPICTURE, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				LogUtils.log("--获取类别图片--", response);
				TypePicutreResponseEntity entity = TypePicutreResponseEntity.getIntance(response);
				if (entity != null && "0".equals(entity.getStatus())) {
					// The image URL is SERVER_IMAGE_URL followed by the path from getJdqx(),
					// loaded into pictureImage.
					ImageLoader2.load(R.drawable.default_icon_lifesteward).into(pictureImage,
							UrlData.SERVER_IMAGE_URL + entity.getJdqx());
				}
			}
		});
	}

	/**
	 * Binds the views and makes the title bar's right text visible as the service-promise link.
	 */
	private void initViews() {
		TextView titleText = (TextView) findView(R.id.textView_titleBarTitle);
		titleText.setText(R.string.appliances_clean);

		TextView rightText = (TextView) findView(R.id.textView_titleBarRight);
		rightText.setText(R.string.service_promise);
		rightText.setVisibility(View.VISIBLE);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findView(R.id.textView_titleBarRight).setOnClickListener(this);
		findView(R.id.relativeLayout_serviceAddressList).setOnClickListener(this);
		findView(R.id.relativeLayout_serviceIntroduction).setOnClickListener(this);
		pictureImage = (ImageView) findView(R.id.imageView_picture);
		pictureImage.setOnClickListener(this);
		shuomingText = (TextView) findView(R.id.textView_shuoming);

		findView(R.id.textView_service_agreement).setOnClickListener(this);
		applianceTypeText = (TextView) findView(R.id.textView_choose_appliances_type);
		applianceTypeText.setOnClickListener(this);
		serviceTimeText = (TextView) findView(R.id.textView_choose_service_time);
		serviceTimeText.setOnClickListener(this);
		nameAddressText = (TextView) findView(R.id.textView_name_phone_address);
		addressArrowText = (TextView) findView(R.id.textView_address_arrow);
		noteEdit = (EditText) findView(R.id.editText_note);
		appointmentButton = (Button) findView(R.id.button_appointment);
		appointmentButton.setOnClickListener(this);
		termsCheckBox = (CheckBox) findView(R.id.checkBox_is_read_terms);
		// The appointment button got this listener above whatever the checkbox's initial state is;
		// only a tap on the checkbox changes that.
		termsCheckBox.setOnClickListener(this);
	}

	/** 提交订单 */
	private void submitOrder() {
		// Member and enterprise ids, location and city come from prefs; the contact fields come
		// from the address result.
		RequestParams params = RequestHelper.newParams(this);
		params.put("mid", "" + prefs.getMemberId());
		params.put("eid", "" + prefs.getEid());
		if (serviceEntry != null) {
			params.put("shopid", serviceEntry.getId());// 服务站ID
		}
		params.put("types", "3");
		// Parts are joined without separators, e.g. province "浙江省", city "杭州市", district "西湖区" and
		// address "文三路1号" give "浙江省杭州市西湖区文三路1号".
		params.put("address", province + city + district + address);
		params.put("phone", phone);
		params.put("name", name);
		params.put("beizhu", noteEdit.getText().toString());
		params.put("lng", prefs.getCurrentLongitude());
		params.put("lat", prefs.getCurrentLatitude());
		params.put("city", prefs.getCity());

		// 服务时间
		String serviceTime = DateUtils.stripSymbols(serviceTimeText.getText().toString());
		// The shown time text goes through DateUtils.stripSymbols, and the result is parsed with
		// the pattern "yyyy-MM-dd HH:mm" into field001.
		params.put("field001", DateUtils.parseToTimestamp(serviceTime, "yyyy-MM-dd HH:mm"));
		// 家电类型
		params.put("field002", applianceTypeText.getText().toString());
		RequestHelper.post(this, UrlData.URL_LIVEMANAGER_SUBMIT_ORDER, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (loadingDialog != null) {
					loadingDialog.dismiss();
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
			public void onSuccess(String response) {
				super.onSuccess(response);
				LogUtils.log("--家电清洗订单提交--", response);
				HourlyEmployeeResponseEntity entity = HourlyEmployeeResponseEntity.getInstance(response);
				// A null entity is ignored with no message; only a parsed response whose status is
				// not "0" shows the failure toast.
				if (entity != null) {
					if ("0".equals(entity.getStatus())) {
						sendNum = entity.getSendnum();
						orderId = entity.getOrderid();
						// 进入订单页面
						Intent intent;
						// With no service point, the company name and phone come from the steward
						// extras, or else from R.string.share_rank_title and a fixed number; both
						// branches pass the shown time, orderId and type "3".
						if (serviceEntry == null) {
							intent = new Intent(AppliancesCleanActivity.this, OrderRegisterActivity.class);
							if (guanjiaName != null) {
								intent.putExtra("appliancecompany", guanjiaName);
							} else {
								intent.putExtra("appliancecompany", getString(R.string.share_rank_title));
							}
							intent.putExtra("appliancetime", serviceTimeText.getText().toString());
							if (guanjiaPhone != null) {
								intent.putExtra("appliancetelephone", guanjiaPhone);
							} else {
								intent.putExtra("appliancetelephone", "400-0000000");
							}
							intent.putExtra("orderid", orderId);
							intent.putExtra("type", "3");
						} else {
							intent = new Intent(AppliancesCleanActivity.this, OrderRegisterActivity.class);
							intent.putExtra("appliancecompany", serviceEntry.getName());
							intent.putExtra("appliancetime", serviceTimeText.getText().toString());
							intent.putExtra("appliancetelephone", serviceEntry.getPhone());
							intent.putExtra("orderid", orderId);
							intent.putExtra("type", "3");
						}
						startActivity(intent);
						// Finishing removes the submitted form, so pressing back on the order page
						// does not return to it.
						finish();
					} else {
						ToastUtils.showToastText(AppliancesCleanActivity.this, "预约失败");
					}
				}
			}
		});
	}

	/** 展示时间选择器 */
	private void showTimePicker() {
		// The screen size in pixels and the steward's start and end times are handed to the
		// dialog's constructor.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		timePickerDialog = new DoorToTimeSelectDialog(this, this, widthPixels, heightPixels, guanjiaStartTime,
				guanjiaEndTime);
		Window window = timePickerDialog.getWindow();
		// The dialog is anchored to the bottom of the screen and animated with
		// R.style.dialogstyle.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialogstyle);
		timePickerDialog.setCancelable(true);
		timePickerDialog.show();
	}

	/** 展示时间格式错误提示信息 */
	private void showTimeError() {
		// One dialog is reused across calls; its title, message and button are set again each
		// time.
		if (tipDialog == null) {
			tipDialog = new DefaultDialog(this);
		}
		tipDialog.setTitle(R.string.title_tip);
		tipDialog.setMessage("您选择的上门时间不正确，请重新选择");
		tipDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming reopens the picker, which builds a new dialog and replaces
				// timePickerDialog.
				showTimePicker();
			}
		});
		tipDialog.create().show();
	}

	@Override
	public void onTimeSelected(String year, String week, String hourOfDay, String day) {
		// The text is built from week, year, hourOfDay and day in that order with those
		// separators; submitOrder parses this same text, so the format here and the pattern there
		// must agree.
		serviceTimeText.setText(week + " " + year + " " + hourOfDay + ":" + day);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The code checks only requestCode and non-null data, not resultCode.
		switch (requestCode) {
		case ADDRESS_REQUEST:
			if (data != null) {
				name = data.getStringExtra("name");
				phone = data.getStringExtra("phone");
				address = data.getStringExtra("address");
				province = data.getStringExtra("sheng");
				city = data.getStringExtra("shi");
				district = data.getStringExtra("qu");

				// All six fields above are overwritten either way; the display changes only when a
				// name came back, and the arrow hint is cleared and its padding set in pixels.
				if (name != null) {
					nameAddressText.setText(name + "    " + phone + "\n" + province + city + district + address);
					addressArrowText.setPadding(0, 20, 10, 0);
					addressArrowText.setHint("");
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Fetched for every click; the type and time branches use it to hide the keyboard opened
		// by noteEdit before a picker shows.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.textView_titleBarRight:
			// Each branch that logs analytics does so with label "0" before it acts.
			AnalyticsUtils.onEventWithLabel(this, "V50_Appliance_Wash_Waiter_Security", "0");
			WebIntentEntity intent2 = new WebIntentEntity(UrlData.URL_FUWUBAOZHANG, "服务保障");
			Intent intent3 = new Intent(this, CommonWebViewActivity2.class);
			intent3.putExtra("webIntentEntity", intent2);
			intent3.putExtra("isHidePanel", true);
			startActivity(intent3);
			break;
		case R.id.textView_choose_appliances_type:// 选择家电类别
			AnalyticsUtils.onEventWithLabel(this, "V50_Appliance_Wash_Categary", "0");
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			try {
				// 用服务器返回的类别替换默认类别
				if (typeResponse != null && typeResponse.getStatus().equals("0")) {
					// An empty server list keeps the current array, so this path never gives the
					// picker zero options.
					if (typeResponse.getVolist().size() > 0) {
						// Server type names replace the defaults, in a new array sized to the
						// server list.
						applianceTypes = new String[typeResponse.getVolist().size()];
						for (int i = 0; i < typeResponse.getVolist().size(); i++) {
							applianceTypes[i] = typeResponse.getVolist().get(i)
									.getTypename();
						}
					}
				}
				try {
					// With no type chosen yet, the picker opens on the first option.
					if (TextUtils.isEmpty(applianceTypeText.getText())) {
						(new OptionPickerPopup(AppliancesCleanActivity.this, applianceTypeText)).setOptions(
								applianceTypes, 0).bindPicker();
					} else {
						// The loop keeps the last index whose name equals the shown text, and
						// stays 0 when none match.
						int selectedPosition = 0;
						for (int i = 0; i < applianceTypes.length; i++) {
							if (applianceTypes[i].equals(applianceTypeText.getText())) {
								selectedPosition = i;
							}
						}
						(new OptionPickerPopup(AppliancesCleanActivity.this, applianceTypeText)).setOptions(
								applianceTypes, selectedPosition).bindPicker();
					}
				} catch (Exception e) {

				}
			} catch (Exception e) {

			}

			break;
		case R.id.textView_choose_service_time:// 选择服务时间
			AnalyticsUtils.onEventWithLabel(this, "V50_Appliance_Wash_Wait_Time", "0");
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			showTimePicker();
			break;
		case R.id.relativeLayout_serviceAddressList:// 服务地址
			AnalyticsUtils.onEventWithLabel(this, "V50_Appliance_Wash_Wait_Address", "0");
			Intent intent = new Intent(AppliancesCleanActivity.this, AddressListOfServiceActivity.class);
			startActivityForResult(intent, ADDRESS_REQUEST);
			break;
		case R.id.button_appointment:// 立即预约
			AnalyticsUtils.onEventWithLabel(this, "V50_Appliance_Wash_Appointment_Right_Now", "0");
			// The checks run in this order: type, time, address, then time validity. The first
			// that fails shows its message and returns without submitting; the address check reads
			// the field set by onActivityResult, not the shown text.
			if (applianceTypeText.getText().equals("")) {
				ToastUtils.showToastText(this, "请选择家电类型");
				return;
			} else if (serviceTimeText.getText().equals("")) {
				ToastUtils.showToastText(this, "请选择服务时间");
				return;
			} else if (address.equals("")) {
				ToastUtils.showToastText(this, "请添加服务地址");
				return;
			} else if (timePickerDialog.isTimeValid()) {
				showTimeError();
				return;
			}
			submitOrder();
			break;
		case R.id.checkBox_is_read_terms:// 是否阅读服务协议
			// Unchecking removes the button's listener, so taps do nothing and show no message;
			// checking restores the listener and the red background.
			if (termsCheckBox.isChecked()) {
				appointmentButton.setBackground(getResources().getDrawable(R.drawable.selector_common_red));
				appointmentButton.setOnClickListener(this);
			} else {
				appointmentButton.setBackground(getResources().getDrawable(R.drawable.selector_common_transparent));
				appointmentButton.setOnClickListener(null);
			}
			break;
		case R.id.textView_service_agreement:// 阅读并同意服务协议
			WebIntentEntity webIntent = new WebIntentEntity(UrlData.URL_FUWUXIEYI,
					getString(R.string.title_service_agreement));
			Intent i = new Intent(this, CommonWebViewActivity2.class);
			i.putExtra("webIntentEntity", webIntent);
			i.putExtra("isHidePanel", true);
			startActivity(i);
			break;
		case R.id.imageView_picture:
		case R.id.relativeLayout_serviceIntroduction: // 服务介绍
			AnalyticsUtils.onEventWithLabel(this, "V50_Appliance_Wash_Waiter_Introduction", "0");
			// The page URL carries eid and city from prefs as query parameters; the picture and
			// the introduction row both open it.
			String url = UrlData.URL_JIADIANQINGXI + "?eid=" + prefs.getEid() + "&city="
					+ prefs.getCity();
			WebIntentEntity webIntentEntity = new WebIntentEntity(url, "服务介绍");
			Intent intent5 = new Intent(AppliancesCleanActivity.this, CommonWebViewActivity2.class);
			intent5.putExtra("webIntentEntity", webIntentEntity);
			intent5.putExtra("isHidePanel", true);
			startActivity(intent5);
			break;
		}
	}
}
