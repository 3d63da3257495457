/*
 * Shows the detail page of one welfare item fetched from the server and runs its shake-to-draw
 * flow along with start reminders. onCreate sets up the sensor, vibrator and sounds, binds the
 * views and calls requestDetail. The reply fills the views, stores the shake state (stage,
 * canShake, tip, shakeTimes, noticeSet) in fields and calls updateStageView. While stage is 1 and
 * canShake is "1" the accelerometer listener is registered, and a strong shake in onSensorChanged
 * calls requestShakeResult, which picks a prize, fail, last-chance or message dialog from the
 * reply. Most dialog exits go back through closeDialog or onResume to register the listener again,
 * and onPause and onStop drop it.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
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
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.IntegralHelpActivity;
import com.zalvifen.app.base.BaseFromAdClickActivity;
import com.zalvifen.app.home.entity.ShakeResultEntity;
import com.zalvifen.app.home.entity.WelfaresDetailEntity;
import com.zalvifen.app.home.entity.WelfaresDetailResponseEntity;
import com.zalvifen.app.mine.MyVoucherListActivity;
import com.zalvifen.device.door.BluetoothChatFragment;
import com.zalvifen.device.door.smartdoor.DoorPreferences;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.OwlImageView;
import com.zalvifen.widget.TimeTextView2;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

/**
 * Acts as its own accelerometer listener and as the one click listener for the title bar, rule
 * toggle, supplier row, winners row, reminder text and main button, with onClick choosing the
 * action by view id.
 */
