/*
 * Shows one community news item whose id comes from the launching intent: the detail is fetched
 * once at startup, then the title, date, header image and an HTML body in a WebView are filled in.
 * The loaded item is kept in a field so the title-bar share button can build a share task from it;
 * before it arrives, sharing only shows an error toast. Share SDK resources are released in
 * onDestroy.
 */
package com.zalvifen.app.neighbor;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mato.sdk.proxy.Proxy;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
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

public class CommunityNewsDetailActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout loadingLayout;
	private TextView titleView, timeView;
	private ImageView imageView;
	private WebView webView;
	/**
	 * Set only by showDetail after a successful load; null means there is nothing to share yet.
	 */
	private CommunityNewsDetailEntity entity;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.textView_titleBarRight:// 分享按钮
			// Sharing needs the item's id, title and small picture path, so it is refused until
			// the detail has loaded.
			if (null == entity) {
				ToastUtils.showToast(this, R.string.error_share);
			} else {
				String content = getResources().getString(R.string.title_community_news);
				// The share link is the fixed share URL with the item id appended; the image is
				// the small picture path on the image server.
				String picUrl = UrlData.COMMUNITYNEWS_SHARE_URL + entity.getId();
				String wzTitle = entity.getTitle();
				ShareBitmapTask task = new ShareBitmapTask(this, content, wzTitle, picUrl, UrlData.SERVER_IMAGE_URL + entity.getS_picurl());
				task.execute();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 页面逻辑控件初始化与监听设置
	 */
	private void onChanged() {
		TextView rightTV = (TextView) findView(R.id.textView_titleBarRight);
		rightTV.setText(R.string.share);
		rightTV.setVisibility(View.VISIBLE);
		rightTV.setOnClickListener(this);
		ImageButton leftImageBtn = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		leftImageBtn.setOnClickListener(this);
		TextView titleTV = (TextView) findView(R.id.textView_titleBarTitle);
		titleTV.setText("新闻详情");
		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		titleView = (TextView) findView(R.id.textView_title);
		timeView = (TextView) findView(R.id.textView_time);
		imageView = (ImageView) findView(R.id.imageView_image);
		webView = (WebView) findView(R.id.webView_content);
		Proxy.supportWebview(this);
		initRightTextView();
	}
	/**
	 * 显示详情
	 * @param detail
	 */
	private void showDetail(CommunityNewsDetailEntity detail) {
		if (null != detail) {
			entity = detail;
			titleView.setText(detail.getTitle());
			// The update time arrives as a numeric string, parsed as a long and formatted as
			// year-month-day; a non-numeric value makes Long.valueOf throw NumberFormatException
			// here.
			long createtime = Long.valueOf(detail.getUpdatetime());
			String time = TimeFormatUtils.formatEpochSeconds(createtime, "yyyy-MM-dd");
			timeView.setText(time);
			// 图片加载
			ImageLoader2.getInstance().displayImage(imageView, UrlData.SERVER_IMAGE_URL + detail.getM_picurl());
			// The image server is the base URL, so relative image paths inside the HTML body
			// resolve against it.
			webView.loadDataWithBaseURL(UrlData.SERVER_IMAGE_URL, detail.getContent(), "text/html", "utf-8", null);
		}
	}
	/**
	 * WebView设置
	 */
	private void initRightTextView() {
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings set = webView.getSettings();
		// Narrow columns keep text blocks within the screen width, and JavaScript is enabled for
		// the server-supplied HTML.
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		set.setJavaScriptEnabled(true);
	}
	/**
	 * 加载详情
	 */
	private void loadDetail() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_is_disabled);
			loadingLayout.setVisibility(View.GONE);
		} else {
			// The id extra is sent exactly as given by the caller.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_news_detail);
		onChanged();
		// The overlay stays until the request finishes or the network check fails.
		loadingLayout.setVisibility(View.VISIBLE);
		loadDetail();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
	}
}
