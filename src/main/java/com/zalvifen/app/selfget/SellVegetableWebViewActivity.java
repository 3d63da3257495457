/*
 * Shows a web page or raw HTML given by a serialized WebIntentEntity in the launching intent,
 * inside a WebView with back, forward, refresh/stop and close buttons and an optional share
 * button. onCreate runs initViews, which binds the buttons and exposes a SellVegetableJsObject to
 * page script as "estate", then initWebSettings, which configures the WebView and installs clients
 * that drive the loading dialog, refresh icon and button states, then loadIntentContent, which
 * needs both earlier steps done. Scan and payment screens started by the script object report back
 * through onActivityResult, which loads the next page in the same WebView. onDestroy removes
 * session cookies, the WebView databases, the cache directories and the WebView itself.
 */
package com.zalvifen.app.selfget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;

import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.selfget.entity.SellVegetableJsObject;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.ShareUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

public class SellVegetableWebViewActivity extends BaseActivity {
	/**
	 * Private directory names used both when setting the WebView storage paths and when deleting
	 * them in initRightTextView, so the two must stay the same.
	 */
	private static final String appCacheDirName = "vegetablappcachedir";
	private static final String databaseDirName = "vegetabledatabasedir";
	/**
	 * True from onPageStarted until onPageFinished or a manual stop; the refresh button reads it
	 * to choose between stop and reload.
	 */
	protected boolean pageLoading;
	public WebView webView;
	private ImageButton leftBackButton;
	private Button backButton;
	private Button forwardButton;
	private Button refreshButton;
	private LoadingDialog loadingDialog;
	/**
	 * Lets the anonymous WebView client classes refer to this activity.
	 */
	protected Activity activity70 = this;
	/**
	 * Stays null when the intent had no usable entity; the share button and the URL checks read
	 * it.
	 */
	private WebIntentEntity webIntentEntity;
	private String TAG = "SellVegetableWebViewActivity";
	/**
	 * Set when a share starts; the next onBackPressed only clears it and does nothing else.
	 */
	private boolean suppressBackPress;
	
	private ShareBitmapTask shareTask;
	
