/*
 * Shows a booked service appointment: the worker's photo, name and card number, a countdown to the
 * service time, and buttons to call the worker, cancel the booking or move on to payment or the
 * order detail. onCreate reads the order id and type extras before initViews, because initViews
 * and the pay-button routing both branch on the type. With a network, loadOrderDetail fills the
 * worker views, phone and countdown, and type "1" also runs loadPayInfo. Both are asynchronous, so
 * the fields they set (phone, productId, price, orderTypeName, serviceTime) hold only what has
 * arrived by the time a button is tapped.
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
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.TimeTextView4;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * The call dialog and the cancel confirmation reuse the single dialog field, and each call resets
 * its message and buttons.
 */
public class MyServiceAppointment2Activity extends BaseActivity implements View.OnClickListener {

	private ImageView headImageView;
	private TextView nameView;
	private TextView companyView;
	private TextView numView;
	private TimeTextView4 timeView;

	private LoadingDialog loadingDialog;

	private DefaultDialog dialog;

	private String orderTypeName;
	private TextView typePromptView;
	private String serviceTime;
	private String orderTime;

	private TextView promptDetailView;

	private Button cancelButton;
	private Button payButton;

	private String appointmentNote;

	private String orderId;
	private String orderType;
	private String productId;
	private String price;
	private ArrayList<AppointmentHeadPicEntity> headPics;

	private String phone = "";

	// Splits the remaining seconds into day/hour/minute/second; 0 and -1 are shown as special states
	private void showCountdown(final long countdownInterval, final TimeTextView4 timeView) {
		// Worked example: 90061 seconds gives day 1, hour 25 - 24 = 1, minute 1501 - 1440 - 60 = 1
		// and second 90061 - 86400 - 3600 - 60 = 1. Negative values other than -1 match no branch
		// and leave the view as it was.
		if (countdownInterval > 0) {
			long day = countdownInterval / (24 * 60 * 60);
			long hour = (countdownInterval / (60 * 60) - (day * 24));
			long minute = (countdownInterval / 60 - (day * 24 * 60) - (hour * 60));
			long second = (countdownInterval - (day * 24 * 60 * 60) - (hour * 60 * 60) - (minute * 60));
			timeView.setTimes(new int[] { Integer.parseInt(TimeFormatUtils.padZero("" + day)),
					Integer.parseInt(TimeFormatUtils.padZero("" + hour)),
					Integer.parseInt(TimeFormatUtils.padZero("" + minute)),
					Integer.parseInt(TimeFormatUtils.padZero("" + second)) });
			// run() starts only once, so a later call just replaces the times shown by the running
			// view.
			if (!timeView.isRunning()) {
				timeView.run();
			}
		} else if (countdownInterval == 0) {
			timeView.setTimes(new int[] { -1, -1, -1, -1 });
			if (!timeView.isRunning()) {
				timeView.run();
			}
		} else if (countdownInterval == -1) {
			timeView.setTimes(new int[] { -2, -2, -2, -2 });
			if (!timeView.isRunning()) {
				timeView.run();
			}
		}
	}

