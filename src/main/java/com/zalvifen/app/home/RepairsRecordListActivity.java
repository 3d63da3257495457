/*
 * Shows the member's repair records as a paged list, with pull-to-refresh and loading of the next
 * page when the footer scrolls into view. initRightTextView requests the page in pageIndex, and
 * appendRecords adds the rows to repairsList, which the adapter also reads. Page 0 replaces the
 * list and later pages are appended. Pull-to-refresh and onRestart reset pageIndex to 0. Tapping a
 * row opens the detail screen with that record's id.
 */
package com.zalvifen.app.home;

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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.RepairsOrderAdapter;
import com.zalvifen.app.home.entity.RepairsRecordEntity;
import com.zalvifen.app.home.entity.RepairsRecordResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 订单报修记录
 * 
 */
public class RepairsRecordListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Shares repairsList, so a change to the list followed by notifyDataSetChanged is enough to
	 * refresh the rows.
	 */
	private RepairsOrderAdapter adapter;

	/**
	 * Progress bar in the list footer, shown while a next page is loading.
	 */
	private ProgressBar footerProgress;
	/**
	 * Full-screen loading view, shown only until the first response arrives.
	 */
	private LinearLayout loadingLayout;
	private TextView noDataText;

	/** 下拉刷新ListView **/
	PullToRefreshListView refreshListView;

	private PullToRefreshListView repairsRefreshListView;

	private ListView listView;

	private ArrayList<RepairsRecordEntity> repairsList;

	private RepairsRecordEntity selectedRecord;

	/** 页码 **/
	private int pageIndex = 0;

	/** 是否有请求未返回 **/
	private boolean isLoading;

	private DefaultDialog dialog;
	private int visibleItemCount; // 当前窗口可见项总数

	private int totalItemCount; // 列表项总数
	/** Listview 第一个元素列表元素在父容器中的顶坐标 **/
	private int firstChildTop;
	/** 当前已滚动的 position **/
	private int firstVisibleItem;
	private TextView titleText;
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairs_record_list);
		loadingDialog = new LoadingDialog(this);
		onChanged();
		// The first load uses the full loading layout rather than the footer progress.
		footerProgress.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		initRightTextView();
	}

	private void onChanged() {
		findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
		((TextView) findView(R.id.textView_titleBarTitle))
				.setText(R.string.repairs_record);
		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		noDataText = (TextView) findView(R.id.textView_no_data_msg);
		repairsRefreshListView = (PullToRefreshListView) findView(R.id.refreshListView_repairs_record_list);
		listView = repairsRefreshListView.getRefreshableView();
		setupScrollListener();
		setupRefreshListener();
		listView.setOnItemClickListener(this);
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.footer_load_pb);
		listView.addFooterView(footerView);
		repairsList = new ArrayList<RepairsRecordEntity>();
		adapter = new RepairsOrderAdapter(this, repairsList);
		listView.setAdapter(adapter);
	}

	/**
	 * 插入新数据
	 */
	private void appendRecords(ArrayList<RepairsRecordEntity> array) {
		// An empty page leaves pageIndex unchanged, so the next scroll to the footer asks for the
		// same page again.
		if (array.isEmpty()) {
			loadingLayout.setVisibility(View.GONE);
			if (repairsRefreshListView.isRefreshing()) {
				repairsRefreshListView.onRefreshComplete();
			}

			footerProgress.setVisibility(View.GONE);

		} else {
			// A page 0 response replaces the rows instead of adding to them. For example, after
			// two pages (pageIndex 2), a pull refresh sets pageIndex to 0; the response then
			// clears the list, appends its rows and leaves pageIndex at 1.
			if (pageIndex == 0) {
				repairsList.clear();
			}
			pageIndex++;
			repairsList.addAll(array);
			adapter.notifyDataSetChanged();
		}
		loadingLayout.setVisibility(View.GONE);
	}

	/** 加载当前页的报修记录 */
	private void initRightTextView() {
		// Captured so the callback can tell whether pageIndex has moved on since this request was
		// sent.
		final int requestPage = pageIndex;
		isLoading = true;
		RequestParams params = RequestHelper.createParams(this);
		params.put("page", pageIndex + "");
		params.put("mid", "" + prefs.getMemberId());
		RequestHelper.sendRequest(this, UrlData.URL_REPAIR_LIST, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// Drops stale responses. For example, a next-page request for page 2 may
						// still be running when a pull refresh sets pageIndex to 0; the page 2
						// response then arrives with 2 != 0 and is ignored instead of being
						// appended to the refreshed list.
						if (requestPage != pageIndex) {
							return;
						}
						LogUtils.debug("-在线报修json-", content);
						RepairsRecordResponseEntity entity = RepairsRecordResponseEntity
								.getIntance(content);
						if (entity != null) {
							if ("0".equals(entity.getStatus())) {
								noDataText.setVisibility(View.GONE);
								appendRecords(entity.getList());
							} else {
								// A non-zero status on page 0 empties the list and shows the
								// no-data text. On a later page it only shows the "no more data"
								// toast.
								if (pageIndex == 0) {
									repairsList.clear();
									adapter.notifyDataSetChanged();
									noDataText.setVisibility(View.VISIBLE);
								} else {
									ToastUtils.showToast(
											RepairsRecordListActivity.this,
											R.string.no_more_data);
								}
								footerProgress.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(RepairsRecordListActivity.this,
								R.string.get_data_error);
						loadingLayout.setVisibility(View.GONE);
						footerProgress.setVisibility(View.GONE);
						if (repairsRefreshListView.isRefreshing()) {
							repairsRefreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure, so the next scroll or refresh may start a
						// request again.
						isLoading = false;
						loadingLayout.setVisibility(View.GONE);
						if (repairsRefreshListView.isRefreshing()) {
							repairsRefreshListView.onRefreshComplete();
						}
					}
				});

	}

	private void setupScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Only caches the latest scroll values for onScrollStateChanged, which gets no
				// counts of its own.
				RepairsRecordListActivity.this.visibleItemCount = visibleItemCount;
				RepairsRecordListActivity.this.totalItemCount = totalItemCount;
				RepairsRecordListActivity.this.firstVisibleItem = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 页面滚动时用于计算列表滚动开始的位置
					ViewGroup child = (ViewGroup) listView.getChildAt(0);
					if (child != null) {
						RepairsRecordListActivity.this.firstChildTop = child
								.getTop();
					}
					// The footer counts in getCount(), so this fires when the footer scrolls into
					// view. No next page is requested while a pull refresh or another request is running.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						if (!repairsRefreshListView.isRefreshing() && !isLoading) {
							footerProgress.setVisibility(View.VISIBLE);
							initRightTextView();
						}
					}
					// When every item fits on screen, the loading layout is hidden. Otherwise the
					// footer progress is shown.
					if (visibleItemCount == totalItemCount) {
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgress.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/** 动作栏下拉刷新 */
	private void setupRefreshListener() {
		repairsRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageIndex = 0;
						initRightTextView();
						// The request is sent even when offline. The posted runnable runs after
						// onRefresh returns and closes the refresh header and the loading layout.
						if (!NetworkUtils
								.isNetworkAvailable(RepairsRecordListActivity.this)) {
							refreshView.post(new Runnable() {
								@Override
								public void run() {
									repairsRefreshListView.onRefreshComplete();
									loadingLayout.setVisibility(View.GONE);
								}
							});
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (NetworkUtils.isNetworkAvailable(this)
				|| NetworkUtils.isWifiConnected(this)) {
			// 点击底部加载项时不跳转
			if (!(repairsList.size() + 1 == position)) {
				Intent intent = new Intent(RepairsRecordListActivity.this,
						RepairsRecordDetailActivity.class);
				selectedRecord = (RepairsRecordEntity) parent
						.getItemAtPosition(position);
				// The detail screen reads this "id" extra in its onCreate.
				intent.putExtra("id", selectedRecord.getId());
				startActivityForResult(intent, 0);
			}

		} else {
			ToastUtils.showToastWithDuration(this,
					R.string.network_is_disabled, Toast.LENGTH_LONG);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Returning from the detail screen comes through here, so the list reloads from page 0 and
	 * shows any status changed there.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		pageIndex = 0;
		initRightTextView();
	}
}
