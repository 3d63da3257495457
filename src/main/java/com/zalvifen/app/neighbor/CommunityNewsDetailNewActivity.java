/*
 * Shows a community headline item with title, time, header image and HTML body, plus a comment
 * bar: a text box, a submit button and a count area that opens the full comment list. Loading the
 * detail fills the page and records the comment count. A text watcher swaps the count area and
 * submit button depending on whether the box is empty. Submitting posts the trimmed text and, on
 * success, bumps the local count; the comment list, started for result, can send back a new count
 * that onActivityResult applies. detailLoaded, reviewTotal and newsEntity are the shared state
 * linking these paths.
 */
package com.zalvifen.app.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.AllReviewListNewActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.AllReviewResponseEntity;
import com.zalvifen.entity.CommunityNewsDetailEntity;
import com.zalvifen.entity.CommunityNewsDetailResponse;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;

public class CommunityNewsDetailNewActivity extends BaseActivity implements View.OnClickListener {
	private String newsId;
	private String reviewType;// 评论指定类型
	private String commentTargetId;// 评论指定资源ID
	private LinearLayout loadingLayout;
	private TextView titleView, timeView;
	private TextView commitIcon;// 评论提交按钮
	private ImageView imageView;
	private EditText replyInput;
	private LinearLayout commitLayout;
	private TextView reviewCountView;
	private WebView webView;
	/**
	 * Both fields are set to the same detail object in showDetail; entity gates sharing,
	 * newsEntity carries the updated review count.
	 */
	private CommunityNewsDetailEntity entity;
	private CommunityNewsDetailEntity newsEntity;
	/**
	 * Becomes "ok" once showDetail has run; until then tapping the count area does nothing.
	 */
	private String detailLoaded="no";
	/**
	 * Parsed comment count, raised locally after a successful post so the label updates without
	 * reloading.
	 */
	private int reviewTotal;
	private int scoreAwarded=0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.imageButton_titleBarRight:// 分享按钮
			if (null == entity) {
				ToastUtils.showToast(this, R.string.error_share);
			} else {
				String content = getResources().getString(R.string.title_community_news);
				// The shared text is the section title and the item title on separate lines.
				content = content+"\n"+entity.getTitle();
				String picUrl = UrlData.COMMUNITYNEWS_SHARE_URL + entity.getId();
				String wzTitle = entity.getTitle();
				ShareBitmapTask task = new ShareBitmapTask(this, content, wzTitle, picUrl, UrlData.SERVER_IMAGE_URL + entity.getS_picurl());
				task.execute();
			}
			break;
		case R.id.editext_review_commit_drawable:
			// Opening the list needs a loaded detail; it passes the type, current total as a
			// string and the item id, with request code 1 so the result returns to
			// onActivityResult.
			if(detailLoaded.equals("ok")){
				if(newsEntity.getReview()!=null&&newsEntity.getReview()!=""){
					Intent intent = new Intent(this,AllReviewListNewActivity.class);
					intent.putExtra("rvtype", "headline");
					intent.putExtra("totalReviewCount", reviewTotal+"");
					intent.putExtra("id", newsId);
					startActivityForResult(intent, 1);
				}
			}
			break;
		case R.id.editext_review_commit_iv:// 用户点击评论提交按钮
			// Target and type are set just before submitting because submitReview sends nothing
			// while either is null; the count area is shown again before the request completes.
			commentTargetId = newsId;
			reviewType = "headline";
			commitIcon.setVisibility(View.GONE);
			reviewCountView.setVisibility(View.VISIBLE);
			commitLayout.setVisibility(View.VISIBLE);
			submitReview();// 提交评论
			break;
		default:
			break;
		}
	}
	/**
	 * 页面逻辑控件初始化与监听设置
	 */
	private void onChanged() {
		newsId = getIntent().getStringExtra("id");
		ImageButton rightImageBtn = (ImageButton) findView(R.id.imageButton_titleBarRight);
		rightImageBtn.setImageResource(R.drawable.linli_share_right);
		rightImageBtn.setVisibility(View.VISIBLE);
		rightImageBtn.setOnClickListener(this);
		ImageButton leftImageBtn = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		leftImageBtn.setOnClickListener(this);
		TextView titleTV = (TextView) findView(R.id.textView_titleBarTitle);
		titleTV.setText("社区头条");
		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		titleView = (TextView) findView(R.id.textView_title);
		timeView = (TextView) findView(R.id.textView_time);
		replyInput = (EditText) findView(R.id.editext_review_reply);
		reviewCountView = (TextView) findView(R.id.editext_review_commit);
		commitLayout = (LinearLayout) findView(R.id.editext_review_commit_drawable);
		commitLayout.setOnClickListener(this);
		commitIcon = (TextView) findView(R.id.editext_review_commit_iv);
		commitIcon.setOnClickListener(this);
		replyInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			// Only one of the submit button and the count area is visible: an empty box shows the
			// count area and resets the hint, any text shows the submit button.
			public void afterTextChanged(Editable s) {
				//输入框文本改变时，界面变化
				if (replyInput.getText().length() == 0) {
					commitIcon.setVisibility(View.GONE);
					reviewCountView.setVisibility(View.VISIBLE);
					commitLayout.setVisibility(View.VISIBLE);
					replyInput.setHint("说两句，评论一下");
				} else {
					commitIcon.setVisibility(View.VISIBLE);
					reviewCountView.setVisibility(View.GONE);
					commitLayout.setVisibility(View.GONE);
				}
			}
		});
		imageView = (ImageView) findView(R.id.imageView_image);
		webView = (WebView) findView(R.id.webView_content);
		Proxy.supportWebview(this);
		initRightTextView();
	}
	/**
	 * 处理评论返回内容
	 * @param result
	 */
	private void handleReviewResult(AllReviewResponseEntity result) {
		if (null != result) {
			String status = result.getStatus();
			if ("0".equals(status)) {// 评论成功
				// Clearing the box fires the text watcher, which brings the count area back.
				replyInput.setText("");
				// Label, total and entity move together, e.g. 5 becomes 6 in all three, so a later
				// list launch passes 6.
				reviewCountView.setText(String.valueOf(reviewTotal + 1));
				reviewTotal = reviewTotal + 1;
				if (null != newsEntity) {
					newsEntity.setReview(reviewTotal + "");
				}
				ToastUtils.showToastText(getApplicationContext(),	result.getMsg());
				// The score broadcast goes out whenever a score is present while scoreAwarded is
				// 0; the toast is skipped when the score is "0".
				if (null != result.getJifen()&&scoreAwarded == 0 ) {
					Intent it = new Intent();
					it.putExtra("score", result.getJifen());
					it.setAction("com.qimeilife.add.score");
					sendBroadcast(it);
					if (!result.getJifen().equals("0")) {
						ToastUtils.showToastText(this,
								"增加" + result.getJifen() + "积分");
					}
				}
			} else if ("401".equals(status)) {
				ToastUtils.showToastText(this, result.getMsg());
			} else if ("402".equals(status)) {
				ToastUtils.showToastText(this, result.getMsg());
			}
		}
	}
	/**
	 * 显示详情
	 * @param detail
	 */
	private void showDetail(CommunityNewsDetailEntity detail) {
		if (null != detail) {
			entity = detail;
			newsEntity = detail;
			// The review count must be a numeric string; Integer.valueOf throws on anything else
			// before the rest of the page is filled.
			reviewTotal = Integer.valueOf(detail.getReview());
			reviewCountView.setText(detail.getReview());
			detailLoaded="ok";
			titleView.setText(detail.getTitle());
			long createtime = Long.valueOf(detail.getUpdatetime());
			String time = TimeFormatUtils.formatEpochSeconds(createtime, "yyyy-MM-dd HH:mm:ss");
			timeView.setText(time);
			//图片加载
			ImageLoader2.getInstance().displayImage(imageView, UrlData.SERVER_IMAGE_URL + detail.getM_picurl());
			String content1=detail.getContent();
			// Every "<img" gets an inline full-width, auto-height style so images scale to the
			// WebView width; the pattern has no regex metacharacters, so replaceAll matches it
			// literally.
			content1=content1.replaceAll("<img", "<img style=\"width:100%;height:auto\"");
			webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL, content1, "text/html", "utf-8", null);
		}
	}
	/**
	 * WebView设置
	 */
	private void initRightTextView() {
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings set = webView.getSettings();
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		set.setJavaScriptEnabled(true);
	}
	/**
	 * 提交评论
	 */
	private void submitReview() {
		if (null != commentTargetId && null != reviewType) {
			//获取用户评论内容
			String content = replyInput.getText().toString().trim();
			RequestParams params = RequestHelper.createParams(this);
			params.put("eid", prefs.getEstateIdInt() + "");
			params.put("mid", prefs.getMid2() + "");
			params.put("rvtype", reviewType);
			params.put("cid", commentTargetId);// 评论目标资源ID
			params.put("content", content);// 评论内容
			RequestHelper.sendRequest(this, UrlData.NOTIFICATION_REVIEW_URL, params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					AllReviewResponseEntity ar = AllReviewResponseEntity.getInstance(arg0);
					handleReviewResult(ar);
					// The keyboard is hidden only after a successful response; on failure it stays
					// open and nothing is shown.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
				}
			});
			
		}
	}
	/**
	 * 加载详情
	 */
	private void loadDetail() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_is_disabled);
			loadingLayout.setVisibility(View.GONE);
		} else {
			String id = getIntent().getStringExtra("id");
			RequestParams params = RequestHelper.createParams(this);
			params.put("id", id);
			RequestHelper.sendRequest(this, UrlData.COMMUNITYNEWS_DETAIL_URL, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					loadingLayout.setVisibility(View.GONE);
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					loadingLayout.setVisibility(View.GONE);
				}
				 
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					CommunityNewsDetailResponse detailResponse = CommunityNewsDetailResponse.getInstance(arg0);
					if (null != detailResponse && "0".equals(detailResponse.getStatus())) {
						showDetail(detailResponse.getNews());
					}
				}
			});
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Result code 0 with the "successReview" extra adds one to the stored count; result
			// code 1 replaces it with the returned reviewCount, e.g. 9 sets the label and total to
			// 9; -1 means no count was sent.
			if (data == null) {
				return;
			} else if (resultCode == 0) {
			String str = data.getStringExtra("successReview");
			if (str != null
					&& "successReview".equals(str)) {
				int newsReview;
				newsReview = (Integer.valueOf(newsEntity.getReview())) + 1;
				newsEntity.setReview(newsReview + "");
				String cReviewStr = newsReview + "";
				reviewCountView.setText(Html.fromHtml(cReviewStr));
			}
		} else if (1 == resultCode) {
			int reviewCount = data.getIntExtra("reviewCount", -1);
			if (reviewCount != -1) {
				newsEntity.setReview(reviewCount + "");
				reviewTotal = reviewCount;
				String cReviewStr = reviewCount + "";
				reviewCountView.setText(Html.fromHtml(cReviewStr));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_news_new_detail);
		onChanged();
		// The overlay stays until the detail request finishes or the network check fails.
		loadingLayout.setVisibility(View.VISIBLE);
		loadDetail();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
	}
}
