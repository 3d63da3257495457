/*
 * Shows a paged, pull-to-refresh list of citizen-window categories for the user's estate. Tapping
 * a category opens CitizenWindowActivity with that category's name and id. onChanged requests the
 * page number held in `page`. On a status "0" reply it clears the list when page is 0, appends the
 * parsed "list" entries and advances page. Pull-to-refresh resets page to 0, and letting the
 * scroll stop on the last row fetches the next page.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.CitizenWindowTypeAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.CitizenWindowTypeEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.JsonUtils2;

import java.util.ArrayList;
import java.util.List;

public class CitizenWindowListActivity extends BaseActivity {

	private String title;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private View loadingView;
	private List<CitizenWindowTypeEntity> typeList;
	private CitizenWindowTypeAdapter adapter;
	/**
	 * Next page index to request. It starts at 0 and is incremented after every status "0" reply,
	 * even one with an empty list.
	 */
	private int page;
	
	private void initRightTextView() {
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 0 makes the success handler clear typeList, so the reply replaces
				// the rows instead of being added after them.
				page = 0;
				onChanged();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    //do nothing when headerView is clicked.
	            if (position - 1 < 0|| position - 1 >= typeList.size()) { 
	                return;
	            } else if (typeList.size() + 1 == position) {
	                return;
	            } else {
	            	// The pull-to-refresh list puts its header at position 0, so position 1 maps
	            	// to typeList index 0.
	            	CitizenWindowTypeEntity citizenWindowTypeEntity = typeList.get(position - 1);
					Intent intent = new Intent(CitizenWindowListActivity.this, CitizenWindowActivity.class);
					intent.putExtra("title", citizenWindowTypeEntity.getName());
					intent.putExtra("typeid", citizenWindowTypeEntity.getId());
					startActivity(intent);
		        }
			}
			
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int itemsLastIndex = view.getLastVisiblePosition();    //最后一个可见项的索引
				// This listener has no in-flight check. Each time scrolling comes to rest with the
				// last row visible, another request is sent with the current page.
				if (itemsLastIndex == view.getCount() - 1 && scrollState==SCROLL_STATE_IDLE) {    
					onChanged();
				}    
		    }
	             
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	private void initViews() {
		setTitleText(title);
		initLeftButton();
		
		refreshListView = (PullToRefreshListView) findView(R.id.lv_business_comment);
		refreshListView.setEmptyView(findView(R.id.business_comment_empty_view));
		loadingView = findView(R.id.loadingView);
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(20);
		listView.setSelector(R.color.transparent);
		
		// The spinner is shown only when a network is available. onFinish hides it after the first
		// reply.
		showLoadingIfNetworkAvailable();
		
		typeList = new ArrayList<CitizenWindowTypeEntity>();
		adapter = new CitizenWindowTypeAdapter(typeList, this);
		listView.setAdapter(adapter);

	}
	
	private void showLoadingIfNetworkAvailable() {
		boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(this);
		if(isNetworkAvailable) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		try {
			title = getIntent().getStringExtra("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initViews must come before onChanged, because the response handler uses loadingView,
		// refreshListView, typeList and adapter. The listeners are attached only after the first
		// request has been sent.
		initViews();
		onChanged();
		initRightTextView();
	}

	public void onChanged() {
		// The base params from RequestHelper are extended with the estate id and the page number.
		RequestParams params = RequestHelper.getBaseParams(this);
		params.put("eid", "" + prefs.getEstateIdInt());
		params.put("page", "" + page);

		// log输出全局参数
		Logger.printDebug(params.toString());
		
		RequestHelper.sendRequest(this, UrlData.URL_GET_CITIZEN_WINDOW_TYPE_LIST,
				params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success or failure, so the spinner and the pull-to-refresh
				// indicator are always cleared here.
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.GONE);
				}
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(String content) {
				try {
					// The extracted body is used only for the debug log. The status and the list
					// below are read by parsing the full content.
					String jsonBody = JsonUtils2.extractJsonBody(content);
					Logger.printDebug("getData------------------------" + jsonBody);
					Gson gson = new Gson();
					JsonParser parser = new JsonParser();
					// 转成json对象
					JsonObject object = (JsonObject) parser.parse(content);
					MsgEntity msgEntity = gson.fromJson(object, MsgEntity.class);
					if(msgEntity.getStatus().equals("0")){
						
						JsonArray jsonArray = object.getAsJsonArray("list");
						// On page 0 the old rows are dropped before the new ones are added. A
						// refresh that returns no rows therefore leaves the list empty and shows
						// the empty view.
						if(page == 0) {
							typeList.clear();
							adapter.notifyDataSetChanged();
						}
						// A missing or empty "list" array adds no rows, but page still advances
						// below.
						if (null != jsonArray && jsonArray.size() > 0) {
							for (int i = 0; i < jsonArray.size(); i++) {
								CitizenWindowTypeEntity citizenWindowTypeEntity = gson.fromJson(
										jsonArray.get(i),
										CitizenWindowTypeEntity.class);
								typeList.add(citizenWindowTypeEntity);
								
							}
							adapter.notifyDataSetChanged();
						}
						page ++;
						
					}else{
						ToastUtils.showToastText(CitizenWindowListActivity.this, msgEntity.getMsg());
					}

				} catch (Exception e) {
					// Any parse failure, such as a reply that is not a JSON object or has no
					// status, is only printed. The list and page are left unchanged.
					e.printStackTrace();
				}
			}
		});

	}
}
