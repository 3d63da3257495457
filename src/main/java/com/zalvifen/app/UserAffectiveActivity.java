/*
 * Shows a fixed list of relationship-status options; tapping one returns that option's visible
 * text to the caller and closes, while the back button closes without setting a result.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvifen.R;

public class UserAffectiveActivity extends Activity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_affective);
		
		initViews();
	}
	
	public void initViews() {
		TextView txtTitle = (TextView) findViewById(R.id.textView_titleBarTitle);
		txtTitle.setVisibility(View.VISIBLE);
		txtTitle.setText("情感状态");

		findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findViewById(R.id.textView_secrecy).setOnClickListener(this);
		findViewById(R.id.textView_single).setOnClickListener(this);
		findViewById(R.id.textView_loving).setOnClickListener(this);
		findViewById(R.id.textView_gay).setOnClickListener(this);
		findViewById(R.id.textView_married).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		TextView txtTextView = null;
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		// All five options share one branch: the value returned in "success" is the tapped view's
		// displayed text, so changing the layout's strings changes what the caller receives. The
		// result code is RESULT_CANCELED.
		case R.id.textView_secrecy:
		case R.id.textView_single:
		case R.id.textView_loving:
		case R.id.textView_married:
		case R.id.textView_gay:
			txtTextView = (TextView) v;
			if (txtTextView != null) {
				intent = new Intent();
				intent.putExtra("success", txtTextView.getText().toString());
				setResult(Activity.RESULT_CANCELED, intent);
				finish();
			}
			break;
		}
	}
	
}
