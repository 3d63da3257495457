/*
 * Shows a paged list of community news for the user's estate in a pull-to-refresh list, with a
 * footer spinner for loading more. onCreate sets up the views and starts the first load. Pulling
 * down resets the page to 0 and reloads, and stopping a scroll at the end of the list fetches the
 * next page. Every load goes through loadNews, which numbers its request so that only the newest
 * request's callbacks touch the list and views. The page counter, the grouped news list shared
 * with the adapter, and the saved scroll position tie these paths together.
 */
package com.zalvifen.app.neighbor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.CommunityNewsAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.CommunityNewsEntity;
import com.zalvifen.entity.CommunityNewsResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;

public class CommunityNewsActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout loadingLayout;
	private PullToRefreshListView pullToRefreshList;
	private ProgressBar footerProgressBar;
	private CommunityNewsAdapter adapter;
	/**
	 * Each element is one group of news items as returned by the server; the adapter holds this
	 * same list, so every change here must be followed by notifyDataSetChanged.
	 */
	private ArrayList<ArrayList<CommunityNewsEntity>> newsList;
	private ListView listView;
	private int lastPage = 0;//下一次加载的页码
	private int requestId = 0;//最近一次加载的编号，旧请求的回调将被忽略
	private int firstVisibleTop;//当前第一个可见项上部分所偏移的位置
	/**
	 * Latest values reported by onScroll; of these only firstVisibleItem is read, to restore the
	 * position after a page is appended.
	 */
	private int visibleItemCount, totalItemCount, firstVisibleItem;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * 页面逻辑控件初始化与监听设置
	 */
	private void onChanged() {
		ImageButton leftImageBtn = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		leftImageBtn.setOnClickListener(this);
		TextView titleTV = (TextView) findView(R.id.textView_titleBarTitle);
		String title = getIntent().getStringExtra("title");
		if (null != title && title.length() > 0) {
			titleTV.setText(title);
		} else {
			titleTV.setText(R.string.title_community_news);
		}
		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		pullToRefreshList = (PullToRefreshListView) findView(R.id.refreshView_CommunityNews);
		setRefreshListener();
		listView = pullToRefreshList.getRefreshableView();
		initRightTextView();
		View footerView = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
		listView.addFooterView(footerView);
		newsList = new ArrayList<ArrayList<CommunityNewsEntity>>();
		adapter = new CommunityNewsAdapter(this, newsList);
		listView.setAdapter(adapter);
	}
	/**
	 * 列表滚动监听，滚动到底部时加载更多
	 */
	private void initRightTextView() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstItem, int visitbleProduct, int totalProduct) {
				visibleItemCount = visitbleProduct;
				totalItemCount = totalProduct;
				firstVisibleItem = firstItem;
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					//当前第一个可见项上部分所偏移的位置
					ViewGroup v = (ViewGroup) listView.getChildAt(0);
					if (v != null) {
						firstVisibleTop = v.getTop();
					}
					// Loads more only when the last adapter position (the footer counts) is
					// visible, no pull refresh is running and the footer spinner is hidden; the
					// spinner's visibility is the busy flag, so another idle event during a load
					// starts no second request.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)
							&& !pullToRefreshList.isRefreshing()
							&& footerProgressBar.getVisibility() == View.GONE) {
						//开启加载更多
						footerProgressBar.setVisibility(View.VISIBLE);
						loadNews();
					}
				}
			}
		});
	}
	/**
	 * 下拉控件监听
	 */
	private void setRefreshListener() {
		pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 0 makes the success handler clear the list before appending, so a refresh
				// replaces the content instead of extending it.
				lastPage = 0;
				loadNews();
				// With no network, loadNews sends nothing and no callback will close the refresh
				// header, so it is closed here, posted to the view's queue rather than called
				// inside the refresh callback.
				if (!NetworkUtils.isNetworkAvailable(CommunityNewsActivity.this)) {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							pullToRefreshList.onRefreshComplete();
						}
					});
				}
			}
		});
	}
	/**
	 * 加载新闻列表
	 */
	private void loadNews() {
		// Incrementing before capturing lets each callback compare its id with requestId; e.g. a
		// refresh (id 3) started while page load id 2 is in flight makes the id-2 callbacks return
		// early, so a stale page is never appended after the reset. The counter advances even when
		// offline.
		final int id = ++requestId;
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_is_disabled);
			loadingLayout.setVisibility(View.GONE);
			footerProgressBar.setVisibility(View.GONE);
		} else {
			RequestParams params = RequestHelper.createParams(this);
			params.put("eid", prefs.getEstateIdInt() + "");
			// Sends lastPage, which starts at 0 and only advances on a successful, non-empty
			// response.
			params.put("page", lastPage + "");
			RequestHelper.sendRequest(this, UrlData.COMMUNITYNEWS_INDEX_Url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					if (id != requestId) {
						return;
					}
					ToastUtils.showToast(CommunityNewsActivity.this, R.string.get_data_failure);
					footerProgressBar.setVisibility(View.GONE);
					if (loadingLayout.getVisibility() == View.VISIBLE) {
						loadingLayout.setVisibility(View.GONE);
					}
					if (pullToRefreshList.isRefreshing()) {
						pullToRefreshList.onRefreshComplete();
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					if (id != requestId) {
						return;
					}
					footerProgressBar.setVisibility(View.GONE);
					if (loadingLayout.getVisibility() == View.VISIBLE) {
						loadingLayout.setVisibility(View.GONE);
					}
					if (pullToRefreshList.isRefreshing()) {
						pullToRefreshList.onRefreshComplete();
					}
				}

				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					if (id != requestId) {
						return;
					}
					CommunityNewsResponseEntity crne = CommunityNewsResponseEntity.getInstance(arg0);
					if (null != crne) {
						// A non-null score sends a broadcast carrying it and shows a toast,
						// whatever the status below is.
						if (null != crne.getScore()) {
							Intent it = new Intent();
							it.putExtra("score", crne.getScore());
							it.setAction("com.qimeilife.add.score");
							sendBroadcast(it);
							// 增加积分
							ToastUtils.showToastText(
									CommunityNewsActivity.this,
									"增加" + crne.getScore() + "积分");
						}
						if ("0".equals(crne.getStatus())) {
							ArrayList<ArrayList<CommunityNewsEntity>> lists = crne.getNews();
							if (null != lists && !lists.isEmpty()) {
								// Page 0 means the first load or a refresh, so old groups are
								// dropped; then the page advances, e.g. after page 0 loads
								// lastPage becomes 1 and the next scroll asks for page 1.
								if (lastPage == 0) {
									newsList.clear();
								}
								lastPage = lastPage + 1;
								newsList.addAll(lists);
								adapter.notifyDataSetChanged();
								// Returns to the first visible item at the top offset saved on the
								// last idle scroll, so appending does not jump the view.
								listView.setSelectionFromTop(firstVisibleItem, firstVisibleTop);
							} else {
								ToastUtils.showToast(CommunityNewsActivity.this, R.string.no_more_data);
							}
						} else {
							// A non-zero status with nothing shown displays the server message or
							// a fallback text; with data already shown it is treated as the end of
							// the data.
							if (newsList.isEmpty()) {
								ToastUtils.showToastText(CommunityNewsActivity.this, (null == crne.getMsg() ? "查询不到信息" : crne.getMsg()));
							} else {
								ToastUtils.showToast(CommunityNewsActivity.this, R.string.no_more_data);
							}
						}
					}
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community_news);
		onChanged();
		// The footer starts hidden because its visibility gates load-more; the full-screen loading
		// layout covers the first load.
		footerProgressBar.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadNews();
	}
}