public class WelfareDetailActivity extends BaseFromAdClickActivity implements
		SensorEventListener, OnClickListener {

	private RelativeLayout supplierDetailLayout,
			ruleDetailLayout, ruleDetailLine, prizeDetailLayout,
			winnersListLayout;
	private ImageView pictureView, providerLogo,
			checkAllArrow;
	private ImageView shakeLogoOne, shakeLogoTwo;
	private TextView titleText, goodsTitle, priceText, canXText, prizeDetail,
			getWayDetail, getWayDesc, providerCompany, providerCompanyDesc,
			startTime, endTime, timeDescText, shakeTitleText, shakeMsgText,
			checkAllText, winnersText, remindSettingText;
	private TimeTextView2 countdownTips;
	private WebView ruleContent;

	private OwlImageView shakePrompt;
	private Button getWelfareButton;
	private long diffSeconds, openTime = System.currentTimeMillis();
	/**
	 * stage comes from the detail reply and drives the button, countdown label and
	 * updateStageView: 0 causes another fetch, 1 is open for shaking, 2 counts down to the start
	 * with reminders, 3 is all drawn and 4 is expired. noticeSet is 1 when a reminder is set and 0
	 * when not; ticketTime is a count of seconds shown in stage 3.
	 */
	private int stage, noticeSet, ticketTime;

	/**
	 * canShake "1" allows drawing, while "" or "0" means no draws are left for this member; the
	 * detail and shake replies both overwrite canShake, tip, haveScore, needScore and isLast.
	 * Fields initialised to "" stay non-null until a reply sets them.
	 */
	private String welfareId, canShake, tip, haveScore, needScore, isLast,
			resultId, lastMessage = "", prince = "", prizeIntro = "",
			supplier = "", supplierLogo = "", supplierSummary = "",
			supplierId = "", welfareTitle = "", winnersPrizeTitle = "",
			emptyText = "", remainingCount;
	private Activity currentActivity;
	private DefaultDialog tipDialog, noticeDialog;
	private LoadingDialog progressDialog;
	private WelfaresDetailEntity welfareDetail;

	private SensorManager sensorManager;
	private Vibrator vibrator;
	SoundPool soundPool;

	private String prizePicture, prizeTitle;
	private String learnerTimes, blueTimes, whiteTimes, goldTimes,
			diamondTimes, superTimes;
	/**
	 * shakeTimes is -1 until a detail reply sets it from lefttimes, and requestShakeResult treats
	 * -1, 0 and 1 alike. shakeThreshold is in m/s² and drops to 14 for one device model in
	 * onSensorChanged.
	 */
	private int magLevel, shakeTimes = -1, leftTimes, shakeThreshold = 18;
	/**
	 * Tracks whether the rule section is open; the check-all text and its arrow both flip it in
	 * onClick.
	 */
	private boolean expanded = false;

	/**
	 * Sound IDs: 1 = shake sound, 2 = win sound
	 */
	HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	Resources resources = EstateApplication.getInstance().getResources();

	/**
	 * True between onResume and onPause; a failed shake request re-registers the listener only
	 * while it is true.
	 */
	public boolean visible = true;
	public int[] shakeImages = { R.drawable.shake_yuan, R.drawable.shake_yuan1 };
	public int currentIndex = 0;
	public Handler handler = new Handler();


	/**
	 * Feeds the countdown view a [0, hours, minutes, seconds] array for a positive diff and starts
	 * the view if idle. A diff of 0 sends all -1 and a diff of -1 sends all -2; any other negative
	 * value leaves the view untouched.
	 */
	private void updateCountdown(long second_difference,
			TimeTextView2 timeTextView) {

		if (second_difference > 0) {

			// The (24 * 0) terms are zero, so the slots hold total hours, minutes past the hour
			// and seconds past the minute; padZero followed by parseInt gives back the same
			// numbers. For 3725 seconds: 3725/3600 = 1, 3725/60 - 60 = 2, 3725 - 3600 - 120 = 5,
			// giving {0, 1, 2, 5}. Hours are not capped at 24.
			int[] times_test = {
					0,
					Integer.parseInt(TimeFormatUtils.padZero(String
							.valueOf(second_difference
									/ (60 * 60)
									- (24 * 0)))),
					Integer.parseInt(TimeFormatUtils.padZero(String
							.valueOf(second_difference / 60
									- (24 * 0)
									* 60
									- (second_difference
											/ (60 * 60) - (24 * 0)) * 60))),
					Integer.parseInt(TimeFormatUtils.padZero(String
							.valueOf(second_difference
									- (24 * 0)
									* 60
									* 60
									- (second_difference / (60 * 60) - (0)
											* 24)
									* 60 * 60
									- (second_difference / 60 - (24 * 0)
											* 60 - (second_difference
											/ (60 * 60) - (0 * 24)) * 60)
									* 60))) };

			timeTextView.setTimes(times_test);
			LogUtils.log("-福利详情返回time-", " ====>" + times_test[0]
					+ times_test[1] + times_test[2] + times_test[3]);

			// run is called only when the view is idle, so repeated detail refreshes update the
			// numbers without starting a second run.
			if (!timeTextView.isRunning()) {
				timeTextView.run();
			}
		} else if (second_difference == 0) {

			timeTextView.setTimes(new int[] { -1, -1, -1, -1 });

			if (!timeTextView.isRunning()) {
				timeTextView.run();
			}
		} else if (second_difference == -1) {

			timeTextView.setTimes(new int[] { -2, -2, -2, -2 });

			if (!timeTextView.isRunning()) {
				timeTextView.run();
			}
		}
	}

	/**
	 * Closes a result dialog. With no draws left the listener is dropped and the dialog just
	 * closes. Otherwise one use is taken from shakeTimes and the tip is shown. When canShake is
	 * "1", onResume registers the accelerometer again before the dialog goes away.
	 */
	private void closeDialog(final Dialog mDialog) {

		if ("".equals(canShake) || "0".equals(canShake)) {
			sensorManager.unregisterListener(this);
			mDialog.dismiss();
		} else {
			if (shakeTimes != 0) {
				// Any value other than 0 drops by one, so 3 becomes 2 while 0 stays 0.
				shakeTimes = shakeTimes - 1;
			}
			shakeMsgText.setText(tip);

			if ("".equals(canShake) || "0".equals(canShake)) {
				sensorManager.unregisterListener(this);
				shakePrompt.setVisibility(View.GONE);
				shakeMsgText.setText(tip);
			}
			if ("1".equals(canShake)) {
				// Calling onResume directly also clears the door limit flag and re-enables the
				// door shake detector, not only the accelerometer.
				onResume();
			}

			mDialog.dismiss();

		}

	}

	/**
	 * Shows the win dialog with the prize picture, the given title and message, and the supplier
	 * name. Its button closes this page after opening jumpUrl in a web view when it is non-empty.
	 * Otherwise it opens the won item's detail for isorder "1" or the voucher list for "2".
	 * jumpUrl and isorder must be non-null, since equals is called on them.
	 */
	private void showPrizeDialog(String pricetitle, String winnersTitle,
			final String isorder, final String jumpUrl) {

		final Dialog dialog = new Dialog(WelfareDetailActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.success_dialogview2);

		// 显示福利图像
		ImageView imageView_prizeUrl = (ImageView) dialog
				.findViewById(R.id.imageView_prizeUrl);
		// prizePicture is a path on the image server set by requestDetail, so the dialog relies on
		// a detail reply having arrived.
		ImageLoader2.getInstance().display(
				imageView_prizeUrl,
				UrlData.SERVER_IMAGE_URL + prizePicture);

		TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
		dialog_title.setText(pricetitle);

		TextView dialog_message = (TextView) dialog
				.findViewById(R.id.dialog_message);
		dialog_message.setText(winnersTitle);

		// 福利提供商dialog
		TextView dialog_provider_company = (TextView) dialog.findViewById(R.id.dialog_provider_company);
	    dialog_provider_company.setText("福利提供方：" + supplier);

		Button btOK = (Button) dialog.findViewById(R.id.ok);
		btOK.setText("领取福利");
		btOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				if (!jumpUrl.equals("")) {
					WebIntentEntity intent = new WebIntentEntity(jumpUrl, "详情");
					Intent intentWebView = new Intent(WelfareDetailActivity.this, CommonWebViewActivity2.class);
					intentWebView.putExtra("webIntentEntity", intent);
					intentWebView.putExtra("isHidePanel", true);
					startActivity(intentWebView);
				} else {
					if (isorder.equals("1")) {
						Intent jump = new Intent(WelfareDetailActivity.this, MyWelfareDetailActivity.class);
						jump.putExtra("id", resultId);
						startActivity(jump);
					} else if (isorder.equals("2")) {
						Intent jump = new Intent(
								WelfareDetailActivity.this,
								MyVoucherListActivity.class);
						startActivity(jump);
					}
				}

				// Runs on every path, including an isorder other than "1" or "2", so the page
				// closes once the prize is claimed.
				finish();

			}
		});

		ImageView btnClose = (ImageView) dialog
				.findViewById(R.id.imageView_close);

		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close icon keeps the page open; closeDialog decides whether shaking resumes.
				closeDialog(dialog);
			}
		});

		// Not cancelable, so the back key cannot dismiss it past both buttons.
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Fetches the welfare detail for welfareId and the member id. A status "0" reply fills the
	 * views, copies the reply into fields, sets up the button and countdown for the stage, and
	 * registers or drops the accelerometer. Any other status shows an error toast. showDialog only
	 * decides whether the loading dialog appears.
	 */
	private void requestDetail(final boolean showDialog) {

		RequestParams params = RequestHelper.buildParams(this);
		params.put("id", "" + welfareId);
		LogUtils.log("-福利详情返回welfareId-", welfareId);

		params.put("mid", "" + prefs.getMemberId());

		RequestHelper.send(this, UrlData.URL_WELFARE_DETAIL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// The finishing check keeps the dialog off a closing page; onFailure and
						// onFinish both dismiss it.
						if (progressDialog != null
								&& !currentActivity.isFinishing() && showDialog) {
							progressDialog.show();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.log("-福利详情返回json-", content);
						WelfaresDetailResponseEntity welfaresDetailEntity = WelfaresDetailResponseEntity
								.getIntance(content);
						if (welfaresDetailEntity != null) {
							if ("0".equals(welfaresDetailEntity.getStatus())) {
								// Kept for the share action in onClick, which refuses to share
								// while it is null.
								welfareDetail = welfaresDetailEntity
										.getDetail();// 分享附加消息
								ImageLoader2
										.withDefaultImage(
												R.drawable.default_icon_welfare)
										.display(
												pictureView,
												UrlData.SERVER_IMAGE_URL
														+ welfaresDetailEntity
																.getDetail()
																.getPicture());
								// 标题
								goodsTitle.setText(welfaresDetailEntity
										.getDetail().getTitle());
								titleText.setText(welfaresDetailEntity
										.getDetail().getTitle());
								welfareTitle = welfaresDetailEntity.getDetail()
										.getTitle();
								winnersPrizeTitle = welfaresDetailEntity
										.getDetail().getPrize_title();
								// 价值
								String price = "价值：<font color='red'> ￥"
										+ welfaresDetailEntity.getDetail()
												.getPrince() + " </font>";
								priceText.setText(Html.fromHtml(price));

								// 份数
								canXText.setText("共"
										+ welfaresDetailEntity.getDetail()
												.getCan_x()
										+ "件 | "
										+ welfaresDetailEntity.getDetail()
												.getPrize_num() + "人已中奖");

								// 福利提供商
								ImageLoader2
										.getInstance()
										.display(providerLogo,
												UrlData.SERVER_IMAGE_URL
														+ welfaresDetailEntity
																.getDetail()
																.getPic());
								providerCompany.setText(welfaresDetailEntity
										.getDetail().getSupplier());
								// getSummary, getContent, getPrize_intro and getGid are compared
								// with equals, so they must be non-null in a status "0" reply. The
								// start and end dates must parse as longs.
								if (!welfaresDetailEntity.getDetail()
										.getSummary().equals("")) {
									providerCompanyDesc
											.setText(welfaresDetailEntity
													.getDetail().getSummary());
								}
								// With no supplier name the supplier row is hidden, which also
								// removes its click target.
								if (welfaresDetailEntity.getDetail()
										.getSupplier() == null
										|| welfaresDetailEntity.getDetail()
												.getSupplier().equals("")) {
									supplierDetailLayout
											.setVisibility(View.GONE);
								}

								// 开始时间
								startTime
										.setText(TimeFormatUtils
												.formatDateMinute(Long.parseLong(welfaresDetailEntity
														.getDetail()
														.getStartdate())));
								// 结束时间
								endTime.setText(TimeFormatUtils
										.formatDateMinute(Long
												.parseLong(welfaresDetailEntity
														.getDetail()
														.getEnddate())));

								diffSeconds = welfaresDetailEntity.getDetail().getDiff();

								stage = welfaresDetailEntity.getDetail()
										.getStage();

								noticeSet = welfaresDetailEntity.getDetail()
										.getIs_noti();

								// 抢光福利-抢光时间
								ticketTime = welfaresDetailEntity.getDetail()
										.getTktime();
								// 抢光福利-剩余份数
								remainingCount = welfaresDetailEntity
										.getDetail().getCan_x();

								// Stage 0 triggers another fetch without the loading dialog and
								// skips every update below, so views and shake fields keep their
								// old values until a reply with another stage arrives.
								if (stage == 0) {
									// 再次请求详情
									requestDetail(false);
									LogUtils.log("-福利详情返回json-",
											"再次请求requestData");
								} else {

									// Stages 1 and 2 route the main button to onClick, while
									// stages 3 and 4 only restyle and relabel it. In stage 2 the
									// label depends on noticeSet, and the listener is set in both
									// cases.
									if (stage == 1) {
										getWelfareButton.setText("摇一摇，福利到");
										getWelfareButton
												.setOnClickListener(WelfareDetailActivity.this);
									} else if (stage == 2) {
										if (noticeSet == 0) {
											getWelfareButton
													.setText("开启通知提醒");
											getWelfareButton
													.setOnClickListener(WelfareDetailActivity.this);
										} else if (noticeSet == 1) {
											getWelfareButton
													.setBackgroundResource(R.drawable.selector_common_transparent);// 自定义
											getWelfareButton
													.setText("已设置提醒");
										}

										getWelfareButton
												.setOnClickListener(WelfareDetailActivity.this);

									} else if (stage == 3) {
										getWelfareButton
												.setBackgroundResource(R.drawable.selector_common_transparent);// 自定义
										getWelfareButton.setText("此福利已摇光");
									} else if (stage == 4) {
										getWelfareButton
												.setBackgroundResource(R.drawable.selector_common_transparent);// 自定义
										getWelfareButton.setText("已过期");
									}

									LogUtils.log("-福利详情返回j-", "======>stage"
											+ stage);

									// Stage 1 counts down to the end and stage 2 to the start,
									// both from the same diff value; stages 3 and 4 show a fixed
									// label and no countdown.
									if (stage == 1) {
										timeDescText.setText("距结束还有：");
										updateCountdown(welfaresDetailEntity
												.getDetail().getDiff(),
												countdownTips);
									} else if (stage == 2) {
										timeDescText.setText("距开始还有：");
										updateCountdown(welfaresDetailEntity
												.getDetail().getDiff(),
												countdownTips);
									} else if (stage == 3) {
										timeDescText.setText("已摇光");
									} else if (stage == 4) {
										timeDescText.setText("已过期");
									}

									// 活动规则
									if (!welfaresDetailEntity.getDetail()
											.getContent().equals("")) {
										// The rule text is server HTML rendered in a WebView; an
										// empty rule gets a short placeholder instead.
										ruleContent
												.loadDataWithBaseURL(
														"",
														welfaresDetailEntity
																.getDetail()
																.getContent(),
														"text/html", "UTF-8",
														null);
									} else {
										ruleContent.loadDataWithBaseURL("",
												"无", "text/html", "UTF-8", null);
									}

									// 奖品介绍
									if (!welfaresDetailEntity.getDetail()
											.getPrize_intro().equals("")) {
										prizeDetail.setText(welfaresDetailEntity
												.getDetail().getPrize_intro());

									} else {
										prizeDetail.setText("无");
									}

									// 领取方式
									if (welfaresDetailEntity.getDetail()
											.getGid().equals("1")) {
										// gid picks the pickup method: "1" shows the pickup
										// address with each ";" turned into a line break, "2" to
										// "6" show a fixed label with no description, and any
										// other value leaves both views unchanged.
										getWayDesc.setText("到店领取");
										getWayDetail.setText(welfaresDetailEntity
												.getDetail().getReceiveadd()
												.replace(";", "\n"));
									} else if (welfaresDetailEntity.getDetail()
											.getGid().equals("2")) {
										getWayDesc.setText("");
										getWayDetail.setText("邮寄（到付）");
									} else if (welfaresDetailEntity.getDetail()
											.getGid().equals("3")) {
										getWayDesc.setText("");
										getWayDetail.setText("邮寄（免邮）");
									} else if (welfaresDetailEntity.getDetail()
											.getGid().equals("4")) {
										getWayDesc.setText("");
										getWayDetail.setText("免费送货上门");
									} else if (welfaresDetailEntity.getDetail()
											.getGid().equals("5")) {
										getWayDesc.setText("");
										getWayDetail.setText("上门服务");
									} else if (welfaresDetailEntity.getDetail()
											.getGid().equals("6")) {
										getWayDesc.setText("");
										getWayDetail.setText("详见活动规则");
									}

									// shakeTimes and leftTimes both come from lefttimes;
									// closeDialog later lowers shakeTimes, while leftTimes keeps
									// the server value and is passed to the shake page.
									shakeTimes = welfaresDetailEntity
											.getLefttimes();
									canShake = welfaresDetailEntity
											.getCanshake();
									tip = welfaresDetailEntity.getTip();
									haveScore = welfaresDetailEntity
											.getHave_score();
									needScore = welfaresDetailEntity
											.getNeed_score();
									isLast = welfaresDetailEntity
											.getIs_last();

									// In stage 1 with no draws left, the button shows the tip and
									// becomes unclickable, overriding the label and listener set
									// above.
									if (stage == 1
											&& ("".equals(canShake) || "0"
													.equals(canShake))) {
										getWelfareButton.setText(tip);
										getWelfareButton
												.setBackgroundResource(R.drawable.selector_common_transparent);// 自定义
										getWelfareButton.setOnClickListener(null);
										getWelfareButton.setClickable(false);

									}

									// onResume runs before the first reply, while stage is still
									// 0, so without this registration the listener would stay off
									// on first open.
									if (stage == 1) {
										if ("1".equals(canShake)) {
											// 每一次进来
											LogUtils.log("--onResume--",
													"--onResume--");
											sensorManager.registerListener(
													WelfareDetailActivity.this,// SensorEventListener
													sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),// SENSOR_ACCELEROMETER
													SensorManager.SENSOR_DELAY_NORMAL);
										}

									} else {
										// Every other stage drops the listener, so after a refresh
										// into stage 3 or 4 a shake sends nothing.
										sensorManager
												.unregisterListener(WelfareDetailActivity.this);
									}

									prince = welfaresDetailEntity.getDetail()
											.getPrince();
									prizeIntro = welfaresDetailEntity
											.getDetail().getPrize_intro();
									supplier = welfaresDetailEntity.getDetail()
											.getSupplier();
									supplierLogo = welfaresDetailEntity
											.getDetail().getPic();
									supplierSummary = welfaresDetailEntity
											.getDetail().getSummary();
									supplierId = welfaresDetailEntity
											.getDetail().getSupid();
									magLevel = welfaresDetailEntity
											.getMaglevel();
									leftTimes = welfaresDetailEntity
											.getLefttimes();
									prizePicture = welfaresDetailEntity
											.getDetail().getPicture();
									prizeTitle = welfaresDetailEntity
											.getDetail().getPrize_title();
									learnerTimes = welfaresDetailEntity
											.getDetail().getLearner_times();
									blueTimes = welfaresDetailEntity
											.getDetail().getBlue_times();
									whiteTimes = welfaresDetailEntity
											.getDetail().getWhite_times();
									goldTimes = welfaresDetailEntity
											.getDetail().getGold_times();
									diamondTimes = welfaresDetailEntity
											.getDetail().getDiamond_times();
									superTimes = welfaresDetailEntity
											.getDetail().getSuper_times();

									// Runs last because it reads canShake, tip, shakeTimes,
									// magLevel and the level allowances set just above.
									updateStageView();

								}

							} else {
								ToastUtils.showToast(WelfareDetailActivity.this,
										R.string.get_data_error);
							}
						}

					}

				});
	}

	/**
	 * Binds every view by id and routes clicks to onClick. The main button gets its listener only
	 * once a detail reply arrives.
	 */
	private void initViews() {

		titleText = (TextView) findView(R.id.textView_titleBarTitle);
		titleText.setText(R.string.title_welfare_list);

		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

		TextView tvTitleBarRight = (TextView) findView(R.id.textView_titleBarRight);
		tvTitleBarRight.setText(R.string.share);
		tvTitleBarRight.setTextColor(getResources().getColor(
				R.color.common_text_gray_dark));
		tvTitleBarRight.setVisibility(View.VISIBLE);
		tvTitleBarRight.setOnClickListener(this);

		pictureView = (ImageView) findViewById(R.id.imageView_picture);
		goodsTitle = (TextView) findViewById(R.id.textView_goods_title);
		priceText = (TextView) findViewById(R.id.textView_price);
		canXText = (TextView) findViewById(R.id.textView_can_x);

		supplierDetailLayout = (RelativeLayout) findViewById(R.id.relativeLayout_supplier_detail);
		supplierDetailLayout.setOnClickListener(this);
		providerLogo = (ImageView) findViewById(R.id.imageView_provider_logo);
		providerCompany = (TextView) findViewById(R.id.textView_provider_company);
		providerCompanyDesc = (TextView) findViewById(R.id.textView_provider_company_desc);

		startTime = (TextView) findViewById(R.id.textView_start_time);
		endTime = (TextView) findViewById(R.id.textView_end_time);
		ruleContent = (WebView) findViewById(R.id.textView_rule_content);
		Proxy.supportWebview(this);

		ruleDetailLayout = (RelativeLayout) findViewById(R.id.relativeLayout_rule_detail);
		ruleDetailLine = (RelativeLayout) findViewById(R.id.relativeLayout_rule_detail_line);

		checkAllText = (TextView) findViewById(R.id.textView_check_all);
		checkAllText.setOnClickListener(this);
		checkAllArrow = (ImageView) findViewById(R.id.imageView_check_all_arrow);
		checkAllArrow.setOnClickListener(this);

		prizeDetailLayout = (RelativeLayout) findViewById(R.id.relativeLayout_prize_detail);
		prizeDetail = (TextView) findViewById(R.id.textView_prize_detail);
		getWayDetail = (TextView) findViewById(R.id.textView_get_way_detail);
		getWayDesc = (TextView) findViewById(R.id.textView_get_way_desc);
		winnersText = (TextView) findViewById(R.id.textView_winners);

		winnersListLayout = (RelativeLayout) findViewById(R.id.relativeLayout_winners_list);

		winnersListLayout.setOnClickListener(this);

		timeDescText = (TextView) findViewById(R.id.textView_time_dic);
		countdownTips = (TimeTextView2) findViewById(R.id.textView_tips);

		getWelfareButton = (Button) findViewById(R.id.button_get_welfare);

		shakeLogoOne = (ImageView) findViewById(R.id.imageView_shake_logo_one);
		shakeLogoTwo = (ImageView) findViewById(R.id.imageView_shake_logo_two);
		shakePrompt = (OwlImageView) findViewById(R.id.imageView_shake_prompt);
		shakeTitleText = (TextView) findViewById(R.id.textView_title_shake);
		shakeMsgText = (TextView) findViewById(R.id.textView_shake_msg);

		remindSettingText = (TextView) findViewById(R.id.textView_remind_setting);
		remindSettingText.setOnClickListener(this);

		// When the countdown view calls back, the detail is fetched again, with the loading dialog
		// when flag is true, so a start or end of the draw reaches the page.
		countdownTips.setcutdownTimelistener(new TimeTextView2.CutdownListener() {

			@Override
			public void onCutdown(boolean flag) {
				requestDetail(flag);// 重新请求服务器数据
			}
		});

	}

	/**
	 * Sets the visibility and text of the shake area for the current stage. In stage 1 it either
	 * shows the tip and hides the prompt when no draws are left, or compares shakeTimes with the
	 * allowance for the member's level.
	 */
	private void updateStageView() {

		// 福利摇动
		if (stage == 1) {
			// 显示摇一摇标签，福利阶段标签和抢光福利或者提醒文本隐藏
			shakeTitleText.setVisibility(View.VISIBLE);
			shakeMsgText.setVisibility(View.VISIBLE);
			timeDescText.setVisibility(View.VISIBLE);
			countdownTips.setVisibility(View.VISIBLE);
			shakePrompt.setVisibility(View.VISIBLE);
			shakeLogoOne.setVisibility(View.GONE);
			remindSettingText.setVisibility(View.GONE);

			if ("".equals(canShake) || "0".equals(canShake)) {
				shakeMsgText.setText(tip);
				shakePrompt.setVisibility(View.GONE);
				sensorManager
						.unregisterListener(WelfareDetailActivity.this);
			} else {
				// magLevel 1 to 6 picks the learner, blue, white, gold, diamond or super times
				// field, and any other level falls back to learner; each times string must parse
				// as an int. While shakeTimes equals that allowance a level-specific count message
				// shows, otherwise the tip. For example, level 3 with whiteTimes "5" shows the
				// count at shakeTimes 5 and the tip at 4.
				if (magLevel == 1) {
					int times = Integer.parseInt(learnerTimes);
					if (shakeTimes == times) {
						// For level 1 an allowance of "0" shows the tip in place of a count
						// message.
						if (learnerTimes.equals("0")) {
							shakeMsgText.setText(tip);
						} else {
							shakeMsgText.setText("见习管家能摇" + learnerTimes + "次");
						}
					} else {
						shakeMsgText.setText(tip);
					}

				} else if (magLevel == 2) {
					int times = Integer.parseInt(blueTimes);
					if (shakeTimes == times) {
						shakeMsgText.setText("蓝领管家能摇" + blueTimes + "次");
					} else {
						shakeMsgText.setText(tip);
					}
				} else if (magLevel == 3) {
					int times = Integer.parseInt(whiteTimes);
					if (shakeTimes == times) {
						shakeMsgText.setText("白领管家能摇" + times + "次");
					} else {
						shakeMsgText.setText(tip);
					}
				} else if (magLevel == 4) {
					int times = Integer.parseInt(goldTimes);
					if (shakeTimes == times) {
						shakeMsgText.setText("金领管家能摇" + times + "次");
					} else {
						shakeMsgText.setText(tip);
					}
				} else if (magLevel == 5) {
					int times = Integer.parseInt(diamondTimes);
					if (shakeTimes == times) {
						shakeMsgText.setText("钻石管家能摇" + times + "次");
					} else {
						shakeMsgText.setText(tip);
					}
				} else if (magLevel == 6) {
					int times = Integer.parseInt(superTimes);
					if (shakeTimes == times) {
						shakeMsgText.setText("至尊管家能摇" + times + "次");
					} else {
						shakeMsgText.setText(tip);
					}
				} else {
					int times = Integer.parseInt(learnerTimes);
					if (shakeTimes == times) {
						shakeMsgText.setText("见习管家能摇" + learnerTimes + "次");
					} else {
						shakeMsgText.setText(tip);
					}
				}
			}
		}
		// 福利提醒
		else if (stage == 2) {
			// Stage 2 replaces the animated prompt with a static image and shows the reminder text
			// styled by noticeSet; initRightTextView and cancelRemind later restyle the same view.
			shakeLogoOne.setBackgroundResource(R.drawable.bg_shake_prompt_1);
			shakePrompt.setVisibility(View.GONE);
			shakeLogoOne.setVisibility(View.VISIBLE);
			remindSettingText.setVisibility(View.VISIBLE);

			if (noticeSet == 1) {
				remindSettingText
						.setBackgroundResource(R.drawable.selector_common_transparent2);// 自定义
				remindSettingText.setText("已设置活动提醒");
			} else if (noticeSet == 0) {
				remindSettingText
						.setBackgroundResource(R.drawable.selector_common_yellow2);// 自定义
				remindSettingText.setText("开始时  提醒我");
			}

		} else if (stage == 3) {
			// 福利抢光
			shakeLogoOne.setBackgroundResource(R.drawable.bg_shake_prompt_2);
			shakePrompt.setVisibility(View.GONE);
			shakeLogoOne.setVisibility(View.VISIBLE);
			remindSettingText.setVisibility(View.GONE);

			// 抢光时间计算
			long second_difference = ticketTime;
			// ticketTime seconds split into hours, minutes and seconds, with the (24 * 0) terms
			// being zero. For 3725: hour 1, minute 62 - 60 = 2, second 3725 - 3600 - 120 = 5,
			// followed by remainingCount.
			long hour_diff = second_difference / (60 * 60) - (24 * 0)
					* 24;
			long minute_diff = second_difference / 60 - (24 * 0) * 60
					* 24 - hour_diff * 60;
			long second_diff = second_difference - (24 * 0) * 60
					* 24 * 60 * 24 - hour_diff * 60 * 60 - minute_diff * 60;

			shakeMsgText.setVisibility(View.VISIBLE);
			shakeMsgText.setText(hour_diff + "小时" + minute_diff + "分钟"
					+ second_diff + "秒 抢光" + remainingCount + "件");
			timeDescText.setVisibility(View.GONE);
			countdownTips.setVisibility(View.GONE);

		} else if (stage == 4) {
			// 福利已过期

			shakeLogoOne.setBackgroundResource(R.drawable.bg_shake_prompt_3);
			// Stage 4 hides the shake title, prompt and countdown and shows a fixed message.
			shakeLogoOne.setVisibility(View.VISIBLE);
			shakeTitleText.setVisibility(View.GONE);
			shakePrompt.setVisibility(View.GONE);
			shakeMsgText.setVisibility(View.VISIBLE);
			shakeMsgText.setText("来晚了，看看其它福利吧！");
			timeDescText.setVisibility(View.GONE);
			countdownTips.setVisibility(View.GONE);

			remindSettingText.setVisibility(View.GONE);

		}

	}

	/**
	 * Shows the no-win dialog with the current tip. Cancel and the close icon both go through
	 * closeDialog, and the ok button closes the dialog and the page. Any exception while building
	 * or showing it is caught and dropped, in which case no dialog appears.
	 */
	private void showFailDialog() {
		try {
			final Dialog dialog = new Dialog(WelfareDetailActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar);
			// 去除标题
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 设置它的ContentView
			dialog.setContentView(R.layout.fail_dialogview2);

			TextView textView_prize_desc = (TextView) dialog
					.findViewById(R.id.textView_prize_desc);
			textView_prize_desc.setText(tip);

			Button btCancel = (Button) dialog.findViewById(R.id.cancel);
			btCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					closeDialog(dialog);
				}
			});

			ImageView imageView_close = (ImageView) dialog
					.findViewById(R.id.imageView_close);
			imageView_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					closeDialog(dialog);
				}
			});

			Button btOK = (Button) dialog.findViewById(R.id.ok);
			btOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();
					finish();
				}
			});

			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
		}

	}

	/**
	 * Shows the dialog for a miss on the last chance. Cancel finishes the page and the close icon
	 * goes through closeDialog. The ok view, restyled as grey text, logs an event and opens the
	 * points help page before finishing. Exceptions are swallowed as in showFailDialog.
	 */
	private void showLastChangeDialog() {
		try {

			final Dialog dialog = new Dialog(WelfareDetailActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar);
			// 去除标题
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 设置它的ContentView
			dialog.setContentView(R.layout.fail_last_change_dialogview2);

			Button tvCancel = (Button) dialog.findViewById(R.id.cancel);
			tvCancel.setText("查看其他福利");

			TextView textView_prize_desc = (TextView) dialog
					.findViewById(R.id.ok);

			textView_prize_desc.setText("提升等级可增加摇奖次数哦");
			textView_prize_desc.setTextColor(getResources().getColor(
					R.color.common_text_gray_dark));

			TextView textView_prize_desc2 = (TextView) dialog
					.findViewById(R.id.textView_prize_desc);
			textView_prize_desc2.setText(tip);

			Button btCancel = (Button) dialog.findViewById(R.id.cancel);
			btCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					dialog.dismiss();
					finish();

				}
			});

			ImageView imageView_close = (ImageView) dialog
					.findViewById(R.id.imageView_close);
			imageView_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					closeDialog(dialog);
				}
			});

			TextView tvOK = (TextView) dialog.findViewById(R.id.ok);
			tvOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AnalyticsUtils.onEventWithLabel(WelfareDetailActivity.this,
							"V50_Point_Raiders", "0");

					Intent intent = new Intent(WelfareDetailActivity.this,
							IntegralHelpActivity.class);
					startActivity(intent);

					finish();
				}
			});

			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Sends one draw request for welfareId and the member, adding usescore "1" when shakeTimes is
	 * 1, 0 or -1. The reply updates the shared shake fields and the tip, then picks the dialog.
	 * Status "0" is a win and "11" shows the server message. Anything else is a miss or, by
	 * isLast, a last-chance miss.
	 */
	private void requestShakeResult() {

		RequestParams params = RequestHelper.buildParams(this);
		params.put("id", "" + welfareId);
		params.put("mid", "" + prefs.getMemberId());
		params.put("isShare", "1");

		if (shakeTimes == 1 || shakeTimes == 0 || shakeTimes == -1) {
			params.put("usescore", "1");// 设置为1 就可以使用积分抵扣摇福利
			LogUtils.log("-是否使用积分抵扣摇福利-", "1");
		}

		// The listener is dropped before the request so shakes made while it is in flight send no
		// further requests. On failure it is registered again while the page is visible in stage 1
		// with canShake "1". Otherwise it comes back through closeDialog, the message dialog,
		// onResume or a detail refresh.
		sensorManager.unregisterListener(this);

		RequestHelper.send(this, UrlData.URL_SHAKE_WELFARE_RESULT, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(WelfareDetailActivity.this,
								R.string.get_data_error);
						// Re-registers only while the page is visible, the stage is open and draws
						// remain, so a failure on a paused page leaves the sensor off.
						if (visible && stage == 1 && "1".equals(canShake)) {
							sensorManager.registerListener(
									WelfareDetailActivity.this,
									sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
									SensorManager.SENSOR_DELAY_NORMAL);
						}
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

						LogUtils.log("-shake welfare-", content);

						ShakeResultEntity resultEntity = ShakeResultEntity
								.getIntance(content);
						if (resultEntity != null) {
							// Overwritten for every status, so a later closeDialog or onResume
							// sees the new canShake and tip.
							canShake = resultEntity.getCanshake();
							tip = resultEntity.getTip();
							haveScore = resultEntity.getHave_score();
							needScore = resultEntity.getNeed_score();
							isLast = resultEntity.getIs_last();

							shakeMsgText.setText(tip);

							if ("0".equals(resultEntity.getStatus())) {

								resultId = resultEntity.getId();

								// Key 2 holds the win sound loaded in initSensorAndSound.
								soundPool
										.play(soundIds.get(2), 1, 1, 0, 0, 1F);
								showPrizeDialog(
										"价值：￥" + prince,
										welfareTitle,
										resultEntity.getIs_voucher(),
										resultEntity.getJumpurl());
							} else if ("11".equals(resultEntity.getStatus())) {
								// onPause drops the listener, clears visible and sets the door
								// limit flag; the message dialog's button later calls onResume to
								// undo this.
								onPause();
								showMessageDialog(resultEntity.getMsg());

							} else {

								// isLast "1" picks the dialog that suggests raising the level for
								// more draws.
								if ("1".equals(isLast)) {
									// 最后一次机会未中奖
									showLastChangeDialog();
								} else {
									// 未中奖
									showFailDialog();
								}

							}
						}
					}
				});
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Share results are passed to the share API; results with no data are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;

		case R.id.textView_check_all:
		case R.id.imageView_check_all_arrow:
			// Shows or hides the rule section and its divider together and swaps the text and
			// arrow image, so expanded always matches what is visible.
			if (!expanded) {
				ruleDetailLayout.setVisibility(View.VISIBLE);
				ruleDetailLine.setVisibility(View.VISIBLE);
				checkAllText.setText("收起");
				checkAllArrow.setBackgroundResource(R.drawable.blackup);
				expanded = true;
			} else {
				ruleDetailLayout.setVisibility(View.GONE);
				ruleDetailLine.setVisibility(View.GONE);
				checkAllText.setText("查看全部");
				checkAllArrow.setBackgroundResource(R.drawable.blackdown);
				expanded = false;
			}
			break;
		case R.id.textView_titleBarRight:
			// welfareDetail stays null until a status "0" detail reply, so sharing earlier shows
			// an error toast.
			if (welfareDetail == null) {
				ToastUtils.showToast(WelfareDetailActivity.this,
						R.string.error_share);
				return;
			}

			// The share link carries the member id, welfare id and isShare=1; the title wraps the
			// city name and the image is the prize picture on the image server.
			String shareUrl = UrlData.URL_WELFARE_SHARE + "mid="
					+ prefs.getMemberId() + "&id=" + welfareId + "&isShare=1";

			String wcontent = welfareDetail.getCity();

			SpannableString span = new SpannableString(wcontent);
			span.setSpan(new TextAppearanceSpan(this, R.style.textStyle1), 0,
					wcontent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			new ShareBitmapTask(WelfareDetailActivity.this, "免费摇福利【" + span
					+ "】", welfareDetail.getTitle(),shareUrl,UrlData.SERVER_IMAGE_URL
					+ welfareDetail.getPicture()).execute();

			break;
		case R.id.button_get_welfare:

			// The toast shows only when both the network check and the Wi-Fi check fail; if either
			// passes, the stage action runs.
			if (!NetworkUtils.isNetworkAvailable(this)
					&& !NetworkUtils.isWifiConnected(this)) {
				ToastUtils.showToastWithDuration(this,
						R.string.network_is_disabled,
						Toast.LENGTH_LONG);
			} else {
				// Stage 1 hands the draw to the shake page along with the counts, level allowances
				// and prize data; stages 3 and 4 do nothing here.
				if (stage == 1) {

					Intent intent = new Intent(WelfareDetailActivity.this,
							ShakeWelfareActivity.class);
					intent.putExtra("id", welfareId);
					intent.putExtra("mid", "" + prefs.getMemberId());
					intent.putExtra("shaketimes", "" + shakeTimes);
					intent.putExtra("prince", "" + prince);
					intent.putExtra("prize_intro", "" + prizeIntro);
					intent.putExtra("supplier", "" + supplier);

					intent.putExtra("maglevel", magLevel);
					intent.putExtra("lefttimes", leftTimes);
					intent.putExtra("welfare", welfareTitle);
					intent.putExtra("prizeUrl", prizePicture);

					intent.putExtra("learner_times", learnerTimes);
					intent.putExtra("blue_times", blueTimes);
					intent.putExtra("white_times", whiteTimes);

					intent.putExtra("gold_times", goldTimes);
					intent.putExtra("diamond_times", diamondTimes);
					intent.putExtra("super_times", superTimes);

					// finish follows straight away, so this page leaves the back stack and the
					// shake page takes its place.
					startActivityForResult(intent, 0);
					finish();
				} else if (stage == 2) {
					// With noticeSet 0 the confirmation dialog comes first and its button sets the
					// reminder; with noticeSet 1 the reminder is cancelled at once.
					if (noticeSet == 0) {
						onChanged();
					} else if (noticeSet == 1) {
						cancelRemind();
					}
				}
			}
			break;
		case R.id.textView_remind_setting:

			// Same toggle as the stage 2 button, reached from the reminder text in the shake area.
			if (noticeSet == 0) {
				onChanged();
			} else if (noticeSet == 1) {
				cancelRemind();
			}
			break;
		// Passes the supplier fields cached from the detail reply; they are still empty strings if
		// no reply has arrived.
		case R.id.relativeLayout_supplier_detail:
			Intent intent = new Intent(WelfareDetailActivity.this,
					SupplierDetailActivity.class);
			intent.putExtra("supid", supplierId);
			intent.putExtra("supplier", supplier);
			intent.putExtra("supplierLogo", supplierLogo);
			intent.putExtra("supplierDesc", supplierSummary);
			intent.putExtra("welfare", welfareTitle);
			intent.putExtra("prizeUrl", prizePicture);
			intent.putExtra("prince", "" + prince);

			startActivityForResult(intent, 0);
			break;
		// The winners page gets the prize title, not the welfare title, under the "welfare" key.
		case R.id.relativeLayout_winners_list:
			Intent intent2 = new Intent(WelfareDetailActivity.this,
					WelfareWinnersListActivity.class);
			intent2.putExtra("id", welfareId);
			intent2.putExtra("supplier", supplier);
			intent2.putExtra("welfare", winnersPrizeTitle);
			startActivityForResult(intent2, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * Reuses one dialog instance; its single button calls initRightTextView, which sends the
	 * reminder request, so the success text appears before that request is made.
	 */
	public void onChanged() {

		if (tipDialog == null) {
			tipDialog = new DefaultDialog(this);
		}
		tipDialog.setTitle(R.string.title_tip);
		tipDialog.setMessage("设置成功！我们将会在开始3分钟前通过推送通知提醒您。");
		tipDialog.setCancelable(false);
		tipDialog.setOneButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						initRightTextView();
					}
				});
		tipDialog.create().show();
	}

	/**
	 * Shows a server message with one button whose handler calls onResume, restarting shaking
	 * after requestShakeResult paused the page for status "11". The dialog instance is reused
	 * between calls.
	 */
	public void showMessageDialog(String message) {

		if (noticeDialog == null) {
			noticeDialog = new DefaultDialog(this);
		}
		noticeDialog.setTitleVisible(false);
		noticeDialog.setMessageGravity(Gravity.CENTER);
		noticeDialog.setMessage(message);
		noticeDialog.setCancelable(false);
		noticeDialog.setOneButton("我知道了",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						onResume();
					}
				});

		noticeDialog.create().show();

	}

	/**
	 * Registers the start reminder for this welfare and member. On status "0" noticeSet becomes 1
	 * and the reminder text switches to the set style. Any other status only shows a toast, and a
	 * failed request shows nothing.
	 */
	protected void initRightTextView() {

		RequestParams params = RequestHelper.buildParams(this);
		params.put("wid", welfareId);
		params.put("mid", "" + prefs.getMemberId());

		RequestHelper.send(this, UrlData.URL_WELFARE_REMIND, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity messageResponseEntity = MessageResponseEntity
								.getInstance(content);
						if (messageResponseEntity != null) {
							if ("0".equals(messageResponseEntity.getStatus())) {
								// Only remindSettingText is restyled; the main button keeps its
								// label until the next detail refresh.
								noticeSet = 1;
								remindSettingText
										.setBackgroundResource(R.drawable.selector_common_transparent2);// 自定义
								remindSettingText.setText("已设置活动提醒");

								ToastUtils.showToastText(
										WelfareDetailActivity.this, "提醒设置成功");
							} else {
								ToastUtils.showToastText(
										WelfareDetailActivity.this,
										"提醒设置成功，请勿重复操作");
							}
						}
					}
				});

	}

	/**
	 * Counterpart of initRightTextView: cancels the reminder and resets noticeSet to 0 on status
	 * "0".
	 */
	protected void cancelRemind() {

		RequestParams params = RequestHelper.buildParams(this);
		params.put("wid", welfareId);
		params.put("mid", "" + prefs.getMemberId());

		RequestHelper.send(this, UrlData.URL_WELFARE_CANCEL_NOTICE, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity messageResponseEntity = MessageResponseEntity
								.getInstance(content);
						if (messageResponseEntity != null) {
							if ("0".equals(messageResponseEntity.getStatus())) {
								noticeSet = 0;
								remindSettingText
										.setBackgroundResource(R.drawable.selector_common_yellow2);// 自定义
								remindSettingText.setText("开始时  提醒我");

								ToastUtils.showToastText(
										WelfareDetailActivity.this, "已取消提醒");

							} else {
								ToastUtils.showToastText(
										WelfareDetailActivity.this,
										"已取消提醒，请勿重复操作");
							}
						}
					}
				});

	}

	/**
	 * Records a page event, then finishes at once when ensureLoggedIn returns true, the case
	 * marked as not logged in. Otherwise it reads the welfare id from the "id" extra and sets up
	 * in a fixed order: sensor and sound, then views, then the request, since the reply writes to
	 * all of them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welfare_detail);
		AnalyticsUtils.onEventWithLabel(this, "V50_Singel_Welfare", "0");
		if (AccountUtils.ensureLoggedIn(this)) {
			// 如果未登录，供用户登录，并关闭当前页面
			finish();
		} else {

			// 公用成员变量
			currentActivity = this;
			progressDialog = new LoadingDialog(this);

			welfareId = getIntent().getStringExtra("id");
			LogUtils.log("--onCreate--", "--onCreate--");
			// Must run before initViews and requestDetail, whose callbacks use sensorManager and
			// soundPool.
			initSensorAndSound();

			initViews();

			// Without a network only a toast appears and nothing is requested; the page stays
			// empty until onRestart fetches again.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.showToast(this,
						R.string.network_is_disabled);
			} else {
				requestDetail(true);
			}
		}
	}

	/**
	 * Sets the door limit flag, turns off the door module's shake detector, releases the share API
	 * and frees the sound pool.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//结束调用蓝牙模块
		DoorPreferences.getInstance(this).setLimitOpen(true);
		setDoorShakeEnabled(false);
		UMShareAPI.get(this).release();
		if (soundPool != null) {
			soundPool.release();
		}
	}

	/**
	 * Drops the accelerometer first so no shake is handled while the page is hidden, then sets the
	 * door limit flag and clears visible.
	 */
	@Override
	protected void onPause() {

		sensorManager.unregisterListener(this);

		//结束调用蓝牙模块
		DoorPreferences.getInstance(this).setLimitOpen(true);
		visible = false;
		super.onPause();
	}

	/**
	 * Fetches again without the loading dialog each time the page returns from being stopped, such
	 * as after the supplier or winners page.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		requestDetail(false);
	}

	/**
	 * Sets visible and registers the accelerometer when stage is 1 and canShake is "1", then shows
	 * the tip. closeDialog and the message dialog also call it directly. At every stage it clears
	 * the door limit flag and enables the door shake detector.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
		if (stage == 1) {

			if ("1".equals(canShake)) {
				// 每一次进来
				LogUtils.log("--onResume--", "--onResume--");
				sensorManager.registerListener(this,// SensorEventListener
						sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),// TYPE_ACCELEROMETER
						SensorManager.SENSOR_DELAY_NORMAL);
			}

			shakeMsgText.setText(tip);
		}

		//调起蓝牙模块
		DoorPreferences.getInstance(this).setLimitOpen(false);
		setDoorShakeEnabled(true);
	}

	/**
	 * Logs an analytics event for every sensor event, then treats an accelerometer reading above
	 * shakeThreshold on any axis as a shake. Readings include gravity, about 9.8 m/s² at rest, so
	 * a threshold of 18 needs real movement.
	 */
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// 统计摇福利事件
		AnalyticsUtils.onEventWithLabel(this, "V50_Free_Shark_Welfare", "0");
		int sensorType = sensorEvent.sensor.getType();
		float[] values = sensorEvent.values;
		if (Sensor.TYPE_ACCELEROMETER == sensorType) {

			// Once lowered for this model, the threshold stays at 14 for the rest of the page's
			// life.
			if (Build.MODEL.equals("M045")) {
				shakeThreshold = 14;
			}
			if (Math.abs(values[0]) > shakeThreshold // 大于摇动阈值
					|| Math.abs(values[1]) > shakeThreshold
					|| Math.abs(values[2]) > shakeThreshold) {

				// Goes on only when ensureLoggedIn returns false, the logged-in case per onCreate;
				// the shake sound and a 500 ms vibration come before the draw request.
				if (!AccountUtils.ensureLoggedIn(this)) {
					soundPool.play(soundIds.get(1),
							1, 1, 0, 0, 1F);
					vibrator.vibrate(500);

					// With canShake "1" the draw is sent, and requestShakeResult drops the
					// listener until the reply. Otherwise the listener is dropped, the prompt
					// hidden and a toast reports that no chances remain.
					if ("1".equals(canShake)) {
						requestShakeResult();
					} else {
						sensorManager
								.unregisterListener(WelfareDetailActivity.this);
						shakePrompt.setVisibility(View.GONE);
						Toast.makeText(WelfareDetailActivity.this, "您的机会已用完",
								Toast.LENGTH_LONG).show();
					}

				}
			}

		}
	}

	/**
	 * Repeats onPause's sensor removal and door flag; unregistering a listener that is already
	 * removed has no effect.
	 */
	@Override
	protected void onStop() {

		sensorManager.unregisterListener(this);
		DoorPreferences.getInstance(this).setLimitOpen(true);
		super.onStop();
	}

	/**
	 * Starts or stops the shake detector of the door module held by the application, and does
	 * nothing if the fragment or its detector is absent.
	 */
	private void setDoorShakeEnabled(boolean isOn) {
		if (isOn) {
			BluetoothChatFragment mBLEFragment = ((EstateApplication) getApplication()).bluetoothFragment;
			if (mBLEFragment != null && mBLEFragment.shakeDetector != null) {
				mBLEFragment.shakeDetector.registerSensor();
			}
		} else {
			BluetoothChatFragment mBLEFragment = ((EstateApplication) getApplication()).bluetoothFragment;
			if (mBLEFragment != null && mBLEFragment.shakeDetector != null) {
				mBLEFragment.shakeDetector.unregisterSensor();
			}
		}
	}

	/**
	 * Gets the sensor and vibrator services and loads two sounds into a pool of up to 10 streams
	 * on the system stream. Keys 1 and 2 in soundIds hold the shake and win sounds. Loading is
	 * asynchronous, so a play before loading ends may be silent.
	 */
	private void initSensorAndSound() {
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		soundIds.put(1, soundPool.load(this, R.raw.shake, 1));
		soundIds.put(2, soundPool.load(this, R.raw.shake_win, 1));
	}
}
