/*
 * Shows the detail page of the CitizenHomeEntity passed as "data" in a configured WebView, and
 * manages its review controls. onCreate must set homeEntity and activity before initViews, because
 * the page URL uses the entity id and the WebView callbacks use activity. The page URL is the
 * detail base URL with the entity id appended. loadReviewCount asks the server for the review
 * count and shows the review button and list only when is_reply is "1". The review screens are
 * started for a result, and any returned Intent triggers a fresh count.
 */
package com.zalvifen.app.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.CitizenWindowInfoReviewActivity;
import com.zalvifen.app.CitizenWindowReviewListActivity;
import com.zalvifen.app.shopping.entity.LeGouJsObject;
import com.zalvifen.entity.CitizenHomeEntity;
import com.zalvifen.entity.CitizenWindowReviewCountEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.zalvifen.widget.jcvideoplayer.JCVideoPlayer;

/**
 * 百姓窗-详情页面
 */
public class JygWindowInfoActivity extends AppCompatActivity implements
		View.OnClickListener {
	/**
	 * Appended to the app's private files directory to form both the database and app-cache path.
	 */
	private static final String WEB_CACHE_DIR = "/webcache";
	
	private ImageButton reviewButton;
	private CitizenHomeEntity homeEntity;

	private Activity activity;
	private LoadingDialog loadingDialog;
	/**
	 * Kept as the server sent it and spliced into the review-list label.
	 */
	private String reviewCount;

	private ImageButton backButton;
	private TextView titleView;
	private TextView rightTitleView;
	private TextView reviewListView;
	private TextView reviewHintView;
	private TextView reviewCountView;

	private Handler handler;
	private WebView webView;

	private void initViews() {
		// 去评论
		reviewButton = (ImageButton) findViewById(R.id.button_review);
		// Both review controls start hidden; only a successful count with is_reply "1" reveals
		// them.
		reviewButton.setVisibility(View.GONE);
		reviewButton.setOnClickListener(this);
		// 查看评论列表
		reviewListView = (TextView) findViewById(R.id.textView_ReviewList);
		reviewListView.setVisibility(View.GONE);
		reviewListView.setOnClickListener(this);

		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		rightTitleView = (TextView) findViewById(R.id.textView_titleBarRight);
		backButton.setOnClickListener(this);
		rightTitleView.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
		webView = (WebView) findViewById(R.id.wv);
		Proxy.supportWebview(this);
		configureWebView();
		titleView.setText("详情");

		// Needs homeEntity from onCreate; e.g. an id of 42 is appended directly to the base URL.
		String url = UrlData.URL_JYG_DETAIL_LIST
				+ homeEntity.getId();
		// Checks for the scheme anywhere in the string, not just at the start.
		if (url.contains("http://") || url.contains("https://")) {
			webView.loadUrl(url);
		}
	}
	private void configureWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setGeolocationEnabled(true);
		webView.setHapticFeedbackEnabled(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.setBackgroundColor(Color.parseColor("#ffffff"));
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		String cacheDirPath = getFilesDir().getAbsolutePath() + WEB_CACHE_DIR;
		LogUtils.logDebug("-CommonWebViewActivity2-", "cacheDirPath="
				+ cacheDirPath);
		settings.setDatabasePath(cacheDirPath);
		settings.setAppCachePath(cacheDirPath);
		settings.setAppCacheEnabled(true);
		settings.setBlockNetworkImage(true);
		// 取得窗口属性
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int mDensity = metrics.densityDpi;
		// Densities 240, 320 and 213 get FAR, 160 gets MEDIUM and 120 gets CLOSE; any other
		// density keeps the WebView default zoom.
		if (mDensity == 240) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == 320) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 213) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Exposes a LeGouJsObject to page scripts under the name "estate".
		webView.addJavascriptInterface(new LeGouJsObject(this, webView),
				"estate");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Dismisses the dialog that onPageStarted creates or reuses.
				loadingDialog.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Skips the dialog while finishing, and creates it once to reuse on later page
				// starts.
				if (!activity.isFinishing()) {
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(activity);
					}
					loadingDialog.show();
				}
			};

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Whether the WebView stops the navigation is left to CommonUtils.openOutsideSite,
				// given the detail base URL.
				return CommonUtils.openOutsideSite(activity, url, UrlData.URL_JYG_DETAIL_LIST);
			}

		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				CommonUtils.askLocation(JygWindowInfoActivity.this, origin, callback);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Network images were blocked in configuration; they are allowed once loading
				// completes.
				if (newProgress == 100) {
					webView.getSettings().setBlockNetworkImage(false);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

	}

	// 加载评论数
	private void loadReviewCount() {
		RequestParams params = new RequestParams();
		params.put("id", homeEntity.getId());
		// Only onSuccess is handled, so a failed request leaves the review controls as they were.
		RequestHelper.post(this, UrlData.CITIZENWINDOW_REVIEW_COUNT,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						CitizenWindowReviewCountEntity entity1 = JsonUtils
								.fromJson(data,
										CitizenWindowReviewCountEntity.class);
						// A body that does not map to the entity gives the "操作失败" toast; any
						// status other than "0" changes nothing.
						if (entity1 == null) {
							ToastUtils.showToastText(
									JygWindowInfoActivity.this, "操作失败");
						}else if(entity1.getStatus().equals("0")){
							reviewCount=entity1.getCount();
							// Any is_reply other than "1" hides both controls again, so a later
							// count can also take them away.
							if(entity1.getIs_reply().equals("1")){
								reviewButton.setVisibility(View.VISIBLE);
								reviewListView.setVisibility(View.VISIBLE);
								// The count is wrapped in red font markup and put where the
								// resource string has "*"; e.g. a count of "5" becomes a red 5 at
								// that spot.
								String v = "<font color='red'>" + reviewCount
										+ "</font>";
								String l = getResources().getString(
										R.string.notification_comment);
								String replace = l.replace("*", v);
								reviewListView.setText(Html.fromHtml(replace));
							}else{
								reviewButton.setVisibility(View.GONE);
								reviewListView.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes are ignored; any returned Intent from either review screen
		// reloads the count.
		if (data != null) {
			loadReviewCount();
		}
	}

	@Override
	public void onBackPressed() {
		// Normal back handling runs only when JCVideoPlayer.p() returns false.
		if (!JCVideoPlayer.p()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textView_ReviewList:
			Intent intent = new Intent(JygWindowInfoActivity.this,
					CitizenWindowReviewListActivity.class);
			intent.putExtra("cid", homeEntity.getId());
			// Request code 1 for the review list; onActivityResult does not tell the codes apart.
			startActivityForResult(intent, 1);
			break;
		case R.id.button_review:
			// The compose screen opens only when ensureLoggedIn returns false; "mid" is sent as
			// "0".
			if (!AccountUtils.ensureLoggedIn(this)) {
				Intent intent2 = new Intent(JygWindowInfoActivity.this,
						CitizenWindowInfoReviewActivity.class);
				intent2.putExtra("cid", homeEntity.getId());
				intent2.putExtra("mid", "0");
				startActivityForResult(intent2, 0);
			}
			break;
		case R.id.imageButton_titleBarLeft:
			// Goes through onBackPressed so the title-bar button gets the same video-player check
			// as the system back key.
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jygwindowinfo);
		homeEntity = (CitizenHomeEntity) getIntent().getSerializableExtra(
				"data");
		activity = this;
		initViews();
		loadReviewCount();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
		// Runs after the WebView is paused; onResume only resumes the WebView.
		JCVideoPlayer.w();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

}
