/*
 * Static screen that inflates the service introduction layout, sets its title from a resource and
 * calls initLeftButton. It loads no data.
 */
package com.zalvifen.app.home;

import android.os.Bundle;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;

/**
 * 服务介绍
 */
public class ServiceIntroductionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_introduction);
		setTitleResource(R.string.service_introduction);
		initLeftButton();
	}
}
