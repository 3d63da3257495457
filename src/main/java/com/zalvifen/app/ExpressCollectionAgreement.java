/*
 * Shows a WebView titled 快递代收协议 whose HTML comes directly from the "agreement" intent extra, with
 * relative references resolved against UrlData.SERVER_IMAGE_URL. onCreate must run initViews
 * before readIntentExtras, which writes to titleView, and both before loadHtml. Tapped links load
 * inside the same WebView, and location prompts are passed to CommonUtils.askLocation. The
 * analytics pause and resume calls bracket each visible period.
 */
package com.zalvifen.app;

import android.app.Activity;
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
import com.zalvifen.widget.dialog.LoadingDialog;

import java.io.InputStream;

public class ExpressCollectionAgreement extends Activity {
	private TextView titleView;
	private ImageButton backButton;
	private WebView webView;
	private LoadingDialog dialog;
	private InputStream inputStream;
	private AssetManager assetManager;
	private String agreementName;

	class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButton_titleBarLeft:
				finish();
				break;
			}
		}
	}
	private void readIntentExtras() {
		titleView.setText("快递代收协议");
		agreementName = getIntent().getStringExtra("agreement");
	}

	/**
	 * JavaScript, file access and geolocation are enabled, while images requested over the network
	 * are blocked.
	 */
	private void configureWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true); // 设置可以访问文件

		// 阻止加载网络图片
		settings.setBlockNetworkImage(true);

		settings.setGeolocationEnabled(true);
		webView.setHapticFeedbackEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(0xffeeeeee);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		 
		// Returning true after posting loadUrl keeps every navigation inside this WebView; the
		// post defers the load until this callback has returned.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				openUrl(view, url);

				return true;
			}
		});
		
		webView.setWebChromeClient(new WebChromeClient()
		{

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				// The origin and callback are passed on to CommonUtils.askLocation with this
				// activity.
				CommonUtils.askLocation(ExpressCollectionAgreement.this, origin, callback);
				super.onGeolocationPermissionsShowPrompt(origin, callback);

			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

	}

	/**
	 * 加载HTML内容
	 * @param htmlContent 网页内容
	 */
	private void loadHtml(String htmlContent) {

		// The HTML string is loaded directly rather than fetched, so the base URL only serves to
		// resolve its relative links and sources; the history URL is null.
		this.webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL,
				htmlContent, "text/html", "UTF-8", null);
	}

	private void initViews() {
		this.titleView = (TextView) this
				.findViewById(R.id.textView_titleBarTitle);
		this.backButton = (ImageButton) this
				.findViewById(R.id.imageButton_titleBarLeft);
		this.webView = (WebView) this.findViewById(R.id.reg_deal_wv);
		Proxy.supportWebview(this);
		configureWebView(webView); // 配置WebView
		this.backButton.setOnClickListener(new BackClickListener());
		
	}

	public void openUrl(final WebView view, final String urlString) {
		view.post(new Runnable() {
			@Override
			public void run() {
				try {
					view.loadUrl(urlString);
				} catch (Exception ex) {
					// A failed load is only printed, and the page stays as it was.
					ex.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_deal); 
		

		initViews(); // 初始化界面
		readIntentExtras(); // 读取启动参数
		loadHtml(ExpressCollectionAgreement.this.agreementName);// 加载网页
	}

	

	@Override
	protected void onPause() {
		super.onPause();

		AnalyticsUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 统计分析
		AnalyticsUtils.onResume(this);
	}

}
