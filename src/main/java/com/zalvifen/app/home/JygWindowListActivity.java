/*
 * Shows a paged, pull-to-refresh list of window types for the type id passed in the launching
 * intent, and opens the second-level list for a tapped entry. onCreate builds the views, sends the
 * first request, then attaches the refresh and click listeners. onChanged posts the type id and
 * the shared page counter. Its response handler appends the parsed entries to windowTypes, which
 * the adapter renders directly. Pulling down resets page to 0 so the next response replaces the
 * list, while pulling up requests the current page and appends to it.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.zalvifen.utils.JsonUtils2;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class JygWindowListActivity extends BaseActivity {
	private List<CitizenWindowTypeEntity> windowTypes;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private CitizenWindowTypeAdapter adapter;
	private View loadingView;
	private String title;
	private String typeId;

	/**
	 * Index of the next page to request; it starts at 0, is reset to 0 by pull-down and advances
	 * only when a response brings at least one entry.
	 */
	private int page;

	private void initRightTextView() {
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);

		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Without a network the refresh indicator is closed on the next frame through
				// post, but the request below is still sent.
				if (!NetworkUtils.isNetworkAvailable(JygWindowListActivity.this)) {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							pullListView.onRefreshComplete();
						}
					});
				}
				page = 0;
				onChanged();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!NetworkUtils.isNetworkAvailable(JygWindowListActivity.this)) {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							pullListView.onRefreshComplete();
						}
					});
				}
				// page is not changed here because it already points past the last loaded page, so
				// the response is appended to the current rows.
				onChanged();
			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are shifted by one because row 0 is treated as a header; position 0
				// and anything from size+1 up are ignored. For example, with 3 entries only
				// positions 1 to 3 are used, and they map to indexes 0 to 2.
				if (position - 1 < 0 || position - 1 >= windowTypes.size() || windowTypes.size() + 1 == position) {
					return;
				}
				CitizenWindowTypeEntity mData = windowTypes.get(position - 1);
				Intent intent = new Intent(JygWindowListActivity.this, JygWindowList2Activity.class);
				intent.putExtra("title", mData.getName());
				// The id is passed on under the key typeid, while this screen reads its own id
				// from type_id.
				intent.putExtra("typeid",mData.getId());
				startActivity(intent);
			}
		});
	}

	private void initViews() {

		setTitleText(title);
		initLeftButton();

		pullListView = (PullToRefreshListView) findView(R.id.lv_business_comment);
		pullListView.setEmptyView(findView(R.id.business_comment_empty_view));
		loadingView = findView(R.id.loadingView);
		listView = pullListView.getRefreshableView();
		listView.setDividerHeight(20);
		listView.setSelector(R.color.transparent);
		showLoadingView();

		windowTypes = new ArrayList<CitizenWindowTypeEntity>();
		adapter = new CitizenWindowTypeAdapter(windowTypes, JygWindowListActivity.this);
		listView.setAdapter(adapter);

	}

	/**
	 * The loading view is shown only when the network is up; onFinish of each request hides it
	 * again.
	 */
	private void showLoadingView() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	public void onChanged() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("id", typeId);
		params.put("page", page + "");
		Logger.printDebug(params.toString());
		RequestHelper.send(this, UrlData.URL_JYG_FIRST_LIST, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.GONE);
				}
				if (pullListView.isRefreshing()) {
					pullListView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(String str) {
				try {
					Logger.printDebug("getData------------------------" + JsonUtils2.extractJsonBody(str));
					Gson gson = new Gson();
					JsonParser jsonp = new JsonParser();
					JsonObject jsonObject = (JsonObject) jsonp.parse(str);
					MsgEntity meg = gson.fromJson(jsonObject, MsgEntity.class);
					// Status "0" marks success. Any other status shows the server message and
					// leaves the list untouched. A missing status throws and is caught below.
					if (meg.getStatus().equals("0")) {
						JsonArray jsonArray = jsonObject.getAsJsonArray("list");
						// The list is cleared only once a first-page response arrives, so a failed
						// refresh keeps the old rows.
						if (page == 0) {
							windowTypes.clear();
							adapter.notifyDataSetChanged();
						}
						if (jsonArray != null && jsonArray.size() > 0) {
							for (int i = 0; i < jsonArray.size(); i++) {
								CitizenWindowTypeEntity mlE = gson.fromJson(jsonArray.get(i), CitizenWindowTypeEntity.class);
								windowTypes.add(mlE);
							}
							
							adapter.notifyDataSetChanged();
							// An empty page leaves page unchanged, so the next pull-up asks for
							// the same page again.
							page++;
						}
					} else {
						ToastUtils.showToastText(JygWindowListActivity.this, meg.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		try {
			title = getIntent().getStringExtra("title");
			// getStringExtra returns null for an absent key, so title and typeId may be null.
			typeId = getIntent().getStringExtra("type_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initViews();
		// The first request is sent before the listeners are attached, and its response is handled
		// asynchronously.
		onChanged();
		initRightTextView();
	}
}
