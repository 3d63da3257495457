/*
 * Presents a nanny booking form, collects the customer's choices and posts them as an order.
 * onCreate reads the optional shop entry and housekeeper extras, inflates the layout, binds every
 * view in initRightTextView and then loads the header image through onChanged. Taps on option
 * buttons and seek bars update shared fields (selectedCookingPreference, petChoice, atHomeChoice
 * and the two range labels). The address screen fills the contact fields through onActivityResult,
 * and the time dialog writes the interview time label. The appointment button checks time and
 * address, then submitOrder sends all of this state and, when the status is "0", opens
 * OrderRegisterActivity and closes this screen.
 */
package com.zalvifen.app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.HourlyEmployeeResponseEntity;
import com.zalvifen.app.home.entity.ServiceBusinessListEntry;
import com.zalvifen.app.home.entity.TypePicutreResponseEntity;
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

/**
 * 保姆
 */
public class NannyActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, DoorToTimeSelectDialog.OnTimeSelectListener{

	/** 图片  */
	private ImageView pictureView;
	
	/** 建筑面积  */
	private TextView buildingAreaText;
	/** 建筑面积SeekBar */
	private SeekBar buildingAreaSeekBar;
	
	/** 烹饪偏好 */
	private Button cookingPreferenceButton1, cookingPreferenceButton2, cookingPreferenceButton3, cookingPreferenceButton4, cookingPreferenceButton5;
	/** 烹饪偏好选择 */
	private String selectedCookingPreference="";
	
	/** 心理价位*/
	private TextView psychologicalPriceText;
	/** 心理价位SeekBar */
	private SeekBar psychologicalPriceSeekBar;
	
	/** 住家、不住家 */
	private Button atHomeButton1, atHomeButton2;
	/**是否住家选择  */
	private String atHomeChoice = "住家";
	
	/** 是否有宠物*/
	private Button petButton1, petButton2, petButton3;
	/** 是否有宠物选择 */
	private String petChoice="无";
	
	/** 选择面试时间 */
	private TextView interviewTimeText;
	/** 服务地址 */
	private RelativeLayout serviceAddressLayout;
	/** 联系人和地址 */
	private TextView nameAddressText;
	/** 地址箭头  */
	private TextView addressArrowText;
	/** 接收地址返回值 */
	public static final int REQUEST_ADDRESS = 0x01;
	/** 联系人 */
	private String contactName = "";
	/** 联系电话*/
	private String contactPhone = "";
	/** 服务地址*/
	private String addressDetail = "";
	
	/**
	 * Province, city and district come back from the address screen; the address label and the
	 * submitted address both join them in front of addressDetail with no separator.
	 */
	private String province="";
	private String city="";
	private String district="";

	/** 备注*/
	private EditText noteInput;
	/** 预约*/
	private Button appointmentButton;
	/** 阅读服务条款*/
	private CheckBox readTermsCheckBox;
	
	/**
	 * Shop passed in as the business_entry extra. When it is null, no shopid is sent, and the
	 * success screen falls back to the housekeeper extras or fixed values instead of the shop's
	 * name and phone.
	 */
	private ServiceBusinessListEntry businessEntry;
	
	/** 截取获取管家名字，供提交订单使用 */
	private String housekeeperName;
	/** 获取管家开始服务时间，点击面试时间，用于拿到开始时间 */
	private String housekeeperStartTime;
	/** 获取管家结束服务时间，点击面试时间，用于拿到结束时间*/
	private String housekeeperEndTime;
	/** 提交订单产生的订单号 */
	private String orderId;
	// 提交订单产生的发单号
	private String sendNum;
	/** 截取获取管家电话，供提交订单使用 */
	private String housekeeperPhone;
	
	/**
	 * Replaced by a new instance on every showTimePicker call, so the appointment check reads the
	 * dialog opened most recently; it stays null until the picker has been shown once.
	 */
	private DoorToTimeSelectDialog timePickerDialog;
	/**
	 * Created on first use and reused for every later time error.
	 */
	private DefaultDialog timeErrorDialog;
	/**
	 * Created in onCreate before any request can start; the order request shows it on start and
	 * dismisses it on failure or finish.
	 */
	private LoadingDialog loadingDialog;
	
