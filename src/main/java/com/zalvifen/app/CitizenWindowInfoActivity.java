/*
 * Shows one entry passed as the "entity" extra: its title, its publish time and its HTML content
 * in a WebView. Network images in the WebView are held back until the page finishes loading.
 * loadReviewCount asks the server for the review count and whether replies are open, and shows or
 * hides the review button and the count link to match. The review and review-list screens are
 * started for a result, and a result carrying data reloads the count. The share button is hidden
 * at start; when clicked, it builds a title, a link and an image address and runs ShareBitmapTask.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.entity.CitizenHomeEntity;
import com.zalvifen.entity.CitizenWindowReviewCountEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.umeng.socialize.UMShareAPI;

public class CitizenWindowInfoActivity extends Activity implements
		View.OnClickListener {
	private TextView titleText;
	private ImageButton backButton;
	private TextView titleView;
	private TextView timeView;
	private WebView webView;
	private Button reviewButton;
	private TextView reviewCountView;
	private CitizenHomeEntity entity;
	/**
	 * Holds the last count from the server and is shown in red inside the notification_comment
	 * text.
	 */
	private String reviewCount; // 评论个数
	private TextView shareButton;
	private Handler handler;

	/**
	 * Sends only the entry id. A null parse result shows a failure toast, and a non-"0" status
	 * changes nothing. With status "0", is_reply "1" shows the button and the count, and any other
	 * value hides both.
	 */
	private void loadReviewCount() {
		RequestParams params = new RequestParams();
		params.put("id", entity.getId());
		RequestHelper.post(CitizenWindowInfoActivity.this,
				UrlData.CITIZENWINDOW_REVIEW_COUNT, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						CitizenWindowReviewCountEntity resultEntity = JsonUtils
								.fromJson(data,
										CitizenWindowReviewCountEntity.class);
						if (resultEntity == null) {
							ToastUtils.showToastText(CitizenWindowInfoActivity.this, "操作失败");
						} else if (resultEntity.getStatus().equals("0")) {
							reviewCount = resultEntity.getCount();
							if (resultEntity.getIs_reply().equals("1")) { // 可以评论!
								reviewButton.setVisibility(View.VISIBLE);
								reviewCountView.setVisibility(View.VISIBLE);
								// The count is wrapped in a red font tag, which replaces each "*"
								// in the template before Html.fromHtml renders it. A template such
								// as "* comments" with count 5 becomes "<font color='red'>5</font>
								// comments".
								String countHtml = "<font color='red'>"
										+ reviewCount + "</font>";
								String resultString = getResources().getString(
										R.string.notification_comment)
										.replace("*", countHtml);
								reviewCountView.setText(Html
										.fromHtml(resultString));
							} else { // 已关闭
								reviewButton.setVisibility(View.GONE);
								reviewCountView.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	private void setupWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(true);// 先不加载网络图片
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(Color.parseColor("#ffffff"));
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Every link that is followed loads inside this same WebView through openUrl; returning
		// true keeps the system from handling the link.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				openUrl(view, url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				final String requestOrigin = origin;
				final GeolocationPermissions.Callback requestCallback = callback;
				// Each answer, including cancelling the dialog, calls the callback with retain
				// false, so the same origin is asked again next time.
				new AlertDialog.Builder(CitizenWindowInfoActivity.this)
						.setMessage(requestOrigin + " 请求获取您的位置信息")
						.setPositiveButton("允许",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										requestCallback.invoke(requestOrigin,
												true, false);
									}
								})
						.setNegativeButton("拒绝",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										requestCallback.invoke(requestOrigin,
												false, false);
									}
								})
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										requestCallback.invoke(requestOrigin,
												false, false);
									}
								}).show();
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					// 网页加载完毕，加载图片。
					webView.getSettings().setBlockNetworkImage(false);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	private void initViews() {
		reviewButton = (Button) findViewById(R.id.button_review);
		reviewButton.setVisibility(View.GONE);
		reviewButton.setOnClickListener(this);
		reviewCountView = (TextView) findViewById(R.id.textView_ReviewList);
		reviewCountView.setVisibility(View.GONE);
		reviewCountView.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
		shareButton = (TextView) findViewById(R.id.textView_titleBarRight);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.textView_titleBarTitle);
		titleView = (TextView) findViewById(R.id.textView_title);
		timeView = (TextView) findViewById(R.id.textView_time);
		webView = (WebView) findViewById(R.id.wv);

		Proxy.supportWebview(this);
		setupWebView(webView);

		titleText.setText("详情");
		shareButton.setText(R.string.share_notification);
		shareButton.setVisibility(View.INVISIBLE);
		// If the extra was absent, the title and time are left untouched.
		if (entity != null) {
			titleView.setText(entity.getTitle());
			if (entity.getDatetime() != null
					&& !entity.getDatetime().equals("")) {
				// A non-empty datetime is parsed as a long and formatted to the minute; null or
				// empty leaves the time blank.
				timeView.setText("发布时间："
						+ TimeFormatUtils.formatDateMinute(Long
								.parseLong(entity.getDatetime())));
			} else {
				timeView.setText("");
			}
		}
		// Relative image paths in the HTML resolve against the server image URL used as the base.
		webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL,
				entity.getContent(), "text/html", "utf-8", null);
	}

	public void openUrl(WebView v, String url) {
		v.loadUrl(url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes are handled the same way: the count is reloaded only when the child
		// screen set a result with an intent.
		if (data != null) {
			loadReviewCount();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.button_review:
			// The review screen opens only when ensureLoggedIn returns false. It is given the
			// entry id as "cid" and "0" as "mid", and started with request code 0.
			if (!AccountUtils.ensureLoggedIn(this)) {
				intent = new Intent(CitizenWindowInfoActivity.this,
						CitizenWindowInfoReviewActivity.class);
				intent.putExtra("cid", entity.getId());
				intent.putExtra("mid", "0");
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.textView_ReviewList:
			intent = new Intent(CitizenWindowInfoActivity.this,
					CitizenWindowReviewListActivity.class);
			intent.putExtra("cid", entity.getId());
			startActivityForResult(intent, 1);
			break;
		case R.id.textView_titleBarRight: {
			UserPreferences preferences = UserPreferences
					.getInstance(CitizenWindowInfoActivity.this);
			if (entity == null) {
				ToastUtils.showToast(this, R.string.error_share);
			} else {
				// The share title is the title_notification string, " -- ", the estate name from
				// preferences, a newline, then the entry title. The link is the share URL followed
				// by the entry id.
				String from = preferences.getEstateName();
				final String title = getResources().getString(
						R.string.title_notification)
						+ " -- "
						+ from
						+ "\n"
						+ entity.getTitle();
				final String url = UrlData.ZHENGWU_SHARE_URL + entity.getId();
				final String content = entity.getH5content();
				final String imageUrl = UrlData.SERVER_IMAGE_URL
						+ entity.getS_picurl();
		        new ShareBitmapTask(this, title, content, url, imageUrl).execute();
            }
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citizenwindowinfo);
		// Null when the intent carries no "entity" extra.
		entity = (CitizenHomeEntity) getIntent().getSerializableExtra("entity");
		initViews();
		loadReviewCount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share API that is tied to this activity once it is destroyed.
		UMShareAPI.get(this).release();
	}
}
