/*
 * Shows the detail page of one auction good, identified by the "id" intent extra. onCreate builds
 * the views and WebView, then the handler, then sends the request, since loadData uses
 * emptyLayout, progressBar and handler. The reply reaches handleMessage with what 0: a non-empty
 * url in the parsed Bundle opens CommonWebViewActivity and closes this screen; otherwise non-empty
 * HTML content is rendered in the WebView, and failing both the empty layout is shown. Error codes
 * only show a toast, and the title-bar progress bar is hidden when a message carries arg1 0.
 */
package com.zalvifen.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.RequestSender;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.Map;

public class IntegralAuctionGoodDetailActivity extends Activity {

	private TextView titleText;
	private ImageButton backButton;
	private ProgressBar progressBar;

	private LinearLayout emptyLayout;
	private WebView webView;
	private UserPreferences session;
	private Logger logger = LoggerFactory.getLogger();

	private String goodId;
	private Handler handler;

	/**
	 * Looks up the title bar and content views, so it must run before configureWebView and before
	 * any method that touches webView or emptyLayout.
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleText.setText("商品详情");
		progressBar = (ProgressBar) findViewById(R.id.progressBar_titleBarLoading);
		emptyLayout = (LinearLayout) findViewById(R.id.goods_detail_no_content_ll);
		webView = (WebView) findViewById(R.id.goods_detail_wv);
		Proxy.supportWebview(this);
		configureWebView(webView);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void configureWebView(WebView webView) {
		WebSettings webSettings=webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		// images are blocked until the page has finished loading
		webSettings.setBlockNetworkImage(true);
		webSettings.setGeolocationEnabled(true);
		webView.setHapticFeedbackEnabled(false);
		webView.setBackgroundColor(Color.parseColor("#f6fbff"));
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the app handles the navigation; loadUrl then
				// loads the same URL into this WebView, so links open in place rather than in
				// another app.
				loadUrl(view, url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,final GeolocationPermissions.Callback callback) {
                // The dialog cannot be cancelled, so the page gets an answer only through a
                // button. The third invoke argument is false, so the choice is not retained and
                // the next request prompts again.
                new AlertDialog.Builder(IntegralAuctionGoodDetailActivity.this)
                        .setMessage("“" + origin + "”请求获取您的位置信息")
                        .setCancelable(false)
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
			
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            	// At 100 the text has loaded, so images are unblocked only then; this lets the
            	// text appear before the pictures.
            	if(newProgress == 100){
            		webView.getSettings().setBlockNetworkImage(false);
            	}
            	super.onProgressChanged(view, newProgress);
            }
        });		
	}

	private void initHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// what 0 is the success reply, whose obj holds the raw response bytes; new String
				// decodes them with the platform default charset.
				switch (msg.what) {
				case 0:
					byte[] responseInfo = (byte[]) msg.obj;
					String responseString = new String(responseInfo);
					String data = JsonUtils2.extractJsonBody(responseString);
					logger.logInfo("good_content---->" + data);
					Bundle bundle = JsonResponseParser.parseContentUrl(data);
					if (bundle != null) {
						String url = bundle.getString("url");
						String content = bundle.getString("content");
						// The url is checked before content, so a reply that carries both opens
						// the url and never renders the HTML.
						if (!url.equals("") && url.length() > 0) {
							Intent intent = new Intent(
									IntegralAuctionGoodDetailActivity.this,
									CommonWebViewActivity.class);
							intent.putExtra("url", url);
							startActivity(intent);
							finish();
						} else if (!content.equals("") && content.length() > 0) {
							// Using SERVER_IMAGE_URL as the base lets relative image paths in the
							// HTML resolve against the server.
							webView.loadDataWithBaseURL(
									UrlData.SERVER_IMAGE_URL, content,
									"text/html", "utf-8", null);
						} else {
							emptyLayout.setVisibility(View.VISIBLE);
						}
					} else {
						emptyLayout.setVisibility(View.VISIBLE);
					}
					break;
				case StaticData.NETWORK_IS_DISABLED:
					ToastUtils.showToastWithDuration(
							IntegralAuctionGoodDetailActivity.this,
							R.string.network_is_disabled,
							Toast.LENGTH_SHORT);
					break;
				case StaticData.GET_DATA_EXCEPTION:
					ToastUtils.showToastWithDuration(
							IntegralAuctionGoodDetailActivity.this,
							R.string.getdata_exception,
							Toast.LENGTH_SHORT);
					break;
				case StaticData.NETWORK_IS_BUSY:
					ToastUtils.showToastWithDuration(
							IntegralAuctionGoodDetailActivity.this,
							R.string.network_is_busy, Toast.LENGTH_SHORT);
					break;

				}
				// This check runs after the switch for every message, errors included, so any
				// message with arg1 0 hides the spinner that loadData showed.
				if (msg.arg1 == 0) {
					progressBar.setVisibility(View.GONE);
				}
				return true;
			}
		});
	}

	/**
	 * Hides the empty layout first so a fresh load never shows a stale empty state. The request
	 * carries the session parameters plus the good id, and its reply goes to handler.
	 */
	private void loadData() {
		emptyLayout.setVisibility(View.GONE);
		Map<String, String> data = RequestHelper.createParamMap(session);
		data.put("id", goodId);
		RequestSender.getInstance().send(IntegralAuctionGoodDetailActivity.this,
				UrlData.IntegralAuctionGoodDetailUrl, data, handler,
				2, 0, 0);
		progressBar.setVisibility(View.VISIBLE);

	}
	/**
	 * Posting to the view's queue makes the load run on the UI thread even when the caller is not
	 * on it; any exception is only printed.
	 */
	public void loadUrl(final WebView webView,final String url){
		webView.post(new Runnable(){
			@Override
			public void run(){
				try {
					webView.loadUrl(url);				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_aution_good_detail);
		session = UserPreferences.getInstance(this);
		goodId = getIntent().getStringExtra("id");
		initViews();
		initHandler();
		loadData();
	}

}
