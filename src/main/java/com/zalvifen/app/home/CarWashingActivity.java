/*
 * Shows the car-washing screen on the activity_dry_clean layout and routes its title bar and two
 * rows to other screens. Each click starts a plain activity; the address list is opened without
 * asking for a result, so nothing comes back here.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;

public class CarWashingActivity extends BaseActivity implements OnClickListener {

	/**
	 * Sets the title, shows the service-promise text on the right of the bar and makes this
	 * activity the listener for all four clickable views.
	 */
	private void onChanged() {
		TextView textViewTitle = (TextView) findView(R.id.textView_titleBarTitle);
		textViewTitle.setText(R.string.car_washing);
		TextView textViewPromise = (TextView) findView(R.id.textView_titleBarRight);
		textViewPromise.setText(R.string.service_promise);
		textViewPromise.setVisibility(View.VISIBLE);
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findView(R.id.textView_titleBarRight).setOnClickListener(this);
		findView(R.id.relativeLayout_serviceAddressList).setOnClickListener(
				this);
		findView(R.id.relativeLayout_serviceIntroduction).setOnClickListener(
				this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeLayout_serviceIntroduction:
			Intent serviceIntroductionIntent = new Intent(this, ServiceIntroductionActivity.class);
			startActivity(serviceIntroductionIntent);
			break;
		case R.id.relativeLayout_serviceAddressList:
			Intent addressIntent = new Intent(this, AddressListOfServiceActivity.class);
			startActivity(addressIntent);
			break;
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.textView_titleBarRight:
			Intent servicePromiseIntent = new Intent(this, ServicePromiseActivity.class);
			startActivity(servicePromiseIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onChanged runs after the layout is set, since it looks views up in it.
		setContentView(R.layout.activity_dry_clean);
		onChanged();
	}
}
