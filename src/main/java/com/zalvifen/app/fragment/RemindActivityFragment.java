/*
 * Shows the member's remind activities as a paged list fetched from the server. Opening the screen
 * or pulling to refresh loads page 0, and scrolling to the bottom loads the next page. loadData
 * posts the member id and page, and onDataLoaded then replaces or appends rows and advances page.
 * A sequence counter makes callbacks from older requests do nothing, and the loading flag blocks
 * scroll-triggered loads until the current request finishes. A long click confirms and deletes an
 * entry on the server, and a click opens its detail screen.
 */
package com.zalvifen.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.ActivityListAdapter;
import com.zalvifen.app.neighbor.ActivityDetailActivity;
import com.zalvifen.entity.MyActivityEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class RemindActivityFragment extends Fragment implements
		OnScrollListener, OnItemClickListener, OnItemLongClickListener {

	public static RemindActivityFragment newInstance() {
		return new RemindActivityFragment();
	}

	private ListView listView;
	private ActivityListAdapter adapter;
	private LinearLayout loadingLayout;
	private TextView noDataView;
	public PullToRefreshListView pullRefreshView;

	/**
	 * Next page to request; it starts at 0, onDataLoaded increments it after each non-empty
	 * result, and pull-to-refresh resets it to 0.
	 */
	public int page = 0;
	/**
	 * Set by loadData from the user preferences, so deleteActivity sends the id read by the last
	 * load.
	 */
	private int memberId = 0;
	private boolean loading;
	/**
	 * Raised by each loadData call; a callback whose captured seq differs from it belongs to an
	 * older request and returns at once.
	 */
	private int loadSeq;
	private ArrayList<MyActivityEntity> activities;

	/**
	 * Scroll position saved by the scroll callbacks, then restored with setSelectionFromTop after
	 * rows are appended so the list does not jump.
	 */
	private int firstVisiblePosition;
	private int visibleItemCount;
	private int totalItemCount;
	private int listTop;

	private ProgressBar footerProgress;

	private void setupRefresh() {
		pullRefreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						page = 0;
						loadData();

						// loadData is still issued first; when offline, completion is posted to
						// the view so the refresh spinner and loading layout are cleared after
						// this callback returns.
						if (!NetworkUtils.isNetworkAvailable(getActivity())) {
							refreshView.post(new Runnable() {

								@Override
								public void run() {
									pullRefreshView.onRefreshComplete();
									loadingLayout.setVisibility(View.GONE);
								}
							});
						}
					}
				});
	}

	/**
	 * 删除
	 * 
	 * @param entry
	 */
	private void deleteActivity(final MyActivityEntity entry) {
		// Sends the entry id as qid with the member id; the row leaves the list only when the
		// server status is "0", and the server message is shown in every success case.
		String qid = entry.getId();

		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("mid", memberId + "");
		params.put("qid", qid);

		RequestHelper.post(getActivity(), UrlData.DELETE_REMIND_ACTIVITY,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable t, String s) {
						super.onFailure(t, s);
						ToastUtils.showToast(getActivity(), R.string.delete_failed);
					}

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						HashMap<String, String> map = JsonResponseParser
								.parseStatusMapAlt4(s);
						String msg = map.get("msg");
						String status = map.get("status");
						if ("0".equals(status)) {
							activities.remove(entry);
							adapter.notifyDataSetChanged();
						}
						ToastUtils.showToastText(getActivity(), msg);
					}
				});
	}

	/**
	 * 处理页面加载完成
	 * 
	 * @param entries
	 */
	private void onDataLoaded(ArrayList<MyActivityEntity> entries) {
		// Empty result: page is not advanced, so the next bottom scroll asks for the same page
		// again; on page 0 the old rows are cleared first, so no data is shown only if nothing
		// remains.
		if (entries.isEmpty()) {
			loadingLayout.setVisibility(View.GONE);
			if (page == 0) {
				activities.clear();
				adapter.notifyDataSetChanged();
			}
			if (activities.isEmpty()) {
				noDataView.setVisibility(View.VISIBLE);
			} else {
				ToastUtils.showToast(getActivity(), R.string.no_more_data);
			}

			if (pullRefreshView.isRefreshing()) {
				pullRefreshView.onRefreshComplete();
			}

			footerProgress.setVisibility(View.GONE);
		} else {
			// Page 0 replaces the rows.
			if (page == 0) {
				activities.clear();
			}
			// Example: page 0 returns 10 entries, the list is replaced with those 10 and page
			// becomes 1, so the next scroll load sends page=1.
			page++;
			activities.addAll(entries);
			adapter.notifyDataSetChanged();
			noDataView.setVisibility(View.GONE);
			footerProgress.setVisibility(View.GONE);
			listView.setSelectionFromTop(firstVisiblePosition, listTop);
		}
		loadingLayout.setVisibility(View.GONE);
	}

	public void initViews(View rootView) {

		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.linearLayout_loading);
		activities = new ArrayList<MyActivityEntity>();
		noDataView = (TextView) rootView
				.findViewById(R.id.textView_no_data_msg);

		pullRefreshView = (PullToRefreshListView) rootView
				.findViewById(R.id.participate_refresh_view);
		setupRefresh();

		listView = pullRefreshView.getRefreshableView();

		View footer = LayoutInflater.from(getActivity()).inflate(
				R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
		// The footer counts in getCount, so a bottom scroll is detected when the footer becomes
		// the last visible position.
		listView.addFooterView(footer);

		listView.setOnScrollListener(this);
		adapter = new ActivityListAdapter(getActivity(), activities);

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(adapter);

	}

	/**
	 * Can be called while another load is in flight; raising loadSeq here makes the earlier
	 * request's callbacks ignore their results.
	 */
	public void loadData() {
		memberId = UserPreferences.getInstance(getActivity()).getMid2();
		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("mid", memberId + "");
		params.put("page", page + "");
		final int seq = ++loadSeq;
		loading = true;

		RequestHelper.post(getActivity(), UrlData.MY_REMIND_ACTIVITY, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String s) {
						super.onFailure(throwable, s);
						if (seq != loadSeq) {
							return;
						}
						if (loadingLayout.getVisibility() == View.VISIBLE) {
							loadingLayout.setVisibility(View.GONE);
						}

						if (pullRefreshView.isRefreshing()) {
							pullRefreshView.onRefreshComplete();
						}

						footerProgress.setVisibility(View.GONE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (seq != loadSeq) {
							return;
						}
						loading = false;
						if (loadingLayout.getVisibility() == View.VISIBLE) {
							loadingLayout.setVisibility(View.GONE);
						}

						if (pullRefreshView.isRefreshing()) {
							pullRefreshView.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						if (seq != loadSeq) {
							return;
						}
						ArrayList<MyActivityEntity> entries = JsonResponseParser
								.parseActivityList(s);
						onDataLoaded(entries);

					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_remind_activity,
				container, false);
		initViews(rootView);
		loadingLayout.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		loadData();
		return rootView;
	}

	/**
	 * 点击事件
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/**
		 * 获取当前的activity对象以及id信息来跳转到新的界面
		 */
		MyActivityEntity activityEntity = (MyActivityEntity) ((ListView) parent)
				.getItemAtPosition(position);
		if (null != activityEntity) {
			Intent intent = new Intent(getActivity(),
					ActivityDetailActivity.class);
			intent.putExtra("id", activityEntity.getId());
			intent.putExtra("type", "同城活动");
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final MyActivityEntity entry = (MyActivityEntity) ((ListView) parent)
				.getItemAtPosition(position);
		if (null != entry) {
			DefaultDialog dialog = new DefaultDialog(getActivity());
			dialog.setTitle("提示");
			dialog.setMessage("活动删除");
			dialog.setTwoButtons("确定", "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int position) {
							// Deletion runs only when the dialog reports button index 1; any other
							// index just closes it.
							if (position == 1) {
								deleteActivity(entry);
							}
						}
					});
			dialog.create().show();
		}
		// Returns true even for a null item, so a long press never also fires the item click.
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
		this.firstVisiblePosition = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// At rest, records the top offset of the first visible child for later use as listTop.
			ViewGroup itemViewGroup = (ViewGroup) listView.getChildAt(0);
			if (null != itemViewGroup) {
				listTop = itemViewGroup.getTop();
			}

			// Loads more only when the last position (the footer) is visible and neither a refresh
			// nor a load is running.
			if ((view.getLastVisiblePosition() == view.getCount() - 1)
					&& !pullRefreshView.isRefreshing() && !loading) {
				footerProgress.setVisibility(View.VISIBLE);
				loadData();
			}

			// When every item fits on screen the full-screen loading layout is hidden; otherwise
			// the footer spinner follows the loading flag.
			if (visibleItemCount == totalItemCount) {
				loadingLayout.setVisibility(View.GONE);
			} else {
				footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
			}
		}
	}
}
