/*
 * Shows the delivery address, recipient and total after a payment, all taken from the launching
 * intent, and offers a button back to the main frame screen. onCreate binds the text views in
 * initRightTextView before onChanged fills them, and that order is needed because onChanged writes
 * to those views.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.base.BaseActivity;

public class LeGouPaySuccessActivity extends BaseActivity {

	private TextView addressText;
	private TextView nameAndPhoneText;
	private TextView totalPriceText;
	
	private String payId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legou_pay_success);
		initRightTextView();
		onChanged();
	}
	
	private void onChanged(){
		Intent intent = getIntent();
		// When isSelf is true the address line is hidden, though it is still filled in below. A
		// missing string extra is null and appears as "null" in the joined text.
		if(intent.getBooleanExtra("isSelf", false)){
			addressText.setVisibility(View.GONE);
		}
		
		payId = intent.getStringExtra("pid");
		String phone = intent.getStringExtra("phone");
		String address = intent.getStringExtra("address");
		String name = intent.getStringExtra("name");
		String totalFee = intent.getStringExtra("total_fee");
		addressText.setText("收货地址："+address);
		nameAndPhoneText.setText("收货人：" + name + "    " + phone);
		totalPriceText.setText("合计：￥" + totalFee);
		
	}

	private void initRightTextView() {
		((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.pay_success);
		initLeftButton();
		addressText = (TextView) findView(R.id.textView_address);
		nameAndPhoneText = (TextView) findView(R.id.textView_nameAndPhone);
		totalPriceText = (TextView) findView(R.id.textView_totalPrice);
		findView(R.id.button_return).setOnClickListener(this);
		findView(R.id.button_orderDetail).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_return:
			// Opens the frame activity and finishes this one, so pressing back does not return to
			// the success screen.
			startActivity(new Intent(this, FrameActivity.class));
			finish();
			break;

		default:
			break;
		}
	}
}
