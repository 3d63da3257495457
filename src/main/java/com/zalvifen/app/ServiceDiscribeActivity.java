/*
 * Shows an HTML fragment from the intent's "data" extra in a WebView, under a fixed title with a
 * back button that finishes the activity. onCreate reads htmlData before calling initViews, which
 * loads it immediately.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.entity.UrlData;

/**
 * 商家的详情页面 给webview加载代码片段
 *
 */
public class ServiceDiscribeActivity extends Activity {
	private TextView titleView;
	private ImageButton backButton;
	private WebView webView;
	private String htmlData;

	public void initViews() {
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleView.setText("详情");

		webView = (WebView) findViewById(R.id.wv_business);
		Proxy.supportWebview(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// Relative links and image paths in the fragment resolve against the image server URL plus
		// "/".
		webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL + "/", htmlData, "text/html", "utf-8", null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		htmlData = getIntent().getStringExtra("data");
		initViews();
	}
}
