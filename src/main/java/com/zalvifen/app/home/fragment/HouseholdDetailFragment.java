/*
 * Shows a paged grid of photos for one household class, whose id goes into every request.
 * refresh(), a pull refresh, or an idle scroll that leaves the last item on screen each call
 * loadData with the shared page counter. Its handler passes a status "0" reply to showData, which
 * replaces the list on page 0, appends on later pages and only then advances page. Nothing is
 * requested when the view is created, so the grid stays empty until one of those triggers runs.
 */
package com.zalvifen.app.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.TextView;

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

import java.util.ArrayList;

/**
 * Lint's ValidFragment check is suppressed because the only constructor takes the household class
 * instead of being a public no-argument one.
 */
@SuppressLint("ValidFragment")
public class HouseholdDetailFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private View loadingView;
	private HouseholdResponseEntity responseEntity;
	private ArrayList<HouseholdEntity> householdList;
	private HouseholdPhotoAdapter adapter;
	private LinearLayout loadingLayout;
	private HouseholdEntity selectedEntity;
	private PullToRefreshGridView refreshGridView;
	private TextView noDataText;

	private GridView gridView;

	/**
	 * Zero-based index of the next page to request; refresh and pull refresh reset it to 0, and
	 * only showData raises it.
	 */
	private int page;
	private int firstVisiblePosition;
	private int firstChildTop;
	private int visibleCount;
	private int totalCount;
	private ProgressBar footerProgressBar;
	private int previousFirstPosition;
	private HouseholdClassEntity householdClass;
	/**
	 * The scroll trigger sets this before calling loadData and onFinish clears it, so another idle
	 * scroll at the bottom sends nothing while a load runs.
	 */
	private boolean isLoadingMore;

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(View parent, int id) {
		return (V) parent.findViewById(id);
	}

	public HouseholdDetailFragment(HouseholdClassEntity s) {
		householdClass = s;
	}

	private void initView(View parent, View extra) {
		loadingLayout = findView(parent, R.id.linearLayout_loading);
		refreshGridView = findView(parent, R.id.refreshListView_decorate_plan_list);
		gridView = refreshGridView.getRefreshableView();
		// A fully transparent selector, so a tapped cell shows no highlight.
		gridView.setSelector((new ColorDrawable(0)));
		gridView.setOnItemClickListener(this);

		initScrollListener();
		initRefreshListener();

		View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_layout, null);
		footerProgressBar = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
		noDataText = findView(parent, R.id.textView_no_data);

		householdList = new ArrayList<HouseholdEntity>();
		// The adapter is built on householdList; showData edits that list in place and then calls
		// notifyDataSetChanged.
		adapter = new HouseholdPhotoAdapter(getActivity(), householdList);
		gridView.setAdapter(adapter);
		loadingView = findView(parent, R.id.linearLayout_loading);
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_household_detail, null);
		initView(view, null);
		initAdapter();
		return view;
	}

	private void initAdapter() {
		if (adapter == null) {
			adapter = new HouseholdPhotoAdapter(getActivity(),
					responseEntity.getRes());
			refreshGridView.setAdapter(adapter);
		}
	}

	/**
	 * page is read here but only advanced in showData after a non-empty success, so a repeat call
	 * before that asks for the same page again; only the first reply for the current page is shown.
	 */
	private void loadData() {

		RequestParams params = RequestHelper
				.createParams(getActivity());
		params.put("id", householdClass.getId() + "");
		LogUtils.log("-美图Id-", householdClass.getId() + "");
		params.put("page", page + "");
		LogUtils.log("-页数 0开始-", page + "");
		// The page is captured so the reply can be matched to the page it asked for. For example,
		// page 2 is requested and a pull refresh then resets page to 0; the page 2 reply finds 2
		// != 0 and is dropped.
		final int requestedPage = page;
		RequestHelper.sendRequest(getActivity(),
				UrlData.URL_HOME_HOMEDECO_PIC_LIST, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						ToastUtils.showToast(getActivity(),
								R.string.get_data_error);
						// Page is left unchanged, so the next trigger requests the same page
						// again.
						loadingLayout.setVisibility(View.GONE);
						footerProgressBar.setVisibility(View.GONE);
						if (refreshGridView
								.isRefreshing()) {
							refreshGridView.onRefreshComplete();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Cleared for every reply, current or stale, so the next idle scroll at
						// the bottom can load again.
						isLoadingMore = false;
						loadingLayout.setVisibility(View.GONE);
						if (refreshGridView
								.isRefreshing()) {
							refreshGridView.onRefreshComplete();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						if (loadingLayout != null) {
							loadingLayout.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSuccess(String msg) {
						super.onSuccess(msg);
						LogUtils.log("--美图json--", msg);
						if (requestedPage != page) {
							return;
						}
						HouseholdResponseEntity obj = HouseholdResponseEntity
								.getIntance(msg);
						// When getIntance returns null nothing is shown or changed here; onFinish
						// still clears the indicators.
						if (obj != null) {
							if ("0".equals(obj.getStatus())) {
								showData(obj.getRes());
							} else {
								// A non-"0" status on the first page shows the no-data text; on
								// later pages it only shows a no-more-data toast and keeps the
								// photos already shown.
								if (page == 0) {
									noDataText.setVisibility(View.VISIBLE);
								} else {
									ToastUtils.showToast(
											getActivity(),
											R.string.no_more_data);
								}
								footerProgressBar.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	private void initScrollListener() {
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 获取可视项中的第一项
					ViewGroup sub = (ViewGroup) gridView.getChildAt(0);
					if (null != sub) {
						firstChildTop = sub.getTop();
					}

					// When scrolling stops with the last adapter item on screen, the next page
					// loads unless a pull refresh or another load is running. For example, with 20
					// photos this fires once position 19 is the last visible one.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!refreshGridView.isRefreshing() && !isLoadingMore) {
							isLoadingMore = true;
							footerProgressBar.setVisibility(View.VISIBLE);
							loadData();
						}
					}

					// The counts come from the latest onScroll; equal values mean every item fits
					// on screen, so the loading layout is hidden.
					if (visibleCount == totalCount) {
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgressBar.setVisibility(View.VISIBLE);
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				visibleCount = visibleItemCount;
				totalCount = totalItemCount;
				firstVisiblePosition = firstVisibleItem;
			}

		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), DecoratePlanDetailActivity.class);
		selectedEntity = (HouseholdEntity) parent.getItemAtPosition(position);
		intent.putExtra("id", selectedEntity.getId());
		intent.putExtra("title", "详情");

		Logger.printDebug(selectedEntity.getId() + "");
		startActivityForResult(intent, 0);

	}

	private void initRefreshListener() {
		refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// Reset before loadData so the request asks for the first page and showData clears
				// the old photos.
				page = 0;
				loadData();
				// The request is sent anyway. Without a network the refresh indicator is closed in
				// a task posted to run after onRefresh returns.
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

	private void showData(ArrayList<HouseholdEntity> obj) {
		// An empty page stops every indicator and leaves page as it is. On page 0 it also empties
		// the grid so old photos are not left behind.
		if (obj.isEmpty()) {
			loadingLayout.setVisibility(View.GONE);
			if (refreshGridView.isRefreshing()) {
				refreshGridView.onRefreshComplete();
			}
			footerProgressBar.setVisibility(View.GONE);
			if (page == 0) {
				householdList.clear();
				adapter.notifyDataSetChanged();
			}
		} else {
			if (page == 0) {
				householdList.clear();
			}
			// Advanced only after a page with items. For example, a page 0 reply of 12 photos
			// clears the grid, adds the 12 and sets page to 1, so the next bottom scroll asks for
			// page 1.
			page++;
			noDataText.setVisibility(View.GONE);
			householdList.addAll(obj);
			adapter.notifyDataSetChanged();
		}
		loadingLayout.setVisibility(View.GONE);
	}

	/**
	 * Reloads from the first page; a reply still pending for a later page is then dropped by the
	 * page check in onSuccess.
	 */
	public void refresh() {
		page = 0;
		loadData();
	}
}
