/*
 * Loads household photo classes for the city in user preferences into a pull-to-refresh list, page
 * by page, and opens a class's detail screen on tap. The first page is requested when the view is
 * created. Pull refresh restarts at page 0, and an idle scroll that reaches the footer fetches the
 * next page. Each loadData call takes a new requestSeq number, and every callback of an older
 * request returns at once, so only the newest request can touch the list, the indicators or the
 * loading flag. showData clears the list on page 0, appends the reply and then advances page.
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
import com.zalvifen.app.home.HouseholdDetailActivity;
import com.zalvifen.app.home.adapter.HouseholdAdapter;
import com.zalvifen.app.home.entity.HouseholdClassEntity;
import com.zalvifen.app.home.entity.HouseholdClassResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class TabHouseholdFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private View loadingView;
	private UserPreferences preferences;
	private HouseholdClassResponseEntity responseEntity;
	private ArrayList<HouseholdClassEntity> householdClassList;
	private HouseholdAdapter adapter;
	private LinearLayout loadingLayout;
	private HouseholdClassEntity selectedClass;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	
	/**
	 * Zero-based next page; only showData raises it, after a reply with items.
	 */
	private int page; 
	private int firstVisiblePosition; 
	private int firstChildTop;
	private int visibleCount ;
	private int totalCount ;
	private ProgressBar footerProgressBar;
	private LoadingDialog loadingDialog;
	/**
	 * Set by loadData and cleared by the newest request's onFinish. It stops the scroll trigger
	 * from overlapping requests and decides whether the footer spinner shows.
	 */
	private boolean loading;
	/**
	 * Incremented per request; each callback compares its captured value against this to drop
	 * stale replies.
	 */
	private int requestSeq;
	
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(View parent, int id) {
		return (V) parent.findViewById(id);
	}
	/**
	 * 布局初始化
	 */
	private void initView(View parent, View extra) {
		loadingLayout = findView(parent, R.id.linearLayout_loading);
		refreshListView = findView(parent, R.id.refreshListView_household_list);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);

		initScrollListener();
		initRefreshListener();
		listView.setOnItemClickListener(this);
		
		View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_layout, null);
		footerProgressBar = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
		// The footer is added before setAdapter and is the last row, so seeing it triggers the
		// next page load.
		listView.addFooterView(footer);

		householdClassList = new ArrayList<HouseholdClassEntity>();
		this.adapter = new HouseholdAdapter(getActivity(), householdClassList);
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
		View view = inflater.inflate(R.layout.fragment_tab_household, container, false);
		preferences = UserPreferences.getInstance(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
		
		initView(view, null);
		initData();
		return view;
	}
	

	private void initData() {
		if (adapter == null) {
			adapter = new HouseholdAdapter(getActivity(), responseEntity.getRes());
			refreshListView.setAdapter(adapter);
		}
		loadData();
	}

	private void loadData() {
		loading = true;
		// For example, a scroll sends page 3 as seq 7, then a pull refresh resets page and sends
		// seq 8. Seq 7's failure, success and finish callbacks all return early, so loading stays
		// true until seq 8 finishes.
		final int seq = ++requestSeq;
		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("page", page+"");
		LogUtils.log("-家居美图page-", page+"");
		params.put("city", preferences.getCity()+"");
		LogUtils.log("--city--", preferences.getCity()+"");
		RequestHelper.sendRequest(getActivity(), UrlData.URL_HOME_HOMEDECO_HOME_PICS, params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						if (seq != requestSeq) {
							return;
						}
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
						// A stale finish returns before clearing loading or hiding indicators that
						// belong to the newer request.
						if (seq != requestSeq) {
							return;
						}
						loading = false;
						// The footer spinner is hidden after each current reply, whether it
						// succeeded or failed.
						footerProgressBar.setVisibility(View.GONE);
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
						if (seq != requestSeq) {
							return;
						}
						LogUtils.log("--家居美图--", msg);
						HouseholdClassResponseEntity obj = HouseholdClassResponseEntity.getIntance(msg);
						// When getIntance returns null nothing changes here; onFinish still clears
						// the indicators.
						if (obj != null) {
							if ("0".equals(obj.getStatus())) {
								showData(obj.getRes());
							} else {
								if(page==0){
									ToastUtils.showToast(getActivity(), R.string.activity_household_list_data);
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
					
					// This loads the next page once the last row (the footer) is visible, unless a
					// pull refresh or another page request is already running.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!refreshListView.isRefreshing() && !loading) {
							footerProgressBar.setVisibility(View.VISIBLE);
							loadData();
						}
					}

					// Counts come from the latest onScroll; equal counts mean all rows fit on
					// screen. Otherwise the footer spinner follows the loading flag rather than
					// always showing.
					if (visibleCount == totalCount) {
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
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
		// The tap is refused with a long toast only when both network checks report no connection.
		if (!NetworkUtils.isNetworkAvailable(getActivity())
				&& !NetworkUtils.isWifiConnected(getActivity())) {
			ToastUtils.showToastWithDuration(getActivity(), R.string.network_is_disabled,
					Toast.LENGTH_LONG);
		}else{
			// 点击底部加载视图时不跳转
			if (householdClassList.size()+1 == position) {
			}
			else{
				// The footer check assumes one header row before the classes, so with 8 classes
				// they are positions 1 to 8 and the footer is 9.
				Intent intent = new Intent(getActivity(), HouseholdDetailActivity.class);
				selectedClass = (HouseholdClassEntity)parent.getItemAtPosition(position);
				// The whole selected class goes to the detail screen under "entity", not just its
				// id.
				intent.putExtra("entity", selectedClass);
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
				// Without a network the spinner is closed in a task posted to run after onRefresh
				// returns; the request has already gone out.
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
	
	private void showData(ArrayList<HouseholdClassEntity> obj) {
		// An empty page leaves page unchanged. On page 0 it also empties the list so stale classes
		// vanish.
		if (obj.isEmpty()) {
			loadingLayout.setVisibility(View.GONE);
			if (refreshListView.isRefreshing()) {
				refreshListView.onRefreshComplete();
			}
			footerProgressBar.setVisibility(View.GONE);
			if (page == 0) {
				householdClassList.clear();
				adapter.notifyDataSetChanged();
			}
		} else {
			if (page == 0) {
				householdClassList.clear();
			}
			// For example, a first page of 8 classes clears the list, adds the 8 and sets page to
			// 1, so the next scroll load asks for page 1.
			page++;
			householdClassList.addAll(obj);
			adapter.notifyDataSetChanged();
		}
		loadingLayout.setVisibility(View.GONE);
	}

}
