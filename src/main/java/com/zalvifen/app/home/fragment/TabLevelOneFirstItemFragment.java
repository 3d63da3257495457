/*
 * Shows a paged, pull-to-refresh grid of household pictures for one category and opens a detail
 * screen when a picture is tapped. onCreateView binds the grid and its scroll and refresh
 * listeners, then sends the request for page 0 with the category id. Each successful response goes
 * to appendItems, which replaces the list on page 0, appends on later pages, and advances
 * pageIndex only when items arrived. Scrolling to the last item while idle requests the next page.
 * Pulling to refresh resets pageIndex to 0, and responses for a page other than the current one
 * are dropped.
 */
package com.zalvifen.app.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.DecoratePlanDetailActivity;
import com.zalvifen.app.home.adapter.HouseholdPhotoAdapter;
import com.zalvifen.app.home.entity.HouseholdClassEntity;
import com.zalvifen.app.home.entity.HouseholdEntity;
import com.zalvifen.app.home.entity.HouseholdResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class TabLevelOneFirstItemFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Must be set before the view is created, because onCreateView issues the first request with
	 * its id.
	 */
	public HouseholdClassEntity category;
	private UserPreferences cityInfo;

	private PullToRefreshGridView refreshGridView;
	private View loadingView;
	private ProgressBar footerProgress;

	private GridView gridView;
	private ArrayList<HouseholdEntity> items;
	private HouseholdPhotoAdapter adapter;
	/**
	 * Next page to request; it starts at 0, is advanced only by a non-empty appendItems, and is
	 * reset to 0 by pull-to-refresh.
	 */
	private int pageIndex; // 页数

	/**
	 * Latest values reported by onScroll; onScrollStateChanged compares visibleItemCount with
	 * totalItemCount to decide whether to hide the loading layout.
	 */
	private int visibleItemCount;
	private int totalItemCount;
	private int firstVisibleItem;
	private int scrollTop;

	private LinearLayout loadingLayout; // 加载
	private HouseholdEntity selectedItem;
	private HouseholdResponseEntity response;

	private LoadingDialog loadingDialog;

	private void setupAdapter() {

		// bindViews has already created the adapter, so in onCreateView this branch is skipped and
		// only the page request runs.
		if (adapter == null) {

			adapter = new HouseholdPhotoAdapter(getActivity(),
					response.getRes());
			refreshGridView.setAdapter(adapter);

		}
		requestItems();
	}

	private void bindViews(View content,
			@SuppressWarnings("unused") View headerView) {

		loadingLayout = findView(content, R.id.linearLayout_loading);
		refreshGridView = findView(content,
				R.id.refreshListView_decorate_plan_list);
		gridView = refreshGridView.getRefreshableView();
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(this);

		setupScrollListener();
		setupRefresh();

		footerProgress = (ProgressBar) LayoutInflater.from(getActivity())
				.inflate(R.layout.footer_loading_layout, null)
				.findViewById(R.id.footer_load_pb);

		// The adapter holds this same list, so appendItems changes it in place and then notifies
		// the adapter.
		items = new ArrayList<HouseholdEntity>();
		adapter = new HouseholdPhotoAdapter(getActivity(), items);
		gridView.setAdapter(adapter);
		// Looks up the same view id as loadingLayout.
		loadingView = findView(content, R.id.linearLayout_loading);
	}

	private void appendItems(ArrayList<HouseholdEntity> tempItems) {

		// 如果没有更多数据隐藏底部提示进度条
		if (tempItems.isEmpty()) {

			loadingLayout.setVisibility(View.GONE);
			if (refreshGridView.isRefreshing())
				refreshGridView.onRefreshComplete();
			footerProgress.setVisibility(View.GONE);
			// An empty page 0, for example after a refresh, clears the items already shown; an
			// empty later page keeps them and leaves pageIndex unchanged.
			if (pageIndex == 0) {
				items.clear();
				adapter.notifyDataSetChanged();
			}
		} else {

			if (pageIndex == 0)
				items.clear();
			// E.g. if page 0 returns 12 items, the list is cleared, the 12 are added and pageIndex
			// becomes 1, so the next request asks for page "1".
			pageIndex++;
			items.addAll(tempItems);
			adapter.notifyDataSetChanged();
		}
		loadingLayout.setVisibility(View.GONE);
	}

	private void requestItems() {

		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("id", "" + category.getId());
		LogUtils.debug("-小类别id_门窗-", category.getId());
		params.put("page", pageIndex + "");
		// Captured so the callback can tell whether pageIndex has moved since this request was
		// sent.
		final int requestedPage = pageIndex;

		RequestHelper.sendRequest(getActivity(), UrlData.URL_HOME_HOMEDECO_PIC_LIST,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {

						super.onStart();
					}

					@Override
					public void onSuccess(String content) {

						super.onSuccess(content);
						LogUtils.debug("--tab 门窗--", content);
						// Drops stale pages: if a refresh reset pageIndex from 2 to 0 while page 2
						// was loading, that response no longer matches and is ignored.
						if (requestedPage != pageIndex)
							return;
						HouseholdResponseEntity response = HouseholdResponseEntity.getIntance(content);
						if (response != null) {

							if ("0".equals(response.getStatus())) {

								appendItems(response.getRes());
							} else {

								// A non-"0" status on the first page means there is nothing to
								// show; on later pages it means the list has ended.
								if (pageIndex == 0) {

									ToastUtils.showToast(getActivity(),
											R.string.no_content_hint_str);
								} else {

									ToastUtils.showToast(getActivity(),
											R.string.no_more_data);
								}
								footerProgress.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {

						super.onFailure(error, content);
						ToastUtils.showToast(getActivity(),
								R.string.get_data_error);
						loadingLayout.setVisibility(View.GONE);
						footerProgress.setVisibility(View.GONE);

						if (refreshGridView.isRefreshing()) {

							refreshGridView.onRefreshComplete();
						}
					}

					@Override
					public void onFinish() {

						// Runs after either success or failure, clearing the loading layout and
						// any pull indicator still showing.
						super.onFinish();
						loadingLayout.setVisibility(View.GONE);

						if (refreshGridView.isRefreshing()) {

							refreshGridView.onRefreshComplete();
						}
					}
				});
	}

	private void setupScrollListener() {

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 实现分页加载
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

					ViewGroup child = (ViewGroup) gridView.getChildAt(0);
					if (child != null)
						scrollTop = child.getTop();

					// The next page is requested only when the grid is idle with its last item
					// visible and no pull-to-refresh is running.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!refreshGridView.isRefreshing()) {

							// 加载更多
							footerProgress.setVisibility(View.VISIBLE);
							requestItems();
						}
					}

					// 如果没有更多数据不需要显示底部加载进度条
					if (visibleItemCount == totalItemCount) {

						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgress.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				TabLevelOneFirstItemFragment.this.visibleItemCount = visibleItemCount;
				TabLevelOneFirstItemFragment.this.totalItemCount = totalItemCount;
				TabLevelOneFirstItemFragment.this.firstVisibleItem = firstVisibleItem;
			}
		});
	}

	private void setupRefresh() {

		refreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<GridView> refreshView) {

						// Resets to the first page before requesting, so appendItems will replace
						// the list.
						pageIndex = 0;
						requestItems();
						// Without a network, the completion is posted to the refresh view so that
						// it runs after this callback and dismisses the pull indicator.
						if (!NetworkUtils.isNetworkAvailable(getActivity())) {
							refreshView.post(new Runnable() {

								@Override
								public void run() {

									refreshGridView.onRefreshComplete();
									loadingLayout.setVisibility(View.GONE);
								}
							});
						}
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View content = inflater.inflate(
				R.layout.fragment_tab_leveltwo_firstitem, container, false);
		cityInfo = UserPreferences.getInstance(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
		bindViews(content, null);
		setupAdapter();
		return content;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(View mainView, int viewId) {

		return (V) mainView.findViewById(viewId);
	}

	@Override
	public void onItemClick(AdapterView<?> aparent, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(getActivity(),
				DecoratePlanDetailActivity.class);
		// The item comes from the grid's adapter at the tapped position; its id is passed to
		// DecoratePlanDetailActivity with an empty title.
		selectedItem = (HouseholdEntity) aparent.getItemAtPosition(position);
		intent.putExtra("id", selectedItem.getId());
		intent.putExtra("title", "");
		Logger.printDebug("" + selectedItem.getId());
		startActivityForResult(intent, 0);
	}

}
