/*
 * Shows a waiting screen while an appointment order waits for service staff to accept it. A 500 ms
 * stopwatch loop on the main-thread handler updates the timer label, avatars appear one by one as
 * acceptances arrive, and the user can pick a tip, cancel, or leave. Notifications arrive through
 * onNewIntent and through a broadcast receiver for APPOINTMENT_ACTION, and both update the same
 * fields (orderId, serviceType, notificationNum, headReceivedCount). Tag "100" means a staff
 * member accepted; tag "101" opens a countdown dialog whose worker thread then opens
 * MyServiceAppointmentActivity. The stopwatch also drives timeouts: at one minute types 1–4 get a
 * keep-waiting prompt, at thirty minutes the order is cancelled.
 */
package com.zalvifen.app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.device.door.smartdoor.SoundPlayer;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.CircularImage;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.CountdownDialog;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.Date;

public class HourlyServiceAppointmentActivity extends BaseActivity
		implements View.OnClickListener, Runnable {
	/**
	 * Action the receiver filters on; from API 33 it is registered as not exported, so only
	 * broadcasts sent inside the app reach it there.
	 */
	public static final String APPOINTMENT_ACTION = "com.qimeilife.app.home.appointment";
	private TextView secondTitleText;
	private TextView primaryTitleText;
	private TextView workTypeText;
	// 预约的服务人员图像
	private View[] headViews;
	/**
	 * Relative image path; it is appended to UrlData.SERVER_IMAGE_URL when an avatar is loaded.
	 */
	private String headUrl;
	Intent launchIntent;
	private String workerId;
	/**
	 * Number of staff notified, kept as a string from the "sendnum" or "notificate_num" extras;
	 * formatElapsed parses it with Long.parseLong on every tick, so it must hold a number while
	 * the stopwatch runs.
	 */
	private String notificationNum;
	/**
	 * Holds "100" or "101" from the latest notification; equals is called on it directly, so a
	 * notification without a "tag" extra throws.
	 */
	private String tag;
	private String orderId;
	private String staffTitle;

	/** 选择的小费 */
	private View selectedTip;
	/** 计时和服务人员图标动画用的 Handler */
	private Handler handler = new Handler();
	/** 接收到的服务人员数 */
	private int headReceivedCount = 0;
	/** 需要显示动画的服务人员图像数 */
	private int headCount;
	/** 服务人员动画索引 */
	private int animIndex;
	/** 倒计数 */
	int countdown = 3;

	private TextView appointmentNumText;
	private TextView timeText;
	private TextView tipText0;
	private TextView tipText1;
	private TextView tipText2;
	private TextView tipText3;
	private ImageView animImage;
	private CircularImage headImage0;
	private CircularImage headImage1;
	private CircularImage headImage2;
	private CircularImage headImage3;
	private CircularImage headImage4;
	private CircularImage headImage5;
	private RelativeLayout containerLayout;
	private RelativeLayout tipLayout;
	private LoadingDialog loadingDialog;
	private DefaultDialog confirmDialog;
	private CountdownDialog countdownDialog;
	private DefaultDialog fullWaitDialog;
	/**
	 * Main-thread handler that CountdownTask uses to reach the dialog from its worker thread.
	 */
	private Handler uiHandler = new Handler();
	private AppointmentReceiver receiver;
	/** 已计时的毫秒数 */
	private long elapsedTime = 0;
	/**
	 * Wall-clock millis the stopwatch counts from; run() derives elapsedTime as now minus this
	 * value.
	 */
	private long startTime;
	/** 服务类型,2-干洗服务，3-家电清洗，4-家电维修,5-保姆,6-育儿嫂,7-月嫂,""-在线报修 */
	private String serviceType;

	/**
	 * Builds the label "计时：MM分SS秒" from milliseconds. Example: 75,400 ms gives sec = 75 % 60 = 15
	 * and min = 75 / 60 = 1, so the label is "计时：01分15秒".
	 */
	private String formatElapsed(long elapsed) {
		long milli = (elapsed) % 1000;
		long sec = (elapsed / 1000) % 60;
		long min = (elapsed / 1000) / 60;

		String tmp = ("") + milli / 100;
		// Prefixing "00" and keeping the last two characters pads to two digits: sec 7 gives
		// "007", then "07".
		String secText = ("00" + sec).substring(("00" + sec).length() - 2);
		String minText = ("00" + min).substring(("00" + min).length() - 2);
		// Besides formatting, each call shows displayCounter while it is still at most
		// notificationNum, then raises it by a random 0–3 (4 * Math.random() truncated). Over
		// successive ticks the shown count climbs toward notificationNum and stops there.
		if (displayCounter <= Long.parseLong(notificationNum)) {
			appointmentNumText.setText(displayCounter + "");
		}
		displayCounter += (long) (4 * Math.random());
		return "计时：" + minText + "分" + secText + "秒";
	}

	/**
	 * Count shown in appointmentNumText by formatElapsed; it starts at 1 and only grows.
	 */
	long displayCounter = 1;

	/**
	 * 开始计时
	 * */
	private void startStopwatch(View anchorView) {
		// Subtracting elapsedTime makes the clock resume from the saved value; showFullWaitDialog
		// zeroes elapsedTime first so the clock restarts at 00:00.
		startTime = new Date().getTime() - elapsedTime;
		// Posting the activity itself starts run(), which reposts itself every 500 ms until its
		// callbacks are removed.
		handler.post(this);
	}

	/**
	 * 设置选中的小费TextView
	 */
	private void setSelectedTip(View view) {
		// Acts only when selectedTip is non-null, which initViews ensures by starting it at tip0.
		// It re-enables the previous tip, flips the enabled state of the tapped view and records
		// it, so the disabled view marks the current choice.
		if (selectedTip != null) {
			selectedTip.setEnabled(true);
			view.setEnabled(view.isEnabled() ? false : true);
			selectedTip = view;
		}
	}

	/**
	 * 带动画显示 View
	 */
	private void showWithAnimation(final View view) {
		view.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.scale_in);
		view.startAnimation(anim);
	}

	/**
	 * 注册预约广播接收器
	 */
	private void registerAppointmentReceiver() {
		receiver = new AppointmentReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(APPOINTMENT_ACTION);
		// The overload taking an export flag exists from API 33; older versions use the
		// two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * 初始化提示语
	 */
	private void initStaffTitle() {
		staffTitle = "服务人员";
	}

	/**
	 * Calls equals on serviceType, so the "type" extra must be present before this runs. Types
	 * "5", "6", "7" and "" also hide the tip row; a value not listed keeps the layout's title and
	 * shows the tips.
	 */
	private void initViews() {
		TextView titleText = (TextView) findView(R.id.textView_titleBarTitle);
		appointmentNumText = (TextView) findView(R.id.textView_appointmentNum);
		appointmentNumText.setText(notificationNum);
		primaryTitleText = (TextView) findView(R.id.textView_primary_title);
		secondTitleText = (TextView) findView(R.id.textView_second_title);
		workTypeText = (TextView) findView(R.id.textView_which_type);
		timeText = (TextView) findView(R.id.textView_time);
		tipText0 = (TextView) findView(R.id.textView_tip0);
		tipText1 = (TextView) findView(R.id.textView_tip1);
		tipText2 = (TextView) findView(R.id.textView_tip2);
		tipText3 = (TextView) findView(R.id.textView_tip3);
		animImage = (ImageView) findView(R.id.imageView_anim);

		// 图片
		headImage0 = (CircularImage) findView(R.id.imageView_head0);
		headImage1 = (CircularImage) findView(R.id.imageView_head1);
		headImage2 = (CircularImage) findView(R.id.imageView_head2);
		headImage3 = (CircularImage) findView(R.id.imageView_head3);
		headImage4 = (CircularImage) findView(R.id.imageView_head4);
		headImage5 = (CircularImage) findView(R.id.imageView_head5);

		// Looks up the same six ids as headImage0–5 in the same order, so animation index i
		// reveals the avatar loaded for the (i+1)th acceptance.
		headViews = new View[] { findView(R.id.imageView_head0),
				findView(R.id.imageView_head1), findView(R.id.imageView_head2),
				findView(R.id.imageView_head3), findView(R.id.imageView_head4),
				findView(R.id.imageView_head5), };
		// tip0 starts disabled, marking it as the preselected tip that setSelectedTip re-enables
		// on the first change.
		findView(R.id.textView_tip0).setEnabled(false);

		selectedTip = findView(R.id.textView_tip0);
		selectedTip.setOnClickListener(this);
		tipLayout = (RelativeLayout) findView(R.id.relativeLayout_tip);
		findView(R.id.textView_tip1).setOnClickListener(this);
		findView(R.id.textView_tip2).setOnClickListener(this);
		findView(R.id.textView_tip3).setOnClickListener(this);

		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findView(R.id.button_cancelAppointment).setOnClickListener(this);

		if (serviceType.equals("1")) {
			titleText.setText(R.string.title_hourly_employee_appointment);
		} else if (serviceType.equals("2")) { // 干洗
			titleText.setText("干洗服务");
		} else if (serviceType.equals("3")) {// 家电清洗
			titleText.setText("家电清洗");
		} else if (serviceType.equals("4")) { // 家电维修
			titleText.setText("家电维修");
		} else if (serviceType.equals("5")) {

			titleText.setText("保姆");
			tipLayout.setVisibility(View.GONE);

		} else if (serviceType.equals("6")) {// 育儿嫂

			titleText.setText("育儿嫂");
			tipLayout.setVisibility(View.GONE);

		} else if (serviceType.equals("7")) {
			titleText.setText("月嫂");
			tipLayout.setVisibility(View.GONE);

		} else if (serviceType.equals("")) {
			titleText.setText("在线报修");
			tipLayout.setVisibility(View.GONE);
		}

		primaryTitleText.setText("正在帮你预约服务人员");
		secondTitleText.setText("附近优质的服务人员会优先通知");
		workTypeText.setText("位服务人员");

	}

	/**
	 * 服务人员图标动画
	 */
	private void startHeadAnimation() {
		// Hides every avatar, then reveals headViews[animIndex] 500 ms later and every 500 ms
		// after that while animIndex < headCount and headCount ≤ 6. When either test fails,
		// animIndex goes back to 0. Example: headCount 2 reveals index 0 at 500 ms, index 1 at
		// 1000 ms, and resets at 1500 ms; headCount 0 resets on the first tick.
		for (View v : headViews) {
			v.setVisibility(View.GONE);
			v.clearAnimation();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if ((headCount - 1 <= headViews.length - 1)
						&& animIndex <= headCount - 1) {
					View view = headViews[animIndex];
					showWithAnimation(view);
					animIndex++;
					handler.postDelayed(this, 500);
				} else {
					animIndex = 0;
				}
			}
		}, 500);

	}

	/**
	 * 显示有订单预约成功时的Dialog
	 */
	public void onChanged() {
		// confirmDialog is shared with the tip, cancel and leave prompts; each caller sets its own
		// message and listener before showing it.
		if (confirmDialog == null) {
			confirmDialog = new DefaultDialog(this);
		}
		confirmDialog.setTitleVisible(false);
		confirmDialog.setMessage("您有一笔订单预约成功！");
		confirmDialog.setCancelable(false);
		confirmDialog.setTwoButtons("取消", "查看",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Button 1 opens LifeStewardActivity and closes this screen; button 2
						// starts the countdown through initRightTextView.
						switch (which) {
						case 1:
							Intent intent = new Intent(
									HourlyServiceAppointmentActivity.this,
									LifeStewardActivity.class);
							startActivity(intent);
							finish();
							break;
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
	 * 小费确认提示
	 */
	public void showTipConfirmDialog(final View view, final String tip) {
		if (confirmDialog == null) {
			confirmDialog = new DefaultDialog(this);
		}
		confirmDialog.setTitleVisible(false);
		// The tip label is compared as text, so the no-tip wording appears only for exactly "0元".
		if (tip.equals("0元")) {
			confirmDialog.setMessage("确定不给小费吗？");
		} else {
			confirmDialog.setMessage("确定要给" + tip + "小费吗？");
		}
		confirmDialog.setCancelable(false);
		confirmDialog.setTwoButtons("取消", "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// Only button 2 sends the tip; the other button just closes the dialog.
						case 2:
							submitTip(view, tip);
							break;
						default:
							break;
						}

					}
				});
		confirmDialog.create().show();
	}

	/**
	 * 更新倒计数
	 */
	public void initRightTextView() {
		// Shows the countdown dialog with the current notificationNum and starts CountdownTask on
		// a new thread. That task counts down the shared countdown field, which starts at 3.
		if (countdownDialog == null) {
			countdownDialog = new CountdownDialog(this);
		}
		initStaffTitle();
		countdownDialog.setMessage(notificationNum + "位"
				+ staffTitle + "预约，\n已为您筛选最优");
		countdownDialog.create().show();

		new Thread(new CountdownTask()).start();
	}

	protected void submitTip(final View view, final String tip) {
		RequestParams params = RequestHelper.createParams(this);
		params.put("orderid", orderId);
		params.put("mid", prefs.getUserId() + "");
		// The server gets the bare number: "5元" becomes "5".
		params.put("tip", tip.replace("元", ""));
		params.put("city", prefs.getCity());

		// The loading dialog shows on start and is dismissed on failure and on finish. The
		// selected tip changes only when the response status is "0".
		RequestHelper.post(this, UrlData.URL_LIVEMANAGER_SETTIP, params,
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

						MessageResponseEntity entity = MessageResponseEntity
								.getInstance(content);
						// A null entity, such as from a response that cannot be parsed, shows no
						// toast and leaves the selection as it was.
						if (entity != null) {
							if ("0".equals(entity.getStatus())) {
								setSelectedTip(view);
								ToastUtils.showToastText(
										HourlyServiceAppointmentActivity.this,
										"小费修改成功");

							} else {
								ToastUtils.showToastText(
										HourlyServiceAppointmentActivity.this,
										"小费修改失败");
							}
						}
					}

				});
	}

	public void showCancelDialog() {
		if (confirmDialog == null) {
			confirmDialog = new DefaultDialog(this);
		}
		confirmDialog.setTitleVisible(false);
		confirmDialog.setMessage("确定取消预约？");
		confirmDialog.setCancelable(false);
		confirmDialog.setTwoButtons("取消", "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 2:
							cancelOrder();
							break;
						default:
							break;
						}

					}
				});
		confirmDialog.create().show();
	}

	/**
	 * Uses its own dialog instead of confirmDialog, so its title and buttons stay separate from
	 * the shared prompt.
	 */
	public void showFullWaitDialog() {
		if (fullWaitDialog == null) {
			fullWaitDialog = new DefaultDialog(this);
		}
		fullWaitDialog.setTitle("服务人员全忙，是否继续等待？");
		fullWaitDialog.setMessage("(给点小费会提高预约成功率哦)");
		fullWaitDialog.setCancelable(false);
		fullWaitDialog.setTwoButtons("离开", "继续等待",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 1:
							cancelOrder();
							break;
						case 2:
							// 继续等待时重新开始计时
							elapsedTime = 0;
							// run() removed its own callbacks before this dialog appeared, so this
							// reposts it and the clock counts again from zero.
							startStopwatch(timeText);
							break;
						default:
							break;
						}

					}
				});
		fullWaitDialog.create().show();

	}

	/**
	 * 取消订单
	 */
	protected void cancelOrder() {
		// An empty serviceType (online repair) posts "id" to the repair-cancel URL; every other
		// type posts "orderid" to the status URL. Status "0" closes the screen; any other status
		// keeps it open and asks the user to retry.
		RequestParams params = RequestHelper.createParams(this);
		String interfaceUrl;
		if (serviceType.equals("")) {
			interfaceUrl = UrlData.URL_CANCEL_REPAIR;
			params.put("id", orderId);
			params.put("mid", prefs.getUserId() + "");
		} else {
			interfaceUrl = UrlData.URL_LIVEMANAGER_SETSTATUS;
			params.put("orderid", orderId);
			params.put("mid", prefs.getUserId() + "");
		}

		RequestHelper.post(this, interfaceUrl, params,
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

						MessageResponseEntity entity = MessageResponseEntity
								.getInstance(content);
						if (entity != null) {
							if ("0".equals(entity.getStatus())) {
								ToastUtils.showToastText(
										HourlyServiceAppointmentActivity.this,
										"订单已取消");
								finish();
							} else {
								ToastUtils.showToastText(
										HourlyServiceAppointmentActivity.this,
										"订单未取消,请重试");
							}
						}
					}

				});

	}

	/**
	 * Shared by the back key and the title-bar back button. Only button 1 cancels; the other
	 * button just closes the dialog and the stopwatch keeps running.
	 */
	public void showLeaveDialog() {
		if (confirmDialog == null) {
			confirmDialog = new DefaultDialog(this);
		}
		confirmDialog.setTitleVisible(false);
		confirmDialog.setMessage("服务人员全忙，是否继续等待？");
		confirmDialog.setCancelable(false);
		confirmDialog.setTwoButtons("离开", "继续等待",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 1:
							cancelOrder();
							break;
						default:
							break;
						}
					}
				});
		confirmDialog.create().show();
	}

	@Override
	public void onClick(View v) {
		// All four tip cases log the same event name and label "0"; only the text passed to the
		// dialog differs.
		switch (v.getId()) {
		/**
		 * 小费选择
		 */
		case R.id.textView_tip0:
			AnalyticsUtils.onEventWithLabel(this, "V50_PartTime_Tip", "0");
			showTipConfirmDialog(v, tipText0.getText().toString());
			break;
		case R.id.textView_tip1:
			AnalyticsUtils.onEventWithLabel(this, "V50_PartTime_Tip", "0");
			showTipConfirmDialog(v, tipText1.getText().toString());
			break;
		case R.id.textView_tip2:
			AnalyticsUtils.onEventWithLabel(this, "V50_PartTime_Tip", "0");
			showTipConfirmDialog(v, tipText2.getText().toString());
			break;
		case R.id.textView_tip3:
			AnalyticsUtils.onEventWithLabel(this, "V50_PartTime_Tip", "0");
			showTipConfirmDialog(v, tipText3.getText().toString());
			break;
		/**
		 * 取消预约
		 */
		case R.id.button_cancelAppointment:
			AnalyticsUtils.onEventWithLabel(this,
					"V50_PartTime_Cancel_Appointment", "0");
			showCancelDialog();
			break;
		/**
		 * 离开页面
		 */
		case R.id.imageButton_titleBarLeft:
			AnalyticsUtils.onEventWithLabel(this,
					"V50_WaitOrder_Cancel_Appointment", "0");
			showLeaveDialog();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity closes before any view or receiver is set up when ensureLoggedIn returns
		// true.
		if (AccountUtils.ensureLoggedIn(this)) {
			finish();
			return;
		}

		setContentView(R.layout.activity_hourly_service_appointment);
		loadingDialog = new LoadingDialog(this);
		// This flag stays true while the screen exists and is cleared in onDestroy.
		EstateApplication.getAppInstance().isCrashReportingOn = true;
		launchIntent = getIntent();
		// A missing extra leaves its field null; serviceType in particular must be set before
		// initViews uses it.
		if (launchIntent.hasExtra("sendnum")) {
			notificationNum = (String) launchIntent.getExtras().get("sendnum");
		}
		if (launchIntent.hasExtra("orderid")) {
			orderId = (String) launchIntent.getExtras().get("orderid");
		}
		if (launchIntent.hasExtra("type")) {
			serviceType = (String) launchIntent.getExtras().get("type");
		}

		LogUtils.log("-_-types-_-", serviceType);

		initViews();
		// With headCount 0 the first animation pass reveals no avatar.
		headCount = 0; // 默认用户端显示服务人员动画个数

		startHeadAnimation();
		// 取第一个推送的信息
		onNewIntent(getIntent());
		// Registered after the launch intent is handled, so later notifications go through
		// AppointmentReceiver.
		registerAppointmentReceiver();
		startStopwatch(timeText);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EstateApplication.getAppInstance().isCrashReportingOn = false;
		SoundPlayer.loadSound(this, R.raw.sound_tick).stopAndRelease();
		// Drops pending stopwatch ticks so run() does not fire after the activity is destroyed.
		handler.removeCallbacks(this);
		// unregisterReceiver throws if the receiver was never registered, as when onCreate
		// returned early; the catch absorbs that.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens the leave prompt and consumes the key, so it never closes the screen
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showLeaveDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// onCreate also calls this with the launch intent, so that intent needs a "tag" extra. Tag
		// "100" plays a sound, counts the acceptance, blocks tip clicks and loads the avatar into
		// the slot for the count (1 to headImage0 … 6 to headImage5; a 7th loads none), then
		// reruns the animation. Tag "101" updates the count and starts the countdown.
		super.onNewIntent(intent);

		tag = intent.getStringExtra("tag");
		// 服务人员接单
		if (tag.equals("100")) {
			SoundPlayer.loadSound(this, R.raw.sound_water)
					.play();
			headReceivedCount++;

			// 取intent附带的信息
			workerId = (String) intent.getExtras().get("worker_id");
			notificationNum = (String) intent.getExtras().get("notificate_num");
			serviceType = (String) intent.getExtras().get("type");
			headUrl = (String) intent.getExtras().get("head_url");

			// 图片设置
			if (headReceivedCount >= 1) {
				tipText0.setClickable(false);
				tipText1.setClickable(false);
				tipText2.setClickable(false);
				tipText3.setClickable(false);
			}
			if (headReceivedCount == 1) {
				ImageLoader2.getInstance().display(headImage0,
						UrlData.SERVER_IMAGE_URL + headUrl);
			}
			if (headReceivedCount == 2) {
				ImageLoader2.getInstance().display(headImage1,
						UrlData.SERVER_IMAGE_URL + headUrl);
			}
			if (headReceivedCount == 3) {
				ImageLoader2.getInstance().display(headImage2,
						UrlData.SERVER_IMAGE_URL + headUrl);
			}
			if (headReceivedCount == 4) {
				ImageLoader2.getInstance().display(headImage3,
						UrlData.SERVER_IMAGE_URL + headUrl);
			}
			if (headReceivedCount == 5) {
				ImageLoader2.getInstance().display(headImage4,
						UrlData.SERVER_IMAGE_URL + headUrl);
			}
			if (headReceivedCount == 6) {
				ImageLoader2.getInstance().display(headImage5,
						UrlData.SERVER_IMAGE_URL + headUrl);
			}
			// The animation reveals as many avatars as acceptances so far, up to the six views.
			headCount = headReceivedCount;

			startHeadAnimation();
			orderId = (String) intent.getExtras().get("orderid");
		} else if (tag.equals("101")) { // 开始倒计数，随后进入预约详情

			// 取intent附带的信息
			workerId = (String) intent.getExtras().get("worker_id");
			notificationNum = (String) intent.getExtras().get("notificate_num");
			appointmentNumText.setText(notificationNum);
			orderId = (String) intent.getExtras().get("orderid");
			serviceType = (String) intent.getExtras().get("type");

			initRightTextView();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is true while the screen is paused and false while it is in the foreground.
		EstateApplication.getAppInstance().isLoggedIn = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		EstateApplication.getAppInstance().isLoggedIn = false;
	}

	@Override
	public void run() {
		// Reposting first keeps the loop alive even when the early return below is taken.
		handler.postDelayed(this, 500);
		elapsedTime = new Date().getTime() - startTime;
		String label = formatElapsed(elapsedTime);
		// The label changes once per second but run() fires every 500 ms, so about every other
		// tick stops here; formatElapsed has already advanced displayCounter on that tick.
		if (label.equals(timeText.getText().toString())) {
			return;
		}
		timeText.setText(label);
		// Exact label matches work because each second's label is produced on at least one tick.
		// At one minute, types "1"–"4" stop the clock and ask; other types keep running to the
		// 29-minute warning and the 30-minute cancel.
		if (timeText.getText().equals("计时：01分00秒")) {
			if (serviceType.equals("1") || serviceType.equals("2")
					|| serviceType.equals("3") || serviceType.equals("4")) {
				handler.removeCallbacks(this);
				showFullWaitDialog();
			}
		} else if (timeText.getText().equals("计时：29分00秒")) {
			ToastUtils.showToastText(this, "无人接单，1分钟后将自动退出");
		} else if (timeText.getText().equals("计时：30分00秒")) {
			cancelOrder();
		}
	}

	/**
	 * Runs on a worker thread and lowers countdown once per second, posting each value to the
	 * dialog through uiHandler; from 3 it shows 2, 1, 0. It then posts a last step that closes the
	 * dialog, opens MyServiceAppointmentActivity with orderId and serviceType, and finishes this
	 * screen. An interrupt is ignored, and the loop goes on.
	 */
	class CountdownTask implements Runnable {
		@Override
		public void run() {
			while (countdown > 0) {
				countdown--;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						countdownDialog.setCount(countdown + "");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}

			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					countdownDialog.setCount(countdown + "");
					if (countdownDialog != null) {
						countdownDialog.create().cancel();
						Intent intent = new Intent(
								HourlyServiceAppointmentActivity.this,
								MyServiceAppointmentActivity.class);
						intent.putExtra("orderid", orderId);
						intent.putExtra("type", serviceType);
						startActivity(intent);
						finish();
					}
				}
			});
		}
	}

	/**
	 * onReceive runs on the main thread, so it can touch views directly. It first copies all
	 * extras into the fields whatever the tag, then repeats the onNewIntent handling. A broadcast
	 * without "tag" throws at the equals check.
	 */
	class AppointmentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 取intent附带的信息
			workerId = intent.getStringExtra("worker_id");
			notificationNum = intent.getStringExtra("notificate_num");
			headUrl = intent.getStringExtra("head_url");
			orderId = intent.getStringExtra("orderid");
			tag = intent.getStringExtra("tag");
			serviceType = intent.getStringExtra("type");

			// 服务人员接单
			if (tag.equals("100")) {
				SoundPlayer.loadSound(
						HourlyServiceAppointmentActivity.this,
						R.raw.sound_water).play();
				headReceivedCount++;

				// 取intent附带的信息
				workerId = (String) intent.getExtras().get("worker_id");
				notificationNum = (String) intent.getExtras().get(
						"notificate_num");
				serviceType = (String) intent.getExtras().get("type");
				headUrl = (String) intent.getExtras().get("head_url");

				// 图片设置
				if (headReceivedCount >= 1) {
					tipText0.setClickable(false);
					tipText1.setClickable(false);
					tipText2.setClickable(false);
					tipText3.setClickable(false);
				}
				if (headReceivedCount == 1) {
					ImageLoader2.getInstance().display(headImage0,
							UrlData.SERVER_IMAGE_URL + headUrl);
				}
				if (headReceivedCount == 2) {
					ImageLoader2.getInstance().display(headImage1,
							UrlData.SERVER_IMAGE_URL + headUrl);
				}
				if (headReceivedCount == 3) {
					ImageLoader2.getInstance().display(headImage2,
							UrlData.SERVER_IMAGE_URL + headUrl);
				}
				if (headReceivedCount == 4) {
					ImageLoader2.getInstance().display(headImage3,
							UrlData.SERVER_IMAGE_URL + headUrl);
				}
				if (headReceivedCount == 5) {
					ImageLoader2.getInstance().display(headImage4,
							UrlData.SERVER_IMAGE_URL + headUrl);
				}
				if (headReceivedCount == 6) {
					ImageLoader2.getInstance().display(headImage5,
							UrlData.SERVER_IMAGE_URL + headUrl);
				}
				headCount = headReceivedCount;

				startHeadAnimation();
				orderId = (String) intent.getExtras().get("orderid");
			} else if (tag.equals("101")) { // 开始倒计数，随后进入预约详情
				workerId = (String) intent.getExtras().get("worker_id");
				notificationNum = (String) intent.getExtras().get(
						"notificate_num");
				// Shows the notified count from the broadcast directly, before the countdown
				// dialog opens.
				appointmentNumText.setText(notificationNum);
				orderId = (String) intent.getExtras().get("orderid");
				serviceType = (String) intent.getExtras().get("type");

				initRightTextView();
			}
		}
	}
}
