/*
 * Shows the user's points record in a WebView. onCreate builds a URL from the score endpoint plus
 * the encoded member id, score and avatar URL, then loads it. A loading dialog is shown from the
 * start to the finish of each page load. configureWebView relies on the webView field already
 * being assigned.
 */
package com.zalvifen.app.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 我的积分
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyScoreWebViewActivity extends Activity {

	private LoadingDialog loadingDialog;
	public UserPreferences session;
	private String url;
	private WebView webView;

	/**
	 * Closes the activity when the title bar's left button is tapped.
	 */
	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView view) {
		WebSettings settings = view.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		settings.setAllowFileAccess(true);
		// 注册禁止长按功能
		webView.setHapticFeedbackEnabled(false);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setDomStorageEnabled(true);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sets the default zoom by screen density: 120 gets CLOSE, 160 MEDIUM, and 240, extra-high
		// and TV densities FAR. Any other density keeps the WebView default.
		int mDensity = dm.densityDpi;
		if (mDensity == 240) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		
		// 拦截链接，在界面线程加载
		view.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadUrlInThread(view, url);
				return true;
			}

		});
		// 替换上面的WebViewClient，页面加载时显示loading框
		view.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Relies on onPageStarted having created the dialog before any page finishes.
				loadingDialog.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The field starts null, so the first page start creates the dialog.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(MyScoreWebViewActivity.this);
				}
				loadingDialog.show();
			}
		});
	}

	/**
	 * 在界面线程加载网址
	 * */
	public void loadUrlInThread(final WebView view, final String url) {
		// post queues the load on the view's UI thread. Any exception from loadUrl is printed
		// rather than thrown.
		view.post(new Runnable() {
			@Override
			public void run() {
				try {
					view.loadUrl(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_view);
		session = UserPreferences.getInstance(this);

		webView = (WebView) findViewById(R.id.webView_smart_watch);
		this.configureWebView(webView);

		ImageButton imageButton_titleBarLeft = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		TextView textView_titleBarTitle = (TextView) findViewById(R.id.textView_titleBarTitle);
		textView_titleBarTitle.setText("积分记录");
		imageButton_titleBarLeft.setOnClickListener(new BackClickListener());
		try {
			// String.valueOf turns each value into text, and Uri.encode escapes it for the query
			// string. The member id follows the endpoint directly, with integral and avatar
			// appended as further parameters.
			url = UrlData.URL_MyScore + Uri.encode(String.valueOf(session.getMid2())) + "&integral=" + Uri.encode(String.valueOf(session.getScore())) + "&avatar=" + Uri.encode(String.valueOf(session.getMComfaceUrl()));
 
			webView.loadUrl(url);
		} catch (Exception e) {
			url = UrlData.URL_MyScore + Uri.encode(String.valueOf(session.getMid2())) + "&integral=" + Uri.encode(String.valueOf(session.getScore())) + "&avatar=" + Uri.encode(String.valueOf(session.getMComfaceUrl()));
			webView.loadUrl(url);
		}
	}
}
