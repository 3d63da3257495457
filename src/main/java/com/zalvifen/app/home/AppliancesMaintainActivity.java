/*
 * Shows an appliance-repair booking form and submits it as a type "4" order. onCreate reads
 * optional shop and steward extras, builds the views, then starts three independent requests: a
 * banner image, a price and description, and the catalogue of appliance types and malfunctions
 * kept in applianceTypeResponse. Clicks fill the form: the type and malfunction pickers read that
 * catalogue or built-in lists, the time dialog writes the time text through onTimeSelected, and
 * the address screen returns contact fields through onActivityResult. The appointment button
 * checks these in a fixed order, then submitOrder posts them and, on a "0" status, opens
 * OrderRegisterActivity and closes this screen.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.AppliancesMaintainTypeEntity;
import com.zalvifen.app.home.entity.AppliancesMaintainTypeResponseEntity;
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
import com.zalvifen.widget.dialog.DoorToTimeSelectDialog.OnTimeSelectListener;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.picker.OptionPickerPopup;

import java.util.ArrayList;

/**
 * Acts as the click listener for every view wired in initViews and as the listener of each time
 * dialog it creates.
 */
public class AppliancesMaintainActivity extends BaseActivity implements
		OnClickListener, OnTimeSelectListener {

	/**
	 * Request code for the address screen; onActivityResult matches it as the literal case 1.
	 */
	public static final int REQUEST_CODE_ADDRESS = 1;
	private ImageView imageViewPicture;
	private TextView textViewDescription, textViewApplianceType, textViewServiceTime, textViewMalfunctionType;
	private TextView textViewNamePhoneAddress, textViewAddressArrow;
	private EditText editTextNote;
	private Button buttonAppointment;
	private CheckBox checkBoxReadTerms;
	/**
	 * These start as empty strings, so the address.equals("") check on the appointment button sees
	 * no address until onActivityResult fills them; submitOrder joins province, city, district and
	 * address into one string.
	 */
	private String contactName = "", contactPhone = "", address = "", province = "", city = "", district = "";
	private String price = "";
	/**
	 * Set from a successful submit response; orderId is forwarded to OrderRegisterActivity.
	 */
	private String sendNum, orderId;
	private LoadingDialog loadingDialog;
	/**
	 * Offered by the type picker whenever applianceTypeResponse is null.
	 */
	private String[] defaultApplianceTypes = { "洗衣机", "空调", "油烟机", "冰箱", "热水器", "电脑" };
	/**
	 * Built each time the type picker opens; when it comes from the response, index i matches
	 * getVolist().get(i), which the malfunction picker relies on to find the malfunction list.
	 */
	private String[] applianceTypes;
	private String[] defaultMalfunctionTypes = { "其他故障" };
	/**
	 * Rebuilt from the chosen type's malfunction list, or set to the built-in list when there is
	 * no response.
	 */
	private String[] malfunctionTypes;
	private DefaultDialog timeErrorDialog;
	/**
	 * Optional shop passed in as "business_entry"; when present its id goes into the order and its
	 * name and phone go to the confirmation screen instead of the steward values.
	 */
	private ServiceBusinessListEntry businessEntry;
	private String stewardName;// 管家
	private String stewardPhone;// 管家电话

	/**
	 * Stays null until loadApplianceTypes gets a parseable response whose status is "0". The
	 * pickers still check the status again.
	 */
	public AppliancesMaintainTypeResponseEntity applianceTypeResponse = null;

	/**
	 * Optional window bounds from the intent, handed unchanged to every new time dialog.
	 */
	private String stewardStartTime;
	private String stewardEndTime;
	/**
	 * Replaced each time showTimePicker runs; the appointment check reads whichever dialog was
	 * created last.
	 */
	private DoorToTimeSelectDialog timeSelectDialog;

	// 获取家电维修图片
	private void onChanged() {
		// Fetches the category banner; on a "0" status the path from getJdwx is appended to the
		// image server base and loaded with default_icon_lifesteward as placeholder. No failure
		// handler is set, so on error the layout's image stays.
		RequestParams params = RequestHelper.createParams(this);

		RequestHelper.post(this, UrlData.URL_GET_TYPEPICTURE, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.log("--获取类别图片--", content);
						TypePicutreResponseEntity entity = TypePicutreResponseEntity
								.getIntance(content);
						if (entity != null
								&& "0".equals(entity.getStatus())) {
							ImageLoader2
									.forPlaceholder(
											R.drawable.default_icon_lifesteward)
									.display(
											imageViewPicture,
											UrlData.SERVER_IMAGE_URL
													+ entity.getJdwx());
						}
					}

				});

	}

	/** 获取右边textview文字 */
	private void initRightTextView() {
		// Asks for the price and description of service type "4", the same type id that
		// submitOrder sends.
		RequestParams params = RequestHelper.createParams(this);
		params.put("typeid", "4");
		RequestHelper.post(this, UrlData.URL_GET_TYPEPRICE, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.log("--4家电维修 价格类别--", content);
						TypePriceResponseEntity entity = TypePriceResponseEntity
								.getIntance(content);
						if (entity != null
								&& "0".equals(entity.getStatus())) {
							price = entity.getVolist().getPrice() ;

							// The description is replaced only when the server sends non-empty
							// text, so the layout's text stays otherwise.
							if (!entity.getVolist().getShuoming().equals("")) {
								textViewDescription.setText(entity.getVolist().getShuoming());
							}

						}
					}

				});
	}

	// 获取维修类别
	private void loadApplianceTypes() {
		// Loads the catalogue of appliance types and their malfunctions; onStart shows the loading
		// dialog and both onFinish and onFailure dismiss it.
		RequestParams params = RequestHelper.createParams(this);
		RequestHelper.post(this, UrlData.URL_GET_WEIXIUTYPE, params,
				new AsyncHttpResponseHandler() {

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
					public void onStart() {
						super.onStart();
						if (loadingDialog != null) {
							loadingDialog.show();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.log("--获取家电维修家电类别--", content);
						applianceTypeResponse = AppliancesMaintainTypeResponseEntity
								.getIntance(content);
						if (applianceTypeResponse != null && "0".equals(applianceTypeResponse.getStatus())) {
							// A good response is also saved to prefs through setWeixiuType.
							prefs.setWeixiuType(content);
						} else {
							// Any other status, or an unparseable body, leaves the field null so
							// the pickers fall back to the built-in lists.
							applianceTypeResponse = null;
						}
					}

				});
	}

	/**
	 * Must run before the requests in onCreate, because their callbacks write to imageViewPicture
	 * and textViewDescription.
	 */
	private void initViews() {
		((TextView) findView(R.id.textView_titleBarTitle))
				.setText(R.string.appliances_maintain);
		TextView rightTextView = (TextView) findView(R.id.textView_titleBarRight);

		rightTextView.setText(R.string.service_promise);
		rightTextView.setVisibility(View.VISIBLE);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findView(R.id.textView_titleBarRight).setOnClickListener(this);
		findView(R.id.relativeLayout_serviceAddressList)
				.setOnClickListener(this);
		findView(R.id.relativeLayout_serviceIntroduction)
				.setOnClickListener(this);
		imageViewPicture = (ImageView) findView(R.id.imageView_picture);
		imageViewPicture.setOnClickListener(this);
		textViewDescription = (TextView) findView(R.id.textView_shuoming);
		findView(R.id.textView_service_agreement).setOnClickListener(this);
		textViewApplianceType = (TextView) findView(R.id.textView_choose_appliances_type);
		textViewApplianceType.setOnClickListener(this);
		textViewServiceTime = (TextView) findView(R.id.textView_choose_service_time);
		textViewServiceTime.setOnClickListener(this);
		textViewNamePhoneAddress = (TextView) findView(R.id.textView_name_phone_address);
		textViewAddressArrow = (TextView) findView(R.id.textView_address_arrow);
		editTextNote = (EditText) findView(R.id.editText_note);
		textViewMalfunctionType = (TextView) findView(R.id.textView_choose_malfunction_type);
		textViewMalfunctionType.setOnClickListener(this);
		buttonAppointment = (Button) findView(R.id.button_appointment);
		// The appointment button gets its listener here whatever the checkbox state; the checkbox
		// case in onClick later removes or restores it.
		buttonAppointment.setOnClickListener(this);
		checkBoxReadTerms = (CheckBox) findView(R.id.checkBox_is_read_terms);
		checkBoxReadTerms.setOnClickListener(this);

	}

	/** 提交订单 */
	private void submitOrder() {
		// Builds the order from the form: ids from prefs, the shop id only when a shop was passed
		// in, type "4", the joined address, contact, note, current location and city.
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", prefs.getMid() + "");
		params.put("eid", prefs.getEid() + "");
		if(businessEntry!=null) {
			params.put("shopid", businessEntry.getId());
		}
		params.put("types", "4");

		params.put("address", province + city + district + address);
		params.put("phone", contactPhone);
		params.put("name", contactName);
		params.put("beizhu", editTextNote.getText().toString());

		params.put("lng", prefs.getCurrentLongitude());
		params.put("lat", prefs.getCurrentLatitude());
		params.put("city", prefs.getCity());
		// The shown time goes through DateUtils.stripSymbols and is then parsed with the pattern
		// yyyy-MM-dd HH:mm into field001; the type and malfunction texts are sent as displayed.
		params.put("field001", DateUtils.parseToTimestamp(
				DateUtils.stripSymbols(textViewServiceTime.getText().toString()),
				"yyyy-MM-dd HH:mm"));
		params.put("field002", textViewApplianceType.getText().toString());
		params.put("field003", textViewMalfunctionType.getText().toString());

		RequestHelper.post(this, UrlData.URL_LIVEMANAGER_SUBMIT_ORDER, params,
				new AsyncHttpResponseHandler() {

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
					public void onStart() {
						super.onStart();
						if (loadingDialog != null) {
							loadingDialog.show();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.log("--家电维修订单提交--", content);
						HourlyEmployeeResponseEntity entity = HourlyEmployeeResponseEntity
								.getInstance(content);
						// A null entity does nothing; a status other than "0" only shows a toast
						// and leaves the form filled for another try.
						if (entity != null) {
							if ("0".equals(entity.getStatus())) {
								sendNum = entity.getSendnum();
								orderId = entity.getOrderid();
								// Without a shop, the steward name and phone from the intent are
								// forwarded, each with a fixed fallback; in both branches the
								// order id and type "4" are sent and this screen then finishes.
								if (businessEntry == null) {
									Intent intent = new Intent(
											AppliancesMaintainActivity.this,
											OrderRegisterActivity.class);
									if (stewardName != null) {
										intent.putExtra("appliancecompany", stewardName);
									} else {
										intent.putExtra(
												"appliancecompany",
												getString(R.string.share_rank_title));

									}
									intent.putExtra("appliancetime", textViewServiceTime
											.getText().toString());
									if (stewardPhone != null) {
										intent.putExtra("appliancetelephone", stewardPhone);
									} else {
										intent.putExtra("appliancetelephone",
												"400-555-0100");
									}
									intent.putExtra("orderid", orderId);
									intent.putExtra("type", "4");
									startActivity(intent);
									finish();
								} else {

									// With a shop, its name and phone replace the steward values.
									Intent intent = new Intent(
											AppliancesMaintainActivity.this,
											OrderRegisterActivity.class);
									intent.putExtra("appliancecompany",
											businessEntry.getName());
									intent.putExtra("appliancetime", textViewServiceTime
											.getText().toString());
									intent.putExtra("appliancetelephone",
											businessEntry.getPhone());
									intent.putExtra("orderid", orderId);
									intent.putExtra("type", "4");
									startActivity(intent);
									finish();

								}

							} else {
								ToastUtils.showToastText(
										AppliancesMaintainActivity.this, "预约失败");
							}

						}
					}

				});

	}

	/** 显示服务时间的picker，自定义dialog */
	private void showTimePicker() {
		// Screen size in pixels goes to the dialog, which opens at the bottom with the dialogstyle
		// animation; the steward start and end times are passed along as received.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		timeSelectDialog = new DoorToTimeSelectDialog(this,
				this, screenWidth,
				screenHeight, stewardStartTime, stewardEndTime);
		Window widow = timeSelectDialog.getWindow();
				widow.setGravity(Gravity.BOTTOM);
				widow.setWindowAnimations(R.style.dialogstyle);
				timeSelectDialog.setCancelable(true);
				timeSelectDialog.show();
	}

	private void showTimeErrorDialog() {
		// Created once and reused; its single button reopens the time picker so a new time can be
		// chosen.
		if (timeErrorDialog == null) {
			timeErrorDialog = new DefaultDialog(this);
		}
		timeErrorDialog.setTitle(R.string.title_tip);
		timeErrorDialog.setMessage("您选择的上门时间不正确，请重新选择");
		timeErrorDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showTimePicker();
			}
		});
		timeErrorDialog.create().show();
	}

	@Override
	public void onTimeSelected(String result, String riqi, String shi, String fen) {
		// Writes the date, the result text, then hour:minute, joined by spaces; submitOrder parses
		// this same text, so this format and that parse must stay in step.
		textViewServiceTime.setText(riqi + " " + result + " " + shi + ":" + fen);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, the address screen, is handled; resultCode is not checked, so any
		// returned data is read.
		switch (requestCode) {
		case 1: // 服务地址
			if (data != null) {
				contactName = data.getStringExtra("name");
				contactPhone = data.getStringExtra("phone");
				address = data.getStringExtra("address");
				province = data.getStringExtra("sheng");
				city = data.getStringExtra("shi");
				district = data.getStringExtra("qu");

				// The fields are always overwritten from the extras, but the summary text, arrow
				// padding and hint change only when a name came back.
				if (contactName != null) {

					textViewNamePhoneAddress.setText(contactName + "    " + contactPhone + "\n" + province + city + district + address);
					textViewAddressArrow.setPadding(0, 20, 10, 0);

					textViewAddressArrow.setHint("");
				}
			}
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// 用于取消软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		switch (v.getId()) {
		case R.id.relativeLayout_serviceAddressList:
			AnalyticsUtils
					.onEventWithLabel(this, "V50_Appliance_Repair_Wait_Address",
							"0");
			Intent addressIntent = new Intent(this,
					AddressListOfServiceActivity.class);
			// Started for a result so onActivityResult receives the chosen contact and address.
			startActivityForResult(addressIntent, REQUEST_CODE_ADDRESS);
			break;
		case R.id.textView_service_agreement:
			WebIntentEntity webIntentEntity = new WebIntentEntity(
					UrlData.URL_FUWUXIEYI, getString(R.string.title_service_agreement));
			Intent intent = new Intent(this, CommonWebViewActivity2.class);
			intent.putExtra("webIntentEntity", webIntentEntity);
			intent.putExtra("isHidePanel", true);
			startActivity(intent);
			break;
		case R.id.textView_titleBarRight: // 服务保障
			AnalyticsUtils
					.onEventWithLabel(this, "V50_Appliance_Repair_Waiter_Security",
							"0");
			WebIntentEntity webIntentEntity1 = new WebIntentEntity(
					UrlData.URL_FUWUBAOZHANG, "服务保障");
			Intent intent1 = new Intent(this, CommonWebViewActivity2.class);
			intent1.putExtra("webIntentEntity", webIntentEntity1);
			intent1.putExtra("isHidePanel", true);
			startActivity(intent1);
			break;
		case R.id.relativeLayout_serviceIntroduction:
		case R.id.imageView_picture:
			AnalyticsUtils
					.onEventWithLabel(this, "V50_Appliance_Repair_Waiter_Introduction",
							"0");
			// The current eid and city from prefs are appended to the introduction page as query
			// parameters.
			WebIntentEntity webIntentEntity2 = new WebIntentEntity(
					UrlData.URL_JIADIANWEIXIU +
                            "?eid=" + prefs.getEid() +
                            "&city=" + prefs.getCity(),
					"服务介绍");
			Intent intent2 = new Intent(this, CommonWebViewActivity2.class);
			intent2.putExtra("webIntentEntity", webIntentEntity2);
			intent2.putExtra("isHidePanel", true);
			startActivity(intent2);
			break;
		case R.id.imageButton_titleBarLeft:
			finish();
			break;

		case R.id.textView_choose_appliances_type:
			// 取消软键盘
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			AnalyticsUtils
					.onEventWithLabel(this, "V50_Appliance_Repair_Categary",
							"0");
			try {

				// A null response (also kept for a status other than "0") falls back to the built-in
				// type list. A response whose list is empty leaves applianceTypes as it was.
				if (applianceTypeResponse != null) {

					if (applianceTypeResponse.getStatus().equals("0") && applianceTypeResponse.getVolist().size() > 0) {

						applianceTypes = new String[applianceTypeResponse.getVolist().size()];
						for (int i = 0; i < applianceTypeResponse.getVolist().size(); i++) {
							applianceTypes[i] = applianceTypeResponse.getVolist().get(i).getTypename();
						}

					}

				} else {
					applianceTypes = defaultApplianceTypes;
				}
				// With nothing chosen yet the picker starts at index 0; otherwise it starts at the
				// last entry equal to the shown text, or at 0 if none match.
				if (TextUtils.isEmpty(textViewApplianceType.getText())) {
					// 从头开始
					new OptionPickerPopup(AppliancesMaintainActivity.this, textViewApplianceType)
							.setOptions(applianceTypes, 0).bindPicker();
					// 记录着上一次选择的位置
				} else {

					int position = 0;
					for (int i = 0; i < applianceTypes.length; i++) {
						if (applianceTypes[i].equals(textViewApplianceType.getText())) {
							position = i;
						}
					}
					new OptionPickerPopup(
							// 从上次的位置开始
							AppliancesMaintainActivity.this, textViewApplianceType).setOptions(applianceTypes,
							position).bindPicker();

					// Reopening the type picker while a type is shown clears the chosen
					// malfunction, because the malfunction list depends on the type.
					if (!TextUtils.isEmpty(textViewMalfunctionType.getText())) {
						textViewMalfunctionType.setText("");
					}
				}

			} catch (Exception e) {
				// 维修类别未获取
			}

			break;
		case R.id.textView_choose_malfunction_type:
			// 取消软键盘
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			AnalyticsUtils
					.onEventWithLabel(this, "V50_Appliance_Repair_Fault",
							"0");

			// Any exception in this case is caught and ignored, so no picker opens.
			try {
				// A malfunction needs a type first; the type text is looked up in applianceTypes
				// and its index selects the same entry in the response list.
				if (TextUtils.isEmpty(textViewApplianceType.getText())) {
					ToastUtils.showToastTextWithDuration(this, "请先选择家电类型",
							Toast.LENGTH_LONG);
				} else {

					for (int i = 0; i < applianceTypes.length; i++) {

						if (textViewApplianceType.getText().equals(applianceTypes[i])) {
							ArrayList<AppliancesMaintainTypeEntity> name;
							if (applianceTypeResponse != null) {
								name = applianceTypeResponse.getVolist().get(i).getGuzhang();
								if (applianceTypeResponse.getStatus().equals("0")
										&& applianceTypeResponse.getVolist().size() > 0) {
									// An empty or missing malfunction list keeps malfunctionTypes
									// from the previous opening.
									if (name != null && name.size() > 0) {

										malfunctionTypes = new String[name.size()];
										for (int j = 0; j < name.size(); j++) {
											malfunctionTypes[j] = name.get(j).getTypename();
										}
									}

								}
							} else {
								// Without a response only the built-in single entry is offered.
								malfunctionTypes = defaultMalfunctionTypes;
							}

							if (TextUtils.isEmpty(textViewMalfunctionType.getText())) {
								// 从头开始
								new OptionPickerPopup(AppliancesMaintainActivity.this,
										textViewMalfunctionType).setOptions(malfunctionTypes, 0).bindPicker();
								// 记录着上一次选择的位置
							} else {
								// Same start rule as the type picker: last matching entry, else
								// index 0.
								int position = 0;
								for (int j = 0; j < malfunctionTypes.length; j++) {
									if (malfunctionTypes[j].equals(textViewMalfunctionType.getText())) {
										position = j;
									}
								}
								new OptionPickerPopup(
										// 从上次的位置开始
										AppliancesMaintainActivity.this, textViewMalfunctionType).setOptions(
										malfunctionTypes, position).bindPicker();
							}
							// Stops at the first matching type.
							break;
						}
					}

				}
			} catch (Exception e) {
				// 维修类别未获取
			}
			break;
		case R.id.textView_choose_service_time:
			AnalyticsUtils
					.onEventWithLabel(this, "V50_Appliance_Repair_Wait_Time",
							"0");
			// 取消软键盘
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			showTimePicker();
			break;
		case R.id.button_appointment:
			AnalyticsUtils.onEventWithLabel(this,
					"V50_Appliance_Repair_Appointment_Right_Now", "0");

			// Checks run in this order and stop at the first failure: type, malfunction, time,
			// address, then the dialog's isTimeValid, whose true result shows the error dialog
			// instead of submitting. The time text is only set through onTimeSelected, so a dialog
			// exists by the time this last check runs.
			if (textViewApplianceType.getText().equals("")) {
				ToastUtils.showToastText(this, "请选择家电类型");
			} else if (textViewMalfunctionType.getText().equals("")) {
				ToastUtils.showToastText(this, "请选择故障情况");
			} else if (textViewServiceTime.getText().equals("")) {
				ToastUtils.showToastText(this, "请选择服务时间");
			} else if (address.equals("")) {
				ToastUtils.showToastText(this, "请添加服务地址");
			} else if (timeSelectDialog.isTimeValid()) {
				showTimeErrorDialog();
			}else {
				submitOrder();
			}
			break;
		case R.id.checkBox_is_read_terms:
			// Unchecking removes the button's listener so taps on it do nothing; checking restores
			// the listener and the red background.
			if (checkBoxReadTerms.isChecked()) { // 选中
				// 关联服务项目状态
				buttonAppointment.setBackgroundResource(R.drawable.selector_common_red);
				buttonAppointment.setOnClickListener(this);
			} else {
				// 关联服务项目状态
				buttonAppointment.setBackgroundResource(R.drawable.selector_common_transparent);
				buttonAppointment.setOnClickListener(null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the optional shop and steward extras first; each may be null, and the submit path
		// falls back accordingly.
		businessEntry = (ServiceBusinessListEntry) getIntent().getSerializableExtra(
				"business_entry");
		//管家
		stewardName = getIntent().getStringExtra("guanjia_name");
		//时间
		stewardStartTime = getIntent().getStringExtra("guanjia_stime");
		stewardEndTime = getIntent().getStringExtra("guanjia_etime");
		//电话
		stewardPhone = getIntent().getStringExtra("guanjia_phone");
		// The no-title feature must be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_appliances_maintain);
		// Created before the requests start so their onStart callbacks can show it.
		loadingDialog = new LoadingDialog(this);
		initViews();
		// All three requests start here and finish independently; the pickers use the built-in
		// lists until the catalogue arrives.
		onChanged();
		initRightTextView();

		loadApplianceTypes();

	}
}
