/*
 * Runs a waiting screen for a placed service order: a count-up timer, a row of up to six head
 * images filled in as events arrive, a tip picker and a cancel path. onCreate reads the order
 * extras, builds the views, replays its launch intent through onNewIntent, registers
 * OrderStatusReceiver and starts the timer, which is this activity's own run() reposting itself
 * every 500 ms on handler. Events with tag "100" load the next head image. Events with tag "0"
 * open a countdown dialog that moves on to MyServiceAppointment2Activity. orderId, orderType and
 * notifyNum are rewritten by each event and read later by the network requests, and one
 * DefaultDialog instance is reused by several prompts.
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

/**
 * 等待服务人员确认
 */
public class HourlyServiceAppointment2Activity extends BaseActivity implements
		View.OnClickListener, Runnable {
	private ImageView animView;
	/**
	 * Same views as head0Image..head5Image, indexed so animateHeadsIn can reveal the first
	 * headCount of them in order.
	 */
	private View[] headViews;
	/**
	 * Index of the next head view to reveal; reset to 0 once a reveal pass ends.
	 */
	private int animIndex;
	private RelativeLayout tipBar;
	private TextView whichTypeText;
	private TextView primaryTitle;
	private TextView secondTitle;
	private TextView appointmentNumText;
	private TextView timeText;
	private TextView tip0Text;
	private TextView tip1Text;
	private TextView tip2Text;
	private TextView tip3Text;
	private RelativeLayout tipLayout;
	/**
	 * The tip view currently shown as chosen, marked by being disabled; initViews starts it at
	 * tip0.
	 */
	private View selectedTip;
	/**
	 * Drives both the timer ticks (this activity as Runnable) and the head reveal steps on the
	 * main thread.
	 */
	private Handler handler = new Handler();
	private DefaultDialog dialog;
	private DefaultDialog busyDialog;
	Intent intent;
	private String orderId;
	private String orderType;
	/**
	 * Shown in appointmentNumText and the matching dialog, and parsed as a long by formatElapsed,
	 * so it must stay numeric; replaced by the "sendnum" extra and later by "notificate_num".
	 */
	private String notifyNum = "0";
	private String headUrl;
	private CircularImage head0Image;
	private CircularImage head1Image;
	private CircularImage head2Image;
	private CircularImage head3Image;
	private CircularImage head4Image;
	private CircularImage head5Image;
	private String tag;
	/**
	 * Count of tag "100" events so far; value n selects head slot n-1 for the image.
	 */
	private int receivedCount = 0;
	/**
	 * How many head views the next animateHeadsIn pass reveals.
	 */
	private int headCount;
	private LoadingDialog loadingDialog;
	private String workerId;
	private CountdownDialog matchingDialog;
	private String workerLabel;
	private OrderStatusReceiver receiver;
	/**
	 * Only action OrderStatusReceiver is registered for.
	 */
	public static final String APPOINTMENT_ACTION = "com.qimeilife.app.home.appointment";

	private long startTime;
	/**
	 * Shared with the CountdownTask thread and never reset, so a second countdown starts at 0 and
	 * finishes at once.
	 */
	int countdown = 3;
	/**
	 * Created on the main thread with the activity, so CountdownTask posts through it to touch the
	 * dialog.
	 */
	private Handler uiHandler = new Handler();

	/**
	 * Milliseconds shown by the timer; startTimer subtracts it so the count resumes rather than
	 * restarts.
	 */
	private long elapsedTime = 0;

	/**
	 * Splits milliseconds into minutes and seconds, each zero-padded to its last two digits; for
	 * example 75300 ms gives 1 minute and 15 seconds, "计时：01分15秒".
	 */
	private String formatElapsed(long timeElapsed) {
		long milliseconds = timeElapsed % 1000;
		long seconds = (timeElapsed / 1000) % 60;
		long minutes = (timeElapsed / 1000) / 60;
		String timesTxt = "" + milliseconds / 100;
		String secondsTxt = "00" + seconds;
		secondsTxt = secondsTxt.substring(secondsTxt.length() - 2);

		String minutesTex = "00" + minutes;
		minutesTex = minutesTex.substring(minutesTex.length() - 2);
		// Also advances the displayed count on each tick: the label shows tickCounter while it
		// does not exceed notifyNum, then stays at its last value.
		if (tickCounter <= Long.parseLong(notifyNum)) {
			appointmentNumText.setText(tickCounter + "");
		}
		// Adds a random 0 to 3, since Math.random()*4 truncates to 0..3.
		tickCounter += (long)(Math.random() * 4);
		return "计时：" + minutesTex + "分" + secondsTxt + "秒";
	}

	private void startTimer(View view) {
		// Backdating startTime by elapsedTime makes the next run() continue from the current
		// count; callers set elapsedTime to 0 first to restart.
		startTime = new Date().getTime() - elapsedTime;
		handler.post(this);
	}

	/**
	 * Does nothing when selectedTip is null; otherwise re-enables the old choice, toggles the new
	 * view's enabled state and records it.
	 */
	private void selectTipView(View view) {
		if (selectedTip != null) {
			selectedTip.setEnabled(true);
			view.setEnabled(view.isEnabled() ? false : true);
			selectedTip = view;
		}
	}

	// 动画显示控件
	private void showWithAnimation(View view) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.scale_in));
	}

	/**
	 * On API 33 and later the receiver is registered as not exported, so broadcasts from other
	 * apps do not reach it.
	 */
	private void registerOrderReceiver() {
		receiver = new OrderStatusReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(APPOINTMENT_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	private void initWorkerLabel() {
		workerLabel = "服务人员";
	}

	/**
	 * Must run before onNewIntent, which disables the tip views and loads images into the head
	 * views looked up here.
	 */
	private void initViews() {
		TextView titleText = (TextView) findView(R.id.textView_titleBarTitle);
		appointmentNumText = (TextView) findView(R.id.textView_appointmentNum);
		appointmentNumText.setText(notifyNum);
		primaryTitle = (TextView) findView(R.id.textView_primary_title);		
		secondTitle = (TextView) findView(R.id.textView_second_title);
		whichTypeText = (TextView) findView(R.id.textView_which_type);
		timeText = (TextView) findView(R.id.textView_time);
		tip0Text = (TextView) findView(R.id.textView_tip0);
		tip1Text = (TextView) findView(R.id.textView_tip1);
		tip2Text = (TextView) findView(R.id.textView_tip2);
		tip3Text = (TextView) findView(R.id.textView_tip3);
		animView = (ImageView) findView(R.id.imageView_anim);
		head0Image = (CircularImage) findView(R.id.imageView_head0);
		head1Image = (CircularImage) findView(R.id.imageView_head1);
		head2Image = (CircularImage) findView(R.id.imageView_head2);
		head3Image = (CircularImage) findView(R.id.imageView_head3);
		head4Image = (CircularImage) findView(R.id.imageView_head4);
		head5Image = (CircularImage) findView(R.id.imageView_head5);
		headViews = new View[] { findView(R.id.imageView_head0),
				findView(R.id.imageView_head1), findView(R.id.imageView_head2),
				findView(R.id.imageView_head3), findView(R.id.imageView_head4),
				findView(R.id.imageView_head5) };
		View tip0View = findView(R.id.textView_tip0);
		tip0View.setEnabled(false);
		selectedTip = tip0View;
		tip0View.setOnClickListener(this);
		tipBar = (RelativeLayout) findView(R.id.relativeLayout_tip);
		findView(R.id.textView_tip1).setOnClickListener(this);
		findView(R.id.textView_tip2).setOnClickListener(this);
		findView(R.id.textView_tip3).setOnClickListener(this);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findView(R.id.button_cancelAppointment).setOnClickListener(this);

		// Sets the title by order type; types 5, 6, 7 and the empty type also hide the tip bar,
		// and any other value leaves the title as laid out.
		if (orderType.equals("1")) {
			titleText.setText(R.string.title_hourly_employee_appointment);
		} else if (orderType.equals("2")) {
			titleText.setText("干洗服务");
		} else if (orderType.equals("3")) {
			titleText.setText("家电清洗");
		} else if (orderType.equals("4")) {
			titleText.setText("家电维修");
		} else if (orderType.equals("5")) {
			titleText.setText("保姆");
			tipBar.setVisibility(View.GONE);
		} else if (orderType.equals("6")) {
			titleText.setText("育儿嫂");
			tipBar.setVisibility(View.GONE);
		} else if (orderType.equals("7")) {
			titleText.setText("月嫂");
			tipBar.setVisibility(View.GONE);
		} else if (orderType.equals("")) {
			titleText.setText("在线报修");
			tipBar.setVisibility(View.GONE);
		}
		
		primaryTitle.setText("正在帮你预约服务人员");
		secondTitle.setText("附近优质的服务人员会优先通知");
		whichTypeText.setText("位服务人员");

	}

	/**
	 * Hides every head, then reveals one every 500 ms; with headCount 3 heads 0, 1 and 2 appear at
	 * 500, 1000 and 1500 ms, and at 2000 ms animIndex 3 fails the check and resets to 0.
	 */
	private void animateHeadsIn() {
		for (View head : headViews) {
			head.setVisibility(View.GONE);
			head.clearAnimation();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The first clause stops the pass when headCount exceeds the six views; with
				// headCount 0 nothing is shown.
				if (headCount - 1 <= headViews.length - 1
						&& animIndex <= headCount - 1) {
					showWithAnimation(headViews[animIndex]);
					animIndex++;
					handler.postDelayed(this, 500);
				} else {
					animIndex = 0;
				}
			}
		}, 500);
	}

	/**
	 * Shares the single dialog instance, so its message and listener replace whatever prompt used
	 * it before.
	 */
	public void onChanged() {
		if (dialog == null) {
			dialog = new DefaultDialog(this);
		}

		this.dialog.setTitleVisible(false);
		this.dialog.setMessage("您有一笔订单预约成功！");
		this.dialog.setCancelable(false);
		this.dialog.setTwoButtons("取消", "查看", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// A which value of 1 opens LifeStewardActivity and closes this screen; 2 starts
				// the matching countdown.
				case 1:
					Intent intent = new Intent(
							HourlyServiceAppointment2Activity.this,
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
		this.dialog.create().show();
	}

	public void confirmTip(final View view, final String tip) {
		if (dialog == null) {
			dialog = new DefaultDialog(this);
		}

		this.dialog.setTitleVisible(false);
		// Tip strings come from the tip view text, so "0元" gets its own wording.
		if (tip.equals("0元")) {
			this.dialog.setMessage("确定不给小费吗？");
		} else {
			this.dialog.setMessage("确定要给" + tip + "小费吗？");
		}
		this.dialog.setCancelable(false);
		this.dialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// Only which 2 submits; 1 and others just let the dialog close.
				case 1:
					break;
				case 2:
					submitTip(view, tip);
					break;
				default:
					break;
				}
			}
		});
		this.dialog.create().show();
	}

	/**
	 * Shows the matching dialog and counts it down on a background thread, which later leaves this
	 * screen.
	 */
	public void initRightTextView() {
		// 匹配对话框
		if (matchingDialog == null) {
			matchingDialog = new CountdownDialog(this);
		}
		initWorkerLabel();
		matchingDialog.setMessage(notifyNum + "位" + workerLabel + "预约，\n已为您筛选最优");
		matchingDialog.create().show();
		new Thread(new CountdownTask()).start();
	}
	
	/**
	 * Decrements countdown once per second, posting each value to the dialog, then posts a final
	 * step that closes the dialog and opens MyServiceAppointment2Activity with the current orderId
	 * and orderType; starting at 3 this takes about three seconds.
	 */
	class CountdownTask implements Runnable {

		@Override
		public void run() {
			while (countdown > 0) {
				countdown--;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// Reads countdown when the post runs, not when it was queued, so the shown
						// number can lag or skip.
						matchingDialog.setCount(countdown + "");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) { }
			}
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					matchingDialog.setCount(countdown + "");
					if (matchingDialog != null) {
						matchingDialog.create().cancel();
						Intent intent = new Intent(
								HourlyServiceAppointment2Activity.this,
								MyServiceAppointment2Activity.class);
						intent.putExtra("orderid", orderId);
						intent.putExtra("type", orderType);
						startActivity(intent);
						finish();
					}
				}
			});
		}
	}

	protected void submitTip(final View view, final String tip) {
		RequestParams params = RequestHelper.newParams(this);
		params.put("orderid", orderId);
		params.put("mid", "" + prefs.getMemberId());
		// Sends the number without the unit, so "5元" becomes "5".
		params.put("tip", tip.replace("元", ""));
		params.put("city", prefs.getCity());
		RequestHelper.post(this, UrlData.URL_LIVEMANAGER_SETTIP, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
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
						MessageResponseEntity entity = MessageResponseEntity
								.getInstance(arg0);
						if (entity != null) {
							String status = entity.getStatus();
							if ("0".equals(status)) {
								selectTipView(view);
								ToastUtils.showToastText(
										HourlyServiceAppointment2Activity.this, "小费修改成功");
							} else {
								ToastUtils.showToastText(
										HourlyServiceAppointment2Activity.this, "小费修改失败");
							}
						}
					}

				});
	}

	public void confirmCancel() {
		if (dialog == null) {
			dialog = new DefaultDialog(this);
		}

		this.dialog.setTitleVisible(false);
		this.dialog.setMessage("确定取消预约？");
		this.dialog.setCancelable(false);
		this.dialog.setTwoButtons("取消", "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 1:
					break;
				case 2:
					cancelOrder();
					break;
				default:
					break;
				}
			}
		});
		this.dialog.create().show();
	}

	/**
	 * Uses its own dialog with a title, so it does not disturb the shared one.
	 */
	public void showBusyDialog() {
		if (busyDialog == null) {
			busyDialog = new DefaultDialog(this);
		}

		busyDialog.setTitle("服务人员全忙，是否继续等待？");
		busyDialog.setMessage("(给点小费会提高预约成功率哦)");
		busyDialog.setCancelable(false);
		busyDialog.setTwoButtons("离开", "继续等待",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						// which 1 cancels the order; 2 restarts the timer from zero, so the
						// one-minute check fires again a minute later.
						case 1:
							cancelOrder();
							break;
						case 2:
							elapsedTime = 0;
							startTimer(timeText);
							break;
						default:
							break;
						}
					}
				});
		busyDialog.create().show();
	}

	protected void cancelOrder() {
		RequestParams params = RequestHelper.newParams(this);
		String url = null;
		// An empty order type goes to the repair-cancel endpoint with the id under "id"; every
		// other type uses the status endpoint under "orderid".
		if (orderType.equals("")) {
			url = UrlData.URL_CANCEL_REPAIR;
			params.put("id", orderId);
			params.put("mid", "" + prefs.getMemberId());
		} else {
			url = UrlData.URL_LIVEMANAGER_SETSTATUS;
			params.put("orderid", orderId);
			params.put("mid", "" + prefs.getMemberId());
		}
		RequestHelper.post(this, url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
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
						MessageResponseEntity entity = MessageResponseEntity.getInstance(arg0);
						if (entity != null) {
							String status = entity.getStatus();
							// Only status "0" closes the screen; "401" asks to retry and any other
							// status reports the order as already completed.
							if ("0".equals(status)) {
								ToastUtils.showToastText(HourlyServiceAppointment2Activity.this, "订单已取消");
								finish();
							} else if("401".equals(status)){
								ToastUtils.showToastText(HourlyServiceAppointment2Activity.this, "订单未取消,请重试");
							}else {
								ToastUtils.showToastText(HourlyServiceAppointment2Activity.this, "订单已成功交易，不能取消");
							}
						}
					}
				});
	}

	/**
	 * Only which 1 acts, cancelling the order; the timer keeps running while the dialog is open.
	 */
	public void showLeaveDialog() {
		if (dialog == null) {
			dialog = new DefaultDialog(this);
		}

		this.dialog.setTitleVisible(false);
		this.dialog.setMessage("服务人员全忙，是否继续等待？");
		this.dialog.setCancelable(false);
		this.dialog.setTwoButtons("离开", "继续等待",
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
		this.dialog.create().show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each tip view passes its own displayed text, such as "5元", through confirmTip to
		// submitTip; all four log the same label.
		case R.id.textView_tip0:
			AnalyticsUtils.onEventWithLabel(this, "V50_PartTime_Tip", "0");
			confirmTip(view, tip0Text.getText().toString());
			break;
		case R.id.textView_tip1:
			AnalyticsUtils.onEventWithLabel(this, "V50_PartTime_Tip", "0");
			confirmTip(view, tip1Text.getText().toString());
			break;
		case R.id.textView_tip2:
			AnalyticsUtils.onEventWithLabel(this, "V50_PartTime_Tip", "0");
			confirmTip(view, tip2Text.getText().toString());
			break;
		case R.id.textView_tip3:
			AnalyticsUtils.onEventWithLabel(this, "V50_PartTime_Tip", "0");
			confirmTip(view, tip3Text.getText().toString());
			break;
		case R.id.button_cancelAppointment:
			AnalyticsUtils.onEventWithLabel(this,
					"V50_PartTime_Cancel_Appointment", "0");
			confirmCancel();
			break;
		// The title-bar back button and the hardware back key both lead to the leave prompt.
		case R.id.imageButton_titleBarLeft:
			AnalyticsUtils.onEventWithLabel(this,
					"V50_WaitOrder_Cancel_Appointment", "0");
			showLeaveDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When ensureLoggedIn returns true the screen closes before any view exists.
		if (AccountUtils.ensureLoggedIn(this)) {
			finish();
			return;
		}
		setContentView(R.layout.activity_hourly_service_appointment2);
		loadingDialog = new LoadingDialog(this);
		// Set here and cleared in onDestroy, so the flag tracks this screen's lifetime.
		EstateApplication.getAppInstance().isCrashReportingOn = true;
		intent = getIntent();
		if (intent.hasExtra("sendnum")) {
			notifyNum = (String) intent.getExtras().get("sendnum");
		}
		if (intent.hasExtra("orderid")) {
			orderId = (String) intent.getExtras().get("orderid");
		}
		if (intent.hasExtra("type")) {
			orderType = (String) intent.getExtras().get("type");
		}
		LogUtils.d("-_-types-_-", orderType);
		initViews();
		headCount = 0;
		animateHeadsIn();
		// Replays the launch intent, so a launch tagged "100" or "0" is handled like a later
		// delivery.
		onNewIntent(getIntent());
		registerOrderReceiver();
		startTimer(timeText);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EstateApplication.getAppInstance().isCrashReportingOn = false;
		// Stops the tick sound and removes the pending timer tick so run() no longer fires after
		// destruction.
		SoundPlayer.loadSound(this, R.raw.sound_tick).stopAndRelease();
		handler.removeCallbacks(this);
		// Any exception from unregistering is printed rather than thrown, so destruction
		// completes.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key, so the screen stays until the user chooses to
			// leave.
			showLeaveDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent data) {
		super.onNewIntent(data);
		tag = data.getStringExtra("tag");
		// Tag "100" plays a sound, stores the event's worker, count, type and image path, disables
		// the tip views and loads the image into the next head slot; events beyond the sixth load
		// no image.
		if (tag.equals("100")) {
			SoundPlayer.loadSound(this, R.raw.sound_water).play();
			receivedCount++;
			workerId = (String) data.getExtras().get("worker_id"); // 获取 工作人员 id
			notifyNum = (String) data.getExtras().get("notificate_num"); 
			orderType = (String) data.getExtras().get("type"); 
			headUrl = (String) data.getExtras().get("head_url");
			if (receivedCount >= 1) {
				tip0Text.setClickable(false);
				tip1Text.setClickable(false);
				tip2Text.setClickable(false);
				tip3Text.setClickable(false);
				if (receivedCount == 1) {
					ImageLoader2.getInstance().display(head0Image,
							UrlData.SERVER_IMAGE_URL + headUrl);
				}
				if (receivedCount == 2) {
					ImageLoader2.getInstance().display(head1Image,
							UrlData.SERVER_IMAGE_URL + headUrl);
				}
				if (receivedCount == 3) {
					ImageLoader2.getInstance().display(head2Image,
							UrlData.SERVER_IMAGE_URL + headUrl);
				}
				if (receivedCount == 4) {
					ImageLoader2.getInstance().display(head3Image,
							UrlData.SERVER_IMAGE_URL + headUrl);
				}
				if (receivedCount == 5) {
					ImageLoader2.getInstance().display(head4Image,
							UrlData.SERVER_IMAGE_URL + headUrl);
				}
				if (receivedCount == 6) {
					ImageLoader2.getInstance().display(head5Image,
							UrlData.SERVER_IMAGE_URL + headUrl);
				}

				// Restarts the reveal pass so every loaded head so far animates in again.
				headCount = receivedCount;
				animateHeadsIn();
			}
			orderId = (String) data.getExtras().get("orderid");
		}
		 else if (tag.equals("0")) {
			 workerId = (String) data.getExtras().get("worker_id");
			 orderId = (String) data.getExtras().get("orderid");
			 orderType = (String) data.getExtras().get("type");
			 initRightTextView();
		 }
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is false while this screen is in front and true once it pauses.
		EstateApplication.getAppInstance().isLoggedIn = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		EstateApplication.getAppInstance().isLoggedIn = false;
	}

	/**
	 * Value shown in appointmentNumText, starting at 1 and advanced by formatElapsed on each tick.
	 */
	long tickCounter = 1;
	@Override
	public void run() {
		// Reposts first, so each tick is queued 500 ms after the last; the removeCallbacks calls
		// below drop that pending post.
		handler.postDelayed(this, 500);
		long currentTime = new Date().getTime();
		elapsedTime = currentTime - startTime;
		timeText.setText(formatElapsed(elapsedTime));

		// Matches exact labels; with two ticks per second the first tick reaching a label triggers
		// its branch, and only types 1 to 4 get the busy prompt at one minute.
		if (timeText.getText().equals("计时：01分00秒")) {
			if (orderType.equals("1") || orderType.equals("2")
					|| orderType.equals("3") || orderType.equals("4")) {
				handler.removeCallbacks(this);
				showBusyDialog();
			}
		} else if (timeText.getText().equals("计时：29分00秒")) {
			ToastUtils.showToastText(this, "无人接单，1分钟后将自动退出");
		} else if (timeText.getText().equals("计时：30分00秒")) {
			handler.removeCallbacks(this);
			cancelOrder();
		}
	}

	// 监听订单状态变化
	class OrderStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			headUrl = intent.getStringExtra("head_url");
			orderId = intent.getStringExtra("orderid");
			tag = intent.getStringExtra("tag");
			orderType = intent.getStringExtra("type");
			if (tag.equals("100")) {
				SoundPlayer.loadSound(HourlyServiceAppointment2Activity.this, R.raw.sound_water).play();
				receivedCount++;
				workerId = (String) intent.getExtras().get("worker_id"); // 获取 工作人员 id
				notifyNum = (String) intent.getExtras().get("notificate_num"); 
				orderType = (String) intent.getExtras().get("type"); 
				headUrl = (String) intent.getExtras().get("head_url");
				if (receivedCount >= 1) {
					tip0Text.setClickable(false);
					tip1Text.setClickable(false);
					tip2Text.setClickable(false);
					tip3Text.setClickable(false);
					if (receivedCount == 1) {
						ImageLoader2.getInstance().display(head0Image,
								UrlData.SERVER_IMAGE_URL + headUrl);
					}
					if (receivedCount == 2) {
						ImageLoader2.getInstance().display(head1Image,
								UrlData.SERVER_IMAGE_URL + headUrl);
					}
					if (receivedCount == 3) {
						ImageLoader2.getInstance().display(head2Image,
								UrlData.SERVER_IMAGE_URL + headUrl);
					}
					if (receivedCount == 4) {
						ImageLoader2.getInstance().display(head3Image,
								UrlData.SERVER_IMAGE_URL + headUrl);
					}
					if (receivedCount == 5) {
						ImageLoader2.getInstance().display(head4Image,
								UrlData.SERVER_IMAGE_URL + headUrl);
					}
					if (receivedCount == 6) {
						ImageLoader2.getInstance().display(head5Image,
								UrlData.SERVER_IMAGE_URL + headUrl);
					}

					headCount = receivedCount;
					animateHeadsIn();
				}
				orderId = (String) intent.getExtras().get("orderid");
			}
			 else if (tag.equals("0")) {
				 orderId = (String) intent.getExtras().get("orderid");
				 orderType = (String) intent.getExtras().get("type");
				 initRightTextView();
			 }
		}
	}
}
