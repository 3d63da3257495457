/*
 * Runs the booking screen for an hourly domestic-help service. On creation it reads optional
 * provider details from the launching intent, inflates the layout and wires the click handlers. It
 * then sends two requests: one loads the header image, and the other loads the per-hour price that
 * relabels the seven duration buttons (2 to 8 hours). The user picks a duration in the radio
 * group, a start time in DoorToTimeSelectDialog (reported back through onTimeSelected) and a
 * contact address from AddressListOfServiceActivity (returned through onActivityResult). The
 * appointment button validates these choices, and submitOrder sends the order and, on status "0",
 * opens OrderRegisterActivity and finishes.
 */
package com.zalvifen.app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.dialog.DoorToTimeSelectDialog;

/**
*概述：按小时收费的钟点工服务
*/ 
public class HourlyEmployeeActivity extends BaseActivity implements View.OnClickListener, DoorToTimeSelectDialog.OnTimeSelectListener{
	private static final String TAG = HourlyEmployeeActivity.class.getSimpleName();
	
	private ImageView pictureImage;
	private TextView descriptionText;
	private CheckBox termsCheckBox;
	private HorizontalScrollView serviceTypeScrollView;
	private RadioGroup serviceTypeGroup;
	private RadioButton radioButtonType2;
	private RadioButton radioButtonType3;
	private RadioButton radioButtonType4;
	private RadioButton radioButtonType5;
	private RadioButton radioButtonType6;
	private RadioButton radioButtonType7;
	private RadioButton radioButtonType8;
	/**
	 * Holds the label text of the checked duration button, as copied by checkedListener. Once the
	 * price request has relabelled the buttons, a label reads like "3小时\n90元" for a unit price of
	 * 30, with a line break and the computed total.
	 */
	private String selectedService = "2小时60元"; // 默认选中type2,2小时60元
	private TextView serviceTimeText;
	private ImageView turnLeftImage;
	private ImageView turnRightImage;
	private int defaultHours = 3;
	private TextView addressArrowText;
	private TextView nameAndPhoneText;
	private EditText noteEditText;
	/**
	 * Request code passed to startActivityForResult when opening the address list and matched
	 * again in onActivityResult.
	 */
	public static final int REQUEST_ADDRESS = 1;
	private LoadingDialog loadingDialog;
	private Button appointmentButton;
	/**
	 * The contact and address fields start as empty strings rather than null, so the appointment
	 * click can test address.equals("") before any address has been chosen.
	 */
	private String contactName = "";
	private String contactPhone = "";
	private String address = "";
	private String province = "";
	private String city = "";
	private String district = "";
	
	/**
	 * String form of the price: it starts at "90", is replaced by the server's per-hour price in
	 * initRightTextView, and is overwritten in submitOrder with the total for the chosen duration.
	 */
	private String price = "90";
	/**
	 * Per-hour price parsed from the server response; it stays 0 until that request succeeds, and
	 * every total in the labels and in submitOrder is this value times the hour count.
	 */
	private int unitPrice; //元／小时
	
	/**
	 * Both values are filled only from a successful order response; orderId is forwarded to
	 * OrderRegisterActivity.
	 */
	private String sendNum;
	private String orderId;
	
	/**
	 * Recreated on every showTimePicker call, so the appointment click's time check always asks
	 * the most recently shown dialog.
	 */
	private DoorToTimeSelectDialog timePickerDialog;
	/**
	 * Service window bounds taken from the intent extras and passed to each new time dialog;
	 * either one is null when the launcher did not supply it.
	 */
	private String guanjiaStartTime; //开始上门时间
	private String guanjiaEndTime; // 结束上门时间
	/**
	 * Built lazily on the first time error and reused afterwards.
	 */
	private DefaultDialog tipDialog;
	/**
	 * When present, its id is sent as shopid and its name and phone are forwarded after a
	 * successful order; when absent, the guanjia extras or fallbacks are used instead.
	 */
	private ServiceBusinessListEntry businessEntry; //传过来的商家门户实体
	private String guanjiaName; // 管家门户的名字
	private String guanjiaPhone; // 管家门户电话
	
	
	private String extraText;
	private String extraTextTwo;
	
