/*
 * Shows the service terms page bundled as the deal.html asset in a WebView. onCreate sets up the
 * views and WebView settings, then reads the whole asset into memory and loads it with the server
 * image URL as base. Links tapped in the page open in the same WebView, and geolocation prompts go
 * to CommonUtils.askLocation. The back button returns RESULT_OK with a "ret" extra of false, and
 * analytics are told about each resume and pause.
 */
package com.zalvifen.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DealActivity extends Activity {

	private ImageButton backButton;
	private TextView titleText;
	private WebView webView;
	private AssetManager assetManager;
	private InputStream inputStream;

	private class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.imageButton_titleBarLeft:
				Intent data = new Intent();
				// This path reports false under "ret" while still using RESULT_OK.
				data.putExtra("ret", false);
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_deal);
		initViews();
		loadDealHtml();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleText.setText("服务条款");
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		webView = (WebView) findViewById(R.id.reg_deal_wv);
		Proxy.supportWebview(DealActivity.this);
		configureWebView(webView);
		backButton.setOnClickListener(new BackClickListener());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView websiteWebView) {
		WebSettings webSettings = websiteWebView.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		// Images fetched over the network are not loaded, while the page text still shows.
		webSettings.setBlockNetworkImage(true);
		webSettings.setGeolocationEnabled(true);
		websiteWebView.setHapticFeedbackEnabled(false);
		websiteWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		websiteWebView.setBackgroundColor(0xffeeeeee);// 设置背景色
		websiteWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 设置滚动条
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		websiteWebView.setWebViewClient(new WebViewClient() {
			// 覆写shouldOverrideUrlLoading实现内部显示网页
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView's default handling, so the URL loads in this
				// same view instead.
				loadUrlInThread(view, url);
				return true;
			}
		});

		websiteWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				// Asks the user for the requesting origin. retain=false means the answer is not
				// remembered.
				CommonUtils.askLocation(DealActivity.this, origin, callback);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	private void loadDealHtml() {
       assetManager = getAssets();
       ByteArrayOutputStream outStream = new ByteArrayOutputStream();
       try {
    	   inputStream = assetManager.open("deal.html");
    	   // Copies in 1 KB chunks until read returns -1 at the end of the stream.
    	   byte [] buffer = new byte[1024];
    	   int len = -1;
    	   while((len = inputStream.read(buffer))!=-1) {
    		   outStream.write(buffer,0,len);
    	   }
    	   outStream.close();
    	   inputStream.close();
           
       } catch (IOException e) {
           // On a read failure the buffer holds whatever was read, possibly nothing, and that is
           // still loaded below as the page.
           e.printStackTrace();
       }catch(Exception ex) {
    	   ex.printStackTrace();
       }
       
       // toString decodes the bytes with the platform default charset, and the base URL makes
       // relative paths in the page resolve against the image server.
       webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL, 
    		   outStream.toString(), "text/html", "utf-8", null); 
	}

	/**
	 * No thread is started here: post queues the load on the view's UI thread, to run after the
	 * current callback returns.
	 */
	public void loadUrlInThread(final WebView view, final String url) {
		view.post(new Runnable() {
			public void run() {
				try {
					view.loadUrl(url);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.onPause(this);
	}
}
