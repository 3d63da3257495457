/*
 * Shows a list of categories fetched from the server for the configured enterprise, and opens a
 * category screen when a row is tapped. onCreate reads the title extra, initRightTextView binds
 * the views and listeners, and then onChanged posts the first request. Pulling the list down calls
 * onChanged again with the same request. Each reply's onFinish hides the loading view and ends any
 * running refresh. onSuccess rebuilds the rows only when the server returns status "0".
 */
package com.zalvifen.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.zalvifen.adapter.CitizenHomeClassAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.CitizenHomeListEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;

import java.util.ArrayList;
import java.util.List;

public class CitizenHomeListActivity extends BaseActivity{

	private TextView titleText;
	private ImageButton backButton;
	private String title;
	private CitizenHomeClassAdapter adapter;
	private List<CitizenHomeListEntity> entities;
	private PullToRefreshListView pullRefreshListView;
	private ListView listView;
	private View loadingView;

	/**
	 * Binds the title bar, the pull-to-refresh list and the loading view, then wires refresh, back
	 * and row-click listeners; it must run before onChanged, whose callbacks use
	 * pullRefreshListView and loadingView.
	 */
	@SuppressLint("NewApi")
	private void initRightTextView(){
		backButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		titleText = (TextView)findView(R.id.textView_titleBarTitle);
		titleText.setText(title);
		
		pullRefreshListView = (PullToRefreshListView) findView(R.id.lv_business_comment);
		pullRefreshListView.setEmptyView(findView(R.id.business_comment_empty_view));
		
		loadingView = findView(R.id.loadingView);
		listView = pullRefreshListView.getRefreshableView();
		listView.setDividerHeight(20);
		listView.setSelector(R.color.transparent);
		// The loading view is shown only when a network is available, and onFinish hides it again;
		// onChanged itself posts the request online or offline.
		showLoadingIfOnline();
		pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onChanged();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The click position is one past the entity index: with three entities, positions 1 to 3
		// map to indices 0 to 2, and any other position does nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if(arg2-1>=0 && arg2-1<entities.size()){
					if(entities.size()+1 == arg2) return;
					CitizenHomeListEntity entity = entities.get(arg2-1);
					// The next screen receives the category name as its title and the category id
					// as "cateid".
					Intent i = new Intent(CitizenHomeListActivity.this, CitizenHomeActivity.class);
					i.putExtra("title", entity.getName());
		            i.putExtra("cateid", entity.getId());
		            startActivity(i);
				}
			}
		});
	}
	
	private void showLoadingIfOnline() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Posts the enterprise id to the type-list endpoint; the reply handler below updates the
	 * loading view, the refresh state and the adapter.
	 */
	public void onChanged() {
		RequestParams requestParams = RequestHelper.createParams(this);
		requestParams.put("eid", ""+AppConfig.getEnterpriseId());
		Logger.printDebug(requestParams.toString());
		RequestHelper.post(CitizenHomeListActivity.this,
				UrlData.SERVER_TYPE_LIST_URL, requestParams, new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after the reply's success or failure callback, so loading
						// and refreshing end whatever the outcome.
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
						if (pullRefreshListView.isRefreshing()) {
							pullRefreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Logger.printDebug("getData------------------------" + JsonUtils2.extractJsonBody(content));
						Gson gson = new Gson();
						// The reply is parsed once: Gson reads the status from the whole object,
						// and the same object is then searched for the "volist" array.
						JsonObject jsonObject = (JsonObject) new JsonParser().parse(content);
						MsgEntity msgEntity = gson.fromJson(jsonObject, MsgEntity.class);
						// entities and the adapter are replaced together, only when volist has
						// items, so an empty or failed reply leaves the previous rows on screen
						// and their clicks still open them.
						if(msgEntity.getStatus().equals("0")){
							JsonArray jsonArrayComments = jsonObject.getAsJsonArray("volist");
							if (jsonArrayComments != null
									&& jsonArrayComments.size() > 0) {
								entities = new ArrayList<CitizenHomeListEntity>();
								for (int i = 0; i < jsonArrayComments.size(); i++) {
									CitizenHomeListEntity mEntity = gson.fromJson(
											jsonArrayComments.get(i),
											CitizenHomeListEntity.class);
									entities.add(mEntity);
								}
								adapter = new CitizenHomeClassAdapter(entities, CitizenHomeListActivity.this);
								listView.setAdapter(adapter);
							}
						}
					}
				});
		
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		try {
			// If the extra is absent, title stays null and the title bar shows no text.
			title = getIntent().getStringExtra("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initRightTextView();
		onChanged();
	}
}
