/*
 * Shows the member's collected near-store entries in a pull-to-refresh list whose rows open a
 * detail list. onCreateView creates the adapter over a shared items list, adds a non-selectable
 * loading footer, starts the first load and registers a broadcast receiver. loadCollectList posts
 * the member id, and a 200 response goes through appendItems. appendItems replaces items while
 * page is 0, otherwise appends, and always advances page. A pull, or the refresh broadcast, resets
 * page to 0, so the next result replaces the list.
 */
package com.zalvifen.app.store.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.store.NearStoreCollectItemListActivity;
import com.zalvifen.app.store.adapter.NearStoreCollectAdapter2;
import com.zalvifen.app.store.entity.NearStoreCollectFragmentEntity;
import com.zalvifen.app.store.entity.NearStoreCollectFragmentItemTokenEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;

public class NearStoreShopsCollectFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	@Bind(R.id.refresh_ListView)
	PullToRefreshListView refreshListView;

	private int pageSize;
	/**
	 * Count of successful loads since the last reset. 0 means the next result replaces items
	 * instead of adding to them.
	 */
	private int page;
	private ProgressBar footerProgress;
	/**
	 * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<NearStoreCollectFragmentItemTokenEntity> items;
	private ListView listView;
	private NearStoreCollectAdapter2 mAdapter;
	private CollectRefreshReceiver collectRefreshReceiver;

	private void appendItems(ArrayList<NearStoreCollectFragmentItemTokenEntity> data) {
		// Null data only ends a running refresh and leaves items and page unchanged.
		if(data == null) {
			if(refreshListView.isRefreshing()) {
				refreshListView.onRefreshComplete();
			}
		}
		else {
			// Example: after a pull resets page to 0, two results give a cleared list with the
			// first data, then the second data appended, and page ends at 2.
			if(page == 0) {
				items.clear();
			}
			
			page++;
			items.addAll(data);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initFooter() {
		View footer = LayoutInflater.from(activity).inflate(R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
		listView = refreshListView.getRefreshableView();
		// The footer is added as non-selectable, so taps on it produce no item click.
		listView.addFooterView(footer, null, false);
		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		
		refreshListView.setOnItemClickListener(this);

		setupRefresh();
	}

	/*
	 * 下拉刷新listView
	 */
	private void setupRefresh() {
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				loadCollectList();
				// Without a network, completion is posted to the view so the spinner stops. The
				// request is still sent.
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					// 取消顶部的小菊花转动
					refreshView.post(new Runnable() {
						public void run() {
							refreshListView.onRefreshComplete();
						}
					});
				}
			}
		});
	}

	private void loadCollectList() {
		RequestParams params = RequestHelper.createParams(activity);
		params.put("mid", prefs.getMid2() + "");

		RequestHelper.post(activity, UrlData.URL_COLLECT_STORES, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (refreshListView != null && refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);

						NearStoreCollectFragmentEntity entity = NearStoreCollectFragmentEntity
								.getInstance(arg0);
						if (entity != null && entity.getStatus().equals("200")) {
							appendItems(entity.getData());
						}
						else {
							// A non-200 result on the first page empties the list. On later pages
							// it only shows a no-more-data toast.
							if(page == 0) {
								items.clear();
								mAdapter.notifyDataSetChanged();
							}
							else {
								ToastUtils.showToast(activity, R.string.no_more_data);
							}
						}
					}
				});
	}

	private void initAdapter() {
		page = 0;
		
		// items survives view recreation. Only the adapter is rebuilt over it, and page restarts
		// at 0.
		if(items == null) {
			items=new ArrayList<NearStoreCollectFragmentItemTokenEntity>();	
		}
		
		mAdapter = new NearStoreCollectAdapter2(activity, items);
		refreshListView.setAdapter(mAdapter);
	}
	
	/**
     * <p>注册广播</p>
     */
    public void registerReceiver() {
    	// The guard keeps the receiver from being registered twice when onCreateView runs again.
    	if (collectRefreshReceiver != null) {
    		return;
    	}
    	collectRefreshReceiver = new CollectRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.qimeilife.ui.near.shops");
        activity.registerReceiver(collectRefreshReceiver, intentFilter);
    }

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_near_store_shops_collect, container, false);
		
		ButterKnife.bind(this, view);
		
		initAdapter();
		initFooter();

		loadCollectList();
		
		registerReceiver();
		
		return view;
	}
	
	@Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	// Unregisters the receiver that registerReceiver set up in onCreateView.
    	activity.unregisterReceiver(collectRefreshReceiver);
    }
	
	@Override
    public void onDestroyView() {
    	super.onDestroyView();
    	
    	ButterKnife.unbind(this);
    }

	@Override
	public void onItemClick(AdapterView<?> view, View arg1, int position, long id) {
		// Taps do nothing without a connection. The check accepts either network availability or
		// Wi-Fi.
		if(NetworkUtils.isNetworkAvailable(activity) || NetworkUtils.isWifiConnected(activity)) {
			Intent intent = new Intent(activity, NearStoreCollectItemListActivity.class);
			// position minus one maps positions 1 and 2 to the two names. Any other position
			// starts the activity without a name extra.
			if((position-1)==0){
				intent.putExtra("name", "com.qimeilife.ui.near.shops");
			}
			if((position-1)==1){
				intent.putExtra("name", "com.qimeilife.ui.near.goods");
			}
			startActivity(intent);			
		}
	}
	
	/*
     * <p>广播接收者</p>
     */
    class CollectRefreshReceiver extends BroadcastReceiver{
    	
		@Override
		public void onReceive(Context context, Intent intent) {
			// Asks the list to show its refreshing state. Nothing happens when no view is bound.
			if (refreshListView != null) {
				refreshListView.setRefreshing();
			}
		}		
    }
}
