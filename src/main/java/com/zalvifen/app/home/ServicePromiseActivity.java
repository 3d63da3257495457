/*
 * Titled screen whose WebView loads the fixed service-guarantee URL from UrlData.
 */
package com.zalvifen.app.home;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.UrlData;

/**
 * 服务保障网页
 */
public class ServicePromiseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_promise);
		setTitleResource(R.string.service_promise);
		initLeftButton();
		WebView webView = findView(R.id.webView_servicePromise);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(UrlData.URL_FUWUBAOZHANG);
	}
}
