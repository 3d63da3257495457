/*
 * Shows one repair order fetched by the id from the launching intent, and lets the user call the
 * assigned worker, open the call center or cancel the order. initRightTextView loads the order and
 * fills the views, and the order's status string decides which sections and buttons stay visible.
 * The loaded order is kept in repairsRecord, and the cancel dialog passes it to cancelRepair. A
 * new intent tagged "106" or "108" reloads the screen in place. While this screen is in the
 * foreground, the application-wide share flag stays off.
 */
package com.zalvifen.app.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.RepairsRecordDetailResponseEntity;
import com.zalvifen.app.home.entity.RepairsRecordEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

public class RepairsRecordDetailActivity extends BaseActivity {

	/**
	 * Persists across onNewIntent calls, so an intent without a "tag" extra is checked against the
	 * previous tag.
	 */
	private String pushTag = "";

	/**
	 * Sent as the "id" parameter of the detail request; stays null if the launching intent had no
	 * "id" extra.
	 */
	private String orderId;
	private Button complaintsButton, cancelRepairsButton;
	/** 取消报修弹出框 */
	private DefaultDialog cancelDialog;

	/** 拨打电话提示 */
	private DefaultDialog callDialog;

	/** 电话号码 */
	private String phoneNumber = "";

	/** 加载中的动画 **/
	private LoadingDialog loadingDialog;

	/** 标题 **/
	private TextView titleText;

	/** 提醒 **/
	private RelativeLayout tipsLayout;

	/** 报修名称 **/
	private TextView nameText;

	/** 订单状态 **/
	private TextView stateText;

	/** 报修项目 **/
	private TextView projectText;

	/** 报修描述 **/
	private TextView describeText;

	/** 上门服务时间 **/
	private TextView serviceTimeText;

	/** 上门服务地址 **/
	private TextView addressText;

	/** 总费用 **/
	private TextView totalPayText;

	/** 服务信息 **/
	private RelativeLayout serviceInformation1Layout;

	/** 分隔线 **/
	private RelativeLayout line2Layout, line4Layout;

	/** 服务信息与按钮栏 **/
	private LinearLayout serviceInformation2Layout, buttonsLayout;

	/** 服务人员 **/
	private TextView supplierText;

	/** 服务人员电话 **/
	private TextView phoneText;

	private ImageView phoneImage;

	/** 服务公司 **/
	private TextView companyText;

