/*
 * Fetches the member's orders from GET_AIJIEJIA_DINGDAN in one request and shows those that match
 * this fragment's tab. Gson reads the status through StatusEntity. On status 0, each element of
 * the volist array becomes a GanXiDingDanEntity, and isOnTab filters it by the order's own status
 * field before refreshAdapter rebuilds the adapter. The receiver is created and registered with
 * the host activity on the first view only, and onDestroy unregisters it from that activity.
 */
package com.zalvifen.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.shopping.GanXiDingdanActivity;
import com.zalvifen.adapter.GanXiOrderAdapter;
import com.zalvifen.entity.GanXiDingDanEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * Shows this member's orders from GET_AIJIEJIA_DINGDAN that belong to its tab. loaded keeps a
 * recreated view from fetching again; it reuses the kept entities instead.
 */
public class DingDanQingXiFragment extends Fragment {

	private ListView listView;
	private UserPreferences prefs;
	private ArrayList<GanXiDingDanEntity> entities;
	private GanXiOrderAdapter adapter;
	private QingXiDeleteReceiver receiver;
	private boolean loaded;

	public DingDanQingXiFragment() {
	}

	/**
	 * Marks loaded as soon as the request is sent, so a view recreated before the reply arrives
	 * does not fetch again. The reply assigns entities and calls refreshAdapter, which binds to
	 * the ListView stored by the latest initViews.
	 */
	public void fetchOrders() {
		RequestParams params = RequestHelper.buildParams(getActivity());
		params.put("mid", prefs.getMid2() + "");
		params.put("page", "0");
		Logger.printDebug(params.toString());
		RequestHelper.sendRequest(getActivity(), UrlData.GET_AIJIEJIA_DINGDAN,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Logger.printDebug(content);
						Gson gson = new Gson();
						JsonParser parser = new JsonParser();
						JsonObject root = (JsonObject) parser.parse(content);
						StatusEntity entity = gson.fromJson(root, StatusEntity.class);
						// Both branches assign a new list, so even an empty volist ends with a
						// non-null, empty entities and one refreshAdapter call; the toast checks
						// getActivity because the fragment may be detached when the reply arrives.
						if (entity.getStatus().equals("0")) {
							JsonArray array = root.getAsJsonArray("volist");
							if (array.size() == 0) {
								entities = new ArrayList<GanXiDingDanEntity>();
							} else {
								entities = new ArrayList<GanXiDingDanEntity>();
								GanXiDingDanEntity entity2;
								for (int i = 0; i < array.size(); i++) {
									JsonElement element = array.get(i);
									entity2 = gson.fromJson(element,
											GanXiDingDanEntity.class);
									if (isOnTab(entity2)) {
										entities.add(entity2);
									}
								}
							}
							Logger.printDebug(entities.size() + "");
							refreshAdapter();
						} else if (getActivity() != null) {
							Toast.makeText(getActivity(), "查询不到信息",
									2000).show();
						}
					}
				});
		loaded = true;
	}

	/**
	 * Whether the order belongs on this page's tab (GanXiDingdanActivity.ARG_KEY: 0 all, 1 unpaid,
	 * 2 cancelled, 3 completed), by the status GanXiOrderAdapter shows for it.
	 */
	private boolean isOnTab(GanXiDingDanEntity order) {
		// getInt yields 0 when the key is missing, which keeps every order. Example: on tab 2, an
		// order whose status is 3 is kept; on tab 1, that order is dropped because its status is
		// not 0.
		switch (getArguments().getInt(GanXiDingdanActivity.ARG_KEY)) {
		case 1:
			return !order.getPaytype().equals("5") && !order.getPaytype().equals("6")
					&& order.getStatus().equals("0") && order.getIs_pay().equals("0");
		case 2:
			return order.getStatus().equals("3");
		case 3:
			return order.getStatus().equals("1");
		default:
			return true;
		}
	}

	/**
	 * Only the first call creates the receiver; every view gets fresh prefs and a fresh listView.
	 */
	public void initViews(View view) {
		if (this.receiver == null) {
			this.receiver = new QingXiDeleteReceiver();
		}
		this.prefs = UserPreferences.getInstance(getActivity());
		this.listView = ((PullToRefreshListView) view.findViewById(R.id.lv_dingdan_fuwu)).getRefreshableView();
	}

	/**
	 * Parses volist like fetchOrders but requests DINGDAN_FUWU, never sets loaded and shows no
	 * toast; a non-zero status replaces the rows with an empty list.
	 */
	public void loadServiceOrders() {
		RequestParams params = RequestHelper.buildParams(getActivity());
		params.put("mid", prefs.getMid2() + "");
		params.put("page", "0");
		Logger.printDebug(params.toString());
		RequestHelper.sendRequest(getActivity(), UrlData.DINGDAN_FUWU, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Logger.printDebug(content);
						Gson gson = new Gson();
						JsonParser parser = new JsonParser();
						JsonObject root = (JsonObject) parser.parse(content);
						StatusEntity entity = gson.fromJson(root, StatusEntity.class);
						if (entity.getStatus().equals("0")) {
							JsonArray array = root.getAsJsonArray("volist");
							if (array.size() == 0) {
								entities = new ArrayList<GanXiDingDanEntity>();
								refreshAdapter();
							} else {
								entities = new ArrayList<GanXiDingDanEntity>();
								GanXiDingDanEntity entity2;
								for (int i = 0; i < array.size(); i++) {
									JsonElement element = array.get(i);
									entity2 = gson.fromJson(element,
											GanXiDingDanEntity.class);
									if (isOnTab(entity2)) {
										entities.add(entity2);
									}
								}
								refreshAdapter();
							}
						} else {
							entities = new ArrayList<GanXiDingDanEntity>();
							refreshAdapter();
						}
					}
				});
	}

	/**
	 * Replaces the adapter with one built over the current entities, and setAdapter redraws the
	 * list; onCreateView calls it only once entities is set.
	 */
	public void refreshAdapter() {
		adapter = new GanXiOrderAdapter(getActivity(), entities);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}

	public void setupItemClick() {
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	/**
	 * The receiver is tied to the host activity, and onDestroy unregisters it there; the firstView
	 * check in onCreateView keeps it from being registered more than once.
	 */
	public void registerDeleteReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qimeilife.service.delete.dingdan");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_dingdan_list, container, false);
		// Read before initViews creates the receiver, so it is true only for the first view this
		// fragment builds.
		boolean firstView = this.receiver == null;
		this.initViews(view);
		if (!loaded) {
			this.fetchOrders();
		}
		if (entities != null) {
			this.refreshAdapter();
		}
		if (firstView) {
			this.registerDeleteReceiver();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(this.receiver);

	}

	/**
	 * Filters on the same action string that registerDeleteReceiver registers.
	 */
	class QingXiDeleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals("com.qimeilife.service.delete.dingdan")) {
			}
		}

	}

}
