/*
 * Shows a paginated news list fetched from the server for the user's city, with pull-to-refresh
 * and automatic loading of the next page. onCreate reads the optional "business_type" title extra,
 * builds the views, then calls onChanged for page 0. Each response goes through showNews, which
 * replaces the list on page 0, appends otherwise, and advances pageIndex. The anonymous scroll
 * listener records the scroll position and calls onChanged when the last row settles into view.
 * isLoading is set between the request's onStart and onFinish, and while it is set no second
 * scroll-triggered request starts. A pull-down refresh resets pageIndex to 0 before requesting.
 */
package com.zalvifen.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.DiscoveryAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.DiscoveryEntity;
import com.zalvifen.entity.DiscoveryListEntityResponse;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 燕赵新闻首页列表
 */
public class YanzhaoNewsActivity extends BaseActivity implements
		OnClickListener, OnScrollListener, OnItemClickListener {

	private DiscoveryAdapter newsAdapter;
	private ArrayList<DiscoveryEntity> newsList;
	/**
	 * Next page number to request; it advances only after a non-empty page arrives, so a failed or
	 * empty response leaves it pointing at the same page.
	 */
	private int pageIndex = 0;
	private boolean isLoading = false;
	private ListView listView;
	private LinearLayout loadingLayout;
	private TextView noDataText;
	private View footerView;
	private ProgressBar footerProgressBar;
	private PullToRefreshListView refreshView;
	private String businessType;

	/**
	 * Pixel offset of the first visible row's top, saved when scrolling stops and reused by
	 * showNews to keep the viewport still after rows are added.
	 */
	private int firstVisibleTop;
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;// 总数

	/**
	 * A null list means no data: on page 0 the empty message shows, on later pages only a toast
	 * appears. An empty list just clears the loading indicators. Otherwise, with pageIndex 0 and
	 * 10 items, the old rows are dropped, pageIndex becomes 1 and the 10 items are shown.
	 */
	private void showNews(ArrayList<DiscoveryEntity> list) {
		if (list == null) {
			if (pageIndex == 0) {
				noDataText.setText("没有新闻");
				noDataText.setVisibility(View.VISIBLE);
			} else {
				ToastUtils.showToast(this, R.string.no_more_data);
			}
		} else if (list.isEmpty()) {
			loadingLayout.setVisibility(View.GONE);
			if (refreshView.isRefreshing()) {
				refreshView.onRefreshComplete();
			}
		} else {
			if (pageIndex == 0) {
				newsList.clear();
			}
			pageIndex++;
			newsList.addAll(list);
			newsAdapter.notifyDataSetChanged();
			// Re-applies the saved first row and its top offset, so the visible position stays put
			// after the adapter is notified.
			listView.setSelectionFromTop(firstVisibleItem, firstVisibleTop);
		}
	}

	/**
	 * The extra is optional; when it is absent businessType stays null and initViews uses the
	 * default title.
	 */
	private void initRightTextView() {
		try {
			businessType = this.getIntent().getStringExtra("business_type");
		} catch (Exception e) {
		}
	}

	private void initViews() {
		ImageButton leftButton = findView(R.id.imageButton_titleBarLeft);
		leftButton.setOnClickListener(this);
		TextView title = findView(R.id.textView_titleBarTitle);

		if (businessType != null && !businessType.equals("")) {
			title.setText(businessType);
		} else {
			title.setText(R.string.title_newspaper);
		}

		loadingLayout = findView(R.id.linearLayout_loading);

		noDataText = findView(R.id.textView_no_data_msg);
		refreshView = findView(R.id.refreshViewNotification);
		listView = refreshView.getRefreshableView();
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		listView.setVerticalScrollBarEnabled(false);// 去掉滚动条
		setupScrollListener();
		setupRefreshListener();

		// The footer holds the progress bar for next-page loading; it is added as non-selectable,
		// and before setAdapter.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_loading_layout, null);
		footerProgressBar = findChildView(footerView, R.id.footer_load_pb);
		listView.addFooterView(footerView, null, false);
		newsList = new ArrayList<DiscoveryEntity>();
		newsAdapter = new DiscoveryAdapter(this, newsList);
		listView.setAdapter(newsAdapter);
	}

	// 监听事件
	private void setupScrollListener() {
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				YanzhaoNewsActivity.this.visibleItemCount = visibleItemCount;
				YanzhaoNewsActivity.this.totalItemCount = totalItemCount;
				YanzhaoNewsActivity.this.firstVisibleItem = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only when scrolling stops: capture the first child's top for showNews, and load
				// more when the last position is visible and no refresh or request is running.
				// That last position includes the footer, since getCount counts it.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					ViewGroup vvii = (ViewGroup) listView.getChildAt(0);
					if (vvii != null) {
						firstVisibleTop = vvii.getTop();
					}
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !refreshView.isRefreshing() && !isLoading) {
						onChanged();
					}
				}
			}
		});
	}

	private void setupRefreshListener() {
		refreshView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 0 makes the next successful page replace the list instead of
				// appending to it.
				pageIndex = 0;
				onChanged();
				if (!NetworkUtils.isNetworkAvailable(YanzhaoNewsActivity.this)) {
					// Without a network the spinner is closed via post, so it completes after this
					// callback has returned.
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							YanzhaoNewsActivity.this.refreshView
									.onRefreshComplete();
						}
					});

				}
			}
		});
	}

	/**
	 * Requests page pageIndex for the stored city. The handler's onStart and onFinish bracket
	 * isLoading and the loading indicators, and onSuccess passes data with status "0" to showNews.
	 */
	public void onChanged() {
		RequestParams params = RequestHelper.getRequestParams(this);

		params.put("city", prefs.getCity());
		params.put("page", pageIndex + "");

		RequestHelper.sendRequest(this, UrlData.URL_GET_YANZHAO_NEWS_LIST, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(YanzhaoNewsActivity.this,
								R.string.get_data_failure);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						isLoading = false;
						if (loadingLayout.getVisibility() == View.VISIBLE) {
							loadingLayout.setVisibility(View.GONE);
						}
						if (refreshView.isRefreshing()) {
							refreshView.onRefreshComplete();
						}
						footerProgressBar.setVisibility(View.GONE);
					}

					@Override
					public void onStart() {
						super.onStart();
						isLoading = true;
						// The footer spinner shows only when rows already exist; the first load
						// uses the full-screen loading layout instead.
						if (newsAdapter.getCount() != 0) {
							footerProgressBar.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						DiscoveryListEntityResponse response = DiscoveryListEntityResponse
								.getInstance(content);

						if (response != null) {
							if ("0".equals(response.getStatus())) {
								noDataText.setVisibility(View.GONE);
								showNews(response.getData());
							} else {
								// A status other than "0" is treated like no data: the message
								// shows on page 0, and a toast appears on later pages.
								if (pageIndex == 0) {
									noDataText.setText("没有新闻");
									noDataText.setVisibility(View.VISIBLE);
								} else {
									ToastUtils.showToast(
											YanzhaoNewsActivity.this,
											R.string.no_more_data);
								}
							}
						}
					}

				});
	}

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery);
		initRightTextView();
		initViews();
		// The full-screen loading layout stays up until the first request's onFinish hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		onChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (newsList.size() + 1 == position) {

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount,
			int totalCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			if (newsList.size() >= 3) {
				if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
					refreshView.setMode(Mode.PULL_FROM_END);
					refreshView.setRefreshing(true);
				}
			}
			if (listView.getFirstVisiblePosition() == 0) {
				refreshView.setMode(Mode.PULL_FROM_START);
			}
		}
	}
}
