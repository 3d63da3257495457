/*
 * Hosts a WebView that shows ad, promo and account pages, and picks its content and chrome from
 * the launching intent. onCreate reads the "flag", "title" and "url" extras and chooses a branch.
 * Each branch either loads a URL through loadWebPage or renders inline HTML from a CommonAdsEntity
 * with loadDataWithBaseURL. Two bottom toolbars swap with slide animations: a compact one and an
 * expanded one with back, forward, refresh and close. onProgressChanged and the shared pageLoading
 * flag keep the toolbar icons in step with loading. A page's file upload runs through
 * openFileChooser, then showImagePickerDialog, then the camera or gallery, then onActivityResult,
 * which answers the stored filePathCallback.
 */
package com.zalvifen.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFromAdClickActivity;
import com.zalvifen.app.shopping.entity.LeGouJsObject;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.ActionSheetDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonWebViewActivity extends BaseFromAdClickActivity {

	private WebView webView;
	private ProgressBar progressBar;
	private TextView titleBarRightTextView;
	private LinearLayout adsBottomLayout;
	private LinearLayout adsBottomLayoutTwo;
	private RelativeLayout topLayout;
	/**
	 * True while the expanded toolbar is showing. The up button sets it, and the end of the
	 * slide-down animation clears it; the touch listener reads it to decide whether to collapse.
	 */
	public boolean adsBottomExpanded;
	private Animation slideUpAnimation;
	private Animation slideDownAnimation;
	private Button backButton, upButton, adsBackButton, adsForwardButton, adsRefreshButton, adsCloseButton;
	/**
	 * Set on every progress callback and cleared at 100 or when the user stops the load; while it
	 * is true, the back and refresh buttons act as stop.
	 */
	protected boolean pageLoading;

	private ImageButton titleBarLeftButton;
	private UserPreferences appConfig;
	private TextView titleTextView;
	private Logger logger = LoggerFactory.getLogger();
	/**
	 * Defaults to empty, so that when the intent has no "flag" extra, onCreate's equals checks
	 * fall through to its last branch.
	 */
	private String flag = "";
	private String title = "";
	private Context activityContext;

	/**
	 * Request codes passed to startActivityForResult by the picker dialog and matched again in
	 * onActivityResult.
	 */
	public final static int REQUEST_CAPTURE = 0x01;
	public final static int REQUEST_PICK = 0x02;

	/**
	 * The pending upload callback from the page. openFileChooser stores it, and the picker dialog
	 * or onActivityResult later answers it with a Uri or null.
	 */
	private ValueCallback<Uri> filePathCallback;
	/**
	 * Path relative to the external storage root, starting with "/". It is written when the camera
	 * is chosen and read back in onActivityResult to find the photo.
	 */
	private String cameraImagePath;
	private ActionSheetDialog chooserDialog;

	private boolean hasLoaded = false;

	/**
	 * One listener that dispatches every title-bar and toolbar button by view id;
	 * initRightTextView gives each button its own instance.
	 */
	class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageButton_titleBarLeft:
				finish();
				break;

			case R.id.textView_titleBarRight:
				// Goes through loadWebPage, so pageUrl is reset to the activation URL as well.
				loadWebPage(appConfig.getOldPhoneActivation());
				break;

			case R.id.back_btn:
				// While a page is loading, the back button acts as stop and restores the normal
				// back icon. Otherwise it walks WebView history and finishes the activity once
				// there is no history left.
				if (pageLoading) {
					webView.stopLoading();
					pageLoading = false;
					progressBar.setVisibility(View.GONE);
					backButton.setBackgroundResource(R.drawable.back_bg);
				} else {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
					}
				}
				break;

			case R.id.up_btn:
				// Expands the toolbar and sets back/forward enabled state from the current
				// history, since navigation may have changed it since the last progress update.
				progressBar.setVisibility(View.VISIBLE);
				adsBottomExpanded = true;
				adsBottomLayout.setVisibility(View.GONE);
				adsBottomLayoutTwo.setVisibility(View.VISIBLE);
				adsBottomLayoutTwo.startAnimation(slideUpAnimation);
				if (webView.canGoBack()) {
					adsBackButton.setBackgroundResource(R.drawable.selector_web_go_back);
					adsBackButton.setClickable(true);
				} else {
					adsBackButton.setBackgroundResource(R.drawable.icon_z02);
					adsBackButton.setClickable(false);
				}
				if (webView.canGoForward()) {
					adsForwardButton.setBackgroundResource(R.drawable.selector_go_forward);
					adsForwardButton.setClickable(true);
				} else {
					adsForwardButton.setBackgroundResource(R.drawable.icon_y02);
					adsForwardButton.setClickable(false);
				}

				break;

			case R.id.ads_back_btn:
				if (webView.canGoBack()) {
					webView.goBack();
				}
				break;

			case R.id.ads_forward_btn:
				if (webView.canGoForward()) {
					webView.goForward();
				}
				break;

			case R.id.ads_refresh_btn:
				// Refresh doubles as stop while loading. Otherwise linkType "0" re-renders the
				// stored htmlContent with the same base URL onCreate used, and "1" reloads the
				// current page. Any other value, including null when no ad entity was given, does
				// nothing.
				if (pageLoading) {
					webView.stopLoading();
					pageLoading = false;
					progressBar.setVisibility(View.GONE);
					backButton.setBackgroundResource(R.drawable.back_bg);
					adsRefreshButton.setBackgroundResource(R.drawable.selector_web_refresh);
				} else {
					if ("0".equals(linkType)) {
						webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL, htmlContent, "text/html", "utf-8", null);
					} else if ("1".equals(linkType)) {
						webView.reload();
					}
				}
				break;

			case R.id.ads_close_btn:
				finish();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Names the file from the current time down to the millisecond: 17 digits from the pattern,
	 * followed by ".jpg". Two calls in the same millisecond give the same name.
	 */
	public static String generateImageFileName() {
	    Date d = new Date();
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
	    String fileName = sdf.format(d) + ".jpg";
	    return fileName;
	}

	@SuppressLint("JavascriptInterface")
	private void loadWebPage(String url) {
		pageUrl = url;
		webView.loadUrl(url);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上   
		webView.setInitialScale(10);
	    webView.setWebViewClient(webViewClient);
	    webView.setHapticFeedbackEnabled(false);
	    webView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
		WebSettings webSettings = webView.getSettings();
		webSettings.setBlockNetworkImage(false);// 解决图片不显示
		webSettings.setUseWideViewPort(true);
		
		
		// getDir creates app-private directories. The app cache is capped at 5 * 1024 * 1024 =
		// 5,242,880 bytes.
		String cacheDirPath = activityContext.getDir("netCache",
				Context.MODE_PRIVATE).getAbsolutePath();
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAppCacheMaxSize(5 * 1024 * 1024);// 设置缓冲大小，我设的是5M
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabasePath(activityContext.getDir("databases",
				Context.MODE_PRIVATE).getPath());
		webView.addJavascriptInterface(new LeGouJsObject(this), "estate");
	}

	/**
	 * Binds every view, hides the top bar by default (onCreate shows it for some flags) and
	 * attaches listeners. It must run before setupWebViewListeners and loadWebPage, which use the
	 * fields it fills.
	 */
	private void initRightTextView() {
		topLayout = (RelativeLayout) findViewById(R.id.top_rl);
		topLayout.setVisibility(View.GONE);
		titleBarLeftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleBarRightTextView = (TextView) findViewById(R.id.textView_titleBarRight);
		titleTextView = (TextView) findViewById(R.id.textView_titleBarTitle);
		webView = (WebView) findViewById(R.id.webview);
		// Called only after webView has been found, so the proxy setup sees the inflated layout.
		Proxy.supportWebview(CommonWebViewActivity.this);
		progressBar = (ProgressBar) findViewById(R.id.pbar);
		adsBottomLayout = (LinearLayout) findViewById(R.id.ads_bottom_ll);
		adsBottomLayoutTwo = (LinearLayout) findViewById(R.id.ads_bottom_ll_two);

		backButton = (Button) findViewById(R.id.back_btn);
		upButton = (Button) findViewById(R.id.up_btn);
		adsBackButton = (Button) findViewById(R.id.ads_back_btn);
		adsForwardButton = (Button) findViewById(R.id.ads_forward_btn);
		adsRefreshButton = (Button) findViewById(R.id.ads_refresh_btn);
		adsCloseButton = (Button) findViewById(R.id.ads_close_btn);

		titleBarRightTextView.setOnClickListener(new ButtonClickListener());
		titleBarLeftButton.setOnClickListener(new ButtonClickListener());
		backButton.setOnClickListener(new ButtonClickListener());
		upButton.setOnClickListener(new ButtonClickListener());
		adsBackButton.setOnClickListener(new ButtonClickListener());
		adsForwardButton.setOnClickListener(new ButtonClickListener());
		adsRefreshButton.setOnClickListener(new ButtonClickListener());
		adsCloseButton.setOnClickListener(new ButtonClickListener());
	}

	/**
	 * Applies settings common to every flag and installs the chrome client for geolocation,
	 * progress and uploads. It also sets the touch listeners and loads both animations, which must
	 * exist before the up button or a touch uses them.
	 */
	private void setupWebViewListeners() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setGeolocationEnabled(true);
		webView.setHapticFeedbackEnabled(false);
		webView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上   
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {
				// The dialog cannot be dismissed without a choice. OK grants and Cancel denies for
				// this origin, and the third argument false means the answer is not retained, so
				// the page asks again next time.
				new AlertDialog.Builder(activityContext)
						.setMessage("“" + origin + "”请求获取您的位置信息")
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.show();
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				logger.logInfo("progress--->" + newProgress);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
				backButton.setBackgroundResource(R.drawable.back_bg_two);
				adsRefreshButton.setBackgroundResource(R.drawable.refresh_stop_bg);
				pageLoading = true;
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
					backButton.setBackgroundResource(R.drawable.back_bg);
					adsRefreshButton.setBackgroundResource(R.drawable.selector_web_refresh);
					pageLoading = false;

					// When inline HTML was loaded, back and forward are disabled regardless of
					// history. URL pages follow canGoBack and canGoForward.
					if (htmlContent != null) {
						adsBackButton.setBackgroundResource(R.drawable.icon_z02);
						adsBackButton.setClickable(false);
						adsForwardButton.setBackgroundResource(R.drawable.icon_y02);
						adsForwardButton.setClickable(false);
					} else {
						if (webView.canGoBack()) {
							adsBackButton.setBackgroundResource(R.drawable.selector_web_go_back);
							adsBackButton.setClickable(true);
						} else {
							adsBackButton.setBackgroundResource(R.drawable.icon_z02);
							adsBackButton.setClickable(false);
						}
						
						if (webView.canGoForward()) {
							adsForwardButton.setBackgroundResource(R.drawable.selector_go_forward);
							adsForwardButton.setClickable(true);
						} else {
							adsForwardButton.setBackgroundResource(R.drawable.icon_y02);
							adsForwardButton.setClickable(false);
						}
					}

					
				}
				super.onProgressChanged(view, newProgress);
			}
			
			// Hidden WebChromeClient callbacks used by older WebView versions for file uploads
			public void openFileChooser(ValueCallback<Uri> valueCallback) {
				filePathCallback = valueCallback;
				showImagePickerDialog();
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback,
					String acceptType) {
				filePathCallback = valueCallback;
				showImagePickerDialog();
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback,
					String acceptType, String capture) {
				filePathCallback = valueCallback;
				showImagePickerDialog();
			}

		});

		// Any touch while expanded starts the collapse. Returning false lets the WebView still
		// receive the event for scrolling and taps.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (adsBottomExpanded) {
					adsBottomLayoutTwo.startAnimation(slideDownAnimation);
				}
				return false;
			}
		});

		// Plays the collapse whether or not the toolbar is expanded.
		webView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adsBottomLayoutTwo.startAnimation(slideDownAnimation);
			}
		});

		slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in);

		slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_out);

		// Visibility is swapped only when the animation ends, so the expanded bar stays visible
		// while it slides out.
		slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				adsBottomLayout.setVisibility(View.VISIBLE);
				adsBottomLayoutTwo.setVisibility(View.GONE);
				adsBottomExpanded = false;
			}
		});
	}
	
	/**
	 * The dialog is built once and reused across uploads; only the cancel listener is reattached
	 * on each call. Camera captures to a file, pick opens the gallery, and the third option
	 * answers null right away so the page's upload request completes with no file.
	 */
	private void showImagePickerDialog() {
		if (null == chooserDialog) {
			chooserDialog = new ActionSheetDialog(this);
			chooserDialog.setCancelable(false);
			chooserDialog.addOptions(R.string.take_a_picture, R.string.select_picture_from_gallery, R.string.cancel,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if (which == ActionSheetDialog.CAMERA_ITEM_INDEX) {
								// A fresh name for each capture keeps earlier photos from being
								// overwritten. It is kept in a field because onActivityResult
								// needs the same path.
								cameraImagePath = "/" + generateImageFileName();
								Intent camera = new Intent(
										android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
								camera.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(Environment
												.getExternalStorageDirectory(),
												cameraImagePath)));
								startActivityForResult(camera, REQUEST_CAPTURE);
							} else if (which == ActionSheetDialog.PICK_ITEM_INDEX) {
								Intent pickImageIntent = new Intent(
										Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(pickImageIntent,
										REQUEST_PICK);
							} else {
								filePathCallback.onReceiveValue(null);
								filePathCallback = null;
							}
						}
					});
		}

		chooserDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
		});

		chooserDialog.getDialog().show();
	}
	
	/**
	 * Decides from the file and the returned data, not resultCode. For capture, a length of 0
	 * (which File.length also reports for a missing file) answers null. For a pick, null data
	 * answers null. Otherwise the file Uri or the chosen content Uri is passed to the page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (REQUEST_CAPTURE == requestCode) {
			File imageFile = new File(Environment
					.getExternalStorageDirectory()
					+ cameraImagePath);
			if (imageFile.length() == 0 || filePathCallback == null) {
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
				}
				filePathCallback = null;
				return;
			}
			filePathCallback.onReceiveValue(Uri.fromFile(imageFile));
		}
		if (REQUEST_PICK == requestCode) {
			if (data == null || filePathCallback == null) {
				if (filePathCallback != null) {
					filePathCallback.onReceiveValue(null);
				}
				filePathCallback = null;
				return;
			}
			filePathCallback.onReceiveValue(data.getData());
		}
	}

	/**
	 * Callers put this value in the "flag" extra to get the titled ad mode, which takes its
	 * content from the "data" entity.
	 */
	public static final String ADS_DOOR_FLAG = "ads_door";
	/**
	 * Taken from CommonAdsEntity: "0" means htmlContent is rendered inline and "1" means the
	 * entity URL is loaded.
	 */
	private String linkType;
	private String htmlContent;
	private String adUrl;
	private String pageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);// 将进度条设置到标题栏
		setContentView(R.layout.ads_webview);
		activityContext = this;
		
		appConfig = UserPreferences.getInstance(this);
		initRightTextView();
		// Each extra is read in its own try, so a failure on one leaves that field at its default
		// while the others are still read.
		try {
			if (getIntent().hasExtra("flag")) {
				flag = getIntent().getStringExtra("flag");
			}
		} catch (Exception e) {

		}

		try {
			if (getIntent().hasExtra("title")) {
				title = getIntent().getStringExtra("title");
			}
		} catch (Exception e) {

		}
		
		try {
			if (getIntent().hasExtra("url")) {
				adUrl = getIntent().getStringExtra("url");
			}
		} catch (Exception e) {

		}
		
		setupWebViewListeners();

		// Both toolbars start visible; the "update" and ads-door branches hide both.
		adsBottomLayout.setVisibility(View.VISIBLE);
		adsBottomLayoutTwo.setVisibility(View.VISIBLE);

		// "cam" shows the title bar with an activation link, "商家详情" hides it, and "update" only
		// hides the toolbars and loads nothing. The ads-door flag and the last fallback read the
		// "data" entity. "tiezhi" loads "tiezhiurl", while "more", "dianying" and "options" set
		// the title and load "url".
		if (flag.equals("cam")) {
			topLayout.setVisibility(View.VISIBLE);
			titleBarRightTextView.setVisibility(View.VISIBLE);
			titleBarRightTextView.setText("产品激活");
			titleBarRightTextView.setTextSize(18);
			titleBarRightTextView.setTextColor(getResources().getColor(R.color.blue));
			titleTextView.setText("用户管理");


			loadWebPage(adUrl);

		} else if (flag.equals("商家详情")) {
			topLayout.setVisibility(View.GONE);
			titleBarRightTextView.setVisibility(View.GONE);
			loadWebPage(adUrl);
		} else if (flag.equals("update")) {
			adsBottomLayout.setVisibility(View.GONE);
			adsBottomLayoutTwo.setVisibility(View.GONE);
		} else if (flag.equals(ADS_DOOR_FLAG)) {
			topLayout.setVisibility(View.VISIBLE);
			titleTextView.setText(title);
			titleBarRightTextView.setVisibility(View.GONE);
			adsBottomLayout.setVisibility(View.GONE);
			adsBottomLayoutTwo.setVisibility(View.GONE);
			CommonAdsEntity entity = (CommonAdsEntity) getIntent().getSerializableExtra("data");
			if (null != entity) {
				linkType = entity.getLinktype();
				if ("0".equals(linkType)) {
					htmlContent = entity.getContent();
					webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL, htmlContent, "text/html", "utf-8", null);
				} else if ("1".equals(linkType)) {
					loadWebPage(entity.getUrl());
				}
			}
		} else {
			topLayout.setVisibility(View.GONE);
			if (flag.equals("tiezhi")) {
				loadWebPage(getIntent().getStringExtra("tiezhiurl"));
			} else if (flag.equals("more") || flag.equals("dianying") || flag.equals("options")) {
				titleTextView.setText(title);
				loadWebPage(adUrl);
			} else {
				topLayout.setVisibility(View.GONE);
				titleBarRightTextView.setVisibility(View.GONE);
				
				CommonAdsEntity entity = (CommonAdsEntity) getIntent().getSerializableExtra("data");
				if (null != entity) {
					linkType = entity.getLinktype();
					if ("0".equals(linkType)) {
						htmlContent = entity.getContent();
						webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL, htmlContent, "text/html", "utf-8", null);
					} else if ("1".equals(linkType)) {
						loadWebPage(entity.getUrl());
					}
				} else {
					// With neither a recognised flag nor an entity, this falls back to the raw
					// "url" extra.
					loadWebPage(getIntent().getStringExtra("url"));
				}
			}
		}	

		// Logged on every creation, whatever the flag.
		AnalyticsUtils.onEventWithLabel(this, "V45_home_ad", "0");
	}
	
	/**
	 * Attached only inside loadWebPage. A true result from openOutsideSite means the WebView does
	 * not load that URL itself; the decision also gets pageUrl to compare against.
	 */
	WebViewClient webViewClient = new WebViewClient(){

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return CommonUtils.openOutsideSite(activityContext, url, pageUrl);
		}

		@Override  
	    public void onReceivedError(WebView view, int errorCode,  
	            String description, String failingUrl) { 
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Replaces the failed page with a bundled asset. Because this bypasses loadWebPage,
			// pageUrl keeps the failing page's URL.
			webView.loadUrl("file:///android_asset/wst.html");
	    }  
	};

	@Override
	protected void onDestroy() {
		webView.clearHistory();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.onPause(this);
		// 创建或 取得 Cookie
		CookieSyncManager.createInstance(this);
		CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
		cookieSyncManager.startSync();
		// Cookie 实例
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		
		webView.clearCache(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the AnalyticsUtils.onPause call in onPause.
		AnalyticsUtils.onResume(this);
	}
}
