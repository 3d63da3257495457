/*
 * Shows the sign-in rules page in a WebView under a title bar whose back button closes the screen.
 */
package com.zalvifen.app.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.widget.CustomWebViewClient;

/**
 * 签到规则
 * 
 */
public class RuleOfSignActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule_of_sign);
		onChanged();
	}

	/**
	 * 初始化标题栏和规则网页
	 */
	private void onChanged() {
		((TextView) findView(R.id.textView_titleBarTitle))
				.setText(R.string.rule_of_sign);
		WebView webview = (WebView) findView(R.id.webView_rule);
		// Proxy support is set up for this activity before the page is loaded.
		Proxy.supportWebview(this);
		Proxy.supportWebview(this);
		webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(UrlData.URL_SIGN_OF_RULE);
		// Replaces the plain WebViewClient set above, so CustomWebViewClient is the client in
		// place from here on.
		webview.setWebViewClient(new CustomWebViewClient(this));
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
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
}
