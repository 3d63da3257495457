/*
 * Shows a pull-to-refresh list of activity categories for the current member. It loads once on
 * start behind a loading view and again on each pull gesture. Each response replaces the contents
 * of a list the adapter shares. Results coming back from a detail screen bump the interest or
 * apply counts of the selected item locally, without a new request.
 */
package com.zalvifen.app;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.LocalActivityAdapter;
import com.zalvifen.entity.ActivityCategoryEntity;
import com.zalvifen.entity.MyActivityEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;

public class LocalCityActivity extends ListActivity {
	
	private PullToRefreshListView refreshView;
	
	private LinearLayout loadingView;

	/**
	 * The same instance is handed to the adapter; it is refilled in place so adapter notifications
	 * show the new data.
	 */
	private ArrayList<ActivityCategoryEntity> activityList;
	
	private LocalActivityAdapter adapter;
	
	/**
	 * Read from preferences in onCreate, before the first loadData call.
	 */
	private int memberId;
	
	/**
	 * onFinish hides the loading view and ends any pull refresh whether the request succeeded or
	 * failed.
	 */
	private void loadData() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", "" + memberId);
		RequestHelper.sendRequest(this, UrlData.CATEGORY_ACTIVITY, params, new AsyncHttpResponseHandler() {				
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				loadingView.setVisibility(View.GONE);
				ToastUtils.showToast(LocalCityActivity.this, R.string.get_data_failure);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.GONE);
				}
				if (refreshView.isRefreshing()) {
					refreshView.onRefreshComplete();
				}
			}
			
			@Override
			public void onSuccess(String content) {
				if (refreshView.isRefreshing()) {
					refreshView.onRefreshComplete();
				}
				ArrayList<ActivityCategoryEntity> entities = JsonResponseParser.parseActivityCategories(content);
								
				// The parser signals a server error as a single entity carrying errorMsg; in that
				// case the message is shown and the current list is left untouched.
				if (entities.size() == 1 && entities.get(0).errorMsg != null) {
					ToastUtils.showToastText(LocalCityActivity.this, entities.get(0).errorMsg);
				} else {
					activityList.clear();
					activityList.addAll(entities);
				
					loadingView.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}
				
			}
		});
	}
	
	/**
	 * The cast is unchecked, so a type mismatch shows up as a ClassCastException at the call site.
	 */
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}

	public void initViews() {
		// Title bar
		ImageButton buttonTitleBarLeft = findView(R.id.imageButton_titleBarLeft);
		TextView textViewTitleBarTitle = findView(R.id.textView_titleBarTitle);		
		
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// Only an empty title extra falls back to the default title resource.
		if (!"".equals(title)) {
			textViewTitleBarTitle.setText(title);
		} else {
			textViewTitleBarTitle.setText(R.string.title_local_activity);
		}
				
		buttonTitleBarLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		loadingView = findView(R.id.linearLayout_loading);
		
		refreshView = findView(R.id.local_refresh_view);
		
		ListView listView = refreshView.getRefreshableView();		
		
		activityList = new ArrayList<>();
		adapter = new LocalActivityAdapter(this, activityList);
		
		listView.setAdapter(adapter);
		
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {				
				// The request is sent even when offline. In that case the refresh completion is
				// posted so it runs after this callback returns.
				loadData();

				if (!NetworkUtils.isNetworkAvailable(LocalCityActivity.this)) {
					refreshView.post(new Runnable() {

						@Override
						public void run() {
							// Qualified with the outer class because the callback parameter has
							// the same name as the field.
							LocalCityActivity.this.refreshView.onRefreshComplete();
						}
					});
				}					
			}
		});	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_city);
		initViews();
		
		UserPreferences userPref = UserPreferences.getInstance(this);			
		memberId = userPref.getMid2();		
	
		// The loading view is shown only for the first load; later refreshes rely on the pull
		// indicator.
		loadingView.setVisibility(View.VISIBLE);
		loadData();
	}	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both flags default to false when missing. Counts go through parseIntSafe and are
		// incremented by one, e.g. "12" becomes "13". The adapter is refreshed only when a count
		// changed.
		if (data != null) {
			boolean tagInterest = data.getBooleanExtra("tagInterest", false);
			boolean tagApply = data.getBooleanExtra("tagApply", false);
			
			MyActivityEntity activity = adapter.getSelectedActivity();
			
			if (activity != null) {
				if (tagInterest) {
					String peopleInterest = activity.getPeopleInterest();
					activity.setPeopleInterest("" + (DataUtils.parseIntSafe(peopleInterest) + 1));
				}
				
				if (tagApply) {
					String peopleApply = activity.getPeopleApply();
					activity.setPeopleApply("" + (DataUtils.parseIntSafe(peopleApply) + 1));
				}
				
				if (tagInterest || tagApply) {
					adapter.notifyDataSetChanged();
				}
			}
					
		}
	}
}
