/*
 * Shows one notification fetched by the "id" intent extra and lets the user comment on it.
 * loadDetail requests the detail, and showDetail fills the title and info and loads the HTML body
 * into the WebView. When the page finishes loading, onPageFinished sets comment visibility,
 * injects an image-click script and hides the loading layout. A comment typed in replyInput is
 * sent by submitReview, and on success reviewCount and its label go up by one. Taps on links open
 * another web activity, and taps on images reach ImageClickBridge, which opens an image viewer.
 * detail is set only by showDetail, and the share and review-list clicks check it for null.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.entity.NotificationDetailEntity;
import com.zalvifen.entity.NotificationDetailResponseEntity;
import com.zalvifen.entity.NotificationReviewResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.umeng.socialize.UMShareAPI;

public class NotiFicationDetailNewActivity extends Activity implements
		View.OnClickListener {

	private WebView webView;
	private TextView titleView;
	private TextView infoView;
	private NotificationDetailEntity detail;
	private String detailId;
	// 提交评论按钮
	private TextView commitIconView;
	// 评论数量
	private TextView commitView;
	// 评论输入框
	private EditText replyInput;
	private UserPreferences userSession;
	/**
	 * Comment type sent with each review; the send-icon click sets it to "inform" again before
	 * every submit.
	 */
	private String reviewType = "inform";
	private String commentId;
	/**
	 * Null until showDetail parses the review count; while null, a successful comment does not
	 * update the label.
	 */
	private Integer reviewCount;
	private Context context = this;
	/**
	 * The score broadcast after a comment happens only when this equals 1.
	 */
	private int rewardMode = 0;
	private LinearLayout loadingLayout;

	/**
	 * Show notification detail.
	 */
	private void showDetail(NotificationDetailEntity detail) {
		if (detail != null) {
			this.detail = detail;
			// getReview must be a decimal string such as "12"; any other text makes
			// Integer.valueOf throw NumberFormatException.
			reviewCount = Integer.valueOf(this.detail.getReview());
			titleView.setText(detail.getTitle());
			infoView.setText(detail.getCreatetime()
					+ getResources().getString(R.string.author));
			// 去掉空白部分
			String content = detail.getH5content().trim();
			// 把图片处理哈，防止图片撑破界面
			content = content.replaceAll("<img",
					"<img style=\"width:100%;height:auto\"");
			// With this base URL, relative image paths in the HTML resolve against the image
			// server.
			webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL, content,
					"text/html", "UTF-8", null);

		}
	}

	/**
	 * 处理返回的评论结果
	 * 
	 * @param reviewResponseEntity 评论结果
	 */
	private void handleReviewResult(
			NotificationReviewResponseEntity reviewResponseEntity) {
		if (reviewResponseEntity != null) {
			String result = reviewResponseEntity.getStatus();
			// "0" is success; "401" and "402" only show the server's message, and any other status
			// shows nothing.
			if ("0".equals(result)) {
				replyInput.setText("");
				if (reviewCount != null) {
					// For example, a count of 5 shows "6" and the field becomes 6, so the next
					// success shows "7".
					commitView.setText(String.valueOf(reviewCount
							.intValue() + 1));
					reviewCount += 1;
				}
				ToastUtils.showToastText(this, reviewResponseEntity.getMsg());
				// 处理积分问题
				if (reviewResponseEntity.getScore() != null
						&& rewardMode == 1) {
					Intent intent = new Intent();
					intent.putExtra("score", reviewResponseEntity.getScore());
					// Sends the earned score as an int-or-object extra under "score" to any
					// receiver registered for this action.
					intent.setAction("com.qimeilife.add.score");
					sendBroadcast(intent);
					ToastUtils.showToastText(this, "增加"
							+ reviewResponseEntity.getScore() + "积分");
				}
			} else if ("401".equals(result)) {
				ToastUtils.showToastText(this, reviewResponseEntity.getMsg());

			} else if ("402".equals(result)) {
				ToastUtils.showToastText(this, reviewResponseEntity.getMsg());
			}
		}
	}

	/**
	 * Initialize all views.
	 */
	private void initViews() {
		// The share button starts hidden, but its click listener is still set.
		TextView textView_share = (TextView) findView(R.id.textView_titleBarRight);
		textView_share.setText(R.string.share_notification);
		textView_share.setVisibility(View.GONE);
		textView_share.setOnClickListener(this);
		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		ImageButton btnTopleft = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		btnTopleft.setOnClickListener(this);
		((TextView) findView(R.id.textView_titleBarTitle))
				.setText(R.string.title_notification_detail);
		titleView = (TextView) findView(R.id.textViewDetailTitle);
		infoView = (TextView) findView(R.id.textViewDetailTitleInfo);
		webView = (WebView) findView(R.id.webViewDetail);
		webView.setOnClickListener(this);
		setupWebView();
		// 处理评论
		replyInput = (EditText) findView(R.id.editext_review_reply);
		commitView = (TextView) findView(R.id.editext_review_commit);

		commitIconView = (TextView) findView(R.id.editext_review_commit_iv);
		commitIconView.setOnClickListener(this);
		commitView.setOnClickListener(this);
		replyInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty box shows the count view and the hint, while any text swaps in the send
				// icon.
				if (replyInput.getText().length() == 0) {
					commitIconView.setVisibility(View.GONE);
					commitView.setVisibility(View.VISIBLE);
					replyInput.setHint("说两句，评论一下");
				} else {
					commitIconView.setVisibility(View.VISIBLE);
					commitView.setVisibility(View.GONE);
				}
			}

		});
	}

	// 注入JS函数监听
	private void injectImageClickScript() {
		// Runs in the loaded page. It sets an onclick on each img present at that moment, and the
		// onclick calls openImage on the object registered as "imagelistner" with that image's
		// src.
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()" + "      {"
				+ "          window.imagelistner.openImage(this.src);"
				+ "      }  " + "}" + "})()");
	}

	private ValueCallback<Uri> fileCallback;

	// 初始化webview
	private void setupWebView() {
		WebSettings setting = webView.getSettings();
		// WebView keeps only the last client of each kind, so these defaults are replaced by the
		// clients set further down.
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient());

		// 设置这个属性可以是图片合适web页面大小显示
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		setting.setJavaScriptEnabled(true);
		// The name must match window.imagelistner in the injected script, or image taps reach
		// nothing.
		webView.addJavascriptInterface(new ImageClickBridge(this),
				"imagelistner");

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageStarted(view, url, favicon);
			}

			/*
			 * 在js运行之后再为所有的图片增加点击响应
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				// updateReviewVisibility reads detail, which showDetail sets before it calls
				// loadDataWithBaseURL, so detail is already filled for that page.
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
				// 评论隐藏还是显示
				updateReviewVisibility();
				injectImageClickScript();
				loadingLayout.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link navigation is sent to CommonWebViewActivity2, and returning true
				// stops the WebView from loading the link itself.
				Intent intent = new Intent(NotiFicationDetailNewActivity.this,
						CommonWebViewActivity2.class);
				intent.putExtra("webIntentEntity", new WebIntentEntity(url));
				startActivity(intent);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				// Keeps the upload callback the WebView passes when a page asks to choose a file.
				fileCallback = uploadMsg;
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				fileCallback = uploadMsg;
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				fileCallback = uploadMsg;
			}

		});

	}

	/**
	 * Load detail of this notification.
	 */
	private void loadDetail() {
		userSession = UserPreferences.getInstance(this);
		// With no "id" extra, no request is sent.
		detailId = getIntent().getStringExtra("id");
		if (detailId != null) {
			RequestParams params = RequestHelper.createParams(this);
			params.put("id", detailId);
			params.put("mid", "" + userSession.getMid2());

			RequestHelper.sendRequest(this, UrlData.NOTIFICATION_DETAIL,
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							NotificationDetailResponseEntity entity = NotificationDetailResponseEntity
									.getInstance(content);
							// A null entity means the reply could not be parsed.
							if (entity == null) {
								ToastUtils.showToast(context,
										R.string.get_data_error);
							} else {
								String result = entity.getStatus();
								if ("0".equals(result)) {
									showDetail(entity.getInform());
								} else {
									ToastUtils.showToast(context,
											R.string.fail_to_find);
								}
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// Failure and finish both hide the loading layout, so it also goes
							// away when the reply carries an error.
							loadingLayout.setVisibility(View.GONE);
						}

						@Override
						public void onFinish() {
							super.onFinish();
							loadingLayout.setVisibility(View.GONE);
						}
					});
		}
	}

	/**
	 * 提交评论
	 */
	private void submitReview() {
		// commentId is set only by the send-icon click, so before that first click this method
		// does nothing.
		if (commentId == null || reviewType == null) {
			return;
		}
		String content = replyInput.getText().toString().trim();

		RequestParams params = RequestHelper.createParams(this);
		params.put("eid", "" + userSession.getEstateIdInt());
		params.put("mid", "" + userSession.getMid2());

		params.put("rvtype", reviewType);
		params.put("cid", commentId);
		params.put("content", content);

		RequestHelper.sendRequest(this, UrlData.NOTIFICATION_REVIEW_URL,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						NotificationReviewResponseEntity entity = NotificationReviewResponseEntity
								.getInstance(content);
						handleReviewResult(entity);

						// 隐藏软键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// The keyboard is hidden after every successful reply, whatever its
						// status.
						imm.hideSoftInputFromWindow(replyInput.getWindowToken(),
								0);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

				});
	}

	/**
	 * Find view by view id.
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}

	public void updateReviewVisibility() {
		// Status "1" shows the count label and input box; the count text goes through
		// Html.fromHtml before display.
		if (detail.getIsreview().equals("1")) {
			String realReview = detail.getReview();
			commitView.setText(Html.fromHtml(realReview));
			commitView.setVisibility(View.VISIBLE);
			replyInput.setVisibility(View.VISIBLE);
		} else {
			commitView.setVisibility(View.GONE);
			replyInput.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result is ignored entirely, including the super call.
		if (data != null) {
			// Code 0 with the "successReview" flag adds one, so review "7" becomes "8". Code 1
			// carries an exact count, and -1 means the extra was absent.
			if (resultCode == 0) {
				String suc = data.getStringExtra("successReview");
				if (suc != null && "successReview".equals(suc)) {
					int count = Integer.valueOf(detail.getReview()) + 1;
					detail.setReview("" + count);
					String realReview = "" + count;
					commitView.setText(Html.fromHtml(realReview));
				}
			} else if (1 == resultCode) {

				int count = data.getIntExtra("reviewCount", -1);
				if (count != -1) {
					detail.setReview("" + count);
					String realReview = "" + count;
					commitView.setText(Html.fromHtml(realReview));
				}

			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		// 分享
		case R.id.textView_titleBarRight:
			UserPreferences userSession = UserPreferences.getInstance(this);
			if (detail == null) {
				ToastUtils.showToast(this, R.string.error_share);
			} else {
				String projectName = userSession.getEstateName();
				String title = getResources().getString(
						R.string.title_notification)
						+ " -- " + projectName + "\n" + detail.getTitle();
				// The share link is the share prefix followed by the notification id.
				String url = UrlData.NOTIFICATION_SHARE_URL
						+ detail.getId();
				String description = detail.getContent();
				// An empty description becomes a single space, so the share task always gets a
				// non-empty text.
				if (description == null || description.isEmpty()) {
					description = " ";
				}
				ShareBitmapTask task = new ShareBitmapTask(this,
						title, description, url, UrlData.SERVER_IMAGE_URL
								+ detail.getS_picture());
				task.execute();
			}
			break;
		// 评论
		case R.id.editext_review_commit:
			if (detail == null) {
				break;
			}
			Intent intent2 = new Intent(this,
					AllReviewListNewPageActivity.class);

			intent2.putExtra("rvtype", "headline");
			intent2.putExtra("totalReviewCount", detail.getReview());
			intent2.putExtra("id", detailId);
			// Intent extras are keyed by name, so this reviewType value replaces the "headline"
			// put above.
			intent2.putExtra("rvtype", reviewType);
			// onActivityResult branches on resultCode, not on this request code.
			startActivityForResult(intent2, 1);
			break;

		// 提交评论
		case R.id.editext_review_commit_iv:
			// A comment always targets this notification's id with type "inform".
			commentId = detailId;
			reviewType = "inform";
			submitReview();
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_detail_new);
		initViews();
		// Stays visible until the request finishes or the page finishes loading.
		loadingLayout.setVisibility(View.VISIBLE);
		loadDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share API's hold on this activity when it is destroyed.
		UMShareAPI.get(this).release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.onResume(this);
	}

	public class ImageClickBridge {
		private Context context;

		public ImageClickBridge(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String img) {
			System.out.println(img);
			final Intent intent = new Intent();
			intent.putExtra("image", img);
			// Starts the viewer through the activity passed in, with the tapped image URL under
			// "image".
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
			System.out.println(img);
		}
	}

}
