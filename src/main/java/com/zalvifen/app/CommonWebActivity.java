/*
 * Shows one web page inside a WebView, under a title bar. The URL and the title come from the
 * "webView_url" and "webView_title" intent extras. onCreate reads both extras and inflates the
 * layout, then onChanged sets the title and the back button. onChanged then calls the proxy SDK's
 * WebView hook, applies the client and settings from initRightTextView, and loads the URL last.
 */
package com.zalvifen.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.WebIntentEntity;

public class CommonWebActivity extends BaseActivity {

	private String title;
	private String url;
	private WebView webView;
	
	private void onChanged() {
		TextView titleTextView = (TextView) findView(R.id.textView_titleBarTitle);
		titleTextView.setText(title);
		View left = findView(R.id.imageButton_titleBarLeft);
		left.setOnClickListener(this);
		
		webView = (WebView) findView(R.id.webView_content);
		// The proxy hook is registered before loadUrl, so the first page load already goes through
		// it.
		Proxy.supportWebview(this);
		
		initRightTextView();
		// Loading comes after the clients are set. Because a plain WebViewClient is installed,
		// links stay inside this WebView instead of opening another app.
		webView.loadUrl(url);
	}
	
    WebSettings settings;
	private void initRightTextView() {
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
	}
	
	/**
	 * When applied, these settings replace the clients. Every link navigation then opens
	 * CommonWebViewActivity2 with a WebIntentEntity wrapping the URL, and the WebView is made
	 * visible once a page finishes.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void configureSettings() {
		
		settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setGeolocationEnabled(true);

		webView.setHapticFeedbackEnabled(false);
		
		// Web View skin Configuration
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// Zoom settings
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);

		webView.setWebChromeClient(new WebChromeClient());
		//最后给webView设置一个WebViewClient
		webView.setWebViewClient(new WebViewClient(){
		    @Override
		    public void onPageFinished(WebView view, String url) {
		        super.onPageFinished(view, url);
		        webView.setVisibility(View.VISIBLE);
		    }

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(CommonWebActivity.this, CommonWebViewActivity2.class);
				WebIntentEntity webIntentEntity = new WebIntentEntity(url);
				intent.putExtra("webIntentEntity", webIntentEntity);
				startActivity(intent);
				// Returning true cancels the navigation in this WebView, so it keeps its current
				// page while the new screen opens.
				return true;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		title = intent.getStringExtra("webView_title");
		url = intent.getStringExtra("webView_url");
		// The layout must be inflated before onChanged, because onChanged looks up the title bar
		// and the WebView by id.
		setContentView(R.layout.activity_common_web);
		onChanged();
	}
	
}
