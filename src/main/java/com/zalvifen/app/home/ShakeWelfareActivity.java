/*
 * Runs a shake-to-win prize draw. onCreate reads the welfare id, prize data, member level and
 * per-level quotas from the intent, then onChanged shows how many chances are left. onResume
 * registers an accelerometer listener; a reading above threshold on any axis plays a sound,
 * vibrates and, while chances remain, calls initRightTextView to request the draw result. A
 * winning status opens a success dialog leading to the welfare detail or voucher list, and any
 * other status opens a failure dialog whose cancel button spends one chance and resumes listening.
 * While this screen exists, the shake detector of the application's door fragment is unregistered,
 * and onDestroy registers it again.
 */
package com.zalvifen.app.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.IntegralHelpActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.ShakeResultEntity;
import com.zalvifen.app.mine.MyVoucherListActivity;
import com.zalvifen.device.door.BluetoothChatFragment;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.widget.OwlImageView;

import java.util.HashMap;

public class ShakeWelfareActivity extends BaseActivity implements
		SensorEventListener, OnClickListener {
	SoundPool soundPool;
	HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
	Resources resources = EstateApplication.getInstance().getResources();
	private ImageView logoOneView;
	private ImageView logoTwoView;
	private OwlImageView promptImage;
	private Button permissionButton;
	private TextView msgView;
	private String welfareId, welfare, mid;
	private SensorManager sensorManager;
	private Vibrator vibrator;

	/**
	 * Acceleration limit in m/s² per axis. Gravity alone is about 9.8, so a device held still does
	 * not pass 18. onSensorChanged lowers it to 14 on one device model.
	 */
	private int threshold = 18;
	/**
	 * Keeps shakeRunnable reposting itself; onPause sets it false, and the loop stops after its
	 * next run.
	 */
	public boolean shaking = true;
	public int[] logoResources = { R.drawable.shake_yuan,
			R.drawable.shake_yuan1 };
	/**
	 * Counts logo frames; taken modulo 2, it alternates between the two drawables in
	 * logoResources.
	 */
	public int frameIndex = 0;
	public Handler handler = new Handler();

	/**
	 * Swaps the two logo images and reposts itself every 6000 ms while shaking is true. Example:
	 * with frameIndex 0, logo one gets index 0, frameIndex becomes 1 and logo two gets index 1;
	 * the next run gives logo one index 1 and logo two index 0.
	 */
	public Runnable shakeRunnable = new Runnable() {
		public void run() {
			AnimationSet logoSetOne = new AnimationSet(true);
			AnimationSet logoSetTwo = new AnimationSet(true);

			logoTwoView.setVisibility(View.VISIBLE);

			TranslateAnimation logoTranslateAnimationOne = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			logoTranslateAnimationOne.setDuration(0);
			logoSetOne.addAnimation(logoTranslateAnimationOne);
			logoSetOne.setFillAfter(false);
			TranslateAnimation logoTranslateAnimationTwo = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			logoTranslateAnimationTwo.setDuration(0);
			logoSetTwo.addAnimation(logoTranslateAnimationTwo);
			logoSetTwo.setFillAfter(false);
			logoOneView.startAnimation(logoSetOne);
			logoTwoView.startAnimation(logoSetTwo);
			logoOneView.setBackgroundResource(logoResources[frameIndex % 2]);
			frameIndex++;
			logoTwoView.setBackgroundResource(logoResources[frameIndex % 2]);
			if (shaking) {
				handler.postDelayed(shakeRunnable, 6000);
			}
		}
	};
	private String shakeTimesText = "";
	private String prince = "", prizeIntro = "";
	private String supplier = "";
	private int magLevel, leftTimes;
	private String prizeUrl;
	private String prizeId;
	private String learnerTimes;
	private String blueTimes;
	private String whiteTimes;
	private String goldTimes;
	private String diamondTimes;
	private String superTimes;
	/**
	 * Chances left on this screen. It starts from the shaketimes extra and drops by one each time
	 * the failure dialog is cancelled while leftTimes is not zero.
	 */
	private int remainingTimes;

	private void onChanged() {
		TextView tv_title = (TextView) findView(R.id.textView_titleBarLeft);
		tv_title.setOnClickListener(this);

		logoOneView = (ImageView) findViewById(R.id.imageView_shake_logo_one);
		logoTwoView = (ImageView) findViewById(R.id.imageView_shake_logo_two);
		promptImage = (OwlImageView) findViewById(R.id.imageView_shake_prompt);
		permissionButton = (Button) findViewById(R.id.button_get_permissions);
		permissionButton.setOnClickListener(this);
		msgView = (TextView) findViewById(R.id.textView_shake_msg);
		// Zero chances disables shaking here, but onResume runs after onCreate and registers the
		// listener again, so onSensorChanged repeats this check on the next shake.
		if (remainingTimes == 0) {
			msgView.setText("您的机会已用完");
			promptImage.setVisibility(View.GONE);
			sensorManager.unregisterListener(this);
			permissionButton.setVisibility(View.VISIBLE);
		} else {
			// When the remaining count equals the level's full quota, the level's quota message is
			// shown; otherwise the remaining count is shown. Example: level 2 with blue_times "3"
			// and 3 left shows the quota 3, while 2 left shows the remaining 2. The matching quota
			// extra must parse as an integer, or parseInt throws.
			if (magLevel == 1) {// 见习管家
				int learnerQuota = Integer.parseInt(learnerTimes);
				if (remainingTimes == learnerQuota) {
					msgView.setText("见习管家能摇" + learnerTimes + "次");
				} else {
					msgView.setText("您还剩余" + remainingTimes + "次机会");
				}
			} else if (magLevel == 2) {// 蓝领管家
				int blueQuota = Integer.parseInt(blueTimes);
				if (remainingTimes == blueQuota) {
					msgView.setText("蓝领管家能摇" + blueTimes + "次");
				} else {
					msgView.setText("您还剩余" + remainingTimes + "次机会");
				}
			} else if (magLevel == 3) {// 白领管家
				int whiteQuota = Integer.parseInt(whiteTimes);
				if (remainingTimes == whiteQuota) {
					msgView.setText("白领管家能摇" + whiteQuota + "次");
				} else {
					msgView.setText("您还剩余" + remainingTimes + "次机会");
				}
			} else if (magLevel == 4) {// 金领管家
				int goldQuota = Integer.parseInt(goldTimes);
				if (remainingTimes == goldQuota) {
					msgView.setText("金领管家能摇" + goldQuota + "次");
				} else {
					msgView.setText("您还剩余" + remainingTimes + "次机会");
				}
			} else if (magLevel == 5) {// 钻石管家
				int diamondQuota = Integer.parseInt(diamondTimes);
				if (remainingTimes == diamondQuota) {
					msgView.setText("钻石管家能摇" + diamondQuota + "次");
				} else {
					msgView.setText("您还剩余" + remainingTimes + "次机会");
				}
			} else if (magLevel == 6) {// 至尊管家
				int superQuota = Integer.parseInt(superTimes);
				if (remainingTimes == superQuota) {
					msgView.setText("至尊管家能摇" + superQuota + "次");
				} else {
					msgView.setText("您还剩余" + remainingTimes + "次机会");
				}
			} else {
				// Any other level, including the default 0 when no maglevel extra came, uses the
				// learner quota.
				int learnerQuota = Integer.parseInt(learnerTimes);
				if (remainingTimes == learnerQuota) {
					msgView.setText("见习管家能摇" + learnerTimes + "次");
				} else {
					msgView.setText("您还剩余" + remainingTimes + "次机会");
				}
			}

		}

	}

	/**
	 * 弹出失败框
	 * 
	 * @param title
	 * @param message
	 */
	private void showFailDialog(String title, String message) {

		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fail_dialogview);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// leftTimes comes from the lefttimes extra with default 0. When it is 0,
				// cancelling only stops listening and closes the dialog, without spending a
				// chance.
				if (leftTimes == 0) {
					sensorManager.unregisterListener(ShakeWelfareActivity.this);
					dialog.dismiss();
				} else {
					remainingTimes = remainingTimes - 1;
					msgView.setText("您还剩" + remainingTimes + "次机会");
					if (remainingTimes == 0) {
						sensorManager
								.unregisterListener(ShakeWelfareActivity.this);
						promptImage.setVisibility(View.GONE);
						permissionButton.setVisibility(View.VISIBLE);
						msgView.setText("您的机会已用完");
					}
					// With chances left, onResume is called directly to register the accelerometer
					// again, since initRightTextView unregistered it before the request.
					if (remainingTimes != 0) {
						onResume();
					}
					dialog.dismiss();
				}

			}
		});
		Button ok = (Button) dialog.findViewById(R.id.ok);
		// The confirm button closes the whole screen, whatever chances remain.
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		// Not cancelable, so back or an outside touch cannot close it; only its two buttons can.
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * 弹出成功框
	 * 
	 * @param title
	 * @param message
	 * @param type
	 */
	private void showSuccessDialog(String title, String message,
			final String type) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.success_dialogview);
		ImageView imageView_prizeUrl = (ImageView) dialog
				.findViewById(R.id.imageView_prizeUrl);
		// prizeUrl from the intent is a path appended to the server image base URL.
		ImageLoader2.getInstance().displayImage(imageView_prizeUrl,
				UrlData.SERVER_IMAGE_URL + prizeUrl);
		TextView dialog_title = (TextView) dialog
				.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		TextView dialog_prizeIntro = (TextView) dialog
				.findViewById(R.id.dialog_message);
		dialog_prizeIntro.setText(message);

		TextView dialog_provider_company = (TextView) dialog
				.findViewById(R.id.dialog_provider_company);
		dialog_provider_company.setText("福利提供方：" + supplier);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		ok.setText("领取福利");
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// type is the voucher flag from the draw result: "1" opens the welfare detail for
				// prizeId, "2" opens the voucher list, and any other value only closes this
				// screen.
				if (type.equals("1")) {
					Intent intent = new Intent(ShakeWelfareActivity.this,
							MyWelfareDetailActivity.class);
					intent.putExtra("id", prizeId);
					startActivity(intent);
				} else if (type.equals("2")) {
					Intent startVoucherIntent = new Intent(
							ShakeWelfareActivity.this,
							MyVoucherListActivity.class);
					startActivity(startVoucherIntent);
				}
				finish();
			}
		});
		dialog.setCancelable(false);
		dialog.show();

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_titleBarLeft:
			finish();
			break;
		case R.id.button_get_permissions:
			AnalyticsUtils.trackEvent(this, "V50_Point_Raiders", "0");
			Intent intent = new Intent(ShakeWelfareActivity.this,
					IntegralHelpActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake_welfare);
		Intent intent = getIntent();
		welfareId = intent.getStringExtra("id");
		welfare = intent.getStringExtra("welfare");
		mid = intent.getStringExtra("mid");
		// shaketimes must be numeric, because a null or non-numeric value makes parseInt throw.
		// onSensorChanged compares remainingTimes with 0, not this original text.
		shakeTimesText = intent.getStringExtra("shaketimes");
		remainingTimes = Integer.parseInt(shakeTimesText);
		prince = intent.getStringExtra("prince");
		prizeIntro = intent.getStringExtra("prize_intro");
		supplier = intent.getStringExtra("supplier");
		magLevel = intent.getIntExtra("maglevel", 0);// 管家等级
		leftTimes = intent.getIntExtra("lefttimes", 0);// 摇奖机会
		prizeUrl = intent.getStringExtra("prizeUrl");
		// 各个等级可以摇奖的次数
		learnerTimes = intent.getStringExtra("learner_times");
		blueTimes = intent.getStringExtra("blue_times");
		whiteTimes = intent.getStringExtra("white_times");
		goldTimes = intent.getStringExtra("gold_times");
		diamondTimes = intent.getStringExtra("diamond_times");
		superTimes = intent.getStringExtra("super_times");
		// Both services are set before onChanged, which calls unregisterListener when no chances
		// remain.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// 初始化声音
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		// Keys 1 and 2 load the same raw sound, and onSensorChanged plays only key 1. The pool
		// above allows up to 10 streams on the system audio stream.
		soundMap.put(1, soundPool.load(this, R.raw.shake, 1));
		soundMap.put(2, soundPool.load(this, R.raw.shake, 1));
		onChanged();
		// Pauses the shake detector of the application's door fragment for the life of this
		// screen; onDestroy turns it back on.
		setBluetoothChatActive(true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		soundPool.release();
		setBluetoothChatActive(false);
	}

	@Override
	protected void onPause() {
		// Listening and the logo loop both stop while the screen is not in front; onResume
		// registers the listener again.
		sensorManager.unregisterListener(this);
		shaking = false;
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// This analytics event is sent on every sensor update that reaches this method, before the
		// shake check.
		AnalyticsUtils.trackEvent(this, "V50_Free_Shark_Welfare", "0");

		int sensorType = event.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {

			// Build.MODEL is compared exactly, so only that model string gets the lower limit of
			// 14.
			if (Build.MODEL.equals("M045")) {
				threshold = 14;
			}

			// A shake is any single axis above the limit in either direction. Example: values 3,
			// -19.5 and 9 give an absolute 19.5 on Y, which passes 18.
			if ((Math.abs(values[0]) > threshold)
					|| (Math.abs(values[1]) > threshold)
					|| (Math.abs(values[2]) > threshold)) {
				soundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
				vibrator.vibrate(500);
				// Sound and vibration play even with no chances left; only the request depends on
				// remainingTimes.
				if (remainingTimes != 0) {
					initRightTextView();
				} else {
					sensorManager.unregisterListener(this);
					promptImage.setVisibility(View.GONE);
					Toast.makeText(this, "您的机会已用完", Toast.LENGTH_LONG).show();
					permissionButton.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	@Override
	protected void onStop() {
		// Repeats the unregistration already done in onPause.
		sensorManager.unregisterListener(this);
		super.onStop();
	}

	/**
	 * true unregisters the shake detector of the application's bluetooth fragment, and false
	 * registers it; nothing happens when the fragment or its detector is null.
	 */
	private void setBluetoothChatActive(boolean active) {
		if (active) {
			BluetoothChatFragment bluetoothChatFragment = ((EstateApplication) getApplication()).bluetoothFragment;
			if (bluetoothChatFragment != null
					&& bluetoothChatFragment.shakeDetector != null) {
				bluetoothChatFragment.shakeDetector.unregisterSensor();
			}
		} else {
			BluetoothChatFragment bluetoothChatFragment = ((EstateApplication) getApplication()).bluetoothFragment;
			if (bluetoothChatFragment != null
					&& bluetoothChatFragment.shakeDetector != null) {
				bluetoothChatFragment.shakeDetector.registerSensor();
			}
		}
	}

	private void initRightTextView() {
		// Sends the welfare id and the member id from preferences. The "" + turns a null welfareId
		// into the text "null".
		RequestParams rp = RequestHelper.createParams(this);
		rp.put("id", "" + welfareId);
		rp.put("mid", "" + prefs.getMid());
		// Listening stops before the request, so one shake sends one request. It resumes
		// through the failure dialog's cancel path or after a request failure.
		sensorManager.unregisterListener(this);
		RequestHelper.sendRequest(ShakeWelfareActivity.this,
				UrlData.URL_SHAKE_WELFARE_RESULT, rp,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						Toast.makeText(ShakeWelfareActivity.this, "请求失败，请重试",
								Toast.LENGTH_LONG).show();
						// A failed request does not spend a chance; listening resumes so the user
						// can shake again.
						sensorManager.registerListener(ShakeWelfareActivity.this,
								sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
								SensorManager.SENSOR_DELAY_NORMAL);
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
						userDataManager.logInfo(content);
						ShakeResultEntity entity = ShakeResultEntity
								.getIntance(content);
						if (entity != null) {
							// Status "0" means a win: prizeId is kept for the detail screen, and
							// the dialog shows the prize value and the welfare text from the
							// intent. Any other status shows the failure dialog with fixed text. A
							// null entity shows no dialog, so the listener stays unregistered.
							if ("0".equals(entity.getStatus())) {
								prizeId = entity.getId();
								showSuccessDialog("价值：￥" + prince, welfare,
										entity.getIs_voucher());
							} else {
								showFailDialog("价值：￥2000", "单笔购物满20000元");
							}
						}
					}
				});
	}

	/**
	 * Hides the second logo, then starts shakeRunnable after 500 ms.
	 */
	private synchronized void startLogoAnimation() {
		logoTwoView.setVisibility(View.GONE);
		handler.postDelayed(shakeRunnable, 500);
	}

}
