/*
 * Lists decorate plans for the city stored in user preferences, one page per request, in a
 * pull-to-refresh list with a loading footer. The first page is requested as soon as the view is
 * created. After that, a pull refresh resets page to 0 and reloads, and an idle scroll that shows
 * the footer fetches the next page. Each loadData call takes a new requestGen value, and only the
 * reply carrying the newest value may reach showData, which replaces the list on page 0, appends
 * otherwise and then advances page. The loading flag, cleared only by the newest request's
 * onFinish, stops the scroll trigger from starting another request.
 */
package com.zalvifen.app.home.fragment;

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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.DecoratePlanDetailActivity;
import com.zalvifen.app.home.adapter.DecoratePlanAdapter;
import com.zalvifen.app.home.entity.DecoratePlanEntity;
import com.zalvifen.app.home.entity.DecoratePlanResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class TabDecoratePlanFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private View loadingView;
	private UserPreferences preferences;
	private DecoratePlanResponseEntity responseEntity;
	private ArrayList<DecoratePlanEntity> planList;
	private DecoratePlanAdapter adapter;
	private LinearLayout loadingLayout;
	private DecoratePlanEntity selectedPlan;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	
	/**
	 * Zero-based index of the next page; pull refresh resets it, and showData raises it only after
	 * a non-empty page.
	 */
	private int page; 
	private int firstVisiblePosition; 
	private int firstChildTop;
	private int visibleCount ;
	private int totalCount ;
	private ProgressBar footerProgressBar;
	private LoadingDialog loadingDialog;
	/**
	 * Raised by each loadData call; a reply whose captured value no longer matches is stale, and
	 * its success is ignored.
	 */
	private int requestGen;
	/**
	 * True from loadData until the newest request finishes; it blocks the scroll trigger.
	 */
	private boolean loading;
	
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(View parent, int id) {
		return (V) parent.findViewById(id);
	}
	/**
	 * 布局初始化
	 */
	private void initView(View parent, View extra) {
		loadingLayout = findView(parent, R.id.linearLayout_loading);
		refreshListView = findView(parent, R.id.refreshListView_decorate_plan_list);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);

		initScrollListener();
		initRefreshListener();
		listView.setOnItemClickListener(this);
		
		View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_layout, null);
		footerProgressBar = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
		// The footer is added before setAdapter, which list views before API level 19 require. It
		// becomes the last row, so the scroll check treats its visibility as the end of the list.
		listView.addFooterView(footer);

		planList = new ArrayList<DecoratePlanEntity>();
		this.adapter = new DecoratePlanAdapter(getActivity(), planList);
		listView.setAdapter(adapter);
		loadingView = findView(parent, R.id.linearLayout_loading);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_decorate_plan, container, false);
		preferences = UserPreferences.getInstance(getActivity());
		loadingDialog = new com.zalvifen.widget.dialog.LoadingDialog(getActivity());
		
		initView(view, null);
		// Requests the first page at once; initView must run before it so the handler finds its
		// views and adapter.
		initData();
		return view;
	}
	

	private void initData() {
		if (adapter == null) {
			adapter = new DecoratePlanAdapter(getActivity(), responseEntity.getRes());
			refreshListView.setAdapter(adapter);
		}
		loadData();
	}

	private void loadData() {
		// For example, a scroll loads page 2 as gen 4, then a pull refresh sets page to 0 and
		// sends gen 5. The gen 4 reply fails the check in onSuccess and cannot append page 2 to
		// the refreshed list.
		final int gen = ++requestGen;
		loading = true;
		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("page", page+"");
		LogUtils.log("-装修方案page-", page+"");
		// The city is read from preferences on every call, so a changed city applies from the next
		// request.
		params.put("city", preferences.getCity()+"");
		LogUtils.log("--city--", preferences.getCity()+"");
		RequestHelper.sendRequest(getActivity(), UrlData.URL_HOME_DECOLIST, params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						ToastUtils.showToast(getActivity(), R.string.get_data_error);
						loadingLayout.setVisibility(View.GONE);
						footerProgressBar.setVisibility(View.GONE);
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Only the newest request clears loading; a stale one finishing while a
						// newer request runs leaves the guard set.
						if (gen == requestGen) {
							loading = false;
						}
						loadingLayout.setVisibility(View.GONE);
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String msg) {
						super.onSuccess(msg);
						if (gen != requestGen) {
							return;
						}
						DecoratePlanResponseEntity obj = DecoratePlanResponseEntity.getIntance(msg);
						if (obj != null) {
							if ("0".equals(obj.getStatus())) {
								showData(obj.getRes());
							} else {
								// A non-"0" status gives a no-data toast on page 0 and a
								// no-more-data toast on later pages; the list itself is left as it
								// is.
								if(page==0){
									ToastUtils.showToast(getActivity(), R.string.activity_decorate_plan_list_data);
								}else{
									ToastUtils.showToast(getActivity(), R.string.no_more_data);
								}
								footerProgressBar.setVisibility(View.GONE);						}
						}
					}
				});
	}
	
	private void initScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 获取可视项中的第一项
					ViewGroup sub = (ViewGroup) listView.getChildAt(0);
					if (null != sub) {
						 firstChildTop= sub.getTop();
					}
					
					// This triggers a next-page load when the last row, the footer, is visible and
					// no pull refresh or other request is running.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!refreshListView.isRefreshing() && !loading) {
							footerProgressBar.setVisibility(View.VISIBLE);
							loadData();
						}
					}

					// Equal counts from the latest onScroll mean every row, footer included, fits
					// on screen.
					if (visibleCount == totalCount) {
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgressBar.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				visibleCount = visibleItemCount;
				totalCount = totalItemCount;
				firstVisiblePosition = firstVisibleItem;
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		// The tap is refused with a long toast only when both checks report no connection.
		if (!NetworkUtils.isNetworkAvailable(getActivity())
				&& !NetworkUtils.isWifiConnected(getActivity())) {
			ToastUtils.showToastWithDuration(getActivity(), R.string.network_is_disabled,
					Toast.LENGTH_LONG);
		}else{
			// 点击底部加载视图时不跳转
			if (planList.size()+1 == position) {
			}
			else{
				// The footer check treats one header row as coming before the plans, so with 10
				// plans they sit at positions 1 to 10 and the footer at 11.
				Intent intent = new Intent(getActivity(), DecoratePlanDetailActivity.class);
				selectedPlan = (DecoratePlanEntity)parent.getItemAtPosition(position);
				intent.putExtra("id", selectedPlan.getId());
				
				Logger.printDebug(selectedPlan.getId()+"");
				startActivityForResult(intent, 0);				
				
			}
		}
				
	}
	
	private void initRefreshListener() {
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reset first so this request asks for page 0 and showData replaces the list.
				page = 0;
				loadData();
				// Without a network the refresh spinner is closed in a task posted to run after
				// onRefresh returns; the request has already been sent.
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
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
	
	private void showData(ArrayList<DecoratePlanEntity> obj) {
		// An empty page leaves page unchanged. On page 0 it also empties the list so stale plans
		// disappear.
		if (obj.isEmpty()) {
			loadingLayout.setVisibility(View.GONE);
			if (refreshListView.isRefreshing()) {
				refreshListView.onRefreshComplete();
			}
			footerProgressBar.setVisibility(View.GONE);
			if (page == 0) {
				planList.clear();
				adapter.notifyDataSetChanged();
			}
		} else {
			if (page == 0) {
				planList.clear();
			}
			// For example, a first page of 10 plans clears the list, adds the 10 and sets page to
			// 1 for the next scroll load.
			page++;
			planList.addAll(obj);
			adapter.notifyDataSetChanged();
		}
		loadingLayout.setVisibility(View.GONE);
	}

}