	/**
	 * Requests the category picture and shows it in pictureView, so it must run after
	 * initRightTextView has bound that view.
	 */
	private void onChanged(){
		
		// 创建请求参数
		RequestParams params = RequestHelper.createParams(this);
		
		// 获取类别图片
		RequestHelper.send(this, UrlData.URL_GET_TYPEPICTURE, params, new AsyncHttpResponseHandler() {
			/**
			 * 请求成功
			 */
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.log("--获取类别图片--", content);
				TypePicutreResponseEntity typePicutreEntity = TypePicutreResponseEntity.getIntance(content);
				if(typePicutreEntity != null){
					// Only a status of "0" loads the image; a null entity or any other status
					// leaves the view as it is.
					if("0".equals(typePicutreEntity.getStatus())){// 成功
						// The default drawable is handed to the loader as the fallback image, and
						// the path from getBm is appended directly to the server image base URL.
						ImageLoader2
								.withDefault(R.drawable.default_icon_lifesteward)
								.display(pictureView,
										UrlData.SERVER_IMAGE_URL
												+ typePicutreEntity.getBm());
					}
				}
			}
		});
	}
	
	/**
	 * Sets the title bar texts and binds every form view to its field, registering this activity
	 * as the click or seek bar listener; findView only works after setContentView, so onCreate
	 * calls this afterwards.
	 */
	private void initRightTextView() {
		TextView textView_title = (TextView) findView(R.id.textView_titleBarTitle);	
		textView_title.setText(R.string.nanny);
		
		TextView textView_Right = (TextView) findView(R.id.textView_titleBarRight);	
		textView_Right.setText(R.string.service_promise);
		textView_Right.setVisibility(View.VISIBLE);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findView(R.id.textView_titleBarRight).setOnClickListener(this);
		
		/** 图片 */
		pictureView = (ImageView) findView(R.id.imageView_picture);
		// Tapping the picture opens the service introduction page in onClick.
		pictureView.setOnClickListener(this);
		
		/** 建筑面积 */
		buildingAreaText = (TextView) findView(R.id.textView_building_area);
		buildingAreaSeekBar = (SeekBar) findView(R.id.seekbar_building_area);
		// Both seek bars share this activity as listener, and onProgressChanged tells them apart
		// by view id.
		buildingAreaSeekBar.setOnSeekBarChangeListener(this);
		
		/** 烹饪偏好 */
		cookingPreferenceButton1 = (Button) findView(R.id.button_cooking_preferences1);
		cookingPreferenceButton1.setOnClickListener(this);
		cookingPreferenceButton2 = (Button) findView(R.id.button_cooking_preferences2);
		cookingPreferenceButton2.setOnClickListener(this);
		cookingPreferenceButton3 = (Button) findView(R.id.button_cooking_preferences3);
		cookingPreferenceButton3.setOnClickListener(this);
		cookingPreferenceButton4 = (Button) findView(R.id.button_cooking_preferences4);
		cookingPreferenceButton4.setOnClickListener(this);
		cookingPreferenceButton5 = (Button) findView(R.id.button_cooking_preferences5);
		cookingPreferenceButton5.setOnClickListener(this);
		
		/** 心理价位 */
		psychologicalPriceText = (TextView) findView(R.id.textView_psychological_price);
		psychologicalPriceSeekBar = (SeekBar) findView(R.id.seekbar_psychological_price);
		psychologicalPriceSeekBar.setOnSeekBarChangeListener(this);
		
		/** 住家、不住家 */
		atHomeButton1 = (Button) findView(R.id.button_at_home1);
		atHomeButton1.setOnClickListener(this);
		atHomeButton2 = (Button) findView(R.id.button_at_home2);
		atHomeButton2.setOnClickListener(this);
		
		/** 是否有宠物 */
		petButton1 = (Button) findView(R.id.button_is_pet1);
		petButton1.setOnClickListener(this);
		petButton2 = (Button) findView(R.id.button_is_pet2);
		petButton2.setOnClickListener(this);
		petButton3 = (Button) findView(R.id.button_is_pet3);
		petButton3.setOnClickListener(this);
		/** 面试时间 */
		interviewTimeText = (TextView) findView(R.id.textView_choose_interview_time);
		interviewTimeText.setOnClickListener(this);
		
		/** 服务地址 */
		serviceAddressLayout = (RelativeLayout) findView(R.id.relativeLayout_serviceAddressList);
		serviceAddressLayout.setOnClickListener(this);
		/** 联系人和地址 */
		nameAddressText = (TextView) findView(R.id.textView_name_phone_address);
		addressArrowText = (TextView) findView(R.id.textView_address_arrow);
		
		/** 备注 */
		noteInput = (EditText) findView(R.id.editText_note);
		
		/** 预约 */
		appointmentButton = (Button) findView(R.id.button_appointment);
		// The appointment button gets its listener here whatever the checkbox state; the checkbox
		// handler later removes or restores it.
		appointmentButton.setOnClickListener(this);
		readTermsCheckBox = (CheckBox) findView(R.id.checkBox_is_read_terms);
		readTermsCheckBox.setOnClickListener(this);
		findView(R.id.textView_service_agreement).setOnClickListener(this);
	}
	
	/**
	 * 选择烹饪偏好
	 * @param viewId
	 */
	private void onCookingPreferenceSelected(int viewId){
		// Single-choice toggle over five buttons: tapping the selected button clears every
		// highlight and empties the choice, and tapping any other button highlights only that one.
		// For example, tapping button 2 while button 2 is selected leaves
		// selectedCookingPreference as "" and all five buttons white.
		switch (viewId) {
		case R.id.button_cooking_preferences1:
			// The non-empty check means a button whose trimmed text is empty is never treated as
			// already selected, so it takes the select branch instead.
			if (selectedCookingPreference.equals(cookingPreferenceButton1.getText().toString().trim()) && !selectedCookingPreference.equals("")) {
				cookingPreferenceButton1.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton2.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton3.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton4.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton5.setBackgroundResource(R.drawable.selector_common_white);
				selectedCookingPreference = "";
			}else {
				cookingPreferenceButton1.setBackgroundResource(R.drawable.selector_common_red_hollow);
				cookingPreferenceButton2.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton3.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton4.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton5.setBackgroundResource(R.drawable.selector_common_white);
				// The stored value is the button's trimmed label, and submitOrder sends it
				// unchanged as field003.
				selectedCookingPreference = cookingPreferenceButton1.getText().toString().trim();
			}
			break;
		case R.id.button_cooking_preferences2:
			if (selectedCookingPreference.equals(cookingPreferenceButton2.getText().toString().trim()) && !selectedCookingPreference.equals("")) {
				cookingPreferenceButton1.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton2.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton3.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton4.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton5.setBackgroundResource(R.drawable.selector_common_white);
				selectedCookingPreference = "";
			}else {
				cookingPreferenceButton1.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton2.setBackgroundResource(R.drawable.selector_common_red_hollow);
				cookingPreferenceButton3.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton4.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton5.setBackgroundResource(R.drawable.selector_common_white);
				selectedCookingPreference = cookingPreferenceButton2.getText().toString().trim();
			}
			break;
		case R.id.button_cooking_preferences3:
			if (selectedCookingPreference.equals(cookingPreferenceButton3.getText().toString().trim()) && !selectedCookingPreference.equals("")) {
				cookingPreferenceButton1.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton2.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton3.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton4.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton5.setBackgroundResource(R.drawable.selector_common_white);
				selectedCookingPreference = "";
			}else {
				cookingPreferenceButton1.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton2.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton3.setBackgroundResource(R.drawable.selector_common_red_hollow);
				cookingPreferenceButton4.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton5.setBackgroundResource(R.drawable.selector_common_white);
				selectedCookingPreference = cookingPreferenceButton3.getText().toString().trim();
			}
			break;
		case R.id.button_cooking_preferences4:
			if (selectedCookingPreference.equals(cookingPreferenceButton4.getText().toString().trim()) && !selectedCookingPreference.equals("")) {
				cookingPreferenceButton1.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton2.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton3.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton4.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton5.setBackgroundResource(R.drawable.selector_common_white);
				selectedCookingPreference = "";
			}else {
				cookingPreferenceButton1.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton2.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton3.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton4.setBackgroundResource(R.drawable.selector_common_red_hollow);
				cookingPreferenceButton5.setBackgroundResource(R.drawable.selector_common_white);
				selectedCookingPreference = cookingPreferenceButton4.getText().toString().trim();
			}
			break;
		case R.id.button_cooking_preferences5:
			if (selectedCookingPreference.equals(cookingPreferenceButton5.getText().toString().trim()) && !selectedCookingPreference.equals("")) {
				cookingPreferenceButton1.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton2.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton3.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton4.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton5.setBackgroundResource(R.drawable.selector_common_white);
				selectedCookingPreference = "";
			}else {
				cookingPreferenceButton1.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton2.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton3.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton4.setBackgroundResource(R.drawable.selector_common_white);
				cookingPreferenceButton5.setBackgroundResource(R.drawable.selector_common_red_hollow);
				selectedCookingPreference = cookingPreferenceButton5.getText().toString().trim();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 显示时间选择框
	 */
	private void showTimePicker(){
		// Reads the screen width and height in pixels from the default display and passes them,
		// together with the housekeeper's start and end times from the intent, to a new time
		// dialog.
		DisplayMetrics dm = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width = dm.widthPixels;  
	    int height = dm.heightPixels;
	    timePickerDialog = new DoorToTimeSelectDialog(this, this, width, height, housekeeperStartTime, housekeeperEndTime);
	    Window dialogWindow = timePickerDialog.getWindow();  
        // Anchors the dialog to the bottom of the window and applies the dialogstyle window
        // animations.
        dialogWindow.setGravity(Gravity.BOTTOM);  
        dialogWindow.setWindowAnimations(R.style.dialogstyle);  
        // A cancelable dialog may be dismissed without a choice, leaving the interview label
        // unchanged.
        timePickerDialog.setCancelable(true);
        timePickerDialog.show();
	}

	/**
	 * 选择住家不住家
	 * @param viewId
	 */
	private void onAtHomeSelected(int viewId){
		// Unlike the other option groups this one cannot be cleared: each tap highlights the
		// tapped button and stores its trimmed label, so atHomeChoice keeps its initial value
		// until a button is pressed.
		switch (viewId) {
		case R.id.button_at_home1:
			atHomeButton1.setBackgroundResource(R.drawable.selector_common_red_hollow);
			atHomeButton2.setBackgroundResource(R.drawable.selector_common_white);
			atHomeChoice = atHomeButton1.getText().toString().trim();
			break;
		case R.id.button_at_home2:
			atHomeButton1.setBackgroundResource(R.drawable.selector_common_white);
			atHomeButton2.setBackgroundResource(R.drawable.selector_common_red_hollow);
			atHomeChoice = atHomeButton2.getText().toString().trim();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 时间错误提示框
	 */
	private void showTimeErrorDialog() {
		// Built once and reused, so repeated errors do not create new dialog objects.
		if(timeErrorDialog == null){
			timeErrorDialog = new DefaultDialog(this);
		}
		timeErrorDialog.setTitle(R.string.title_tip);
		timeErrorDialog.setMessage("您选择的面试时间不正确，请重新选择");
		timeErrorDialog.setOneButton(R.string.sure, new android.content.DialogInterface.OnClickListener() {
					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming reopens the time picker so the user can choose again.
				showTimePicker();
				
			}
		});
		timeErrorDialog.create().show();
		
	}

	/**
	 * 选择有、无宠物
	 * @param viewId
	 */
	private void onPetSelected(int viewId){
		// Same toggle rule as the cooking buttons across three buttons: tapping the selected one
		// clears petChoice to "", tapping another selects it.
		switch (viewId) {
		case R.id.button_is_pet1:
			// petChoice starts with a fixed value, so if a button's trimmed label equals that
			// value, the first tap on it clears the choice instead of selecting it.
			if (petChoice.equals(petButton1.getText().toString().trim()) && !petChoice.equals("")) {
				petButton1.setBackgroundResource(R.drawable.selector_common_white);
				petButton2.setBackgroundResource(R.drawable.selector_common_white);
				petButton3.setBackgroundResource(R.drawable.selector_common_white);
				petChoice = "";
			}else {
				petButton1.setBackgroundResource(R.drawable.selector_common_red_hollow);
				petButton2.setBackgroundResource(R.drawable.selector_common_white);
				petButton3.setBackgroundResource(R.drawable.selector_common_white);
				petChoice = petButton1.getText().toString().trim();
			}
			break;
		case R.id.button_is_pet2:
			if (petChoice.equals(petButton2.getText().toString().trim()) && !petChoice.equals("")) {
				petButton1.setBackgroundResource(R.drawable.selector_common_white);
				petButton2.setBackgroundResource(R.drawable.selector_common_white);
				petButton3.setBackgroundResource(R.drawable.selector_common_white);
				petChoice = "";
			}else {
				petButton1.setBackgroundResource(R.drawable.selector_common_white);
				petButton2.setBackgroundResource(R.drawable.selector_common_red_hollow);
				petButton3.setBackgroundResource(R.drawable.selector_common_white);
				petChoice = petButton2.getText().toString().trim();
			}
			break;
		case R.id.button_is_pet3:
			if (petChoice.equals(petButton3.getText().toString().trim()) && !petChoice.equals("")) {
				petButton1.setBackgroundResource(R.drawable.selector_common_white);
				petButton2.setBackgroundResource(R.drawable.selector_common_white);
				petButton3.setBackgroundResource(R.drawable.selector_common_white);
				petChoice = "";
			}else {
				petButton1.setBackgroundResource(R.drawable.selector_common_white);
				petButton2.setBackgroundResource(R.drawable.selector_common_white);
				petButton3.setBackgroundResource(R.drawable.selector_common_red_hollow);
				petChoice = petButton3.getText().toString().trim();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Builds the order parameters from prefs, the contact fields, the option fields and the
	 * labels, then posts them; on success it hands the order details to OrderRegisterActivity.
	 */
	private void submitOrder(){
		RequestParams params = RequestHelper.createParams(this);

		// Member and eid values come from prefs and are turned into strings by prefixing an empty
		// string.
		params.put("mid", "" + prefs.getMemberId());
		LogUtils.log("mid", "" + prefs.getMemberId());
		
		params.put("eid", "" + prefs.getEid());

		if (businessEntry != null) {
			params.put("shopid", businessEntry.getId());
		}
		
		// The type code "5" sent here is the same value passed as the type extra on success.
		params.put("types", "5");
		
		// The address sent is the plain concatenation of province, city, district and detail,
		// identical to the text shown in the label.
		params.put("address", province + city+district + addressDetail);
		LogUtils.log("address", province + city +district+ addressDetail);
		
		params.put("phone", contactPhone);
		LogUtils.log("phone", contactPhone);
		
		params.put("name", contactName);
		LogUtils.log("name", contactName);
		
		params.put("beizhu", noteInput.getText().toString());
		LogUtils.log("beizhu", noteInput.getText().toString());

		params.put("lng", prefs.getCurrentLongitude());
		LogUtils.log("lng", prefs.getCurrentLongitude());
		
		params.put("lat", prefs.getCurrentLatitude());
		LogUtils.log("lat", prefs.getCurrentLatitude());
		
		params.put("city",prefs.getCity());
		LogUtils.log("city", prefs.getCity());
		
		/* 服务要求 */
		
		// 面试时间
		params.put("field001", DateUtils.parseToTimestamp(
				DateUtils.stripSymbols(interviewTimeText.getText().toString()),
				"yyyy-MM-dd HH:mm"));
		// The interview label is passed through DateUtils.stripSymbols and parsed with the pattern
		// yyyy-MM-dd HH:mm; this log repeats the conversion instead of reusing the sent value, so
		// both calls must change together.
		LogUtils.log(
				"field001",
				DateUtils.parseToTimestamp(
						DateUtils.stripSymbols(interviewTimeText.getText()
								.toString()), "yyyy-MM-dd HH:mm"));
		
		// 建筑面积
		params.put("field002", buildingAreaText.getText().toString().trim());
		// The area is sent as the range label text set by onProgressChanged, for example
		// "80-110平方", not as the seek bar progress.
		LogUtils.log("field002", buildingAreaText.getText().toString().trim());
		
		// 烹饪偏好
		params.put("field003", selectedCookingPreference);
		LogUtils.log("field003", selectedCookingPreference);
		
		// 心理价位
		params.put("field004", psychologicalPriceText.getText().toString()
				.trim());
		LogUtils.log("field004", psychologicalPriceText.getText()
				.toString().trim());
		
		// 是否有宠物
		params.put("field005", petChoice);
		// Sent as "" when the user has cleared the pet choice.
		LogUtils.log("field005", petChoice);
		
		// 是否住家
		params.put("field006", atHomeChoice);
		LogUtils.log("field006", atHomeChoice);
		
		// The handler below shows the loading dialog on start and dismisses it on failure and on
		// finish.
		RequestHelper.send(this, UrlData.URL_LIVEMANAGER_SUBMIT_ORDER, params, new AsyncHttpResponseHandler() {
			/**
			 * 请求成功
			 */
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.log("--保姆订单提交--", content);
				HourlyEmployeeResponseEntity responseEntity = HourlyEmployeeResponseEntity.getInstance(content);
				if(responseEntity != null){
					// Only status "0" counts as success; any other status shows a toast, and a
					// null entity does nothing.
					if("0".equals(responseEntity.getStatus())){// 预约成功
						// Both numbers are kept from the response, but only orderId goes into the
						// next screen's extras.
						sendNum = responseEntity.getSendnum();
						orderId = responseEntity.getOrderid();
						Intent intent = null;
						// Without a shop entry the company name and phone come from the
						// housekeeper extras, or from a string resource and a fixed number when
						// those extras were absent.
						if(businessEntry == null){
							intent = new Intent(NannyActivity.this, OrderRegisterActivity.class);
							if(housekeeperName != null){
								intent.putExtra("appliancecompany", housekeeperName);
							}else {
								intent.putExtra("appliancecompany", getString(R.string.share_rank_title));
							}
							intent.putExtra("appliancetime", interviewTimeText.getText().toString());
							if(housekeeperPhone != null){
								intent.putExtra("appliancetelephone", housekeeperPhone);
							}else {
								intent.putExtra("appliancetelephone", "400-0000000");
							}
							intent.putExtra("orderid", orderId);
							intent.putExtra("type", "5");
						}else {
							intent = new Intent(NannyActivity.this, OrderRegisterActivity.class);
							intent.putExtra("appliancecompany", businessEntry.getName());
							intent.putExtra("appliancetime", interviewTimeText.getText().toString());
							intent.putExtra("appliancetelephone", businessEntry.getPhone());
							intent.putExtra("orderid", orderId);
							intent.putExtra("type", "5");
						}
						// finish() follows startActivity so that going back from the order screen
						// does not return to the submitted form.
						startActivity(intent);
						finish();
					}else {
						ToastUtils.showToastText(NannyActivity.this, "预约失败");
					}
				}
			}
			
			/**
			 * 请求失败
			 */
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Failure dismisses the loading dialog here, and onFinish dismisses it again.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			/**
			 * 请求结束
			 */
			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			/**
			 * 请求开始
			 */
			@Override
			public void onStart() {
				super.onStart();
				// The null check guards the show call, although onCreate creates the dialog before
				// any request is sent.
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQUEST_ADDRESS results are handled; resultCode is not examined, so any returned
		// non-null data is taken as a chosen address.
		switch (requestCode) {
		case REQUEST_ADDRESS:
			if(data != null){
				contactName = data.getStringExtra("name");
				contactPhone = data.getStringExtra("phone");
				addressDetail = data.getStringExtra("address");
				
				province=data.getStringExtra("sheng");
				city=data.getStringExtra("shi");
				district=data.getStringExtra("qu");
				// Only contactName is checked for null; the other extras are stored as returned,
				// and the label is updated only when a name came back.
				if (contactName != null) {
					nameAddressText.setText(contactName + "    " + contactPhone + "\n" + province + city+district + addressDetail);
					// Padding and an empty hint on the arrow view change its look once an address
					// is present.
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
		// The input method manager is fetched on every click but used only to hide the keyboard
		// for the interview time case.
		InputMethodManager inpu = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.textView_titleBarRight:
			// Logs an analytics event before opening the service guarantee page with its panel
			// hidden.
			AnalyticsUtils.onEventWithLabel(NannyActivity.this, "V50_Dry_Cleaning_Waiter_Security", "0");
			WebIntentEntity webIntentEntity = new WebIntentEntity(UrlData.URL_FUWUBAOZHANG, "服务保障");
			intent = new Intent(NannyActivity.this,CommonWebViewActivity2.class);
			intent.putExtra("webIntentEntity", webIntentEntity);
			intent.putExtra("isHidePanel", true);
			startActivity(intent);
			break;
		case R.id.imageView_picture:
			// The introduction URL carries eid and city from prefs as query parameters.
			WebIntentEntity webIntentEntity1 = new WebIntentEntity(UrlData.URL_BAOMU + "?eid="+ prefs.getEid() + "&city="+prefs.getCity() 
					, "服务介绍");
			intent = new Intent(NannyActivity.this,CommonWebViewActivity2.class);
			intent.putExtra("webIntentEntity", webIntentEntity1);
			intent.putExtra("isHidePanel", true);
			startActivity(intent);
			break;
		case R.id.button_cooking_preferences1:
			onCookingPreferenceSelected(v.getId());
			break;
		case R.id.button_cooking_preferences2:
			onCookingPreferenceSelected(v.getId());
			break;
		case R.id.button_cooking_preferences3:
			onCookingPreferenceSelected(v.getId());
			break;
		case R.id.button_cooking_preferences4:
			onCookingPreferenceSelected(v.getId());
			break;
		case R.id.button_cooking_preferences5:
			onCookingPreferenceSelected(v.getId());
			break;
			
		case R.id.button_is_pet1:
			onPetSelected(v.getId());
			break;
		case R.id.button_is_pet2:
			onPetSelected(v.getId());
			break;
		case R.id.button_is_pet3:
			onPetSelected(v.getId());
			break;
			
		case R.id.button_at_home1:
			onAtHomeSelected(v.getId());
			break;
		case R.id.button_at_home2:
			onAtHomeSelected(v.getId());
			break;
		// The chosen address returns through onActivityResult under REQUEST_ADDRESS.
		case R.id.relativeLayout_serviceAddressList:	
			/** 调到常用服务地址列表 */
			intent = new Intent(NannyActivity.this, AddressListOfServiceActivity.class);
			startActivityForResult(intent, REQUEST_ADDRESS);
			break;
			
		case R.id.textView_choose_interview_time:
			// The soft keyboard is hidden before the time dialog is shown.
			inpu.hideSoftInputFromWindow(v.getWindowToken(), 0);
			showTimePicker();
			break;
		case R.id.button_appointment:
			// Checks run in order: interview time label, service address, then the time dialog's
			// own check; a failed check shows a toast and stops.
			if(interviewTimeText.getText().equals("")){
				ToastUtils.showToastText(this, "请选择面试时间");
				break;
			}
			if(addressDetail.equals("")){
				ToastUtils.showToastText(this, "请添加服务地址");
				break;
			}
			// A true result from isTimeValid shows the error dialog, which reopens the picker;
			// otherwise the order is submitted. This call reads timePickerDialog, which only
			// showTimePicker creates.
			if(timePickerDialog.isTimeValid()){
				showTimeErrorDialog();
			}else {				
				submitOrder();
			}
			break;
			
		case R.id.checkBox_is_read_terms:
			// Checking the box paints the button red and restores its listener; unchecking paints
			// it transparent and removes the listener, so taps do nothing until the box is checked
			// again.
			if (readTermsCheckBox.isChecked()) {
				appointmentButton.setBackground(getResources().getDrawable(R.drawable.selector_common_red));
				appointmentButton.setOnClickListener(this);
			}else {
				appointmentButton.setBackground(getResources().getDrawable(R.drawable.selector_common_transparent));
				appointmentButton.setOnClickListener(null);
			}
			break;
	
		// Opens the service agreement page with its panel hidden, like the other web entries.
		case R.id.textView_service_agreement:
			WebIntentEntity webIntentEntity2 = new WebIntentEntity(UrlData.URL_FUWUXIEYI, getString(R.string.title_service_agreement));
			intent = new Intent(NannyActivity.this,CommonWebViewActivity2.class);
			intent.putExtra("webIntentEntity", webIntentEntity2);
			intent.putExtra("isHidePanel", true);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Intent extras are read first, then the layout is set, the loading dialog is created and
		// the views are bound; onChanged runs last because its callback writes to pictureView.
		super.onCreate(savedInstanceState);
		
		// Every extra here is optional: a missing shop entry changes the order parameters and
		// success screen, and the housekeeper times are passed unchanged to each time dialog.
		businessEntry = (ServiceBusinessListEntry) getIntent().getSerializableExtra("business_entry");
		housekeeperName = getIntent().getStringExtra("guanjia_name");
		housekeeperStartTime = getIntent().getStringExtra("guanjia_stime");
		housekeeperEndTime = getIntent().getStringExtra("guanjia_etime");
		housekeeperPhone = getIntent().getStringExtra("guanjia_phone");
		
		setContentView(R.layout.activity_nanny);
		loadingDialog = new LoadingDialog(this);
		initRightTextView();
		
		onChanged();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Maps progress in steps of 20 to five area ranges; for example progress 45 falls in the
		// 40-60 branch and shows "110-140平方". Progress above 100 matches no branch and leaves the
		// text unchanged.
		switch (seekBar.getId()) {
		case R.id.seekbar_building_area:
			if (progress >=0 && progress <=20) {
				buildingAreaText.setText("50-80平方");
			}else if (progress > 20 && progress <= 40) {
				buildingAreaText.setText("80-110平方");
			}else if (progress > 40 && progress <= 60) {
				buildingAreaText.setText("110-140平方");
			}else if (progress > 60 && progress <= 80) {
				buildingAreaText.setText("140-170平方");
			}else if (progress > 80 && progress <= 100) {
				buildingAreaText.setText("170-200平方");
			}
			break;
		case R.id.seekbar_psychological_price:
			// Maps progress in steps of 25 to four monthly price ranges; for example progress 60
			// is above 50 and at most 75, so the label becomes "5k-6k/月".
			if (progress >=0 && progress <=25) {
				psychologicalPriceText.setText("3k-4k/月");
			}else if (progress > 25 && progress <= 50) {
				psychologicalPriceText.setText("4k-5k/月");
			}else if (progress > 50 && progress <= 75) {
				psychologicalPriceText.setText("5k-6k/月");
			}else if (progress > 75 && progress <= 100) {
				psychologicalPriceText.setText("6k-7k/月");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Both tracking callbacks are empty because the labels are updated on every progress change.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onTimeSelected(String hour, String year, String month, String day) {
		// Builds the label by joining the four arguments in the order year, hour, month, day with
		// two spaces and a colon between them; submitOrder parses this same text, so changing the
		// layout here changes the field001 timestamp.
		interviewTimeText.setText(year + " " + hour +" " + month + ":" + day);
	}
}