	/**
	 * 生活管家类别图片
	 */
	private void onChanged() {
		// Requests the category image configuration; only on status "0" is the zdg field appended
		// to the server image base URL and loaded into pictureImage, with a placeholder shown
		// while loading. No failure handler is overridden here.
		RequestParams params=RequestHelper.getBaseParams(this);
		RequestHelper.sendRequest(this, UrlData.URL_GET_TYPEPICTURE, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.debug("--获取类别图片--", content);
				TypePicutreResponseEntity responseEntity=TypePicutreResponseEntity.getIntance(content);
				if(responseEntity!=null && "0".equals(responseEntity.getStatus())){
					ImageLoader2.withPlaceholder(R.drawable.default_icon_lifesteward)
						.display(pictureImage, UrlData.SERVER_IMAGE_URL+responseEntity.getZdg());
				}
			}
		});
	}
	
	/**
	 * 初始化类别价格数据
	 */
	private void initRightTextView() {
		// Requests the price for typeid "1", the same fixed type that submitOrder sends as
		// "types". The loading dialog is shown in onStart and dismissed in both onFailure and
		// onFinish.
		RequestParams params=RequestHelper.getBaseParams(this);
		params.put("typeid", "1");
		RequestHelper.sendRequest(this, UrlData.URL_GET_TYPEPRICE, params, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if(loadingDialog!=null){
					loadingDialog.dismiss();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				if(loadingDialog!=null){
					loadingDialog.dismiss();
				}
			}
			
			@Override
			public void onStart() {
				super.onStart();
				if(loadingDialog!=null){
					loadingDialog.show();
				}
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.debug("--1钟点工 价格类别--",content);
				TypePriceResponseEntity responseEntity=TypePriceResponseEntity.getIntance(content);
				if(responseEntity!=null && "0".equals(responseEntity.getStatus())){
					price=responseEntity.getVolist().getPrice();
					// The server price must be an integer string for parseInt; for example "30"
					// gives unitPrice 30.
					unitPrice=Integer.parseInt(price);
					// Each label is the hour count, a line break, then hours times unitPrice; with
					// 30 the seven buttons show totals 60, 90, 120, 150, 180, 210 and 240.
					radioButtonType2.setText("2小时\n"+ unitPrice * 2 + "元");
					radioButtonType3.setText("3小时\n"+ unitPrice * 3 + "元");
					radioButtonType4.setText("4小时\n"+ unitPrice * 4 + "元");
					radioButtonType5.setText("5小时\n"+ unitPrice * 5+ "元");
					radioButtonType6.setText("6小时\n"+ unitPrice * 6 + "元");
					radioButtonType7.setText("7小时\n"+ unitPrice * 7 +"元");
					radioButtonType8.setText("8小时\n"+ unitPrice * 8+ "元");
					// The description is replaced only when the server text is non-empty, so the
					// layout's own text stays otherwise.
					if(!responseEntity.getVolist().getShuoming().equals("")){
						descriptionText.setText(responseEntity.getVolist().getShuoming());
					}
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Every extra may be absent; the resulting nulls are handled later by the null checks in
		// submitOrder's success branch and by the time dialog constructor.
		businessEntry = (ServiceBusinessListEntry) getIntent().getSerializableExtra("business_entry");
		guanjiaName = getIntent().getStringExtra("guanjia_name");
		guanjiaStartTime = getIntent().getStringExtra("guanjia_stime");//上门时间起始
		guanjiaEndTime = getIntent().getStringExtra("guanjia_etime");//上门时间结束
		guanjiaPhone = getIntent().getStringExtra("guanjia_phone"); //电话
		
		// Android requires window features to be requested before setContentView, so this call has
		// to stay ahead of the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hourly_employee);
		
		// Created before initRightTextView starts, because that request's onStart callback shows
		// this dialog.
		loadingDialog = new LoadingDialog(this);
		
		// Views must be bound before the two requests are sent, because their callbacks write into
		// pictureImage, the radio buttons and descriptionText.
		initViews();
		onChanged();
		initRightTextView();
	}
	
	private void initViews() {
		// Looks up the title bar and form views through BaseActivity's findView and registers this
		// activity as the click listener for each tappable view. The appointment button gets its
		// listener here, so it works until the terms checkbox is first unchecked.
		TextView titleBarText = (TextView) findView(R.id.textView_titleBarTitle);
		titleBarText.setText(R.string.title_hourly_employee);
		
		TextView rightTextView = (TextView) findView(R.id.textView_titleBarRight);
		rightTextView.setText(R.string.service_promise);
		rightTextView.setVisibility(View.VISIBLE);
		
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findView(R.id.relativeLayout_serviceAddressList).setOnClickListener(this);
		findView(R.id.relativeLayout_serviceIntroduction).setOnClickListener(this);
		appointmentButton = (Button) findView(R.id.button_appointment);
		appointmentButton.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		
		pictureImage = (ImageView) findView(R.id.imageView_picture);
		pictureImage.setOnClickListener(this);
		descriptionText =(TextView) findView(R.id.textView_shuoming);
		
		findView(R.id.textView_service_agreement).setOnClickListener(this);
		
		//服务时长
		serviceTypeScrollView = (HorizontalScrollView) findView(R.id.horizontalScrollView_service_type);
		serviceTimeText = (TextView) findView(R.id.textView_choose_service_time);
		serviceTimeText.setOnClickListener(this);
		
		turnLeftImage = (ImageView) findView(R.id.imageView_turn_left);
		turnLeftImage.setOnClickListener(this);
		
		turnRightImage = (ImageView) findView(R.id.imageView_turn_right);
		turnRightImage.setOnClickListener(this);
		
		//服务地址
		addressArrowText = (TextView) findView(R.id.textView_address_arrow);
		nameAndPhoneText = (TextView) findView(R.id.textView_name_phone_address);
		noteEditText = (EditText) findView(R.id.editText_note);
		
		serviceTypeGroup = (RadioGroup) findView(R.id.radioGroup_service_type);
		radioButtonType2 = (RadioButton) findView(R.id.radioButton_type2);
		radioButtonType3 = (RadioButton) findView(R.id.radioButton_type3);
		radioButtonType4 = (RadioButton) findView(R.id.radioButton_type4);
		radioButtonType5 = (RadioButton) findView(R.id.radioButton_type5);
		radioButtonType6 = (RadioButton) findView(R.id.radioButton_type6);
		radioButtonType7 = (RadioButton) findView(R.id.radioButton_type7);
		radioButtonType8 = (RadioButton) findView(R.id.radioButton_type8);
		// The shared checkedListener keeps the highlight and selectedService in step with
		// whichever duration button is checked.
		serviceTypeGroup.setOnCheckedChangeListener(checkedListener);
		
		termsCheckBox = (CheckBox) findView(R.id.checkBox_is_read_terms);
		termsCheckBox.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids without a case are ignored.
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		
		case R.id.textView_titleBarRight:
			//服务保障
			AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity.this, "V50_PartTime_Waiter_Security", "0");
			WebIntentEntity intentEntity = new WebIntentEntity(UrlData.URL_FUWUBAOZHANG, "服务保障");
			Intent serviceIntent = new Intent(this, CommonWebViewActivity2.class);
			serviceIntent.putExtra("webIntentEntity", intentEntity);
			serviceIntent.putExtra("isHidePanel", true);
			startActivity(serviceIntent);
			break;
		
		case R.id.imageView_turn_left:
			scrollToStart();
			break;
		
		case R.id.imageView_turn_right:
			scrollToEnd();
			break;
			
		case R.id.relativeLayout_serviceAddressList:
			AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity.this, "V50_PartTime_Service_Address", "0");
			Intent intent = new Intent(this, AddressListOfServiceActivity.class);
			startActivityForResult(intent, REQUEST_ADDRESS);
			break;
			
		case R.id.button_appointment:
			AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity.this, "V50_PartTime_Appointment_Right_Now", "0");
			// Checks run in a fixed order: service time, then address, then the time dialog's
			// check. The first one that fails stops the click before anything is sent.
			if(serviceTimeText.getText().equals("")){
				ToastUtils.showToastText(this, "请选择服务时间");
                break;
			}
			if(address.equals("")){
				ToastUtils.showToastText(this, "请添加服务地址");
				break;
			}
			// When this branch is taken, the tip dialog is shown, and its button reopens the time
			// picker.
			if(timePickerDialog.isTimeValid()){ //如果时间不正确
				showTimeErrorDialog();
				return;
			}
			submitOrder();
			break;
			
		case R.id.relativeLayout_serviceIntroduction:
		case R.id.imageView_picture:
			AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity.this, "V50_PartTime_Waiter_Introduction", "0");
			// The introduction page receives the user's eid and city from prefs as query
			// parameters; the header image and the introduction row both open it.
			WebIntentEntity introduction = new WebIntentEntity(UrlData.URL_ZHONGDIANGONG+"?eid="+prefs.getEid()+
					"&city="+prefs.getCity(), "服务介绍");
			Intent introductionIntent = new Intent(this, CommonWebViewActivity2.class);
			introductionIntent.putExtra("webIntentEntity", introduction);
			introductionIntent.putExtra("isHidePanel", true);
			startActivity(introductionIntent);
			break;
			
		case R.id.textView_service_agreement:
			WebIntentEntity intentEntity2 = new WebIntentEntity(UrlData.URL_FUWUXIEYI, getString(R.string.title_service_agreement));
			Intent agreementIntent = new Intent(this, CommonWebViewActivity2.class);
			agreementIntent.putExtra("webIntentEntity", intentEntity2);
			agreementIntent.putExtra("isHidePanel", true);
			startActivity(agreementIntent);
			break;
			
		case R.id.textView_choose_service_time:
			AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity.this, "V50_PartTime_Waiter_Time", "0");
			showTimePicker();
			break;
			
		case R.id.checkBox_is_read_terms:
			// The checkbox state after the tap decides the result. Unchecking greys the button and
			// removes its listener, so taps on it do nothing; checking again restores the red
			// background and the listener.
			if(termsCheckBox.isChecked()){
				appointmentButton.setBackground(getResources().getDrawable(R.drawable.selector_common_red));
				appointmentButton.setOnClickListener(this);
			}else{
				appointmentButton.setBackground(getResources().getDrawable(R.drawable.selector_common_transparent));
				appointmentButton.setOnClickListener(null);
			}
			break;
		}
	}
	
	/**
	 * Every branch gives only the checked button the red hollow background, resets the other six
	 * to white, logs the same analytics event, and copies the checked label into selectedService.
	 * A checkedId that matches no button, such as -1 after the check is cleared, changes nothing.
	 */
	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId == radioButtonType2.getId()){
				AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity.this, "V50_PartTime_Waiter_Time_Long", "0");
				radioButtonType2.setBackground(getResources().getDrawable(R.drawable.selector_common_red_hollow));
				radioButtonType3.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType4.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType5.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType6.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType7.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType8.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				selectedService = radioButtonType2.getText().toString();
			}else if(checkedId == radioButtonType3.getId()){
				AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity.this, "V50_PartTime_Waiter_Time_Long", "0");
				radioButtonType2.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType3.setBackground(getResources().getDrawable(R.drawable.selector_common_red_hollow));
				radioButtonType4.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType5.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType6.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType7.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType8.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				selectedService = radioButtonType3.getText().toString();
			}else if(checkedId == radioButtonType4.getId()){
				AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity.this, "V50_PartTime_Waiter_Time_Long", "0");
				radioButtonType2.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType3.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType4.setBackground(getResources().getDrawable(R.drawable.selector_common_red_hollow));
				radioButtonType5.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType6.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType7.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType8.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				selectedService = radioButtonType4.getText().toString();
			}else if(checkedId == radioButtonType5.getId()){
				AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity.this, "V50_PartTime_Waiter_Time_Long", "0");
				radioButtonType2.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType3.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType4.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType5.setBackground(getResources().getDrawable(R.drawable.selector_common_red_hollow));
				radioButtonType6.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType7.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType8.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				selectedService = radioButtonType5.getText().toString();
			}else if(checkedId == radioButtonType6.getId()){
				AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity.this, "V50_PartTime_Waiter_Time_Long", "0");
				radioButtonType2.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType3.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType4.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType5.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType6.setBackground(getResources().getDrawable(R.drawable.selector_common_red_hollow));
				radioButtonType7.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType8.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				selectedService = radioButtonType6.getText().toString();
			}else if(checkedId == radioButtonType7.getId()){
				AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity.this, "V50_PartTime_Waiter_Time_Long", "0");
				radioButtonType2.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType3.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType4.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType5.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType6.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType7.setBackground(getResources().getDrawable(R.drawable.selector_common_red_hollow));
				radioButtonType8.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				selectedService = radioButtonType7.getText().toString();
			}else if(checkedId == radioButtonType8.getId()){
				AnalyticsUtils.onEventWithLabel(HourlyEmployeeActivity.this, "V50_PartTime_Waiter_Time_Long", "0");
				radioButtonType2.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType3.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType4.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType5.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType6.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType7.setBackground(getResources().getDrawable(R.drawable.selector_common_white));
				radioButtonType8.setBackground(getResources().getDrawable(R.drawable.selector_common_red_hollow));
				selectedService = radioButtonType8.getText().toString();
			}
		}
	};
	
	/**
	 * HorizontalScrollView.fullScroll scrolls to the right end only for FOCUS_RIGHT and to the
	 * left end for any other direction, so FOCUS_UP moves the strip to its start.
	 */
	private void scrollToStart() {
		serviceTypeScrollView.fullScroll(ScrollView.FOCUS_UP);
	}
	
	/**
	 * FOCUS_RIGHT makes the horizontal strip jump to its last duration buttons.
	 */
	private void scrollToEnd() {
		serviceTypeScrollView.fullScroll(View.FOCUS_RIGHT);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not examined; any non-null data returned for REQUEST_ADDRESS is applied.
		switch (requestCode) {
		case REQUEST_ADDRESS:
			if(data != null) {
				// All six fields are overwritten from the extras, while the visible text is
				// updated only when a name came back.
				contactName = data.getStringExtra("name");
				contactPhone = data.getStringExtra("phone");
				address = data.getStringExtra("address");
				province = data.getStringExtra("sheng");
				city = data.getStringExtra("shi");
				district = data.getStringExtra("qu");
				if(contactName != null) {
					// Shows the name and phone on the first line, and province, city, district and
					// street on the second, matching the address string that submitOrder sends.
					nameAndPhoneText.setText(contactName+"    "+contactPhone+"\n"+province+city+district+address);
					// Once an address is shown, the arrow is shifted and its hint cleared.
					addressArrowText.setPadding(0, 20, 10, 0);
					addressArrowText.setHint("");
				}
			}
			break;
			
		default:
			break;
		}
	}
	
	private void submitOrder() {
		// Gathers the member and enterprise ids from prefs, the optional shop id, the full
		// address, the contact details and the note into one request.
		RequestParams params = RequestHelper.getBaseParams(this);
		params.put("mid", prefs.getMid()+"");
		params.put("eid", prefs.getEid()+"");
		if(businessEntry!=null){
			params.put("shopid", businessEntry.getId());
		}
		params.put("types", "1");//钟点工的type，固定值
		// Province, city, district and street are joined with no separator, the same way the
		// screen displays them.
		params.put("address", province + city + district + address); //服务地址
		params.put("phone", contactPhone);// 联系电话
		params.put("name", contactName);// 联系人
		params.put("beizhu", noteEditText.getText().toString());// 服务描述
		
		// The total is the checked button's hours times unitPrice; for example 5 hours at 30 gives
		// "150". With no button checked it falls back to 2 hours, matching the field002 default
		// below.
		if (radioButtonType2.isChecked()) {
			price = unitPrice * 2 + "";
		}else if(radioButtonType3.isChecked()){
			price = unitPrice * 3 + "";
		}else if(radioButtonType4.isChecked()){
			price = unitPrice * 4 + "";
		}else if(radioButtonType5.isChecked()){
			price = unitPrice * 5 + "";
		}else if(radioButtonType6.isChecked()){
			price = unitPrice * 6 + "";
		}else if(radioButtonType7.isChecked()){
			price = unitPrice * 7 + "";
		}else if(radioButtonType8.isChecked()){
			price = unitPrice * 8 + "";
		}else{
			price = unitPrice * 2 + "";
		}
		params.put("price", price);// 费用
		
		LogUtils.debug("-钟点工提交的价格-", price);
		
		params.put("lng", prefs.getCurrentLongitude());
		params.put("lat", prefs.getCurrentLatitude());
		params.put("city", prefs.getCity());
		//上门时间
		String goTime2=DateUtils.format(DateUtils.parse(serviceTimeText.getText().toString()), "yyyy-MM-dd HH:mm");
		params.put("field001", goTime2);//上门时间
		
		//服务时长，2到8小时，以下一种需要传过去
		if(radioButtonType2.isChecked()){
			params.put("field002", 2+"");//2小时
		}else if(radioButtonType3.isChecked()){
			params.put("field002", 3+"");//3小时
		}else if(radioButtonType4.isChecked()){
			params.put("field002", 4+"");//4小时
		}else if(radioButtonType5.isChecked()){
			params.put("field002", 5+"");//5小时
		}else if(radioButtonType6.isChecked()){
			params.put("field002", 6+"");//6小时
		}else if(radioButtonType7.isChecked()){
			params.put("field002", 7+"");//7小时
		}else if(radioButtonType8.isChecked()){
			params.put("field002", 8+"");//8小时
		}else{
			params.put("field002", 2+"");//默认2小时
		}
		
		// The loading dialog is shown on start and dismissed on failure and on finish, the same
		// way as the price request.
		RequestHelper.sendRequest(this, UrlData.URL_LIVEMANAGER_SUBMIT_ORDER, params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if(loadingDialog!=null){
					loadingDialog.dismiss();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				if(loadingDialog!=null){
					loadingDialog.dismiss();
				}
			}
			
			@Override
			public void onStart() {
				super.onStart();
				if(loadingDialog!=null){
					loadingDialog.show();
				}
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.debug("--钟点工订单提交--", content);
				HourlyEmployeeResponseEntity entity=HourlyEmployeeResponseEntity.getInstance(content);
				// An unparsable response gives a null entity and nothing happens; a non-zero
				// status shows the booking-failed toast.
				if(entity!=null){
					if("0".equals(entity.getStatus())){
						sendNum=entity.getSendnum();
						orderId=entity.getOrderid();
						
						Intent intent;
						// Both branches open OrderRegisterActivity with the same keys. Only the
						// source of the company name and phone differs: the shop entry, otherwise
						// the guanjia extras, otherwise a string resource and a fixed number.
						if(businessEntry!=null){ //如果商家门户有值，那要传商家门户
							intent=new Intent(HourlyEmployeeActivity.this, OrderRegisterActivity.class);
							intent.putExtra("appliancecompany", businessEntry.getName());//商家名称
							intent.putExtra("appliancetime", serviceTimeText.getText().toString());//预约时间
							intent.putExtra("appliancetelephone", businessEntry.getPhone());//预约电话
							intent.putExtra("orderid", orderId);//订单号
							intent.putExtra("type", "1");
						}else{
							intent=new Intent(HourlyEmployeeActivity.this, OrderRegisterActivity.class);
							if(guanjiaName!=null){  //管家有值 那就传入管家
								intent.putExtra("appliancecompany", guanjiaName);//商家名称
							}else{
								intent.putExtra("appliancecompany", getString(R.string.share_rank_title));//商家名称
							}
							intent.putExtra("appliancetime", serviceTimeText.getText().toString());//预约时间
							if(guanjiaPhone!=null){
								intent.putExtra("appliancetelephone", guanjiaPhone);//预约电话
							}else{
								intent.putExtra("appliancetelephone", "400-0000000");//预约电话
							}
							intent.putExtra("orderid", orderId);//订单号
							intent.putExtra("type", "1");
						}
						HourlyEmployeeActivity.this.startActivity(intent);
						// Finishing here means Back from the confirmation screen does not return
						// to the filled-in form.
						finish();
					}else{
						ToastUtils.showToastText(HourlyEmployeeActivity.this, "预约失败");
					}
				}
			}
		
		});
	}
	
	/**
	 * 显示上门时间对话框
	 */
	private void showTimePicker() {
		// Measures the screen and builds a fresh dialog on every call, passing the service window
		// bounds from the intent. The dialog is anchored to the bottom of the screen with the
		// dialogstyle animation.
		DisplayMetrics mertics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mertics);
		int screenWidth=mertics.widthPixels;
		int screenHeight=mertics.heightPixels;
		
		timePickerDialog=new DoorToTimeSelectDialog(this, this, screenWidth, screenHeight, guanjiaStartTime, guanjiaEndTime);
		Window dialogWindow=timePickerDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogstyle);
		timePickerDialog.setCancelable(true);
		timePickerDialog.show();
	}
	
	@Override
	public void onTimeSelected(String date, String mouth, String day, String hour) {
		// Joins the parts as mouth, space, date, space, day, colon, hour. submitOrder later parses
		// this exact text, and the appointment check treats it as empty until this runs.
		serviceTimeText.setText(mouth+" "+date+" "+day+":"+hour);
	}
	
	/**
	 * 显示时间错误对话框
	 */
	private void showTimeErrorDialog() {
		// The dialog object is created once, but its title, message and button are set again
		// before each create().show(). Its only button calls showTimePicker, which builds a new
		// picker.
		if(tipDialog==null){
			tipDialog=new DefaultDialog(this);
		}
		tipDialog.setTitle(R.string.title_tip);
		tipDialog.setMessage("您选择的上门时间不正确，请重新选择");
		tipDialog.setOneButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showTimePicker();
			}
		});
		tipDialog.create().show();
	}
	
}
