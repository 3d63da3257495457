/*
 * Hosts a pull-to-refresh WebView for shopping pages, adds session values to the page address and
 * exposes a JavaScript bridge. onCreate reads the intent's url, title, goods and shop ids and
 * refresh mode, and appends mid, lng, lat and eid from UserPreferences. loadUrlWithSettings then
 * configures the view and loads the result. A pull rebuilds the same address through
 * buildUrlWithParams and reloads it; when progress reaches 100, the refresh indicator and loading
 * view are cleared and page functions are called. The page function androidTRELoad is also called
 * on resume, restart and back, and a receiver for the order pay-back action lives from onCreate to
 * onDestroy.
 */
package com.zalvifen.app.shopping;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.IntegralHelpActivity;
import com.zalvifen.app.base.BaseFromAdClickActivity;
import com.zalvifen.app.shopping.entity.LeGouJsObject;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dialog.DefaultDialog;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseFromAdClickActivity {
	private ImageButton backButton;  //返回
	private TextView titleView;    //标题
	private Context context;      //上下文
	private UserPreferences appSession;
	private LeGouJsObject jsObject;
	private PayBackReceiver payBackReceiver;
	private String goodsId;
	private String shopId;
	private Logger logger = LoggerFactory.getLogger();
	private boolean isPageLoaded = false;
	private boolean isRefreshing = false;
	private boolean isShowingDialog = false;
	private Activity hostActivity = this;
	private boolean isFromShoppingConfirm = false;
	private View loadingView;
	private String url;
	private PullToRefreshWebView refreshWebView;
	private WebView webView;

	private void loadUrlWithSettings(String url) {
		// Runs for the first load and for each pull refresh, so every call reapplies the settings
		// and clients below.
		webView.loadUrl(url);
		// 关闭内置缩放控件
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "estate");
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setInitialScale(10);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		webView.setHapticFeedbackEnabled(false);// 取消震动
		webView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		// The app cache goes into a private app directory named netCache and is capped at 1024 *
		// 1024 * 5 = 5,242,880 bytes.
		String cacheDirPath = context.getDir("netCache", Context.MODE_PRIVATE)
				.getAbsolutePath();
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabasePath(context.getDir("databases", 0).getPath());
		//注入Javascript的类，这样页面调用webview的函数时，所调用的函数在这个类中实现
		//第二个参数是Javascript中所用到类的别名
		this.webView.addJavascriptInterface(this.jsObject, "estate");

	}

	private void applyModeFromIntent() {
		// 处理下拉刷新功能
		try {
			// A missing extra leaves refreshType null, so the switch throws; the catch below
			// swallows it and the screen keeps its defaults. Unlisted values also change nothing.
			String refreshType = getIntent().getStringExtra("slide_available");
			switch (refreshType) {
				case "0":
					refreshWebView.setMode(Mode.DISABLED);
					break;
				// Modes 10 and 14 add a red right-hand title button; onClick later compares that
				// button's text to pick which rule page to open.
				case "10":
					setRightTextStyle(R.string.jifengonglv, R.color.common_red);
					setRightTextListener(this);
					break;
				case "14":
					setRightTextStyle(R.string.get_award_rule, R.color.common_red);
					setRightTextListener(this);
					break;
				// Mode 11 always hides the bar and wires the in-page back view; mode 12 does the
				// same only when isShowTitle is false.
				case "11":
					//隐藏上方标题栏
					findView(R.id.top_bar).setVisibility(View.GONE);
					findView(R.id.view_back).setOnClickListener(this);
					refreshWebView.setMode(Mode.DISABLED);
					break;
				case "12":
					//隐藏上方标题栏
					if (!getIntent().getBooleanExtra("isShowTitle", true)) {
						findView(R.id.top_bar).setVisibility(View.GONE);
						findView(R.id.view_back).setOnClickListener(this);
						refreshWebView.setMode(Mode.DISABLED);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String buildUrlWithParams() {
		String result;
		// Picks the separator so the parameters join an existing query: "goods.php?id=3" becomes
		// "goods.php?id=3&mid=...", while "goods.php" becomes "goods.php?mid=...".
		if (url.contains("?")) {
			result = url + "&mid=" + appSession.getMid2() + "&lng="
					+ appSession.getEstateLongitude() + "&lat="
					+ appSession.getEstateLatitude() + "&eid="
					+ appSession.getEstateIdInt();
		} else {
			result = url + "?mid=" + appSession.getMid2() + "&lng="
					+ appSession.getEstateLongitude() + "&lat="
					+ appSession.getEstateLatitude() + "&eid="
					+ appSession.getEstateIdInt();
		}

		// A non-null shop id also adds bill=1 after it; null ids add nothing.
		if (shopId != null) {
			result = result + "&shopid=" + shopId + "&bill=1";
		}

		if (goodsId != null) {
			result = result + "&goodsid=" + goodsId;
		}
		logger.logInfo((Object) ("刷新网页"+result));
		return result;
	}

	/**
	 * 注册支付反馈接口
	 */
	private void registerPayReceiver() {
		payBackReceiver = new PayBackReceiver();
		IntentFilter filter = new IntentFilter();
		// Only this action reaches PayBackReceiver; the registration is undone in onDestroy.
		filter.addAction("com.obtain.order.pay.back");
		registerReceiver(payBackReceiver, filter);
	}

	public void onChanged() {

	}

	public void showConfirmDialog(String msg) {
		final DefaultDialog builder = new DefaultDialog(context);
		builder.setTitle(context.getString(R.string.title_tip));
		builder.setMessage(msg);
		builder.setTwoButtons(context.getString(R.string.sure),
				context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface v, int which) {
						// Only the button reported as index 1 opens login; any other index does
						// nothing here.
						if (which == 1) {
							AccountUtils.openLoginActivity(context);
						}
					}
				});
		builder.create().show();
	}

	public void initRightTextView() {
		// Not cancelable, and its one button's handler is empty, so pressing it does nothing
		// beyond what DefaultDialog itself does.
		final DefaultDialog builder = new DefaultDialog(this);
		builder.setCancelable(false);
		builder.setTitle("支付成功");
		builder.setMessage("您可以在我的订单中查看订单信息");
		builder.setOneButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}

	@Override
	public void onBackPressed() {
		// Calls the page's androidTRELoad before closing, then reports RESULT_CANCELED to the
		// caller.
		webView.loadUrl("javascript:androidTRELoad()");
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.view_back:
				onBackPressed();
				break;
			case R.id.textView_titleBarRight:
				String ruleText = getString(R.string.get_award_rule);

				// The right button's text decides the target: the award-rule text opens the rule
				// page in CommonWebViewActivity2 with the panel hidden, and any other text, as in
				// mode 10, opens IntegralHelpActivity.
				if (ruleText.equals(((TextView) v).getText().toString())) {
					WebIntentEntity entity = new WebIntentEntity(UrlData.URL_RULE_GET_AWARD, "抽奖规则");
					Intent intent = new Intent(hostActivity, CommonWebViewActivity2.class);
					intent.putExtra("webIntentEntity", entity);
					intent.putExtra("isHidePanel", true);
					startActivity(intent);
				} else {
					startActivity(new Intent(this, IntegralHelpActivity.class));
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// 注册支付反馈接口
		registerPayReceiver();
		// Built before url is read so the flags below can be set on it; jsObject must also exist
		// before loadUrlWithSettings registers it.
		jsObject = new LeGouJsObject(hostActivity);
		context = this;
		appSession = UserPreferences.getInstance(this);
		// 初始化页面
		refreshWebView = (PullToRefreshWebView) findViewById(R.id.pullToRefreshWebView_webView);
		refreshWebView.setOnRefreshListener(refreshListener);
		webView = refreshWebView.getRefreshableView();
		Proxy.supportWebview(this);

		loadingView = findViewById(R.id.layout_loading);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleView.setTextColor(Color.BLACK);
		titleView.setText(getString(R.string.product_detail));
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		backButton.setOnClickListener(this);
		initLeftButton();
		Intent intent = getIntent();
		isFromShoppingConfirm = intent.getBooleanExtra("is_from_shopping_confirm", false);
		// The "url" extra must be present, because the contains checks below and the query
		// building read it directly.
		this.url = intent.getStringExtra("url");
		jsObject.setIsFromShoppingConfirm(isFromShoppingConfirm);
		// List pages (goods.php, groupbuy/index.php) set the list flag to true and shop-info pages
		// set it to false; other addresses leave jsObject's default.
		if(url.contains("goods.php")){
			jsObject.setListWebView(true);
		}else if(url.contains("shopinfo.php")){
			jsObject.setListWebView(false);
		}else if(url.contains("groupbuy/index.php")){
			jsObject.setListWebView(true);
		}else if(url.contains("groupShopInfo.php")){
			jsObject.setListWebView(false);
		}
		try {
			String titleText = intent.getStringExtra("title");
			// This one title is swapped for a string resource; any other value, null included, is
			// shown as given.
			if ("附近商家".equals(titleText)) {
				titleView.setText(getString(R.string.near_shops_list_name));
			} else {
				titleView.setText(titleText);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			this.goodsId = intent.getStringExtra("goodsid");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			shopId = intent.getStringExtra("shopid");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after the views and intent fields are in place, since the modes hide the top bar
		// and disable refreshing.
		applyModeFromIntent();
		String result;
		// The same query building as buildUrlWithParams, logged here as the redirect target before
		// the first load.
		if (url.contains("?")) {
			result = url + "&mid=" + appSession.getMid2() + "&lng="
					+ appSession.getEstateLongitude() + "&lat="
					+ appSession.getEstateLatitude() + "&eid="
					+ appSession.getEstateIdInt();
		} else {
			result = url + "?mid=" + appSession.getMid2() + "&lng="
					+ appSession.getEstateLongitude() + "&lat="
					+ appSession.getEstateLatitude() + "&eid="
					+ appSession.getEstateIdInt();
		}

		if (shopId != null) {
			result = result + "&shopid=" + shopId + "&bill=1";
		}

		if (goodsId != null) {
			result = result + "&goodsid=" + goodsId;
		}
		logger.logInfo((Object) ("重定向位置："+result));
		loadUrlWithSettings(result);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check skips unregistering when no receiver was ever created.
		if (payBackReceiver != null) {
			unregisterReceiver(payBackReceiver);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		logger.logInfo((Object) "onRestart");
		try {
			// Failures of this script call are printed and ignored.
			webView.loadUrl("javascript:androidTRELoad()");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.loadUrl("javascript:androidTRELoad()");
	}

	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any load error replaces the content with the bundled wst.html asset page.
			webView.loadUrl("file:///android_asset/wst.html");
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			// Returning true in every case stops the WebView's default navigation; the link loads
			// in this view only when openOutsideSite, given the address this activity was opened
			// with, returns false.
			if (!CommonUtils.openOutsideSite(context, url, WebViewActivity.this.url)) {
				view.loadUrl(url);
			}
			return true;
		}

	};

	OnRefreshListener<WebView> refreshListener = new OnRefreshListener<WebView>() {
		@Override
		public void onRefresh(PullToRefreshBase<WebView> refreshView) {
			// A pull rebuilds the address from the current session values, so changed location or
			// estate data reaches the reload.
			String refreshUrl = buildUrlWithParams();
			loadUrlWithSettings(refreshUrl);
		}
	};

	WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Only full progress counts as loaded: the pull indicator is released, the loading
			// overlay is hidden, and javacalljs and then androidTRELoad are called on the page.
			if (newProgress == 100) {
				refreshWebView.onRefreshComplete();
				loadingView.setVisibility(View.GONE);
				try{
					webView.loadUrl("javascript:javacalljs()");
					webView.loadUrl("javascript:androidTRELoad()");
				}catch(Exception e){
					e.printStackTrace();
				}


			}
		}
	};

	/**
	 * 支付反馈广播
	 */
	private class PayBackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String orderType = intent.getStringExtra("orderType");
			intent.getBooleanExtra("success", false);
			// Intents without an action are ignored.
			if (action == null) {
				return;
			}
			if ("新乐购".equals(orderType)) {
				switch (action) {
					case "com.obtain.order.pay.back":
						break;
				}
			}
		}
	}
}
