/*
 * Shows the result of a finished service payment from the order id, pay type code, amount and
 * order type passed in the starting intent. onCreate reads those extras, then onChanged fills in
 * the title, pay type label and amount and wires the buttons to onClick. The order detail button
 * opens the detail screen for the same order and sets status 3 on the application's shared current
 * service order. The return button opens the steward home screen.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.order.ServiceOrderDetailActivity;
import com.zalvifen.app.order.entity.ServiceOrderEntity;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.PriceCalculator;

public class ServiceConfirmPaySuccessActivity extends BaseActivity {

	private ImageView pictureView;
	private TextView payStatusView;
	private TextView payTypeView;
	private TextView payMoneyView;
	private String orderId = "";
	private String orderType;
	private String payType = "";
	private String needPay = "";

	/**
	 * Taken from the application-wide static current order when the activity object is
	 * constructed; it may be null, which onClick checks.
	 */
	ServiceOrderEntity serviceOrder;

	public ServiceConfirmPaySuccessActivity() {
		EstateApplication application = (EstateApplication) getApplication();
		serviceOrder = EstateApplication.currentServiceOrder;

	}

	private void onChanged() {
		TextView titleTextView = (TextView) findView(R.id.textView_titleBarTitle);
		titleTextView.setText(R.string.pay_success);

		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

		pictureView = (ImageView) findView(R.id.imageView_picture);

		payStatusView = (TextView) findView(R.id.textView_pay_status);

		payTypeView = (TextView) findView(R.id.textView_pay_type);
		// Codes 2 to 8 each pick a fixed label. Any other code, including the empty default when
		// no payType extra came, calls finish, and the rest of this method still runs to set up
		// the other views.
		if (payType.equals("2"))
			payTypeView.setText("支付宝支付");
		else if (payType.equals("3"))
			payTypeView.setText("现金支付");
		else if (payType.equals("4"))
			payTypeView.setText("微信支付");
		else if (payType.equals("5"))
			payTypeView.setText("银联支付");
		else if (payType.equals("6"))
			payTypeView.setText("余额支付");
		else if (payType.equals("7"))
			payTypeView.setText("代金券支付");
		else if (payType.equals("8"))
			payTypeView.setText("代金券+余额支付");
		else
			finish();

		payMoneyView = (TextView) findView(R.id.textView_pay_money);
		// needPay is formatted as a price when it parses as a double; otherwise it is shown as
		// given. Pay type "3" gets a suffix saying the provider still has to confirm.
		String money;
		try {
			money = "" + PriceCalculator.formatPrice(Double.parseDouble(needPay));
		} catch (NumberFormatException e) {
			money = needPay;
		}
		if (payType.equals("3"))
			payMoneyView.setText("￥"
					+ money
					+ "（待服务商确认）");
		else
			payMoneyView.setText("￥"
					+ money);

		findView(R.id.button_orderDetail).setOnClickListener(this);
		findView(R.id.button_return).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.button_orderDetail:

			Intent intent_detail = new Intent(this, ServiceOrderDetailActivity.class);
			// The order type read from the types extra is sent under the key type; it is null if
			// the starting intent had no types extra.
			intent_detail.putExtra("type", orderType);
			intent_detail.putExtra("orderid", orderId);
			LogUtils.log("int types", orderType);
			LogUtils.log("orderid", orderId);
			startActivity(intent_detail);
			// The order object is changed in place, so the status change shows on the
			// application's static current order that serviceOrder points to.
			if (serviceOrder != null) {
				serviceOrder.setStatus(3);
			}
			finish();
			break;
		case R.id.button_return:
			Intent intent_return = new Intent(this, LifeStewardActivity.class);
			startActivity(intent_return);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before onChanged runs, since it reads payType and needPay. Missing
		// extras keep the empty-string defaults, except orderType, which stays null.
		Intent intent = getIntent();
		if (getIntent().hasExtra("orderid")) {
			orderId = intent.getStringExtra("orderid");
		}
		if (getIntent().hasExtra("payType")) {
			payType = intent.getStringExtra("payType");
		}
		if (getIntent().hasExtra("needPay")) {
			needPay = intent.getStringExtra("needPay");
		}
		if(getIntent().hasExtra("types")){
			orderType=intent.getStringExtra("types");
		}
		setContentView(R.layout.activity_service_confirmpay_success);
		onChanged();
	}
}
