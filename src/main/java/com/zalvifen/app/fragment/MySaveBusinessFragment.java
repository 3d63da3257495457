/*
 * Lists the user's saved businesses, opens a business on tap, and removes a saved entry after a
 * confirmed long press. onCreateView wires the views, shows the loading view only when the network
 * is available, requests the data, and then attaches the listeners; a pull repeats loadData.
 * loadData rebuilds saveList from the reply's "list" array and installs a fresh MySaveAdapter
 * through showList. A delete sends the entry's id and, on status "0", removes the matching row
 * through the adapter. tipDialog is created once and reused, and taps are ignored while it is
 * showing.
 */
package com.zalvifen.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.MySaveAdapter;
import com.zalvifen.app.BusinessInfoActivity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.MySaveEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.HttpClientHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtil;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AppLogger;
import com.zalvifen.widget.dialog.ConfirmDialog;

import java.util.ArrayList;

//我的收藏 
public class MySaveBusinessFragment extends Fragment {
	private ListView listView;
	private MySaveAdapter adapter;
	private UserPreferences userPreferences;
	private View loadingView;
	private PullToRefreshListView refreshListView;
	/**
	 * Stays null until the first load returns a non-empty list, and is replaced as a whole by each
	 * such load.
	 */
	private ArrayList<MySaveEntity> saveList;
	/**
	 * Created lazily in confirmDelete and reused afterwards; the item click handler checks it to
	 * ignore taps while it is showing.
	 */
	private ConfirmDialog tipDialog;

	/**
	 * Without a network the loading view stays hidden; the refresh listener handles the offline
	 * case separately.
	 */
	private void showLoadingIfConnected() {
		if (NetworkUtil.isAvailable(getActivity())) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	//请求数据
	public void loadData() {
		// Sends only the user's mid; the reply is parsed as a whole to read the status and then
		// the list.
		RequestParams params = HttpClientHelper.createParams(getActivity());
		params.put("mid", "" + userPreferences.getMid2());
		HttpClientHelper.request(getActivity(), UrlData.MY_SAVE, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
						// Ends the refresh on every finish, including the first load, which was
						// not started by a pull.
						refreshListView.onRefreshComplete();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						AppLogger.print(content);
						try {
							Gson gson = new Gson();
							JsonParser parser = new JsonParser();
							// A reply that is not a JSON object fails this cast, and the catch-all
							// below only logs the error.
							JsonObject jsonobject = (JsonObject) parser
									.parse(content);
							if (jsonobject == null)
								return;
							MsgEntity msg = gson
									.fromJson(jsonobject, MsgEntity.class);
							// The same object is read once as a MsgEntity to get the status, then
							// read again for its "list" array.
							if (msg.getStatus().equals("0")) {
								JsonArray arr = jsonobject
										.getAsJsonArray("list");
								// A missing or empty array returns early, so the previous saveList
								// and adapter stay on screen.
								if (arr == null || arr.size() == 0)
									return;
								saveList = new ArrayList<MySaveEntity>();
								for (int i = 0; i < arr.size(); i++) {
									MySaveEntity bean = gson.fromJson(
											arr.get(i), MySaveEntity.class);
									saveList.add(bean);
								}
								showList();
							} else {
								// Any status other than "0" is shown as the message that there are
								// no saved items.
								ToastUtils.showToastText(getActivity(), "您还没有相关收藏");

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}

	//取消收藏
	public void confirmDelete(final int position) {
		// position is an index into saveList; the long-click handler has already subtracted the
		// header row.
		if (tipDialog == null) {
			tipDialog = new ConfirmDialog(getActivity());
		}
		// The title, message and listener are set again on every call, so the reused dialog always
		// acts on the latest position.
		tipDialog.setTitleRes(R.string.title_tip);
		tipDialog.setMessage("确定要删除这条收藏吗？");
		tipDialog.setButtonRes(R.string.cancel, R.string.sure,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 2) {
							RequestParams params = HttpClientHelper
									.createParams(getActivity());
							// The id is read when the user confirms and captured for the reply
							// handler.
							final String id = saveList.get(position).getId();
							params.put("id", id);
							HttpClientHelper.request(getActivity(),
									UrlData.MY_SAVE_BUSINESS_DEL, params,
									new AsyncHttpResponseHandler() {

										@Override
										public void onSuccess(String content) {
											super.onSuccess(content);
											JsonParser parser = new JsonParser();
											Gson gson = new Gson();
											JsonObject jsonobject = (JsonObject) parser
													.parse(content);
											MsgEntity msg = gson.fromJson(
													jsonobject, MsgEntity.class);
											if (msg.getStatus().equals("0")) {
												// The row is found by its id, so a reload since
												// the dialog closed cannot shift it onto another row.
												for (int i = 0; i < saveList.size(); i++) {
													if (id.equals(saveList.get(i).getId())) {
														adapter.removeItem(i);
														break;
													}
												}
												Toast.makeText(getActivity(),
														"取消收藏成功", Toast.LENGTH_LONG)
														.show();
											}
										}
									});
						}

					}
				});
		tipDialog.getDialog().show();
	}

	public void initViews(View view) {
		userPreferences = UserPreferences.getInstance(getActivity());
		loadingView = view.findViewById(R.id.loadingView_save_business);
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_save_business_list);
		// The empty view is set on the pull-to-refresh wrapper rather than on the inner ListView.
		refreshListView.setEmptyView(view.findViewById(R.id.sl_save_bussines));
		listView = refreshListView.getRefreshableView();
	}

	/**
	 * Builds a new adapter each time instead of updating the old one.
	 */
	public void showList() {
		adapter = new MySaveAdapter(getActivity(), saveList);
		listView.setAdapter(adapter);
	}

	public void setListeners() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Skips navigation while the delete dialog is still open.
				if (tipDialog == null || !tipDialog.getDialog().isShowing()) {
					// Subtracts one because list positions count the pull-to-refresh header row.
					MySaveEntity entity = saveList.get(position - 1);
					if (entity != null) {
						Intent intent = new Intent(getActivity(),
								BusinessInfoActivity.class);
						intent.putExtra("id", entity.getSid());
						intent.putExtra("mid", entity.getMid());
						startActivity(intent);
					}
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The header offset is removed here, so confirmDelete receives a plain saveList
				// index.
				confirmDelete(position - 1);
				return true;
			}
		});

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
				// Offline, the request cannot end the refresh, so completion is posted to run
				// after this onRefresh call returns.
				if (!NetworkUtil.isAvailable(getActivity())) {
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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tiezs_collect,
				container, false);
		initViews(rootView);
		// initViews has to come first, because the later calls use the fields it sets.
		showLoadingIfConnected();
		loadData();
		setListeners();
		return rootView;
	}
}
