/*
 * Shows a group-buy detail page in a WebView with a back button in the title bar; onCreate sets
 * the layout and initViews configures the WebView before loading a fixed page. handIn opens the
 * order address list and takes a View so it fits the signature of a layout click handler.
 */
package com.zalvifen.app.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.OrderAddressListActivity;

public class GroupBuyDetialActivity extends Activity implements
		View.OnClickListener{

	private WebView webView;
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}

	public void initViews(){
		((ImageButton) findView(R.id.imageButton_titleBarLeft))
				.setOnClickListener(this);
		((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.title_group_buy_detail);
		
		webView = (WebView) findView(R.id.webView_groupBuyDetail);
		// Clients and settings are applied before loadUrl so the first page load already uses
		// them.
		configureWebView();
		webView.loadUrl("http://baidu.com");
	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void configureWebView() {
		webView.setWebChromeClient(new WebChromeClient());
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing the
		// URL to another app.
		webView.setWebViewClient(new WebViewClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		// Pinch zoom stays available through the built-in zoom support while its on-screen buttons
		// are hidden.
		webSettings.setDisplayZoomControls(false);// 隐藏原生的缩放控件
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 设置排版自适应屏幕大小
	}

	public void handIn(View view){
		Intent intent = new Intent(this, OrderAddressListActivity.class);
		startActivity(intent);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_buy);
		initViews();
	}
	
}
