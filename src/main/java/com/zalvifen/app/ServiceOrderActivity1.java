/*
 * Loads the service order list for the user's estate and shows it in a pull-to-refresh list,
 * falling back to a web page when no list arrives. onCreate reads the optional "data" ad entity,
 * sets up the views, then calls loadOrders, which the pull-to-refresh listener also calls. The
 * response handler fills orders and the adapter on success. Its onFinish hook then checks orders
 * and, if it is still null, opens CommonWebViewActivity with the same ad entity and closes this
 * screen. The shared orders field therefore decides the redirect on every load.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.ServiceOrderAdapter;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.ServiceOrderEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderActivity1 extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {

	private ImageButton backButton;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	
	/**
	 * Passed on to the web page fallback; null when the launching intent carried no usable "data"
	 * extra.
	 */
	CommonAdsEntity adsData = null;
	
	private ServiceOrderAdapter adapter;
	/**
	 * Stays null until a response with status "0" arrives; once set it is never cleared, so later
	 * failed refreshes do not trigger the fallback.
	 */
	List<ServiceOrderEntity> orders = null;
	
	//footer
	private ProgressBar footerProgress;
	private View footerView;
	
	//Title
	private TextView titleText;
	
	private UserPreferences userPrefs;
	
	private View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_service_order1);
		
		userPrefs = UserPreferences.getInstance(this);
		
		try {
			adsData = (CommonAdsEntity)getIntent().getSerializableExtra("data");
		} catch (Exception e) {
			// a missing or unreadable extra leaves adsData null
		}
		
		initViews();
		loadOrders();
	}
	
	private void initViews(){
		
		loadingView = findViewById(R.id.loadingView_service_order);
		
		refreshListView = (PullToRefreshListView)findViewById(R.id.pulltorefreshListview_service_order);
		// The list shows this view while no adapter with rows is set, which is the case after a
		// successful but empty response.
		refreshListView.setEmptyView(findViewById(R.id.sl_bussines_service_order));
		
		listView = refreshListView.getRefreshableView();
		listView.setOnScrollListener(this);
		
		//footerView
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
	    footerProgress = (ProgressBar)footerView.findViewById(R.id.footer_load_pb);
		listView.addFooterView(footerView);
		
		backButton = (ImageButton)findViewById(R.id.imageButton_titleBarLeft);
		titleText = (TextView)findViewById(R.id.textView_titleBarTitle);
		
		titleText.setText("服务预约");
		
		backButton.setOnClickListener(this);
		
		// The loading overlay appears only when a network is available at start; onFinish hides it
		// again.
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.VISIBLE);
		}
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadOrders();
				// Without a network the refresh header would otherwise wait on the request's
				// finish callback, so it is closed here as well; posting defers the close until
				// onRefresh has returned.
				if (!NetworkUtils.isNetworkAvailable(ServiceOrderActivity1.this)) {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							refreshListView.onRefreshComplete();
						}
					});
				}
			}
		});
	}
	
	private void loadOrders(){
		RequestParams params = RequestHelper.getRequestParams(ServiceOrderActivity1.this);
		// Team estates send the estate id as eid and all others as nceid, so exactly one of the
		// two keys is sent.
		if (userPrefs.isTeamEstate()) {
			params.put("eid", userPrefs.getEstateIdInt() + "");
		}else {
			params.put("nceid", userPrefs.getEstateIdInt() + "");
		}
		
		Logger.printDebug(params.toString());
		RequestHelper.sendRequest(ServiceOrderActivity1.this, UrlData.SERVICE_ORDER_LIST, params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
				
				// onFinish runs after both success and failure, so the refresh header and loading
				// overlay are reset here on every outcome.
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
				
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.INVISIBLE);
				}
				
				// no order list was received: show the web page instead
				if (orders == null) {
					Intent intent = new Intent(ServiceOrderActivity1.this, CommonWebViewActivity.class);
					intent.putExtra("flag", "main");
					intent.putExtra("data", adsData);
					startActivity(intent);
					ServiceOrderActivity1.this.finish();
				}
				
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Logger.printDebug("order list-------------------->"+content);
				try {
					Gson gson = new Gson();
					
					JsonParser parser = new JsonParser();
					JsonObject jo = (JsonObject) parser.parse(content);
					
					MsgEntity msg = gson.fromJson(jo, MsgEntity.class);
					
					// Only status "0" sets orders. Any other status, or an exception while
					// parsing, leaves orders unchanged, which on the first load means null and a
					// redirect in onFinish.
					if (msg.getStatus().equals("0")) {
						JsonArray jsonArray = jo.getAsJsonArray("comp");
						List<ServiceOrderEntity> list = new ArrayList<ServiceOrderEntity>();
						
						// An adapter is built only for a non-empty array and replaces any earlier
						// one. An empty or absent comp array still yields an empty list, so orders
						// becomes non-null and no redirect happens.
						if (jsonArray!=null && jsonArray.size()>0) {
							
							for(int i=0;i<jsonArray.size();i++){
								ServiceOrderEntity order = gson.fromJson(jsonArray.get(i), ServiceOrderEntity.class);
								list.add(order);
							}
							adapter = new ServiceOrderAdapter(ServiceOrderActivity1.this, list);
							adapter.notifyDataSetChanged();
							listView.setAdapter(adapter);
						}
						orders = list;
					}
				} catch (Exception e) {
					// malformed responses are ignored
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageButton_titleBarLeft:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
}
