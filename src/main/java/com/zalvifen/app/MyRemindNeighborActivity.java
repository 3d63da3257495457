/*
 * Lists the neighbors the user has reminded, loaded page by page from the server. A pull refresh
 * resets page to 0 and reloads; stopping a scroll with the footer row visible requests the next
 * page unless a request is already running. appendRemindList merges each non-empty page into
 * remindList, which the adapter reads directly, and advances page only then. Tapping a row opens
 * that neighbor's detail screen, and its result either removes the row or updates its remark.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.RemindNeighborAdapter;
import com.zalvifen.entity.RemindNeighborEntity;
import com.zalvifen.entity.RemindNeighborResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * 我的提醒邻居界面
 * 
 * 
 */
public class MyRemindNeighborActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private RemindNeighborAdapter adapter;
	private ArrayList<RemindNeighborEntity> remindList;
	private PullToRefreshListView pullRefreshView;
	private ListView listView;
	private LinearLayout loadingLayout;
	private RelativeLayout emptyView;
	private ProgressBar footerProgress;
	/**
	 * page is the next page index to send; firstVisibleItem and topOffset are saved while
	 * scrolling so appendRemindList can restore the scroll position after new rows arrive.
	 */
	private int page, firstVisibleItem, visibleItemCount, totalItemCount,
			topOffset;
	private RemindNeighborEntity selectedEntity;
	private String password;
	/**
	 * True from loadPage until the request's onFinish; the scroll listener starts no new request
	 * while it is set.
	 */
	private boolean loading;

	private void appendRemindList(ArrayList<RemindNeighborEntity> entityList) {
		// An empty page ends the spinners; on page 0 it also clears the old rows, so a refresh
		// that returns nothing empties the list.
		if (entityList.isEmpty()) {
			loadingLayout.setVisibility(View.GONE);
			if (pullRefreshView.isRefreshing()) {
				pullRefreshView.onRefreshComplete();
			}
			footerProgress.setVisibility(View.GONE);
			if (page == 0) {
				remindList.clear();
				adapter.notifyDataSetChanged();
			}
		} else {
			// On page 0 the new rows replace the old ones, and page then advances so the next
			// request asks for the following page; for example, 10 rows on page 0 set page to 1.
			if (page == 0) {
				remindList.clear();
			}
			page++;
			remindList.addAll(entityList);
			adapter.notifyDataSetChanged();
			// Restores the scroll position saved when scrolling last stopped, so appending rows
			// does not jump the list.
			listView.setSelectionFromTop(firstVisibleItem, topOffset);
		}

		emptyView.setVisibility(remindList.isEmpty() ? View.VISIBLE : View.GONE);
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * 监听滚动条
	 */
	private void setupScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				MyRemindNeighborActivity.this.visibleItemCount = visibleItemCount;
				MyRemindNeighborActivity.this.totalItemCount = totalItemCount;
				MyRemindNeighborActivity.this.firstVisibleItem = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Offset of the top visible row, replayed by setSelectionFromTop; the cast
					// requires that row's root view to be a ViewGroup.
					ViewGroup topChild = (ViewGroup) listView.getChildAt(0);
					if (topChild != null) {
						topOffset = topChild.getTop();
					}

					// getCount includes the footer view, so this fires when the footer is visible.
					// The next page is requested unless a pull refresh or another request is running.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						boolean hasMore = false;
						if (pullRefreshView.isRefreshing() || loading) {
							hasMore = false;
						} else {
							hasMore = true;
						}
						if (hasMore) {
							footerProgress.setVisibility(View.VISIBLE);
							loadPage();
						}
					}

					// When every row fits on screen the loading layout is hidden; otherwise the
					// footer spinner is shown while a request is running.
					if (visibleItemCount == totalItemCount) {
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
					}
					break;
				}
			}
		});
	}

	/**
	 * 刷新界面
	 */
	private void setupRefresh() {
		pullRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A refresh always restarts from page 0, so the reply replaces the list in
						// appendRemindList.
						page = 0;
						loadPage();
						if (!NetworkUtils.isNetworkAvailable(MyRemindNeighborActivity.this)) {
							// Without a network the refresh indicator is stopped in a posted
							// runnable, which runs after onRefresh has returned.
							refreshView.post(new Runnable() {
								@Override
								public void run() {
									pullRefreshView.onRefreshComplete();
									loadingLayout.setVisibility(View.GONE);
									emptyView.setVisibility(View.GONE);
								}
							});
						}
					}
				});
	}

	private void loadPage() {
		// Set before sending so a scroll to the bottom cannot start a second request; onFinish
		// clears it on success and failure.
		loading = true;
		UserPreferences preferences = UserPreferences.getInstance(this);
		// Saved in a field because onItemClick passes the same password to the detail screen.
		password = preferences.getPassword();
		String snsid = preferences.getSnsId();

		RequestParams requestParams = RequestParamsBuilder.create(this);
		requestParams.put("snsid", snsid);
		requestParams.put("password", password);
		requestParams.put("page", page + "");
		RequestParamsBuilder.send(this, UrlData.MY_REMIND_NEIGHBOR_URL,
				requestParams, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						loadingLayout.setVisibility(View.GONE);
						footerProgress.setVisibility(View.GONE);
						if (pullRefreshView.isRefreshing()) {
							pullRefreshView.onRefreshComplete();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loading = false;
						footerProgress.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.GONE);
						if (pullRefreshView.isRefreshing()) {
							pullRefreshView.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						RemindNeighborResponseEntity responseEntity = RemindNeighborResponseEntity
								.getInstance(content);
						if (responseEntity != null) {
							// Status "0" passes the rows to appendRemindList; any other status
							// means nothing came back, shown as the empty view on page 0 and as a
							// toast on later pages. A reply that cannot be parsed changes nothing
							// beyond the onFinish cleanup.
							if ("0".equals(responseEntity.getStatus())) {
								appendRemindList(responseEntity.getVolist());
							} else {
								footerProgress.setVisibility(View.GONE);
								if (page == 0) {
									emptyView.setVisibility(View.VISIBLE);
								} else {
									ToastUtils.showToast(
											MyRemindNeighborActivity.this,
											R.string.no_more_data);
								}

							}
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A click at position remindList.size() + 1 is ignored; any other position opens the
		// detail screen for the row's item.
		boolean isHeader = remindList.size() + 1 == position;
		if (!isHeader) {
			Intent personalInfoIntent = new Intent(this,
					NeighborPersonalInfoActivity.class);
			// Kept so onActivityResult knows which row the detail screen's result applies to.
			selectedEntity = (RemindNeighborEntity) parent.getItemAtPosition(position);
			personalInfoIntent.putExtra("friend_snsid",
					selectedEntity.getFriend_snsid());
			personalInfoIntent.putExtra("password", password);
			startActivityForResult(personalInfoIntent, 0);
		}
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int viewId) {
		return (V) findViewById(viewId);
	}

	public void initViews() {

		ImageButton backButton = findView(R.id.imageButton_titleBarLeft);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView titleView4 = findView(R.id.textView_titleBarTitle);
		titleView4.setText(R.string.title_my_remind_neighbor);

		pullRefreshView = (PullToRefreshListView) findView(R.id.refreshView_remindNeighbor);
		listView = pullRefreshView.getRefreshableView();
		listView.setOnItemClickListener(this);
		setupScrollListener();
		setupRefresh();
		loadingLayout = findView(R.id.linearLayout_loading);
		emptyView = findView(R.id.view_empty);
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.footer_load_pb);
		// The footer is added before setAdapter, which ListView required for footers before API
		// 19.
		listView.addFooterView(footerView);
		remindList = new ArrayList<RemindNeighborEntity>();
		// The adapter holds this same list, so changes to remindList show after
		// notifyDataSetChanged.
		adapter = new RemindNeighborAdapter(this, remindList);
		listView.setAdapter(adapter);
	}

	/**
	 * 回传邻居信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen reports back with RESULT_CANCELED and a "success" extra; a null extra
		// changes nothing.
		if (data != null && resultCode == Activity.RESULT_CANCELED) {
			String success = data.getStringExtra("success");
			if (success != null) {
				// "addBlack" drops the neighbor from the list, with a toast once no rows remain.
				if ("addBlack".equals(success)) {
					remindList.remove(selectedEntity);
					adapter.notifyDataSetChanged();
					if (remindList.isEmpty()) {
						ToastUtils.showToast(this, R.string.tip_no_remind_data);
					}
				} else if (!"".equals(success)) {
					selectedEntity.setRemark(success);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_remind_neighbor);
		initViews();
		// The first load shows the full-screen loading layout instead of the footer spinner, and
		// page is still 0 here.
		footerProgress.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadPage();
		AnalyticsUtils.onEventWithLabel(this, "V45_linju_guanzhu", "0");
	}

}