	/**
	 * With no entity or no URL it only shows an error toast, loads nothing and leaves the field
	 * null.
	 */
	private void loadIntentContent() {
		Intent intent = getIntent();
		WebIntentEntity webIntentEntity = (WebIntentEntity) intent
				.getSerializableExtra("webIntentEntity");
		if (webIntentEntity == null || webIntentEntity.getUrl() == null) {
			ToastUtils.showToast(this, R.string.error_web_parser);
		} else {
			//generate title
			String title = webIntentEntity.getTitle();
			// A null or empty title hides the whole title bar rather than showing blank text.
			if (title == null || "".equals(title)) {
				findView(R.id.view_titleBar).setVisibility(View.GONE);
			} else {
				setTitleText(webIntentEntity.getTitle());
			}
			if (webIntentEntity.isShowShare()) {
				setRightImageResource(R.drawable.selector_icon_share);
				setRightButtonListener(this);
			}
			// This flag comes from a separate intent extra, not from the entity.
			if (getIntent().getBooleanExtra("isHidePanel", false)) {
				findView(R.id.linearLayout_panel2).setVisibility(View.GONE);
			}

			String url = webIntentEntity.getUrl();
			// load data
			if (url.contains("http://") || url.contains("https://")) {
				webView.loadUrl(url);
			} else {
				webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL, url, "text/html", "utf-8", null);
			}
			// Stored only on this path, so every later reader sees an entity with a non-null URL.
			this.webIntentEntity = webIntentEntity;
		}
	}

	private void initViews() {
		initLeftButton();
		webView = (WebView) findView(R.id.webView_web);
		Proxy.supportWebview(this);
		// Page script reaches this object under the name "estate"; onDestroy removes the same
		// name.
		webView.addJavascriptInterface(new SellVegetableJsObject(this), "estate");

		leftBackButton = (ImageButton) findView(R.id.ib_left_back);
		backButton = (Button) findView(R.id.button_back);
		forwardButton = (Button) findView(R.id.button_forward);
		refreshButton = (Button) findView(R.id.button_refresh);
		Button close = (Button) findView(R.id.button_close);

		leftBackButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		close.setOnClickListener(this);
		
	}
	
	@SuppressLint("NewApi")
	private void initWebSettings() {

		WebSettings s = webView.getSettings();
		// 启用JS脚本
		s.setJavaScriptEnabled(true);
		// 启用或禁止WebView访问文件数据
		s.setAllowFileAccess(false);
		// 启用地理定位
		s.setGeolocationEnabled(true);
		webView.setHapticFeedbackEnabled(false);
		// 设置排列方式（节省空间）
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		webView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
		s.setBuiltInZoomControls(false);
		s.setSupportZoom(false);

		s.setLoadWithOverviewMode(true);
		s.setUseWideViewPort(true);
		// Before KitKat, images are not loaded automatically at first; onPageFinished switches
		// this on, so on those devices images load after the rest of the page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		s.setPluginState(WebSettings.PluginState.ON);

		s.setJavaScriptCanOpenWindowsAutomatically(true); // webview-js
		s.setLoadWithOverviewMode(true);
		// 开启 DOM storage API 功能
		s.setDomStorageEnabled(true);
		// 设置 cache模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// 应用可以有缓存
		String app_cache_path = getDir(appCacheDirName, Context.MODE_PRIVATE)
				.getAbsolutePath();
		String database_path = getDir(databaseDirName, Context.MODE_PRIVATE)
				.getAbsolutePath();
		// 设置数据库缓存路径
		s.setDatabasePath(database_path);
		// 设置 Application Caches 缓存目录
		s.setAppCachePath(app_cache_path);
		// 设置 Application Caches 缓存大小 5M
		s.setAppCacheMaxSize(5 * 1024 * 1024);
		s.setDatabaseEnabled(true);
		// 开启 Application Caches 功能
		s.setAppCacheEnabled(true);
		// Densities 240, 160 and 120 (Android's high, medium and low dpi) and TV each get a
		// default zoom; any other density keeps the WebView's own default.
		DisplayMetrics DisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(DisplayMetrics);
		int mDensity = DisplayMetrics.densityDpi;
		if (mDensity == 240) {
		s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
		s.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if(mDensity == 120) {
		s.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
		s.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the link itself; the choice is
				// left to openOutsideSite, given the clicked URL and the entry URL.
				return CommonUtils.openOutsideSite(activity70, url, webIntentEntity.getUrl());
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pageLoading = true;
				// One dialog is created lazily and reused for each load; exceptions from show are
				// printed and ignored so the load goes on.
				if (loadingDialog == null)
					loadingDialog = new LoadingDialog(activity70);
				try {
					loadingDialog.show();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// The refresh button shows a stop icon while loading; onPageFinished puts the
				// refresh icon back.
				refreshButton.setBackgroundResource(R.drawable.refresh_stop_bg);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
					loadingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				refreshButton.setBackgroundResource(R.drawable.selector_web_refresh);
				pageLoading = false;
				// Back and forward are enabled from the WebView history after each finished page.
				backButton.setEnabled(webView.canGoBack());
				forwardButton.setEnabled(webView.canGoForward());
				if(!webView.getSettings().getLoadsImagesAutomatically()){
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
				
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

	}

	@Override
	protected void onDestroy() {
		// The cache directories and databases are deleted, and the JS interface removed, before
		// destroy; super.onDestroy and the share API release come last.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		initRightTextView();
		webView.clearCache(true);
		webView.clearHistory();
		webView.removeJavascriptInterface("estate");
		webView.destroy();
		super.onDestroy();
		UMShareAPI.get(this).release();
	}

	/**
	 * Called from page script through gotoback; steps back one history entry, or does nothing at
	 * the start of history.
	 */
	public void onChanged() {
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}


	// 递归方法
	public void deleteRecursively(File file) {
		// Depth first: a directory's contents are deleted before the directory itself, since only
		// an empty directory can be removed; a path that does not exist is ignored.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
			}
			file.delete();
		}

	}

	// 删除WebView的数据库和缓存目录
	public void initRightTextView() {
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		File appCacheDir = getDir(appCacheDirName, Context.MODE_PRIVATE);
		File webviewCacheDir = getDir(databaseDirName, Context.MODE_PRIVATE);
		if (webviewCacheDir.exists()) {
			deleteRecursively(webviewCacheDir);
		}
		if (appCacheDir.exists()) {
			deleteRecursively(appCacheDir);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SellVegetableJsObject.SCAN_TWO_DIMENSION_SELL_VEGETABLE_CODE && resultCode == RESULT_OK && data != null) {
			String result = data.getStringExtra("RESULT");
			if (result.startsWith("http://") && !CommonUtils.openOutsideSite(this, result, webIntentEntity.getUrl())) {
				webView.loadUrl(result+"?code=app&mid="+prefs.getMid()+"&eid="+prefs.getEid()+"&userid="+prefs.getUserId()+"&lng="+prefs.getLng()+"&lat="+prefs.getLat());
			}
		} else if (requestCode == SellVegetableJsObject.SELFGETORDERPAY_REQUESTCODE_CODE && resultCode == RESULT_CANCELED) {
			webView.reload();
		} else if (requestCode == SellVegetableJsObject.SELFGETORDERPAY_REQUESTCODE_CODE && resultCode == RESULT_OK && data != null) {
			String url = UrlData.SHOPPING_SELF_PAY_ORDER_SUCCESS + "?mid=" + prefs.getMid() + "&price="+data.getStringExtra("prince") + "&pid=" + data.getStringExtra("pid");
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// While ShareUtils.sharing is set, back does nothing.
		if (suppressBackPress) {
			suppressBackPress = false;	
		} else if (!ShareUtils.sharing) {
			// A page with this exact title finishes the activity at once instead of going back
			// through history.
			if(webView.getTitle() != null && webView.getTitle().equals("生鲜首页"))
			{
				finish();
			}
			else
			{
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageView_turn_left:
				onBackPressed();
				break;
			case R.id.button_back:
				if (webView.canGoBack()) {
					webView.goBack();
				}
				break;
			case R.id.button_forward:
				if (webView.canGoForward())
					webView.goForward();
				break;
			case R.id.button_refresh:
				// 加载中则停止，否则刷新
				if(pageLoading)
				{
					// The flag and icon are reset here so the next tap reloads instead of stopping
					// again.
					webView.stopLoading();
					pageLoading = false;
					refreshButton.setBackgroundResource(R.drawable.selector_web_refresh);
				}
				else
				{
					webView.reload();
				}
				break;
			case R.id.button_close:
				finish();
				break;
			case R.id.ib_left_back:
				onBackPressed();
				break;
			case R.id.imageButton_titleBarRight:
				if (webIntentEntity != null) {
					suppressBackPress = true;

					shareTask = new ShareBitmapTask(activity70, webIntentEntity.getTitle(), "", webIntentEntity.getUrl(), "http://");
					shareTask.execute();
				} else {
					return;
				}
				break;
		}
		// Every id, handled above or not, is also passed to the base class, except the share case
		// with no entity.
		super.onClick(v);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views come first because the settings use webView; the content loads last so that both
		// clients are installed before the first page starts.
		setContentView(R.layout.activity_vegetable_webview);
		initViews();
		initWebSettings();
		loadIntentContent();
		
	}


}
