/*
 * Shows the result of a completed parking payment and offers navigation onward. onCreate looks up
 * the views and reads the car number and order number from the intent, sets the title, then posts
 * a request. A "200" response fills in the pay type and amount, stores the record id, and starts a
 * countdown from the returned expiry value. The back button finishes this screen. The order-detail
 * button opens StopCarOrderDatailsActivity with the car number and record id. The return button
 * opens ParkingActivity. onDestroy stops the countdown.
 */
package com.zalvifen.app.mycar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.CountdownTimeView;

public class StopCarOrderPlaySuccessActivity extends BaseActivity implements
		View.OnClickListener {

    private TextView titleView;
    private TextView payTypeView;
    private TextView payMoneyView;
    private String carNumber = "";
    /**
     * Unlike the other strings, this one stays null when the intent has no "number" extra, and
     * that null is then put into the request params.
     */
    private String orderNumber;
    private Activity activity;
    /**
     * Stays empty until a successful response arrives, so opening the order details before then
     * passes an empty record id.
     */
    private String recordId = "";
    private CountdownTimeView countdownView;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stop_car_play_success);

		activity = this;
		// initView must run first: it assigns titleView, which initRightTextView uses, and it
		// reads carNumber and orderNumber, which onChanged sends.
		initView();
		initRightTextView();
		onChanged();
	}

    private void showPaymentInfo(PaymentSuccessRequestEntity bean) {
        // The caller has already checked that bean is non-null, but a null data object or a
        // non-numeric pay type throws here; the exception is caught and logged by the response
        // callback.
        PaymentSuccessItemEntity dateBean = bean.getData();
        recordId = dateBean.getId();
        int type = Integer.parseInt(dateBean.getPaytype());
        switch (type) {
            case 2:
                payTypeView.setText(getString(R.string.paytyme_alipay));
                break;
            case 4:
                payTypeView.setText(getString(R.string.paytyme_wewchat));
                break;
            case 5:
                payTypeView.setText(getString(R.string.paytyme_union));
                break;
            case 6:
                payTypeView.setText(getString(R.string.paytyme_balance));
                break;
            default:
                // An unrecognised pay type code, such as 3, shows the generic "other" text.
                payTypeView.setText(getString(R.string.other));
                break;
        }
        // The amount is displayed as received, with no unit appended.
        payMoneyView.setText(dateBean.getPaymoney());
        // The parsed expiry value is passed to start as its first argument, with 0 as the second;
        // for example, "15" starts the view with 15 and 0. When the countdown finishes, a timeout
        // toast appears, and each tick is only logged.
        int time = Integer.parseInt(dateBean.getExpir());
        countdownView.start(time, 0, new CountdownTimeView.CountdownListener() {
            @Override
            public void onFinish() {
                ToastUtils.showToastText(activity, getString(R.string.paytyme_timeout));
            }

            @Override
            public void onTick(int minute, int second) {
                LogUtils.log(minute + "倒计时======》", "" + second);
            }
        });
    }

	private void initView() {
        titleView = (TextView) findView(R.id.textView_titleBarTitle);
        payTypeView = (TextView) findView(R.id.textView_pay_type);
        payMoneyView = (TextView) findView(R.id.textView_pay_money);
        countdownView = (CountdownTimeView) findView(R.id.count_down_time_view);
        // Takes a color resource id, which is applied to the countdown's text.
        countdownView.setColorTextView(R.color.common_text_gray_thin);

		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findView(R.id.button_orderDetail).setOnClickListener(this);
		findView(R.id.button_return).setOnClickListener(this);

        Intent intent = getIntent();
        // intent and getIntent() refer to the same object here, so the two extras are read from
        // one intent.
        if (getIntent().hasExtra(StaticData.CARD)) {
            carNumber = getIntent().getStringExtra(StaticData.CARD);
        }
        if (getIntent().hasExtra("number")) {
            orderNumber = intent.getStringExtra("number");
        }
	}

	public void onChanged() {
        RequestParams params = RequestHelper.createParams(this);
        params.put("eid", prefs.getEstateIdInt() + "");
        params.put("code", prefs.getUserId());
        params.put(StaticData.CARD, carNumber);
        params.put("number", orderNumber);

        RequestHelper.post(this, UrlData.URL_PAYMENT_SUCCESS, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    PaymentSuccessRequestEntity bean = JsonUtils
                            .fromJson(json, PaymentSuccessRequestEntity.class);
                    // A null parse result or any non-"200" status shows a toast: the server msg
                    // when the bean exists, otherwise the generic failure string.
                    if (bean != null && "200".equals(bean.getStatus())) {
                        showPaymentInfo(bean);
                    } else {
                        ToastUtils.showToastText(activity, bean != null ? bean.getMsg() : getString(R.string.get_data_failure));
                    }

                } catch (Exception e) {
                    LogUtils.log("智能停车", "出现异常" + e.getMessage());
                }
            }
        });

    }

	public void initRightTextView() {
        // Sets a fixed title text directly; it does not come from a string resource.
        titleView.setText("支付成功");
        titleView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageButton_titleBarLeft:
            finish();
			break;
		case R.id.button_orderDetail:
			Intent intent = new Intent();
			intent.setClass(this, StopCarOrderDatailsActivity.class);
			intent.putExtra(StaticData.CARD, carNumber);
			intent.putExtra(StaticData.RECORD_ID, recordId);
			startActivity(intent);
			// Finishing after the start keeps this success screen off the back stack, so Back from
			// the details screen skips it.
			finish();
			break;
		case R.id.button_return:
			startActivity(new Intent(this, ParkingActivity.class));
			finish();
			break;

		default:
			break;
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countdownView is assigned in initView, so it is non-null here even if no response ever
        // arrived. stop ends the countdown started in showPaymentInfo.
        countdownView.stop();
    }
}