	private void showCallDialog(final String phone) {
		if (dialog == null) {
			dialog = new DefaultDialog(this);
		}
		dialog.setCancelable(false);
		dialog.setMessage(phone);
		dialog.setTwoButtons(R.string.cancel, R.string.call_phone, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only which == 2 opens the dialer; any other button closes the dialog without
				// acting.
				if (which == 2) {
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call; extractDigits reduces the stored text to its digits first.
					Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
							+ DataUtils.extractDigits(phone)));
					startActivity(phoneIntent);
				}
			}
		});

		dialog.create().show();
	}

	private void initViews() {
		((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.title_my_appointment);

		typePromptView = (TextView) findView(R.id.textView_typePrompt);
		typePromptView.setText("请保持手机畅通");

		headImageView = (ImageView) findView(R.id.imageView_head);
		nameView = (TextView) findView(R.id.textView_name);
		companyView = (TextView) findView(R.id.textView_company);
		numView = (TextView) findView(R.id.textView_num);

		findView(R.id.button_call).setOnClickListener(this);

		timeView = (TimeTextView4) findView(R.id.textView_time);

		promptDetailView = (TextView) findView(R.id.textView_promptDetail);
		promptDetailView.setText("请耐心等候，如遇特殊情况取消订单，要及\n时联系服务人员。完成订单奖励100积分");

		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

		cancelButton = (Button) findView(R.id.button_cancelAppointment);
		cancelButton.setOnClickListener(this);
		payButton = (Button) findView(R.id.button_pay);
		payButton.setOnClickListener(this);

		// orderType must already be set by onCreate. Types "2" to "7" and the empty type relabel
		// the pay button; type "1" and any other value keep the layout's own label.
		if (orderType.equals("2") || orderType.equals("3") || orderType.equals("4") || orderType.equals("5")
				|| orderType.equals("6") || orderType.equals("7") || orderType.equals("")) {
			payButton.setText("完成");
		}
	}

	private void loadOrderDetail() {

		RequestParams params = RequestHelper.createParams(this);
		// The order id is the only key sent. The response describes the worker assigned to the
		// order.
		params.put("id", orderId);

		RequestHelper.post(this, UrlData.URL_GET_GRUB_USER_INFO, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// onFinish also dismisses the dialog; dismissing here as well covers a failure
				// reported without a finish.
				ToastUtils.showToast(MyServiceAppointment2Activity.this, R.string.get_data_error);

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
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				LogUtils.log("--获取订单详情（雷达等页面）--", arg0);

				GrubUserInfoResponseEntity intance = GrubUserInfoResponseEntity.getIntance(arg0);
				if (intance != null) {
					// Status "0" is treated as success. A null entity ends silently, and any other
					// status shows the data error toast.
					if ("0".equals(intance.getStatus())) {

						ImageLoader2.getInstance().displayImage(headImageView,
								UrlData.SERVER_IMAGE_URL + intance.getList().getPicurl());
						nameView.setText(intance.getList().getName());
						numView.setText("工号：" + intance.getList().getCard());

						// Stored for the call button, which shows a "number missing" toast while
						// phone is still empty.
						phone = intance.getList().getPhone();

						serviceTime = intance.getList().getStime();
						// stime is read as seconds since the epoch and multiplied by 1000 below
						// before the current milliseconds are subtracted.
						orderTime = intance.getList().getStime();

						LogUtils.log("-fuwutime-", orderTime);
						LogUtils.log("-下单时间-", TimeFormatUtils.formatSmartDate(orderTime));

						// If stime does not parse as a number, the exception is swallowed and the
						// countdown stays unset.
						try {
							LogUtils.log("-时间差-",
									"" + (Long.parseLong(orderTime) - Long.parseLong(TimeFormatUtils
											.getNowDateTimeLogged())));
							long now = System.currentTimeMillis();
							// Example: a service time 500 ms ahead gives 500 / 1000 = 0 seconds,
							// which shows the 0 state. A time 1500 ms past gives -1500 / 1000 =
							// -1, because long division truncates toward zero, and that shows the
							// -1 state.
							long countdownInterval = Long.parseLong(orderTime) * 1000 - now;
							showCountdown(countdownInterval / 1000, timeView);
						} catch (Exception e) {
						}

					} else {
						ToastUtils.showToast(MyServiceAppointment2Activity.this, R.string.get_data_error);
					}
				}
			}
		});
	}

	// Type 1 opens the pay screen, which takes the order's product id, price, type name and service
	// time from the order detail; the worker info above has no product id, price or type name, and
	// answers only for repair orders.
	private void loadPayInfo() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", prefs.getMemberId() + "");
		params.put("orderid", orderId);
		// No failure handler is set, so a failed request leaves productId, price and orderTypeName
		// null, and they are sent that way if pay is tapped.
		RequestHelper.post(this, UrlData.URL_LIVEMANAGER_GET_ORDERDETAIL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				HourlyServiceAppointmentDetailResponseEntity intance = HourlyServiceAppointmentDetailResponseEntity.getIntance(arg0);
				if (intance != null && "0".equals(intance.getStatus())) {
					productId = intance.getVo().getPid();
					price = intance.getVo().getPrice();
					orderTypeName = intance.getVo().getTypename();
					// This overwrites the stime value that loadOrderDetail also writes to
					// serviceTime. Whichever of the two responses arrives last decides what is
					// passed on as field001.
					serviceTime = intance.getVo().getField001();
				}
			}
		});
	}

	/**
	 * Asks for confirmation before cancelling. Only which == 2 (the "确定" button) calls
	 * cancelAppointment.
	 */
	public void onChanged() {
		if (dialog == null) {
			dialog = new DefaultDialog(this);
		}
		dialog.setCancelable(false);
		dialog.setMessage("确定取消预约？");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 2:
					cancelAppointment();
					break;
				default:
					break;
				}
			}
		});
		dialog.create().show();

	}

	protected void cancelAppointment() {

		RequestParams params = RequestHelper.createParams(this);
		// The cancel request sends the order id together with the member id. It goes to the
		// repair-cancel URL for every order type.
		params.put("id", orderId);
		params.put("mid", "" + prefs.getMemberId());

		RequestHelper.post(this, UrlData.URL_CANCEL_REPAIR, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				MessageResponseEntity instance = MessageResponseEntity.getInstance(arg0);
				if (instance != null) {
					// On status "0" the screen closes after the toast. Any other status keeps it
					// open so the user can retry, and a null entity gives no feedback.
					if ("0".equals(instance.getStatus())) {
						ToastUtils.showToastText(MyServiceAppointment2Activity.this, "订单已取消");
						finish();
					} else {
						ToastUtils.showToastText(MyServiceAppointment2Activity.this, "订单未取消,请重试");
					}
				}

			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.button_cancelAppointment:
			onChanged();
			break;

		case R.id.imageButton_titleBarLeft:
			this.finish();
			break;

		case R.id.button_call:
			// phone starts as "" and is filled only by a successful loadOrderDetail. Without the
			// network, or before the response, this branch shows the toast.
			if (!phone.equals("")) {
				showCallDialog(phone);
			} else {
				ToastUtils.showToastTextWithDuration(this, "手机号码不存在", Toast.LENGTH_SHORT);
			}
			break;

		case R.id.button_pay:
			// Routes by order type. "2" to "7" open the service order detail, "1" opens the pay
			// screen with the values from loadPayInfo, and the empty type opens the repair record.
			if (orderType.equals("2") || orderType.equals("3") || orderType.equals("4") || orderType.equals("5")
					|| orderType.equals("6") || orderType.equals("7")) {
				Intent intent = new Intent(this, ServiceOrderDetailActivity.class);
				intent.putExtra("orderid", orderId);
				intent.putExtra("type", orderType);
				startActivity(intent);
			} else if (orderType.equals("1")) {
				Intent intent = new Intent(this, ServiceConfirmPayActivity.class);
				intent.putExtra("orderid", orderId);
				intent.putExtra("pid", productId);
				intent.putExtra("type", orderType);
				intent.putExtra("typename", orderTypeName);
				intent.putExtra("field001", serviceTime);
				// The extra key "prince" is the name the pay screen reads the price from, as it
				// stands.
				intent.putExtra("prince", price);
				startActivity(intent);
			} else if (orderType.equals("")) {

				Intent intent = new Intent(this, RepairsRecordDetailActivity.class);
				intent.putExtra("id", orderId);
				startActivity(intent);
			}
			// finish runs for every type, so an unmatched type closes this screen without opening
			// another.
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		loadingDialog = new LoadingDialog(this);
		// Both extras are read before initViews, which calls orderType.equals and needs a non-null
		// type.
		orderId = (String) intent.getExtras().get("orderid");
		orderType = (String) intent.getExtras().get("type");
		setContentView(R.layout.activity_my_service_appointment2);

		EstateApplication.getAppInstance().isShareEnabled = true;

		initViews();
		// Without a network only the toast is shown: no worker info, phone or countdown is loaded,
		// and the views keep their layout defaults.
		if (!NetworkUtils.isNetworkAvailable(MyServiceAppointment2Activity.this)) {
			ToastUtils.showToast(MyServiceAppointment2Activity.this, R.string.network_is_disabled);
		} else {
			loadOrderDetail();
			if (orderType.equals("1")) {
				loadPayInfo();
			}
		}
	}
}
