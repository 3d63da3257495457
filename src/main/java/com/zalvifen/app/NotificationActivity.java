/*
 * Shows a paged list of notifications fetched from the server, with pull-to-refresh and a footer
 * spinner for loading more rows. onCreate reads the member and estate ids and an optional title,
 * builds the list and its footer, shows the loading layout and calls onChanged for page 1.
 * onChanged posts the request; onSuccess hands the parsed list to onListLoaded, which replaces the
 * rows on page 1 or appends them, then advances currentPage. The anonymous scroll listener records
 * positions and asks for the next page when the list stops at its end, and pull-to-refresh resets
 * to page 1. isLoading is set when a request starts and cleared in onFinish, so bottom-scroll
 * loads do not overlap.
 */
package com.zalvifen.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.NotificationAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.NotificationEntity;
import com.zalvifen.entity.NotificationListEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	private String title;
	private PullToRefreshListView refreshListView;
	private ArrayList<NotificationEntity> notificationList;
	private NotificationAdapter notificationAdapter;
	private LinearLayout loadingLayout;
	private TextView noDataMessageView;
	/**
	 * Page number the next onChanged request asks for. It starts at 1, is reset to 1 by
	 * pull-to-refresh, and is incremented only after a non-empty page arrives, so an empty or
	 * failed page is asked for again with the same number.
	 */
	private int currentPage = 1;
	/**
	 * Together with firstItemTop, this holds the row index and pixel offset last seen while
	 * scrolling, which onListLoaded reapplies after adding rows.
	 */
	private int firstVisibleItem;
	private int totalItemCount;
	private ProgressBar footerProgressBar;
	private Context context;
	private ListView listView;
	private int memberId;
	private int entityId;
	private int firstItemTop;
	private int visibleItemCount; // 每屏显示的item数量
	/**
	 * True from the start of onChanged until the response handler's onFinish; the idle-at-bottom
	 * check reads it to avoid starting a second page load.
	 */
	private boolean isLoading;

	/**
	 * 数据加载完成, 刷新界面
	 * 
	 * @param list
	 */
	private void onListLoaded(ArrayList<NotificationEntity> list) {
		// A null list only hides the footer and shows the empty message on page 1 or a toast on
		// later pages; the loading layout and refresh indicator are left for onFinish.
		if (list == null) {
			footerProgressBar.setVisibility(View.GONE);
			if (currentPage == 1) {
				noDataMessageView.setVisibility(View.VISIBLE);
			} else {
				ToastUtils.showToast(this, R.string.no_more_data);
			}
		} else {
			// An empty page 1 clears rows kept from an earlier load, so the empty message never
			// sits beside stale data; currentPage is not advanced.
			if (list.isEmpty()) {
				loadingLayout.setVisibility(View.GONE);
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
				footerProgressBar.setVisibility(View.GONE);
				if (currentPage == 1) {
					notificationList.clear();
					notificationAdapter.notifyDataSetChanged();
					noDataMessageView.setVisibility(View.VISIBLE);
				}
			} else {
				// Example: a refresh returning 10 rows clears the list, adds them and sets
				// currentPage to 2, so the next bottom scroll requests curpage=2 and appends.
				if (currentPage == 1) {
					notificationList.clear();
				}
				currentPage++;
				notificationList.addAll(list);
				notificationAdapter.notifyDataSetChanged();
				// Puts the view back at the saved row and offset so appending rows does not move
				// what the user was looking at.
				listView.setSelectionFromTop(firstVisibleItem, firstItemTop);
			}
			loadingLayout.setVisibility(View.GONE);
		}
	}

	private void initRightTextView() {
		memberId = prefs.getMid2();
		entityId = prefs.getEstateIdInt();
		// 获取标题
		try {
			// Null when the extra is absent; initViews then falls back to the default title
			// string.
			title = getIntent().getStringExtra("title");
		} catch (Exception e) {

		}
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

	/**
	 * 初始化界面
	 */
	private void initViews() {
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		TextView tv = (TextView) findView(R.id.textView_titleBarTitle);
		if (title != null && !title.equals("")) {
			tv.setText(title);
		} else {
			tv.setText(R.string.title_notification);
		}
		// 界面初始化为显示loadingLayout
		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		noDataMessageView = (TextView) findView(R.id.textView_no_data_msg);

		/**
		 * 以下为数据加载的代码
		 */
		refreshListView = (PullToRefreshListView) findView(R.id.refreshViewNotification);
		listView = refreshListView.getRefreshableView();
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		// 为ListView添加滚动监听
		setupScrollListener();
		// 为refreshListView添加刷新监听
		setupRefreshListener();

		// The footer's progress bar is the load-more indicator shown and hidden by the scroll
		// listener and the response handlers.
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_loading_layout, null);
		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.footer_load_pb);
		// The footer is added before setAdapter, which older Android versions require for footer
		// views.
		listView.addFooterView(footerView);

		notificationList = new ArrayList<NotificationEntity>();
		notificationAdapter = new NotificationAdapter(this, notificationList);
		listView.setAdapter(notificationAdapter);
	}

	/**
	 * 为ListView设置滚动监听
	 */
	private void setupScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				NotificationActivity.this.visibleItemCount = visibleItemCount;
				NotificationActivity.this.totalItemCount = totalItemCount;
				NotificationActivity.this.firstVisibleItem = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					ViewGroup firstView = (ViewGroup) listView.getChildAt(0);
					if (firstView != null) {
						firstItemTop = firstView.getTop();
					}
					// getCount includes the footer, so with 10 rows the count is 11 and reaching
					// position 10 means the list is scrolled to its end.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// 如果没有处于刷新状态，则显示footerView并加载下一页
						if (!refreshListView.isRefreshing() && !isLoading) {
							footerProgressBar.setVisibility(View.VISIBLE);
							onChanged();
						}
					}
					// Equal counts mean every row fits on screen at once.
					if (visibleItemCount == totalItemCount) {
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 设置refreshListView的刷新事件
	 */
	private void setupRefreshListener() {
		// 设置刷新监听
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Resetting to page 1 before onChanged makes the response replace the
						// list. Without network the refresh indicator is stopped in a posted
						// Runnable, which runs after the current callback returns.
						currentPage = 1;
						onChanged();
						// 如果无网络
						if (!NetworkUtils.isNetworkAvailable(NotificationActivity.this)) {
							refreshView.post(new Runnable() {
								@Override
								public void run() {
									refreshListView.onRefreshComplete();
									loadingLayout.setVisibility(View.GONE);
								}
							});
						}
					}
				});
	}

	/**
	 * 刷新数据 （获取网络数据）
	 */
	public void onChanged() {
		isLoading = true;
		RequestParams params = RequestHelper.getRequestParams(this);
		params.put("eid", entityId + "");
		params.put("mid", memberId + "");
		// etype is "0" for a team estate and "1" otherwise.
		params.put("etype", prefs.isTeamEstate() ? "0" : "1");
		String url = UrlData.NOTIFICATION_INDEX;
		// Page 1 uses the bare URL; later pages add a query, e.g. currentPage 3 gives
		// "?curpage=3".
		if (currentPage > 1) {
			url = UrlData.NOTIFICATION_INDEX + "?curpage=" + currentPage;
		}
		RequestHelper.sendRequest(NotificationActivity.this, url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						footerProgressBar.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.GONE);
						ToastUtils.showToast(NotificationActivity.this,
								R.string.get_data_failure);
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The library calls onFinish after onSuccess or onFailure, so this is
						// where the loading flag and every indicator are reset whatever the
						// outcome.
						isLoading = false;
						if (loadingLayout.getVisibility() == View.VISIBLE) {
							loadingLayout.setVisibility(View.GONE);
						}
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
						footerProgressBar.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						NotificationListEntity entity = NotificationListEntity
								.getInstanceFromJson(content);
						if (entity != null) {
							// When the response carries a score, it is broadcast with a fixed
							// action so other components can update.
							if (entity.getScore() != null) {

								Intent intent = new Intent();
								intent.putExtra("score", entity.getScore());
								intent.setAction("com.qimeilife.add.score");
								sendBroadcast(intent);
							}
							// Status "0" means the list is valid; any other status is treated as
							// no data: empty message on page 1, a toast afterwards.
							if ("0".equals(entity.getStatus())) {
								noDataMessageView.setVisibility(View.GONE);
								onListLoaded(entity.getInformList());
							} else {
								footerProgressBar.setVisibility(View.GONE);
								if (currentPage == 1) {
									noDataMessageView.setVisibility(View.VISIBLE);
								} else {
									ToastUtils.showToast(
											NotificationActivity.this,
											R.string.no_more_data);
								}
							}
						}
					}
				});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 判断滚动到底部
			if (notificationList.size() >= 3
					&& listView.getLastVisiblePosition() == listView.getCount() - 1) {
				// When idle at the end with at least 3 rows, this switches the pull direction to
				// the bottom and starts the refreshing state; at the top it switches back to
				// pulling from the start.
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				refreshListView.setRefreshing(true);
			}

			// 回到顶部时切换为下拉刷新
			if (listView.getFirstVisiblePosition() == 0) {
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
		context = this;
		// Must run before initViews, which reads the title it sets.
		initRightTextView();
		initViews();
		// The footer starts hidden and the full loading layout visible until the first response
		// arrives.
		footerProgressBar.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		onChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (notificationList.size() + 1 == position) {
		}
	}
}
