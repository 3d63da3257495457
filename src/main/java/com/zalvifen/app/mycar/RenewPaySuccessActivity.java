/*
 * Shows the result of a monthly card renewal payment. onCreate reads the card number and an item
 * number from the intent, wires the title bar and buttons, and creates the loading dialog. It then
 * posts one request for the payment details. A reply with status "200" fills the car number,
 * renewal time, expiry, pay type, amount and pay time. Any other reply shows the server message or
 * a generic failure toast. The buttons close the screen, open the parking records for this card,
 * or open ParkingActivity.
 */
package com.zalvifen.app.mycar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mycar.entity.PaymentSuccessItemEntity;
import com.zalvifen.app.mycar.entity.PaymentSuccessRequestEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 月卡续期成功
 */
public class RenewPaySuccessActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.textView_car_num)
	TextView textViewCarNum;
	@Bind(R.id.textView_time_out)
	TextView textViewTimeOut;
	@Bind(R.id.textView_txpire_time)
	TextView textViewTxpireTime;
	@Bind(R.id.textView_pay_type)
	TextView textViewPayType;
	@Bind(R.id.textView_pay_money)
	TextView textViewPayMoney;
	@Bind(R.id.textView_pay_success_time)
	TextView textViewPaySuccessTime;
	@Bind(R.id.textView_titleBarTitle)
	TextView textViewTitleBarTitle;
	/**
	 * Set to this in onCreate so that the anonymous response handler can pass the activity to the
	 * toast helper.
	 */
	private Activity activity;
	/**
	 * Stays empty when the intent carries no card extra, and is then shown and sent as an empty
	 * string.
	 */
	private String carNum = "";
	private String myCarPid;
	private LoadingDialog loadingDialog;
	private PaymentSuccessItemEntity paymentItem;

	// 设置标题栏和按钮点击事件
	private void onChanged() {
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findView(R.id.button_history).setOnClickListener(this);
		findView(R.id.button_back_to_main).setOnClickListener(this);
		textViewTitleBarTitle.setText("月卡续期");
	}

	/**
	 * 展示支付成功之后的数据
	 */
	private void showPaymentResult(PaymentSuccessRequestEntity data) {
		try {
			paymentItem = data.getData();
			textViewCarNum.setText(carNum);
			textViewTimeOut.setText(paymentItem.getRenewaltime());
			// Expiry and pay type share their own try, so an unparsable expiry or pay type code is
			// only logged and the amount and pay time below are still filled.
			try {
				String txpireTime = TimeFormatUtils
						.formatDay(Long.parseLong(paymentItem
								.getExpir()));
				textViewTxpireTime.setText(txpireTime);
				// The numeric pay type picks a string resource: 2, 4, 5 and 6 each have their own
				// resource and any other number shows R.string.other.
				switch (Integer.parseInt(paymentItem.getPaytype())) {
				case 2:
					textViewPayType.setText(getString(R.string.paytyme_alipay));
					break;
				case 4:
					textViewPayType
							.setText(getString(R.string.paytyme_wewchat));
					break;
				case 5:
					textViewPayType.setText(getString(R.string.paytyme_union));
					break;
				case 6:
					textViewPayType
							.setText(getString(R.string.paytyme_balance));
					break;
				default:
					textViewPayType.setText(getString(R.string.other));
					break;
				}
			} catch (Exception e) {
				LogUtils.log("时间出错", e.getMessage());
			}

			// The amount is shown with the R.string.yuan text in front of the raw value from the
			// reply.
			textViewPayMoney.setText(getString(R.string.yuan)
					+ paymentItem.getPaymoney());
			try {
				String time = TimeFormatUtils.formatDateTime(Long
						.parseLong(paymentItem.getPaytime()));
				textViewPaySuccessTime.setText(time);
			} catch (Exception e) {
				LogUtils.log("时间出错", e.getMessage());
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 请求支付成功信息并显示到页面上
	 */
	private void initRightTextView() {
		RequestParams params = RequestHelper.buildParams(this);
		params.put("eid", prefs.getEstateIdInt() + "");
		params.put("code", prefs.getUserId());
		params.put(StaticData.CARD, carNum);
		// The number parameter is the "my_car_pid" intent extra and is null when that extra is
		// absent.
		params.put("number", myCarPid);
		RequestHelper.sendRequest(this,
				UrlData.URL_PAYMENT_SUCCESS, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
						if (null != loadingDialog)
							loadingDialog.dismiss();
					}

					@Override
					public void onStart() {
						super.onStart();
						// No null check here: onCreate creates loadingDialog before it calls
						// initRightTextView, and that order must be kept.
						loadingDialog.show();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							PaymentSuccessRequestEntity response = JsonUtils.fromJson(
									content, PaymentSuccessRequestEntity.class);
							if (null != response
									&& "200".equals(response
											.getStatus())) {
								showPaymentResult(response);
							} else {
								// When the reply could not be parsed, response is null and the
								// generic failure string is shown instead of a server message.
								ToastUtils.showToastText(activity,
										response != null ? response.getMsg() : getString(R.string.get_data_failure));
							}
						} catch (Exception e) {
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft: // 返回页面
			finish();
			break;
		case R.id.button_history: // 查看停车记录
			intent.setClass(this, ParkingRecordActivity.class);
			// The records screen receives type "0" and this card number; the success screen then
			// closes itself.
			intent.putExtra("type", "0");
			intent.putExtra(StaticData.CARD, carNum);
			startActivity(intent);
			finish();
			break;
		case R.id.button_back_to_main: // 返回主页面
			intent.setClass(this, ParkingActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renew_pay_success);
		ButterKnife.bind(this);
		activity = this;
		if (getIntent().hasExtra(StaticData.CARD)) {
			carNum = getIntent().getStringExtra(StaticData.CARD);
		}
		myCarPid = getIntent().getStringExtra("my_car_pid");
		onChanged();
		loadingDialog = new LoadingDialog(this);
		initRightTextView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

}
