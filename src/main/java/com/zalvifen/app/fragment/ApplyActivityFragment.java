/*
 * Lists the member's applied activities page by page from APPLY_ACTIVITY. A pull refresh reloads
 * from page 0, and reaching the footer row fetches the next page. loadActivities sends the
 * request, and its handler passes the parsed list to updateList, which replaces or appends into
 * the activities list that the adapter is built on and then advances page. Scroll callbacks record
 * the position so that updateList can restore it after the list changes. A long press asks for
 * confirmation, and deleteActivity removes the entry locally once the server answers with status
 * 0; a tap opens ActivityDetailActivity.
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

public class ApplyActivityFragment extends Fragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ActivityListAdapter adapter;
	private ArrayList<MyActivityEntity> activities;
	private TextView emptyMsgView;
	private ProgressBar footerProgress;
	private ListView listView2;
	public PullToRefreshListView listView;
	private LinearLayout loadingLayout;

	/**
	 * 滚动位置
	 */
	private int firstVisibleItem;
	/**
	 * Pixel top of the first visible child when scrolling last stopped; updateList passes it with
	 * firstVisibleItem to setSelectionFromTop so that appending a page does not jump the list.
	 */
	private int listTop;
	/**
	 * Counts from the latest onScroll; when they are equal, every row including the footer fits on
	 * screen, and onScrollStateChanged hides the loading layout.
	 */
	private int visibleItemCount;
	private int totalItemCount;

	/**
	 * Set by each loadActivities call and reused by deleteActivity, so it is filled before any row
	 * exists to delete.
	 */
	private int memberId;

	/**
	 * True from sending a request until that request's onFinish, as long as no newer request
	 * replaced it; onScrollStateChanged starts no page load while it is set.
	 */
	private boolean loading;
	/**
	 * Incremented for each request, and every handler compares its captured seq with it and
	 * returns at once if they differ. Example: page 2 is in flight as seq 3 when a pull refresh
	 * sends seq 4, so the seq 3 reply cannot append onto the refreshed list.
	 */
	private int loadSeq;

	public ApplyActivityFragment() {
	}

	public static ApplyActivityFragment newInstance() {
		return new ApplyActivityFragment();
	}

	/**
	 * Next page to request, starting at 0; updateList increments it after each non-empty reply and
	 * a pull refresh resets it to 0, so page 0 replies replace the list and later ones append.
	 */
	public int page;

	/**
	 * Sends the member id and the entity's id as qid; only a status of 0 removes the captured
	 * entity from the list, while the server's msg is toasted in either case.
	 */
	private void deleteActivity(final MyActivityEntity entity) {
		String id = entity.getId();
		RequestParams params = RequestHelper.buildParams(ApplyActivityFragment.this.getActivity());
		params.put("mid", memberId + "");
		params.put("qid", id);
		RequestHelper.sendRequest(ApplyActivityFragment.this.getActivity(), UrlData.DELETE_APPLY_ACTIVITY, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtils.showToast(ApplyActivityFragment.this.getActivity(), R.string.delete_failed);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				HashMap<String, String> map = JsonResponseParser.parseStatusMapAlt4(content);
				String msg = map.get("msg");
				String status = map.get("status");
				if ("0".equals(status)) {
					ApplyActivityFragment.this.activities.remove(entity);
					ApplyActivityFragment.this.adapter.notifyDataSetChanged();
				}
				ToastUtils.showToastText(ApplyActivityFragment.this.getActivity(), msg);
			}
		});
	}

	/**
	 * Applies one page reply. Example: page 0 returns 10 rows, so the list is cleared, filled and
	 * page becomes 1; a later empty reply at page 1 keeps the rows and toasts no more data, while
	 * an empty reply at page 0 clears the list and shows the empty message.
	 */
	private void updateList(ArrayList<MyActivityEntity> list) {
		if (list.isEmpty()) {
			this.loadingLayout.setVisibility(View.GONE);
			if (page == 0) {
				this.activities.clear();
				this.adapter.notifyDataSetChanged();
			}
			// 已加载到底部
			if (activities.isEmpty()) {
				this.emptyMsgView.setVisibility(View.VISIBLE);
			} else {
				ToastUtils.showToast(getActivity(), R.string.no_more_data);
			}

			// isRefreshing guards this so that a reply from a footer load does not complete a
			// refresh that is not running.
			if (this.listView.isRefreshing()) {
				this.listView.onRefreshComplete();
			}

			this.footerProgress.setVisibility(View.GONE);
		} else {
			if (page == 0) {
				this.activities.clear();
			}
			this.page++;
			this.activities.addAll(list);
			this.adapter.notifyDataSetChanged();
			this.emptyMsgView.setVisibility(View.GONE);
			this.footerProgress.setVisibility(View.GONE);
			// 恢复到滚动之前的位置
			this.listView2.setSelectionFromTop(this.firstVisibleItem, this.listTop);
		}
		this.loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * On pull, resets page to 0 and reloads; without a network it also ends the refresh gesture
	 * itself, posted to the view so it runs after this callback returns.
	 */
	private void setupRefresh() {
		this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				ApplyActivityFragment.this.page = 0;
				loadActivities();
				if (!NetworkUtils.isNetworkAvailable(ApplyActivityFragment.this.getActivity())) {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							ApplyActivityFragment.this.listView.onRefreshComplete();
							ApplyActivityFragment.this.loadingLayout.setVisibility(View.GONE);
						}
					});
				}
			}
		});
	}

	/**
	 * Wires the pull-to-refresh wrapper and its inner ListView; activities is created before the
	 * adapter because the adapter is built on that same list, which updateList later changes in
	 * place.
	 */
	public void initViews(View view) {
		this.loadingLayout = (LinearLayout) view.findViewById(R.id.linearLayout_loading);
		this.activities = new ArrayList<MyActivityEntity>();
		this.emptyMsgView = (TextView) view.findViewById(R.id.textView_no_data_msg);
		this.listView = (PullToRefreshListView) view.findViewById(R.id.apply_refresh_view);
		this.listView2 = this.listView.getRefreshableView();
		setupRefresh();
		View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_layout, null);
		this.footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
		// Added before setAdapter, as older Android versions require; its position is the last one
		// that onScrollStateChanged watches to load the next page.
		this.listView2.addFooterView(footerView);
		this.listView2.setOnScrollListener(this);
		this.adapter = new ActivityListAdapter(getActivity(), this.activities);
		this.listView2.setOnItemClickListener(this);
		this.listView2.setOnItemLongClickListener(this);
		this.listView2.setAdapter(this.adapter);
	}

	/**
	 * Reads the member id from preferences again on every call and sends it with the current page.
	 */
	public void loadActivities() {
		this.memberId = UserPreferences.getInstance(getActivity()).getMid2();
		RequestParams params = RequestHelper.buildParams(getActivity());
		params.put("mid", this.memberId + "");
		params.put("page", this.page + "");
		final int seq = ++this.loadSeq;
		this.loading = true;
		RequestHelper.sendRequest(ApplyActivityFragment.this.getActivity(), UrlData.APPLY_ACTIVITY, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (seq != ApplyActivityFragment.this.loadSeq) {
					return;
				}
				// Hides every progress indicator; loading itself is cleared in onFinish, which the
				// library calls after both success and failure.
				ApplyActivityFragment.this.loadingLayout.setVisibility(View.GONE);
				ToastUtils.showToast(ApplyActivityFragment.this.getActivity(), R.string.get_data_failure);
				if (ApplyActivityFragment.this.listView.isRefreshing()) {
					ApplyActivityFragment.this.listView.onRefreshComplete();
				}
				ApplyActivityFragment.this.footerProgress.setVisibility(View.GONE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (seq != ApplyActivityFragment.this.loadSeq) {
					return;
				}
				ApplyActivityFragment.this.loading = false;
				if (ApplyActivityFragment.this.loadingLayout.getVisibility() == View.VISIBLE)
					ApplyActivityFragment.this.loadingLayout.setVisibility(View.GONE);
				if (ApplyActivityFragment.this.listView.isRefreshing()) {
					ApplyActivityFragment.this.listView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (seq != ApplyActivityFragment.this.loadSeq) {
					return;
				}

				ArrayList<MyActivityEntity> list = JsonResponseParser.parseActivityList(content);
				updateList(list);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_apply_activity, container, false);
		initViews(view);
		// The first load shows the full loading layout instead of the footer spinner.
		this.footerProgress.setVisibility(View.GONE);
		this.loadingLayout.setVisibility(View.VISIBLE);
		loadActivities();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = (ListView) parent;
		// The footer row has no data object, so getItemAtPosition returns null there and the null
		// check ignores taps on it.
		MyActivityEntity entity = (MyActivityEntity) listView.getItemAtPosition(position);
		if (entity != null) {
			Intent intent = new Intent(this.getActivity(), ActivityDetailActivity.class);
			intent.putExtra("id", entity.getId());
			intent.putExtra("type", "同城活动");
			this.startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = (ListView) parent;
		final MyActivityEntity entity = (MyActivityEntity) listView.getItemAtPosition(position);
		if (entity != null) {
			DefaultDialog dialog = new DefaultDialog(getActivity());
			dialog.setTitle("提示");
			dialog.setMessage("活动删除");
			dialog.setTwoButtons("确定", "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletes only when DefaultDialog reports which as 1.
					if (which == 1) {
						deleteActivity(entity);
					}
				}
			});
			dialog.create().show();
		}
		// Returning true consumes the long press, so onItemClick does not fire for it as well.
		return true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Saves the first child's top offset each time scrolling stops, for updateList to
			// restore.
			ViewGroup it = (ViewGroup) this.listView2.getChildAt(0);
			if (it != null) {
				this.listTop = it.getTop();
			}
			// The last position is the footer, so reaching it asks for the next page unless a pull
			// refresh or another page request is already loading.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (!this.listView.isRefreshing() && !this.loading) {
					this.footerProgress.setVisibility(View.VISIBLE);
					loadActivities();
				}
			}

			// When everything fits on screen the full loading layout is hidden; otherwise the
			// footer spinner follows the loading flag.
			if (visibleItemCount == totalItemCount) {
				this.loadingLayout.setVisibility(View.GONE);
			} else {
				this.footerProgress.setVisibility(this.loading ? View.VISIBLE : View.GONE);
			}
		}
	}
}
