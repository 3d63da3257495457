/*
 * Lets a resident file an online repair order. The repair type and the project under it are picked
 * from lists fetched from the server, the visit time comes from a date-time dialog, and the
 * contact details are typed in before everything is posted. onCreate binds the views, then
 * loadRepairTypes fills repairTypeResponse and repairTypeNames, which both pickers read; onRestart
 * refreshes them. The appointment button checks the fields in order, stopping at the first
 * failure, then asks the time dialog whether to show an error or call submitRepairOrder. A
 * successful submit opens the appointment result screen with the returned numbers and closes this
 * one.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.HourlyEmployeeResponseEntity;
import com.zalvifen.app.home.entity.RepairTypeResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.FormValidator;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DateTimeSelectDialog;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.picker.OptionPickerPopup;

/**
 * Acts as the click listener for every tappable view in the form, and as the listener the time
 * dialog reports the chosen time to.
 */
public class RepairsOnlineActivity extends BaseActivity implements View.OnClickListener, DateTimeSelectDialog.OnDateTimeSelectListener{
	
	/** 报修类型 */
	private TextView repairTypeView;
	
	/** 报修项目 组件 */
	private TextView projectTypeView;
	
	/** 详细描述 */
	private EditText describeText;
	
	/**
	 * Holds the visit time text built by onDateTimeSelected; it stays empty until a time is
	 * picked, which the appointment checks rely on.
	 */
	private TextView serviceTimeView;
	
	private EditText contactEdit;
	
	private EditText phoneEdit;
	
	private EditText addressEdit;
	
	private Button appointmentButton;
	
	/** 跟后台交互得到的报修类型 */
	private RepairTypeResponseEntity repairTypeResponse;
	
	/** 跟后台交互得到的报修类型名称 */
	private String[] repairTypeNames = null;
	
	/** 跟后台交互得到 每个报修类型下有各自的报修项目
	 * 
	 * （例如水电气装类 下有 暖气，水管 等报修项目）
	 */
	private String[] projectDetailNames;
	
	/** 提交订单后后台返回的 sendnum */
	private String sendNum;
	
	/** 提交订单后后台返回生成的订单号码 */
	private String orderId;
	
	/**
	 * Shown when either request starts and dismissed in onFinish and onFailure, so the screen is
	 * covered while a request runs.
	 */
	private LoadingDialog loadingDialog;
	
	/**
	 * Rebuilt each time initRightTextView runs, so it refers to the dialog shown most recently;
	 * the appointment check asks this instance about the time.
	 */
	private DateTimeSelectDialog serviceTimeDialog;
	
	/**
	 * Created on first use and reused for every later time error.
	 */
	private DefaultDialog messageDialog;
	
