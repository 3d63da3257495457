/*
 * Shows one notification: fetches it by the id passed in the intent, then fills in title, author
 * line and an HTML body in a WebView, with a comments entry and a share action. loadDetail sends
 * the request, and a status "0" response goes to showDetail, which stores notificationDetail and
 * loads the HTML. When the page finishes, updateReviewState sets the comment label and a script
 * makes each image call ImageJsBridge.openImage, which opens an image viewer. The comment list and
 * write-comment screens are started for a result, and onActivityResult updates the stored count
 * and label. notificationDetail stays null until a load succeeds, and the share handler checks for
 * that.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.NotificationDetailEntity;
import com.zalvifen.entity.NotificationDetailResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.umeng.socialize.UMShareAPI;

public class NotificationDetailActivity extends Activity implements
		View.OnClickListener {

	private TextView titleView;
	private TextView infoView;
	private WebView webView;
	private LinearLayout loadingLayout;
	private TextView reviewListView;
	private NotificationDetailEntity notificationDetail;
	private String notificationId;
	private ImageButton reviewButton;
	/**
	 * Set to this at construction; the response handlers use it for toasts.
	 */
	private Context context = this;

	/**
	 * Filled by each openFileChooser overload of the chrome client, which only keep the callback
	 * here.
	 */
	private ValueCallback<Uri> uploadCallback;

	private void showDetail(NotificationDetailEntity data) {
		if (data != null) {
			notificationDetail = data;
			titleView.setText(data.getTitle());
			infoView.setText(getResources().getString(R.string.author)
					+ data.getCreatetime());
			// Adds a style to every img tag so images scale to the WebView width, e.g. "<img
			// src=a>" becomes "<img style=\"width:100%;height:auto\" src=a>".
			String imgContent = data.getH5content().trim();
			String content = imgContent.replaceAll("<img",
					"<img style=\"width:100%;height:auto\"");
			// Relative image paths in the body resolve against SERVER_IMAGE_URL.
			webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL, content,
					"text/html", "UTF-8", null);
		}
	}

	private void initViews() {
		// Right title bar
		TextView rightButton = (TextView) findView(R.id.textView_titleBarRight);
		rightButton.setText(R.string.share_notification);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		// 界面初始化为显示loadingLayout
		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		// Title bar
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.title_notification_detail);

		// 详细
		titleView = (TextView) findView(R.id.textViewDetailTitle);
		infoView = (TextView) findView(R.id.textViewDetailTitleInfo);

		webView = (WebView) findView(R.id.webViewDetail);
		webView.setOnClickListener(this);
		setupWebView();

		// 在线评论查看
		reviewListView = (TextView) findView(R.id.textView_ReviewList);
		reviewListView.setOnClickListener(this);
		// 在线评论按钮
		reviewButton = (ImageButton) findView(R.id.button_review);
		reviewButton.setOnClickListener(this);
		// Both stay hidden until updateReviewState runs after the page finishes loading.
		reviewListView.setVisibility(View.GONE);
		reviewButton.setVisibility(View.GONE);
	}

	/**
	 * WebView注入图片点击事件
	 */
	private void injectImageClickScript() {
		// Sets an onclick on every img element that passes its src to
		// window.imagelistner.openImage; the name must match the one registered with
		// addJavascriptInterface.
		final String js = "javascript:"
				+ "(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  {"
				+ "    objs[i].onclick=function()  "
				+ "    {  "
				+ "        window.imagelistner.openImage(this.src);  "
				+ "    }  " + "}" + "})()";
		// A javascript: URL runs the script in the loaded page, so this must wait for
		// onPageFinished, when the img elements exist.
		webView.loadUrl(js);
	}

	/**
	 * 设置WebView
	 */
	private void setupWebView() {
		WebSettings webSettings = webView.getSettings();

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());

		// 单列布局
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webSettings.setJavaScriptEnabled(true);

		// Exposes the bridge to page scripts as imagelistner; on API 17 and above only its
		// @JavascriptInterface methods can be called.
		webView.addJavascriptInterface(new ImageJsBridge(this), "imagelistner");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
				// Reads notificationDetail, which showDetail sets before it starts loading the
				// page.
				updateReviewState();
				injectImageClickScript(); // 注入图片点击事件
				loadingLayout.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link followed from the body opens in CommonWebViewActivity2 wrapped in a
				// WebIntentEntity; returning true keeps this WebView on the notification.
				Intent intent = new Intent(NotificationDetailActivity.this, CommonWebViewActivity2.class);
				intent.putExtra("webIntentEntity", new WebIntentEntity(url));
				startActivity(intent);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
			}

			public void openFileChooser(ValueCallback<Uri> valueCallback) {

				uploadCallback = valueCallback;
			}

			public void openFileChooser(ValueCallback<Uri> uploadCallbackAboveL, String acceptType) {
				uploadCallback = uploadCallbackAboveL;
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadCallbackAboveL, String acceptType, String capture) {
				uploadCallback = uploadCallbackAboveL;
			}
		});
	}

	/**
	 * 加载详细信息
	 */
	private void loadDetail() {
		UserPreferences userPref = UserPreferences.getInstance(this);
		// With no id no request is sent, and the loading layout shown by onCreate stays visible.
		notificationId = getIntent().getStringExtra("id");
		if (notificationId != null) {
			RequestParams params = RequestHelper.getRequestParams(this);
			params.put("id", notificationId);
			params.put("mid", userPref.getMid2() + "");
			RequestHelper.sendRequest(this, UrlData.NOTIFICATION_DETAIL,
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							loadingLayout.setVisibility(View.GONE);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Runs after success or failure, hiding the loading layout even before
							// the WebView finishes; onPageFinished hides it again.
							loadingLayout.setVisibility(View.GONE);
						}

						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							NotificationDetailResponseEntity response = NotificationDetailResponseEntity
									.getInstance(arg0);

							// A null response means the body could not be parsed; status "0"
							// carries the detail, any other status shows a not-found toast.
							if (response == null) {
								ToastUtils.showToast(context,
										R.string.get_data_error);
							} else if ("0".equals(response.getStatus())) {
								NotificationDetailEntity detail = response
										.getInform();
								showDetail(detail);
							} else {
								ToastUtils.showToast(context,
										R.string.fail_to_find);
							}
						}
					});
		}
	}

	/**
	 * The generic return lets callers assign without a cast; a mismatched type throws
	 * ClassCastException at the assignment.
	 */
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}

	/**
	 * 更新个人在线评论状态
	 * 
	 */
	public void updateReviewState() {
		// When isreview is "1", the "*" in the comment string resource is replaced by the count in
		// red, e.g. count 5 becomes "<font color='red'>5</font>", which Html.fromHtml renders in
		// colour.
		if (notificationDetail.getIsreview().equals("1")) {
			String countStr1 = "<font color='red'>"
					+ notificationDetail.getReview() + "</font>";
			String srcStr1 = getResources().getString(
					R.string.notification_comment);
			String htmlString = srcStr1.replace("*", countStr1);
			reviewListView.setText(Html.fromHtml(htmlString));

			reviewListView.setVisibility(View.VISIBLE);
			reviewButton.setVisibility(View.VISIBLE);
		} else {
			reviewListView.setVisibility(View.GONE);
			reviewButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result code 0 is also Activity.RESULT_CANCELED, so the "successReview" extra decides
		// whether a comment was posted; then the count goes up by one, e.g. "4" becomes "5".
		// Result code 1 carries the full count in "reviewCount", which replaces the stored value.
		if (intent != null) {
			if (resultCode == 0) {
				// 在线评论成功
				String result = intent.getStringExtra("successReview");
				if (result != null && "successReview".equals(result)) {
					int count = Integer
							.valueOf(notificationDetail.getReview());
					notificationDetail.setReview(String.valueOf(count + 1));

					String countStr1 = "<font color='red'>"
							+ notificationDetail.getReview() + "</font>";
					String srcStr1 = getResources().getString(
							R.string.notification_comment);
					String htmlString1 = srcStr1.replace("*", countStr1);
					reviewListView.setText(Html.fromHtml(htmlString1));
				}
			} else if (1 == resultCode) {
				// 在线点评
				int reviewCount = intent.getIntExtra("reviewCount", -1);
				if (reviewCount != -1) {
					notificationDetail.setReview(reviewCount + "");
					String countStr1 = "<font color='red'>" + reviewCount
							+ "</font>";
					String srcStr1 = getResources().getString(
							R.string.notification_comment);
					String htmlString1 = srcStr1.replace("*", countStr1);
					reviewListView.setText(Html.fromHtml(htmlString1));
				}
			}

			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		// 单击在线评论查看
		case R.id.textView_ReviewList:
			intent = new Intent(NotificationDetailActivity.this,
					ReviewListActivity.class);
			// The comment list gets the type, the current total and the notification id, and is
			// started with request code 1.
			intent.putExtra("rvtype", "inform");
			intent.putExtra("totalReviewCount",
					notificationDetail.getReview());
			intent.putExtra("id", notificationId);
			startActivityForResult(intent, 1);
			break;
		// 在线点评
		case R.id.button_review:
			intent = new Intent(NotificationDetailActivity.this,
					NotificationReviewActivity.class);
			intent.putExtra("rvtype", "inform");
			intent.putExtra("cid", notificationId);
			startActivityForResult(intent, 0);
			break;
		case R.id.textView_titleBarRight:
			UserPreferences preferences = UserPreferences.getInstance(this);
			// Sharing needs a loaded detail: the title joins the screen title, the estate name and
			// the notification title, and the link is the share URL plus the notification id.
			if (notificationDetail != null) {
				String estateName = preferences.getEstateName();
				String title = getResources()
						.getString(R.string.title_notification) + " -- " + estateName + "\n" + notificationDetail.getTitle();
				String url = UrlData.NOTIFICATION_SHARE_URL
						+ notificationDetail.getId();

				String text=notificationDetail.getContent();
				
				if(text==null||text.isEmpty()){
					// Empty or missing content is replaced by a single space before sharing.
					text=" ";
				}
				// The share image URL is built from the server image base and the detail's picture
				// path.
				new ShareBitmapTask(this,title,text,url,UrlData.SERVER_IMAGE_URL
						+ notificationDetail.getS_picture()).execute();
			} else {
				ToastUtils.showToast(this, R.string.error_share);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_detail);
		initViews();
		loadingLayout.setVisibility(View.VISIBLE);
		loadDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share library's resources held for this activity.
		UMShareAPI.get(this).release( );
	}

	/**
	 * WebView内嵌JS对象，用于点击图片浏览
	 */
	public class ImageJsBridge {
		private Context context;

		public ImageJsBridge(Context context) {
			this.context = context;
		}

		/**
		 * 打开图片浏览
		 */
		@JavascriptInterface
		public void openImage(String img) {
			// Called from page script, not on the UI thread; it starts ShowWebImageActivity with
			// the clicked image's src in the "image" extra.
			System.out.println(img);
			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
			System.out.println(img);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so analytics records when this screen is visible.
		AnalyticsUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.onResume(this);
	}
}
