/*
 * Picks one of three screens at launch, forwards all incoming extras to it and closes itself.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalvifen.app.base.AdActivity;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.UserPreferences;

import java.io.File;

/**
 * 启动页：有缓存的开屏广告时先显示广告，未选择小区时先选择小区，否则进入主界面；推送带来的参数一并传给主界面
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserPreferences prefs = UserPreferences.getInstance(this);
		Intent intent;
		String adImage = prefs.getStringByKey(UserPreferences.START_PAGE_AD_IMAGE_NAME);
		// Estate selection comes first only when both the registered name and the estate name are
		// blank.
		if (DataUtils.isBlank(prefs.getRegEname()) && DataUtils.isBlank(prefs.getEstateName())) {
			intent = new Intent(this, ChoiceEstateActivity.class);
		} else if (!getIntent().getBooleanExtra("from_jpush", false) && !DataUtils.isBlank(adImage) && new File(AdActivity.AD_IMAGE_DIR, adImage).exists()) {
			intent = new Intent(this, AdActivity.class);
		} else {
			intent = new Intent(this, FrameActivity.class);
		}
		if (getIntent().getExtras() != null) {
			// Copies extras such as from_jpush so the next screen still sees them.
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
		finish();
	}
}
