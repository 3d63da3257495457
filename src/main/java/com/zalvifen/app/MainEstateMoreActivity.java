/*
 * Shows a pull-to-refresh grid of items for the current estate, fetched from the server by user id
 * and estate name. onCreate finds the views and sets the title, binds the back and refresh
 * listeners, and then starts the first load; each refresh repeats the same request. The response's
 * "more" array becomes a new adapter, and the request's onFinish hides the loading view and ends
 * the refresh indicator whatever the outcome.
 */
package com.zalvifen.app;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.MainEstateMoreAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.MainEstateMoreData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 小区二级页面
 */
public class MainEstateMoreActivity extends BaseActivity {
	private ImageButton backButton;
	private TextView titleText;
	private View loadingView;
	private PullToRefreshGridView refreshGrid;
	private GridView gridView;
	private MainEstateMoreAdapter adapter;
	
	private void onChanged() {
        backButton = (ImageButton)findViewById(R.id.imageButton_titleBarLeft);
        titleText  = (TextView)findViewById(R.id.textView_titleBarTitle);
		// Any exception while setting the title from the "title" extra is logged, and setup
		// continues.
		try {
			titleText.setText(getIntent().getStringExtra("title"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadingView = findViewById(R.id.linearLayout_loading);
		refreshGrid = (PullToRefreshGridView)findViewById(R.id.pull_refresh_grid);
		gridView = refreshGrid.getRefreshableView();
		gridView.setSelector(R.drawable.estate_add);
		initRightTextView();
	}

    /**
     * Without a network, the loading view keeps the visibility it has in the layout.
     */
    private void initRightTextView() {
    	if (NetworkUtils.isNetworkAvailable(MainEstateMoreActivity.this)) {
			loadingView.setVisibility(View.VISIBLE);
		}
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
		refreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				loadData();
				// Without a network, the refresh indicator is ended by a post to the view, so the
				// call runs after this callback returns instead of inside it.
				if (!NetworkUtils.isNetworkAvailable(MainEstateMoreActivity.this)) {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							refreshGrid.onRefreshComplete();
						}
					});
				}

			}
		});
    }

	private void loadData() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("userid", prefs.getUserId());
		params.put("ename", prefs.getEstateName());
		RequestHelper.sendRequest(this, UrlData.MAIN_ESTATE_MORE_URL, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				// A parse error shows a failure message. onFinish still runs, so the loading view and the
				// refresh indicator are cleared anyway.
				try {
					Gson gson = new Gson();
					JsonParser parser = new JsonParser();
					JsonObject obj = (JsonObject)parser.parse(json);
					Type collectionType = new TypeToken<ArrayList<MainEstateMoreData>>(){}.getType();
					JsonArray jsonArray = obj.getAsJsonArray("more");
					// A missing or empty array leaves the current adapter and grid contents in
					// place; only a non-empty array replaces them with a new adapter.
					if (jsonArray!=null&&jsonArray.size()>0) {
						ArrayList<MainEstateMoreData> list = gson.fromJson(jsonArray,collectionType);
						adapter = new MainEstateMoreAdapter(MainEstateMoreActivity.this,list);
						gridView.setAdapter(adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(MainEstateMoreActivity.this, R.string.get_data_failure);
				}
			}
			
			@Override
			public void onFailure(Throwable throwable, String s) {
				super.onFailure(throwable, s);
				ToastUtils.showToast(MainEstateMoreActivity.this, R.string.get_data_failure);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success and failure alike, so this one place clears both the
				// loading view and the pull indicator.
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.GONE);
				}
				refreshGrid.onRefreshComplete();
			}
			
		});
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_estate_more_activity);
		onChanged();
        bindListeners();
		loadData();
	}
}