	/**
	 * Created lazily by isValidPhone and kept for later checks.
	 */
	private FormValidator phoneValidator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_repairs_online);
		loadingDialog = new LoadingDialog(this);
		
		// Views are bound before the load starts, so the response handler and the click handling
		// find them in place.
		onChanged();
		
		loadRepairTypes();
	}
	
	private void onChanged() {
		TextView titleView = (TextView) findView(R.id.textView_titleBarTitle);
		titleView.setText(R.string.repairs_online);
		
		// The right side of the title bar becomes a red, visible label that opens the repair
		// records list.
		TextView rightView = (TextView) findView(R.id.textView_titleBarRight);
		rightView.setText(R.string.repairs_record);
		rightView.setTextColor(getResources().getColor(R.color.common_red));
		rightView.setVisibility(View.VISIBLE);
		
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findView(R.id.textView_titleBarRight).setOnClickListener(this);
		
		repairTypeView = (TextView)findView(R.id.textView_choose_repairs_online_type);
		repairTypeView.setOnClickListener(this);
		
		projectTypeView = (TextView)findView(R.id.textView_choose_repairs_online_project_type);
		projectTypeView.setOnClickListener(this);
		
		describeText = (EditText)findView(R.id.editText_describe);
		
		serviceTimeView = (TextView)findView(R.id.textView_choose_service_time);
		serviceTimeView.setOnClickListener(this);

		contactEdit = (EditText) findView(R.id.editText_contact);
		
		phoneEdit = (EditText) findView(R.id.editText_phone);
		// The phone field starts with the stored phone; whatever the user leaves in it is what
		// gets validated and sent.
		phoneEdit.setText(prefs.getPhone());
		
		addressEdit = (EditText) findView(R.id.editText_address_detail);
		
		appointmentButton = (Button) findView(R.id.button_appointment);
		appointmentButton.setOnClickListener(this);
		
	}
	
	private void initRightTextView() {
		// The screen width and height are measured and passed to the dialog, whose window is
		// pinned to the bottom with the dialog animation style.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		this.serviceTimeDialog = new DateTimeSelectDialog(this, this, width, height);
		Window dialogWindow = this.serviceTimeDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
		serviceTimeDialog.setCancelable(true);
		serviceTimeDialog.show();
	}
	
    /**
     * 返回界面时重新获取报修类型
     */
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Runs when returning from another activity, for example the records list, so the type
    	// list is fetched again.
    	loadRepairTypes();
    }
	
	/** 得到业主端所有报修类型 */
	private void loadRepairTypes() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("eid", "" + prefs.getEid());

		LogUtils.debug("mid", prefs.getMid()+"");
		RequestHelper.post(this, UrlData.URL_GET_REPAIR_TYPE, params, new AsyncHttpResponseHandler() {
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
				LogUtils.debug("--\u4e1a\u4e3b\u7aef\u83b7\u53d6\u62a5\u4fee\u7c7b\u578b\uff0c\u6545\u969c\u60c5\u51b5--", content);
				repairTypeResponse = RepairTypeResponseEntity.getIntance(content);
				// Names are rebuilt only when parsing succeeds and the status is "0"; otherwise
				// the earlier array stays, and if none was ever loaded the type picker shows a
				// toast instead.
				if (repairTypeResponse != null && "0".equals(repairTypeResponse.getStatus())) {
					
					// The names array keeps the list order, so index i here matches
					// getList().get(i), which the project picker uses to reach a type's details.
					repairTypeNames = new String[repairTypeResponse.getList().size()];
					for (int i = 0; i < repairTypeResponse.getList().size(); i++) {
						repairTypeNames[i] =  repairTypeResponse.getList().get(i).getTypename();
                    }
					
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
				// onFinish closes the loading dialog on the success path too, since onSuccess
				// never dismisses it.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
	}
	
	
	private void showTimeErrorDialog() {
		if (messageDialog == null) {
			messageDialog = new DefaultDialog(this);
		}
		messageDialog.setTitle(R.string.title_tip);
		messageDialog.setMessage("\u60a8\u9009\u62e9\u7684\u4e0a\u95e8\u65f6\u95f4\u4e0d\u6b63\u786e\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
		messageDialog.setOneButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming the message reopens the time dialog, so the user can pick again
				// straight away.
				initRightTextView();
			}
		});
		messageDialog.create().show();
	}
	
	/** 提交维修订单 */
	private void submitRepairOrder() {
		RequestParams params = RequestHelper.createParams(this);
		// Both ids are read from prefs and sent as strings.
		params.put("mid", prefs.getMid()+"");
		params.put("eid", "" + prefs.getEid());

		//填写的联系人姓名
		params.put("name", contactEdit.getText().toString().trim());
		//电话
		params.put("phone", phoneEdit.getText().toString().trim());
		//服务时间
		params.put("stime", DateUtils.parseToTimestamp(DateUtils.stripSymbols(serviceTimeView.getText().toString()), "yyyy-MM-dd HH:mm"));
		// The estate name comes from prefs, while the building number is whatever the user typed
		// in the address field.
		params.put("ename", prefs.getEstateName());
		//楼栋号是编辑填写的
		params.put("balcony", addressEdit.getText().toString().trim());
		// types is sent empty; the chosen type travels by name in typename.
		params.put("types", "");
		//报修类型
		params.put("typename", repairTypeView.getText().toString().trim());
		//报修项目（暖气，漏水）
		params.put("detail", projectTypeView.getText().toString().trim());
		//详细描述
		params.put("otherdetail", describeText.getText().toString().trim());
		
		RequestHelper.post(this, UrlData.URL_SUBMIT_REPAIR, params, new AsyncHttpResponseHandler() {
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
				LogUtils.debug("--\u5728\u7ebf\u7ef4\u4fee\u8ba2\u5355\u63d0\u4ea4--", content);
				// The reply is parsed with HourlyEmployeeResponseEntity; if parsing yields null,
				// nothing happens apart from the dismiss in onFinish.
				HourlyEmployeeResponseEntity entity = HourlyEmployeeResponseEntity.getInstance(content);
				if (entity != null) {
					if ("0".equals(entity.getStatus())) {
						//成功提交订单
						sendNum =  entity.getSendnum();
						orderId = entity.getOrderid();
						// The next screen receives sendnum and orderid, while type and tag are
						// passed as empty strings.
						Intent intent = new Intent(RepairsOnlineActivity.this, HourlyServiceAppointment2Activity.class);
						intent.putExtra("sendnum", sendNum);
						intent.putExtra("orderid", orderId);
						intent.putExtra("type", "");
						intent.putExtra("tag", "");
						startActivity(intent);
						// Finishing removes the filled form, so Back from the next screen does not
						// return to it.
						RepairsOnlineActivity.this.finish();
					} else {
						//提交失败
						ToastUtils.showToastText(RepairsOnlineActivity.this, "\u9884\u7ea6\u5931\u8d25");
					}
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
		});
	}
	
	@Override
	public void onDateTimeSelected(String week, String dateValue, String hour, String minute) {
		// With date D, week W, hour 09 and minute 05 the text is "D W 09:05". submitRepairOrder
		// passes this text through DateUtils.stripSymbols and then parses it with "yyyy-MM-dd
		// HH:mm", so any change to this format must stay in step with those helpers.
		serviceTimeView.setText(dateValue + " " + week + " " + hour + ":" + minute);
	}

	public boolean isValidPhone(String value) {
		if (phoneValidator == null) {
			phoneValidator = new FormValidator();
		}
		return phoneValidator.isPhoneNumber(value);
	}
	
	@Override
	public void onClick(View view) {
		// Starts at 0, so a picker opens on its first option when the current text matches none of
		// the names.
		int selectedPosition = 0;
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		switch (view.getId()) {
		//标题栏左侧返回 被点击
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
        //标题栏右侧按钮 被点击  维修记录
        case R.id.textView_titleBarRight:
            startActivity(new Intent(RepairsOnlineActivity.this, RepairsRecordListActivity.class));
            break;
        //请选择服务时间 被点击
        case R.id.textView_choose_service_time:
    		// Hides the keyboard so it does not cover the bottom-anchored time dialog.
    		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    		initRightTextView();
            break;

        //请选择报修类型 被点击（水电气装等）
		case R.id.textView_choose_repairs_online_type:
			if (repairTypeNames != null && repairTypeNames.length > 0) {
				if (TextUtils.isEmpty(repairTypeView.getText())) {
					// The popup writes the chosen option into the view it was given.
					new OptionPickerPopup(RepairsOnlineActivity.this, repairTypeView).setOptions(repairTypeNames, 0).bindPicker();//选中项写入 repairTypeView
				}
				else {
					// The loop keeps the last match; with names A and B and the text B,
					// selectedPosition ends at 1 and the picker opens on B.
					for ( int i = 0; i < repairTypeNames.length; i++) {
						if (repairTypeNames[i].equals(repairTypeView.getText())) {
							selectedPosition = i;
						}
					}
					new OptionPickerPopup(RepairsOnlineActivity.this, repairTypeView).setOptions(repairTypeNames, selectedPosition).bindPicker();
					// Projects belong to a type, so reopening the type picker clears the project
					// text. This branch runs only when a type is already shown, so the clear
					// happens on every reopen.
					if (!TextUtils.isEmpty(repairTypeView.getText())) {
						projectTypeView.setText("");
					}
				}
			}
			else {
				ToastUtils.showToastText(this, "\u6ca1\u6709\u53ef\u9009\u62a5\u4fee\u7c7b\u578b");
			}
			break;

        //报修项目 被点击（暖气，灯光系统，漏水等）
		case R.id.textView_choose_repairs_online_project_type:
			
			if (TextUtils.isEmpty(repairTypeView.getText())) {
				ToastUtils.showToastTextWithDuration(RepairsOnlineActivity.this, "\u8bf7\u5148\u9009\u62e9\u62a5\u4fee\u7c7b\u578b", Toast.LENGTH_LONG);
			} else {
				selectedPosition = 0;
				// On each tap the project list is rebuilt from the response entry whose index
				// matches the shown type's name.
				for (int i = 0; i < repairTypeNames.length; i++) {
					if (repairTypeView.getText().equals(repairTypeNames[i])) {
						
						projectDetailNames = new String[repairTypeResponse.getList().get(i).getDetail().size()];
						for (int j = 0; j < projectDetailNames.length; j++) {
							projectDetailNames[j] =  repairTypeResponse.getList().get(i).getDetail().get(j).getName();
	                    }
						
						if (TextUtils.isEmpty(projectTypeView.getText())) {
							new OptionPickerPopup(RepairsOnlineActivity.this, projectTypeView).setOptions(projectDetailNames, 0).bindPicker();
						}
						else {
							// Same last-match rule as the type picker, so the popup opens on the
							// project already shown.
							for (int j = 0; j < projectDetailNames.length; j++) {
								if (projectDetailNames[j].equals(projectTypeView.getText())) {
									selectedPosition = j;
								}
							}
							new OptionPickerPopup(RepairsOnlineActivity.this, projectTypeView).setOptions(projectDetailNames, selectedPosition).bindPicker();
						}
					}
				}
			}
			break;

        //预约  被点击
		case R.id.button_appointment:
			
			//报修类型没选
			if(repairTypeView.getText().toString().trim().equals("")) {
				// Checks run in the form's order, and each failure shows its own message and
				// returns, so a tap produces at most one toast.
				ToastUtils.showToastText(this, "\u8bf7\u9009\u62e9\u62a5\u4fee\u7c7b\u578b");
				return;
			}
			//报修项目没选
			if(projectTypeView.getText().toString().trim().equals("")) {
				ToastUtils.showToastText(this, "\u8bf7\u9009\u62e9\u62a5\u4fee\u9879\u76ee");
				return;
			}

			//详细描述不能为空
			if(describeText.getText().toString().trim().equals("")) {
				ToastUtils.showToastText(this, "\u8bf7\u586b\u5199\u8be6\u7ec6\u63cf\u8ff0");
				return;
			}
			//服务时间没选
			if(serviceTimeView.getText().toString().trim().equals("")) {
				ToastUtils.showToastText(this, "\u8bf7\u9009\u62e9\u670d\u52a1\u65f6\u95f4");
				return;
			}
			if(contactEdit.getText().toString().trim().equals("")) {
				ToastUtils.showToastText(this, "\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba\u59d3\u540d");
				return;
			}
			if(phoneEdit.getText().toString().trim().equals("")) {
				ToastUtils.showToastText(this, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
				return;
			}
			// The trimmed phone must be exactly 11 characters; a 10-digit entry stops here before
			// FormValidator is asked.
			if(phoneEdit.getText().toString().trim().length() != 11) {
				ToastUtils.showToastText(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
				return;
			}
			if(!isValidPhone(phoneEdit.getText().toString().trim())) {
				ToastUtils.showToast(this, R.string.phone_input_tip2);
				return;
			}
			if(addressEdit.getText().toString().trim().equals("")){
				ToastUtils.showToastText(this, "\u8bf7\u8f93\u5165\u697c\u680b\u53f7");
				return;
			}
			
			// Passing the earlier time check means a time was picked through a dialog built by
			// initRightTextView. A true result from isTimeValid shows the error dialog, and false
			// submits the order.
			if (serviceTimeDialog.isTimeValid()) {
				showTimeErrorDialog();
				
			}else {
				//上面都通过后，就提交订单
				submitRepairOrder();
				
			}
			break;
		}
	}
}
