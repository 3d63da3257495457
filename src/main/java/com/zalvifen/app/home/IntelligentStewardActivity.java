/*
 * Shows a smart-home menu: onCreate inflates the layout, onChanged sets the title and click
 * listeners, and each of the four tiles opens its own page in the shared web view screen.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;

/**
 * 智能管家
 */
public class IntelligentStewardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The title comes from the "module_title_key" extra when present, otherwise from the default
	 * string resource.
	 */
	private void onChanged() {
		TextView textView_titleBarTitle = (TextView) findView(R.id.textView_titleBarTitle);
		if (getIntent().hasExtra("module_title_key")) {
			String title = getIntent().getStringExtra("module_title_key");
			textView_titleBarTitle.setText(title);
		} else {
			textView_titleBarTitle.setText(R.string.title_intelligent_steward);
		}
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		findView(R.id.relativeLayout_smartLight).setOnClickListener(this);
		findView(R.id.relativeLayout_smartWristband).setOnClickListener(this);
		findView(R.id.relativeLayout_smartOutlet).setOnClickListener(this);
		findView(R.id.relativeLayout_smartMonitor).setOnClickListener(this);
	}

	/**
	 * Only a URL is passed here, with no title and no panel flag.
	 */
	private void openWebPage(String url) {
		Intent intent = new Intent(this, CommonWebViewActivity2.class);
		intent.putExtra("webIntentEntity", new WebIntentEntity(url));
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intelligent_steward);
		onChanged();
	}

	@Override
	public void onClick(View v) {
		// Any id other than the back button and the four tiles is ignored.
		switch (v.getId()) {
			case R.id.imageButton_titleBarLeft:
				finish();
				break;

			case R.id.relativeLayout_smartLight:
				openWebPage(UrlData.URL_SMART_LIGHT);
				break;

			case R.id.relativeLayout_smartWristband:
				openWebPage(UrlData.URL_SMART_WRISTBAND);
				break;

			case R.id.relativeLayout_smartOutlet:
				openWebPage(UrlData.URL_SMART_OUTLET);
				break;

			case R.id.relativeLayout_smartMonitor:
				openWebPage(UrlData.URL_SMART_MONITOR);
				break;

		}
	}
}
