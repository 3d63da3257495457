/*
 * Shows the member's collected goods in a pull-to-refresh list filled by one HTTP request, and
 * opens a detail list screen when a row is tapped. onCreateView binds views, builds the adapter
 * over goodsList, adds the footer and refresh listener, starts the first load and registers a
 * broadcast receiver. The adapter must exist before the load because the response handler writes
 * into goodsList and notifies it. Pulling down, or receiving the broadcast, resets pageIndex to 0
 * and reloads, so the next success replaces the rows rather than appending.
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
import com.zalvifen.app.store.NearGoodsCollectItemListActivity;
import com.zalvifen.app.store.adapter.NearStoreCollectAdapter;
import com.zalvifen.app.store.entity.NearStoreCollectFragmentEntity;
import com.zalvifen.app.store.entity.NearStoreCollectFragmentItemTokenEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;

public class NearStoreGoodsCollectFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private ListView listView;
	private NearStoreCollectAdapter adapter;
	/**
	 * Counts successful loads since the last reset; 0 means the next result clears goodsList
	 * before adding.
	 */
	private int pageIndex;
	/**
	 * The same list instance is handed to the adapter, so it is only ever cleared and refilled,
	 * never reassigned.
	 */
	private ArrayList<NearStoreCollectFragmentItemTokenEntity> goodsList;
	private ProgressBar footerProgressBar;
	private RefreshReceiver receiver;
	@Bind(R.id.refresh_ListView)
	PullToRefreshListView refreshListView;
	

	
	private void addCollectItems(ArrayList<NearStoreCollectFragmentItemTokenEntity> entity){
		// A null payload leaves the rows and pageIndex untouched; it only ends a pull-to-refresh
		// that is still showing.
		if(entity==null){
			if(refreshListView.isRefreshing()){
				refreshListView.onRefreshComplete();
			}
			return;
		}
		// Example: after a refresh pageIndex is 0, so old rows are dropped, new ones added, and
		// pageIndex becomes 1; a later success with pageIndex 1 appends instead.
		if(pageIndex==0)
			goodsList.clear();
		pageIndex++;
		goodsList.addAll(entity);
		adapter.notifyDataSetChanged();
	}
	
	private void initListView(){
		
		View footer = LayoutInflater.from(activity).inflate(R.layout.footer_loading_layout, null);
		footerProgressBar = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
		
		listView = refreshListView.getRefreshableView();
		listView.addFooterView(footer,null,false);
		//防止listView嵌套listView的焦点问题
		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		refreshListView.setOnItemClickListener(this);
		initRefreshListener();
	}
	
	private void initAdapter(){
		if(goodsList==null){
			goodsList=new ArrayList<NearStoreCollectFragmentItemTokenEntity>();
		}
		adapter = new NearStoreCollectAdapter(activity, goodsList);
		refreshListView.setAdapter(adapter);
	}
	
	private void initRefreshListener(){
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex=0;
				loadCollectGoods();
				// With no network, completion is also posted to the view's queue, running after
				// this callback returns, so the spinner stops even if the request does not end it.
				if(!NetworkUtils.isNetworkAvailable(activity))
					refreshView.post(new Runnable() {
						
						@Override
						public void run() {
							refreshListView.onRefreshComplete();
						}
					});
			}
		});
	}
	
	private void  loadCollectGoods(){
		RequestParams params = RequestHelper.createParams(activity);
		// Only the member id is sent; pageIndex is not part of the request.
		params.put("mid", ""+prefs.getMemberId());
		RequestHelper.sendRequest(activity, UrlData.URL_COLLECT_ALL_GOODS, params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
				// The null check covers responses that arrive after onDestroyView has unbound the
				// view.
				if(refreshListView!=null && refreshListView.isRefreshing())
					refreshListView.onRefreshComplete();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				NearStoreCollectFragmentEntity entity = NearStoreCollectFragmentEntity.getInstance(content);
				// A non-200 status on the first page empties the list; on a later page it is
				// reported as no more data.
				if(entity.getStatus().equals("200")){
					addCollectItems(entity.getData());
				}else if(pageIndex==0){
					   	goodsList.clear();
						adapter.notifyDataSetChanged();
					}else{
						ToastUtils.showToast(activity, R.string.no_more_data);
					}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			
		}
		);
		
	}
	public void registerRefreshReceiver(){
		// Returns early so repeated calls register at most one receiver.
		if(receiver!=null)
			return;
		receiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qimeilife.ui.near.goods");
		activity.registerReceiver(receiver, filter);
	}
	
	class RefreshReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(refreshListView!=null)
				refreshListView.setRefreshing();
		}

	}
	
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_near_store_goods_collect, container,false);
		ButterKnife.bind(this, view);
		initAdapter();
		initListView();
		loadCollectGoods();
		registerRefreshReceiver();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		activity.unregisterReceiver(receiver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if((NetworkUtils.isNetworkAvailable(activity))||(NetworkUtils.isWifiConnected(activity))){
			Intent intent = new Intent(activity,NearGoodsCollectItemListActivity.class); 
				// Example: a tap at position 1 gives 0 and sends the shops action as the "name"
				// extra, position 2 sends the goods action, and any other position starts the
				// activity without that extra.
				if((position-1)==0){
					intent.putExtra("name", "com.qimeilife.ui.near.shops");
				}
				if((position-1)==1){
					intent.putExtra("name", "com.qimeilife.ui.near.goods");
				}
				startActivity(intent);
			}
	}

}
