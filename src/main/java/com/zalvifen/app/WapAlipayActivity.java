/*
 * Loads the server's Alipay page in a WebView, with a query built from the pid, total_fee and type
 * extras. It checks each navigation for the success marker before letting it load.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.entity.UrlData;

import java.net.URLEncoder;

/**
 * 支付宝网页支付：打开订单的支付宝WAP支付页，支付宝回调页带 result=success 时视为支付成功并返回 RESULT_OK
 */
public class WapAlipayActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wap_alipay);
		((TextView) findViewById(R.id.textView_titleBarTitle)).setText("支付宝支付");
		ImageButton backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String orderId = getIntent().getStringExtra("pid");
		double totalFee = getIntent().getDoubleExtra("total_fee", 0);
		String type = getIntent().getStringExtra("type");

		webView = (WebView) findViewById(R.id.webView_wap_alipay);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The marker may appear anywhere in the URL. Leaving by the back button sets no
				// result, which Android reports as RESULT_CANCELED.
				if (url.contains("result=success")) {
					setResult(RESULT_OK);
					finish();
					return true;
				}
				// Other links load inside this WebView, not in an external browser.
				view.loadUrl(url);
				return true;
			}
		});
		try {
			// pid and type are URL-encoded, with null taken as empty. total_fee is added as the
			// double's text, so a missing value becomes 0.0.
			webView.loadUrl(UrlData.ALIPAY + "?pid=" + URLEncoder.encode(orderId == null ? "" : orderId, "UTF-8")
					+ "&total_fee=" + totalFee + "&type=" + URLEncoder.encode(type == null ? "" : type, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
