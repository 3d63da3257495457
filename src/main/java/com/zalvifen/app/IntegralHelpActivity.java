/*
 * Shows the points guide web page in a WebView under a title bar with a back button.
 * configureWebView turns on JavaScript and sets the client that shows a loading dialog while each
 * page loads. It also passes link taps to CommonUtils.openOutsideSite together with the guide URL.
 * onCreate then loads the guide URL and exposes a script bridge object to the page.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.shopping.entity.LeGouJsObject;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 积分攻略
 */
public class IntegralHelpActivity extends Activity {

	private LoadingDialog loadingDialog;
	private LeGouJsObject jsObject;

	private void configureWebView(WebView webview) {
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		// Network image blocking is turned on here and turned off again below, so the final
		// setting lets images load.
		settings.setBlockNetworkImage(true);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.setBackgroundColor(0xFFEEEEEE);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setBlockNetworkImage(false);

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadUrl(view, url);
				return true;
			}
		});

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The value from openOutsideSite is returned as is: true means the WebView does
				// not load the link itself.
				return CommonUtils.openOutsideSite(IntegralHelpActivity.this, url, UrlData.IntegralHelpUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Assumes onPageStarted already ran for this page, because that is where the
				// dialog is created.
				loadingDialog.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// The dialog is created on the first page start and reused for every later page.
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(IntegralHelpActivity.this);
				}
				loadingDialog.show();
			}
		});
	}

	/**
	 * Posting queues the load on the view's UI thread after current work; any exception is only
	 * printed.
	 */
	public void loadUrl(final WebView webview, final String url) {
		webview.post(new Runnable() {
			public void run() {
				try {
					webview.loadUrl(url);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_help_main);

		WebView webview = (WebView) this.findViewById(R.id.integral_help_wv);
		Proxy.supportWebview(this);
		configureWebView(webview);

		// 需要自己添加的标题
		ImageButton back = (ImageButton) this.findViewById(R.id.imageButton_titleBarLeft);
		TextView title = (TextView) findViewById(R.id.textView_titleBarTitle);
		
		title.setText(R.string.jifengonglv);

		back.setOnClickListener(new BackClickListener());
		
		webview.loadUrl(UrlData.IntegralHelpUrl);
		jsObject=new LeGouJsObject(this);
		// Page scripts can reach LeGouJsObject under the global name "estate".
		webview.addJavascriptInterface(jsObject, "estate");

	}

	/**
	 * The title bar's back button closes the screen.
	 */
	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

}