	/**
	 * Set only after a successful detail load, and passed to showCancelDialog when the cancel
	 * button is tapped.
	 */
	private RepairsRecordEntity repairsRecord;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairs_record_detail);
		loadingDialog = new LoadingDialog(this);
		// Turned back on in onPause and off again in onResume.
		EstateApplication.getAppInstance().isShareEnabled = false;
		
		if (getIntent().hasExtra("id")) {
			orderId = (String) getIntent().getExtras().get("id");
		}
		
		// Views must be bound before any request, because the response callbacks write straight
		// into these fields.
		onChanged();
		// Offline, only a toast is shown and no request is sent, so the sections keep their layout
		// defaults.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_is_disabled);
		} else {
			initRightTextView();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("tag")) {
			pushTag = intent.getStringExtra("tag");
		}
		// Only these two tags reload the screen. The order id is replaced only when the new intent
		// carries one, otherwise the current order is fetched again.
		if (pushTag.equals("106")||pushTag.equals("108")) {
			if (intent.hasExtra("id")) {
				orderId = (String) intent.getExtras().get("id");
			}
			initRightTextView();
		}
	}

	private void onChanged() {
		titleText = (TextView) findView(R.id.textView_titleBarTitle);
		titleText.setText(R.string.repairs_online_detail);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

		tipsLayout = (RelativeLayout) findView(R.id.relativeLayout_tips);
		nameText = (TextView) findView(R.id.textView_name);
		stateText = (TextView) findView(R.id.textView_order_state);
		projectText = (TextView) findView(R.id.textView_repairs_project);
		describeText = (TextView) findView(R.id.textView_describe);
		serviceTimeText = (TextView) findView(R.id.textView_service_time);
		addressText = (TextView) findView(R.id.textView_address_detail);
		totalPayText = (TextView) findView(R.id.textView_total_pay);
		line4Layout = (RelativeLayout) findView(R.id.relativeLayout_line4);
		serviceInformation1Layout = (RelativeLayout) findView(R.id.relativeLayout_service_information1);
		serviceInformation2Layout = (LinearLayout) findView(R.id.linearLayout_service_information2);

		supplierText = (TextView) findView(R.id.service_supplier);
		phoneImage = (ImageView) findView(R.id.imageView_phone);
		phoneImage.setOnClickListener(this);
		phoneText = (TextView) findView(R.id.textView_phone);
		companyText = (TextView) findView(R.id.textView_company);

		complaintsButton = (Button) findView(R.id.button_complaints);
		complaintsButton.setOnClickListener(this);
		cancelRepairsButton = (Button) findView(R.id.button_cancel_repairs);
		cancelRepairsButton.setOnClickListener(this);
		buttonsLayout = (LinearLayout) findView(R.id.linearLayout_buttons);
		line2Layout = (RelativeLayout) findView(R.id.relativeLayout_line2);
	}

	/**
	 * The dialog is built on the first call only. Each call sets that call's number as message
	 * and dial target.
	 */
	private void showCallDialog(final String phone) {
		if (callDialog == null) {
			callDialog = new DefaultDialog(this);
		}
			callDialog.setTitleVisible(false);
			callDialog.setMessage(phone);
			// Rebuilt on every call, so the listener dials the number passed to this call, not the
			// first one.
			callDialog.setTwoButtons(R.string.cancel, R.string.call_phone,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 第二个按钮：拨打电话
							if (which == 2) {
								// ACTION_DIAL opens the dialer with the number filled in and
								// leaves placing the call to the user.
								Intent intent = new Intent(
										Intent.ACTION_DIAL, Uri
												.parse("tel:"
														+ DataUtils
																.extractDigits(phone)));
								startActivity(intent);
							}
						}
					});
		callDialog.create().show();
	}

	/**
	 * Uses the same endpoint as the record list, but sends an empty page and the order id, and the
	 * response holds one order rather than a list.
	 */
	private void initRightTextView() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("page", "");
		params.put("mid", "" + prefs.getMemberId());
		params.put("id", orderId);
		LogUtils.debug("-订单id-",orderId);
		RequestHelper.sendRequest(this, UrlData.URL_REPAIR_LIST, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtils.debug("-在线报修详情json-", content);
						RepairsRecordDetailResponseEntity entity = RepairsRecordDetailResponseEntity
								.getIntance(content);
						if (entity != null) {
							// Status "0" means success. Any other status shows a failure toast,
							// and a response that cannot be parsed to an entity shows nothing.
							if ("0".equals(entity.getStatus())) {
								repairsRecord = entity.getList();
								// Resets every section to visible before the status checks below
								// hide some of them. Without it, a reload from onNewIntent would
								// keep sections hidden by the previous order or by an earlier
								// cancel.
								showOrderSections();

								nameText.setText(entity.getList().getTypename());
								// Status codes 0 to 3 map to the four state labels. Any other code
								// leaves the label text unchanged.
								if (entity.getList().getStatus().equals("0")) {
									stateText.setText("待接单");
								} else if (entity.getList().getStatus()
										.equals("1")) {
									stateText.setText("已接单");
								} else if (entity.getList().getStatus()
										.equals("2")) {
									stateText.setText("已完成");
								} else if (entity.getList().getStatus()
										.equals("3")) {
									stateText.setText("已取消");
									tipsLayout.setVisibility(View.GONE);
								}
								projectText.setText(entity.getList()
										.getDetail());
								describeText.setText(entity.getList()
										.getOtherdetail());
								// Long.valueOf needs stime to be a decimal string; the parsed
								// number is turned back into a string for formatSmartDate.
								serviceTimeText
										.setText(TimeFormatUtils.formatSmartDate(""
												+ Long.valueOf(entity.getList()
														.getStime())));
								addressText.setText(entity.getList()
										.getBalcony());
								// An empty price or "0.00" shows the pending-settlement label. Any
								// other value is prefixed with the yuan sign, so "35.50" shows as
								// "￥35.50".
								if ( "".equals(entity.getList()
										.getPrice())||"0.00".equals(entity.getList()
												.getPrice())) {
									totalPayText.setText("待结算");
								}else {
									totalPayText.setText("￥"+entity.getList()
											.getPrice());
								}
								
								supplierText.setText(entity.getList()
										.getWorkname());
								// Kept in a field because the phone icon handler in onClick reads
								// it later.
								phoneNumber = entity.getList().getWorkphone();
								phoneText
										.setText(entity.getList().getWorkphone());
								if (entity.getList().getCompany().equals("")) {
									companyText.setText("无");
								} else {
									companyText.setText(entity.getList()
											.getCompany());
								}
								// Status 0 hides both buttons, both lines and the service
								// sections. Status 1 shows both buttons, and status 2 only the
								// complaints button. Status 3 hides both buttons and, when no
								// worker phone is known, the service sections as well.
								if (entity.getList().getStatus().equals("0")) {
									complaintsButton.setVisibility(View.GONE);
									cancelRepairsButton.setVisibility(View.GONE);
									line2Layout.setVisibility(View.GONE);
									line4Layout.setVisibility(View.GONE);
									serviceInformation1Layout
											.setVisibility(View.GONE);
									serviceInformation2Layout
											.setVisibility(View.GONE);
								} else if (entity.getList().getStatus()
										.equals("1")) {
									complaintsButton.setVisibility(View.VISIBLE);
									cancelRepairsButton
											.setVisibility(View.VISIBLE);
								} else if (entity.getList().getStatus()
										.equals("2")) {
									complaintsButton.setVisibility(View.VISIBLE);
									cancelRepairsButton.setVisibility(View.GONE);
								} else if (entity.getList().getStatus()
										.equals("3")) {
									complaintsButton.setVisibility(View.GONE);
									cancelRepairsButton.setVisibility(View.GONE);
									line2Layout.setVisibility(View.GONE);
									if (phoneNumber.equals("")) {
										line4Layout.setVisibility(View.GONE);
										serviceInformation1Layout
												.setVisibility(View.GONE);
										serviceInformation2Layout
												.setVisibility(View.GONE);
									}
								}

							} else {
								ToastUtils.showToast(
										RepairsRecordDetailActivity.this,
										R.string.get_data_failure);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(RepairsRecordDetailActivity.this,
								R.string.get_data_error);
						// Dismissed here as well as in onFinish; dismissing twice is guarded only
						// by the null check.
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
					public void onFinish() {
						super.onFinish();
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				});

	}

	/** 显示按钮栏、分隔线、服务信息与提醒 */
	private void showOrderSections() {
		buttonsLayout.setVisibility(View.VISIBLE);
		line2Layout.setVisibility(View.VISIBLE);
		line4Layout.setVisibility(View.VISIBLE);
		serviceInformation1Layout.setVisibility(View.VISIBLE);
		serviceInformation2Layout.setVisibility(View.VISIBLE);
		tipsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The dialog is created once and reused, and each call installs a listener bound to the given
	 * order. It cannot be dismissed with back, so one of the two buttons must be chosen.
	 */
	public void showCancelDialog(final RepairsRecordEntity entity) {
		if (cancelDialog == null) {
			cancelDialog = new DefaultDialog(this);
		}

		cancelDialog.setTitleVisible(false);
		cancelDialog.setMessage("您确定要取消报修？");
		cancelDialog.setCancelable(false);

		cancelDialog.setTwoButtons("取消", "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 第二个按钮：确定取消
						switch (which) {
						// Only the second button (which == 2) sends the cancel request; the first
						// just closes the dialog.
						case 2:
							cancelRepair(entity);
							break;
						default:
							break;
						}
					}
				});
		cancelDialog.create().show();
	}

	/**
	 * Sends only the order id. On success the screen is updated locally to the cancelled layout
	 * without fetching the order again.
	 */
	protected void cancelRepair(final RepairsRecordEntity entity2) {
		RequestParams params = RequestHelper.createParams(this);
		params.put("id", entity2.getId());
		RequestHelper.sendRequest(this, UrlData.URL_CANCEL_REPAIR, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						MessageResponseEntity entity = MessageResponseEntity
								.getInstance(content);
						if (entity != null) {
							if ("0".equals(entity.getStatus())) {
								ToastUtils.showToastText(
										RepairsRecordDetailActivity.this,
										"订单已取消");
								// Mirrors the status "3" branch of the detail load: buttons, line
								// and tips are hidden and the state label changed.
								buttonsLayout.setVisibility(View.GONE);
								line2Layout.setVisibility(View.GONE);
								stateText.setText("已取消");
								tipsLayout.setVisibility(View.GONE);
							} else {
								ToastUtils.showToastText(
										RepairsRecordDetailActivity.this,
										"订单未取消,请重试");
							}
						}
					}

					// A failed cancel request only closes the loading dialog, with no toast.
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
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
					public void onFinish() {
						super.onFinish();
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.imageView_phone:
			if (!phoneNumber.equals("")) {
				showCallDialog(phoneNumber);
			} else {
				ToastUtils.showToastTextWithDuration(this, "手机号码不存在",
						Toast.LENGTH_SHORT);
			}
			break;
		case R.id.button_complaints:
			// Logs the analytics event before opening the call center screen.
			AnalyticsUtils.onEventWithLabel(this, "V50_Phone_center", "0");
			Intent intent = new Intent(RepairsRecordDetailActivity.this,
					CallCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.button_cancel_repairs:
			// Passes repairsRecord, which is null until a detail load has succeeded.
			showCancelDialog(repairsRecord);
			break;

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Share is turned back on whenever this screen leaves the foreground.
		EstateApplication.getAppInstance().isShareEnabled = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		EstateApplication.getAppInstance().isShareEnabled = false;
	}

}
