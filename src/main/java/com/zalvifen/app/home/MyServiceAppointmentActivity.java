/*
 * Shows one booked service order: the assigned worker's photo, name, company and staff number,
 * plus either a live countdown to the service or a fixed interview time. onCreate reads the
 * "orderid" and "type" extras, wires the views, and, when the network is up, loads the order
 * detail for a non-empty type or the worker info for an empty type. Both responses store
 * workerPhone, which the call button reads. The detail response also fills pid, price, typeName
 * and serviceDateStr, which the pay button forwards. confirmDialog is one instance shared by the
 * call dialog and the cancel-confirmation dialog, which then posts the cancel request.
 */
package com.zalvifen.app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.AppointmentHeadPicEntity;
import com.zalvifen.app.home.entity.GrubUserInfoResponseEntity;
import com.zalvifen.app.home.entity.HourlyServiceAppointmentDetailResponseEntity;
import com.zalvifen.app.order.ServiceOrderDetailActivity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.DateUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.TimeTextView4;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

/**  
 * 我的预约
 */
public class MyServiceAppointmentActivity extends BaseActivity implements
		View.OnClickListener {
	
	/** 提示文本 */
	private TextView titleTypePrompt;
	/** 服务订单id */
	private String orderId;
	/** 服务订单类型 */
	private String orderType;
	/** 服务人员电话号码 */
	private String workerPhone = "";

	/** 工人头像 */
	private ImageView headImageView;
	/** 服务人员 */
	private TextView workerNameView;
	/** 公司名称 */
	private TextView shopNameView;
	/** 工号 */
	private TextView workerNumView;
	
	/**
	 * Counts down to the service for order types "1" to "4" and for the empty type. For types "5"
	 * to "7" it shows the interview time as plain text instead.
	 */
	private TimeTextView4 countdownView;
	
	private TextView promptDetailView;
	
	/** 对话框 */
	private DefaultDialog confirmDialog;
	/** 取消订单 */
	private Button cancelButton;
	/** 确认付款 */
	private Button payButton;
	
	/**
	 * These are filled by the detail response. For type "1" the pay button forwards pid, price,
	 * typeName and serviceDateStr, so they are null until loadOrderDetail succeeds.
	 */
	private String pid;
	private String price;
	private String sendNum;
	private ArrayList<AppointmentHeadPicEntity> picList;
	private String typeName;
	private String serviceDateStr;
	private String serviceTime;

	/**
	 * 给倒计时文本控件设置剩余时间:天，小时，分钟，秒.
	 * 0 和 -1 分别设置为特殊状态.
	 * @param eventDate	剩余秒数
	 * @param dateTimeTextView	倒计时文本控件
	 */
	private void showCountdown(final long eventDate, TimeTextView4 dateTimeTextView) {
		
		// Splits a positive number of seconds into days, leftover hours, minutes and seconds.
		// Example: 90061 gives day 90061/86400 = 1, hour 25 - 24 = 1, min 1501 - 1440 - 60 = 1,
		// and sc 90061 - 86400 - 3600 - 60 = 1.
		if (eventDate > 0) {
			long day = (eventDate / (24 * 3600));
			long hour = (eventDate / 3600) - (day * 24);
			long min = (eventDate / 60) - (day * 24 * 60) - (hour * 60);
			long sc = eventDate - (day * 60 * 60 * 24) - (hour * 60 * 60) - (min * 60);
			// Each part goes through padZero and is parsed back to a number, because setTimes
			// takes an int array.
			day = Integer.parseInt(TimeFormatUtils.padZero(String.valueOf(day)));
			hour = Integer.parseInt(TimeFormatUtils.padZero(String.valueOf(hour)));
			min = Integer.parseInt(TimeFormatUtils.padZero(String.valueOf(min)));
			sc = Integer.parseInt(TimeFormatUtils.padZero(String.valueOf(sc)));
			dateTimeTextView.setTimes(new int[]{ (int) day, (int)hour, (int)min, (int)sc });
			// The widget is started only when it is idle, so a later response just replaces the
			// values of a widget that is already running.
			if (!dateTimeTextView.isRunning() ) {
				dateTimeTextView.run();
			}
		}else if(eventDate == 0){
			// Zero maps to all -1 and -1 maps to all -2, which the widget treats as special
			// states. Any other negative value leaves the widget unchanged.
			dateTimeTextView.setTimes(new int[]{-1,-1,-1,-1});
			if (!dateTimeTextView.isRunning() ) {
				dateTimeTextView.run();
			}
		}else if(eventDate == -1){
			dateTimeTextView.setTimes(new int[]{-2,-2,-2,-2});
			if (!dateTimeTextView.isRunning() ) {
				dateTimeTextView.run();
			}
		}
	}
	
	/**
	 * 拨打电话
	 * @param phone
	 */
	private void showCallDialog(final String phone){
		// The dialog is reused across calls, so title, message and buttons are set again each
		// time. A setCancelable(false) applied by onChanged is not undone here.
		if (confirmDialog == null) {
			confirmDialog = new DefaultDialog(this);
		}
		confirmDialog.setTitleVisible(false);
		confirmDialog.setMessage(phone);
		confirmDialog.setTwoButtons(R.string.cancel, R.string.call_phone,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// Only which == 2 acts. ACTION_DIAL opens the dialer with the number
						// filled in but does not place the call; the number is passed through
						// DataUtils.extractDigits first.
						if (which == 2) {
							Intent intent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:" + DataUtils.extractDigits(phone)));
							startActivity(intent);
						}
					}

				});
		confirmDialog.create().show();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.title_my_appointment);
		titleTypePrompt = (TextView) findView(R.id.textView_typePrompt);
		titleTypePrompt.setText("请保持手机畅通");
		headImageView = (ImageView) findView(R.id.imageView_head);
		workerNameView = (TextView) findView(R.id.textView_name);
		shopNameView = (TextView) findView(R.id.textView_company);
		workerNumView = (TextView) findView(R.id.textView_num);
		findView(R.id.button_call).setOnClickListener(this);
		countdownView = (TimeTextView4) findView(R.id.textView_time);
		promptDetailView = (TextView) findView(R.id.textView_promptDetail);
		promptDetailView.setText("请耐心等候，如遇特殊情况取消订单，要及\n时联系服务人员。完成订单奖励100积分");
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		cancelButton = (Button) findView(R.id.button_cancelAppointment);
		cancelButton.setOnClickListener(this);
		payButton = (Button) findView(R.id.button_pay);
		payButton.setOnClickListener(this);
		// orderType must already be set, and onCreate reads it before calling initViews. Types "2"
		// to "7" and the empty type relabel the pay button; type "1" keeps the layout's text.
		if(orderType.equals("2") || orderType.equals("3") || orderType.equals("4")|| orderType.equals("5") || orderType.equals("6") || orderType.equals("7") ||orderType.equals("")){
			payButton.setText("完成");
		}
	}
	
	/**
	 * 获取订单详情
	 */
	private void loadOrderDetail() {
		// Sends the member id and order id. On failure it shows a toast, and on success it fills
		// the worker views.
		RequestParams requestData = RequestHelper.createParams(this);
		requestData.put("mid", prefs.getMemberId() + "");
		requestData.put("orderid", orderId);
		RequestHelper.sendRequest(this, UrlData.URL_LIVEMANAGER_GET_ORDERDETAIL, requestData, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.showToast(MyServiceAppointmentActivity.this, R.string.get_data_error);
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
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.debug("--获取订单详情（雷达等页面）--", content);
				HourlyServiceAppointmentDetailResponseEntity entity = HourlyServiceAppointmentDetailResponseEntity.getIntance(content);
				// A null entity is ignored silently. Status "0" means success, and any other
				// status shows the error toast.
				if (null != entity) {
					if ("0".equals(entity.getStatus())) {
						// Cases "1" to "3" and "5" to "6" have empty bodies and fall through. So
						// types "1" to "4" share the countdown branch and "5" to "7" share the
						// interview-time branch; any other type changes nothing.
						switch (orderType) {
						case "1":
							
						case "2":
							
						case "3":
						
						case "4":
							pid = entity.getVo().getPid();
							ImageLoader2.getInstance().displayImage(headImageView, UrlData.SERVER_IMAGE_URL + entity.getVo().getWorkerpic());
							workerNameView.setText(entity.getVo().getWorkername());
							shopNameView.setText(entity.getVo().getShopname());
							workerNumView.setText("工号：" + entity.getVo().getWorkerid());
							workerPhone = entity.getVo().getWorkerphone();
							price = entity.getVo().getPrice();
							sendNum = entity.getVo().getSendnum();
							picList = entity.getPiclist();
							typeName = entity.getVo().getTypename();
							serviceDateStr = entity.getVo().getField001();
							// fuwutime is parsed as whole seconds left. For example, "3661" shows
							// 0 days, 1 hour, 1 minute and 1 second. A non-numeric value makes
							// Long.parseLong throw.
							serviceTime = entity.getVo().getFuwutime();
							//显示倒计时
							showCountdown(Long.parseLong(serviceTime), countdownView);
							break;
						case "5":
							
						case "6":
							
						case "7":
							pid = entity.getVo().getPid();
							ImageLoader2.getInstance().displayImage(headImageView, UrlData.SERVER_IMAGE_URL + entity.getVo().getWorkerpic());
							workerNameView.setText(entity.getVo().getWorkername());
							shopNameView.setText(entity.getVo().getShopname());
							workerNumView.setText("工号：" + entity.getVo().getWorkerid());
							workerPhone = entity.getVo().getWorkerphone();
							price = entity.getVo().getPrice();
							sendNum = entity.getVo().getSendnum();
							picList = entity.getPiclist();
							typeName = entity.getVo().getTypename();
							serviceDateStr = entity.getVo().getField001();
							serviceTime = entity.getVo().getFuwutime();
							
							//显示面试时间
							String serverdate = entity.getVo().getField001();
							// field001 is formatted twice, as a date and as hours:minutes. The two
							// are joined with a space and set as static text on the countdown
							// widget.
							String serverTime = DateUtils.formatTimestamp(serverdate, "yyyy-MM-dd");
							String serverTimeMinute = DateUtils.formatTimestamp(serverdate, "HH:mm");
							countdownView.setText("面试时间："+serverTime+" "+serverTimeMinute);
							break;
						default:
							break;
						}
					}else{
						ToastUtils.showToast(MyServiceAppointmentActivity.this, R.string.get_data_error);
					}
				}
			}
			
		});
	}
	
	/**
	 * 获取服务人员信息
	 */
	private void loadGrubUserInfo() {
		// Used only when the order type is empty, and sends the order id under the key "id". A
		// failure shows nothing. Unlike the detail branch, it does not set the company name, pid
		// or price.
		RequestParams requestData = RequestHelper.createParams(this);
		requestData.put("id", orderId);
		RequestHelper.sendRequest(this, UrlData.URL_GET_GRUB_USER_INFO, requestData, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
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
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.debug("--获取订单详情（雷达等页面）--", content);
				GrubUserInfoResponseEntity entity = GrubUserInfoResponseEntity.getIntance(content);
				if (null != entity) {
					if ("0".equals(entity.getStatus())) {
						ImageLoader2.getInstance().displayImage(headImageView, UrlData.SERVER_IMAGE_URL + entity.getList().getPicurl());
						workerNameView.setText(entity.getList().getName());
						workerNumView.setText("工号："+entity.getList().getCard());
						workerPhone = entity.getList().getPhone();
						// The same stime value serves as the date string and as the countdown
						// seconds passed to showCountdown.
						serviceDateStr = entity.getList().getStime();
						serviceTime = entity.getList().getStime();
						//显示倒计时
						showCountdown(Long.parseLong(serviceTime), countdownView);
					}else{
						ToastUtils.showToast(MyServiceAppointmentActivity.this, R.string.get_data_error);
					}
				}
			}
			
		});
	}
	
	/**
	 * 显示取消预约确认对话框
	 */
	public void onChanged() {
		if (confirmDialog == null) {
			confirmDialog = new DefaultDialog(this);
		}
		confirmDialog.setTitleVisible(false);
		confirmDialog.setMessage("确定取消预约？");
		confirmDialog.setCancelable(false);
		confirmDialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// Only which == 2 sends the cancel request; any other button just closes the
				// dialog.
				switch (which) {
				case 2:
					initRightTextView();
					break;
				default:
					break;
				}
			}

		});
		confirmDialog.create().show();
	}

	/**
	 * 取消预约订单
	 */
	protected void initRightTextView() {
		// Posts the order id and member id. Status "0" shows a toast and closes the screen; any
		// other status keeps it open with a retry toast. A null entity or a network failure shows
		// nothing.
		RequestParams requestParams = RequestHelper.createParams(this);
		requestParams.put("orderid", orderId);//订单id
		requestParams.put("mid", prefs.getMemberId() + "");
		RequestHelper.sendRequest(this, UrlData.URL_LIVEMANAGER_SETSTATUS,
				requestParams, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity entity = MessageResponseEntity
								.getInstance(content);
						if (null != entity) {
							if ("0".equals(entity.getStatus())) {
								ToastUtils.showToastText(MyServiceAppointmentActivity.this, "订单已取消");
								finish();
							} else {
								ToastUtils.showToastText(MyServiceAppointmentActivity.this, "订单未取消,请重试");
							}
						}
					}

				});
	}
	
	//按钮监听
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case (R.id.imageButton_titleBarLeft):// 标题栏左边按钮
			finish();
			break;
			
		case (R.id.button_cancelAppointment):// 取消订单按钮
			onChanged();
			break;

		case (R.id.button_call):// 拨打电话按钮
			// workerPhone starts as "" and stays that way until a response fills it, so a tap
			// before loading finishes shows the toast.
			if (!workerPhone.equals("")) {
				showCallDialog(workerPhone);
			}else{
				ToastUtils.showToastTextWithDuration(this, "手机号码不存在", Toast.LENGTH_SHORT);
			}
			break;
			
		case (R.id.button_pay):// 确认付款或完成
			// Routing: types "2" to "7" open the order detail screen, "1" opens the payment screen
			// with the stored detail values, and "" opens the repair record list.
			if(orderType.equals("2") || orderType.equals("3") || orderType.equals("4")|| orderType.equals("5") || orderType.equals("6") || orderType.equals("7")){
				Intent intent = new Intent(this, ServiceOrderDetailActivity.class);
		    	intent.putExtra("orderid", orderId);
				intent.putExtra("type", orderType);
		    	startActivity(intent);
			}else if(orderType.equals("1")){
				Intent intent = new Intent(this, ServiceConfirmPayActivity.class);
		    	intent.putExtra("orderid", orderId);
		    	intent.putExtra("pid", pid);
		    	intent.putExtra("type", orderType);
		    	intent.putExtra("typename", typeName);
		    	intent.putExtra("field001", serviceDateStr);
		    	// The price is sent under the extra key "prince".
		    	intent.putExtra("prince", price);
	        	startActivity(intent);
			}else if(orderType.equals("")){
				startActivity(new Intent(this, RepairsRecordListActivity.class));
			}
        	// The screen closes after every pay tap, even for a type that matched none of the
        	// branches above.
        	finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取上一个activity传过来intent数据
		Intent intent = getIntent();
		// Both extras must be present, since orderType is dereferenced in initViews and onClick.
		orderId = (String) intent.getExtras().get("orderid");
		orderType = (String) intent.getExtras().get("type");
		setContentView(R.layout.activity_my_service_appointment);
		// Sets the application-wide isPushEnabled flag to true each time this screen is created.
		EstateApplication.getAppInstance().isPushEnabled = true;
		initViews();
		// When offline, only a toast is shown; nothing is loaded and nothing is retried later.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_is_disabled);
		} else {
			if(!orderType.equals("")){//服务类型
				loadOrderDetail();
			}else{
				loadGrubUserInfo();
			}
			
		}
	}

}
