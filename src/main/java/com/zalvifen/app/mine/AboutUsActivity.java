/*
 * Shows the about screen: a title bar whose back button closes the activity, a version line, and a
 * row that opens the service agreement in a web view. onCreate sets the layout before onChanged
 * looks up views and wires clicks, so that order is required.
 */
package com.zalvifen.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	private TextView textView;
	private Button button;
	private Activity activity = AboutUsActivity.this;

	/**
	 * Builds the version label as the app name, " V" and the versionName; if the package lookup
	 * fails the label ends in a bare " V".
	 */
	private void onChanged() {
		((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.about_us);
		((ImageButton) findView(R.id.imageButton_titleBarLeft)).setOnClickListener(this); // 返回按钮
		((TextView) findView(R.id.textView_version)).setText(getResources().getString(R.string.app_name) + " V" + initRightTextView());

		((RelativeLayout) findViewById(R.id.relative)).setOnClickListener(this);
	}

	/**
	 * app版本号
	 * 
	 * @return
	 */
	private String initRightTextView() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName; // 当前版本的版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Reached only when the app's own package cannot be found; returning an empty string keeps
		// the label text non-null.
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft: // 返回
			finish();
			break;

		case R.id.relative: {
			// 服务协议
			WebIntentEntity intentEntity = new WebIntentEntity(UrlData.URL_FUWUXIEYI,
					getString(R.string.title_service_agreement));

			// The web screen receives the agreement URL and title in one entity, plus a flag
			// asking it to hide its panel.
			Intent intent = new Intent(activity, CommonWebViewActivity2.class);
			intent.putExtra("webIntentEntity", intentEntity);
			intent.putExtra("isHidePanel", true);
			startActivity(intent);

		}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		onChanged();
	}

}
