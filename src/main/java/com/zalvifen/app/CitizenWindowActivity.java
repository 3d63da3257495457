/*
 * Shows a paged list of entries for one type id and opens a detail screen for the tapped entry.
 * onCreate reads the "title" and "typeid" extras, calls onChanged to bind the views, then calls
 * loadFirstPage. A pull-down refresh also calls loadFirstPage, which requests page 0 and replaces
 * the adapter. When scrolling stops with the footer row in view and no load running, loadNextPage
 * requests pageIndex and appends to the adapter. pageIndex, isLoading and the saved scroll
 * position are shared by these callbacks.
 */
package com.zalvifen.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.zalvifen.adapter.CitizenHomeAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.CitizenHomeEntity;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the back button's click listener and as the list's scroll listener, which triggers
 * paging.
 */
public class CitizenWindowActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	private TextView titleText;
	private ImageButton backButton;
	private ListView listView;
	private PullToRefreshListView pullRefreshListView;

	/**
	 * Updated on every scroll event and passed to setSelectionFromTop once a next page is
	 * appended.
	 */
	private int firstVisibleItem;
	/**
	 * Pixel offset of the first visible row, taken only when scrolling stops, so that appending a
	 * page keeps the same row at the same place.
	 */
	private int firstItemTop;
	private String typeId;
	private String title;
	private List<CitizenHomeEntity> entities;
	private CitizenHomeAdapter adapter;
	private View loadingView;

	/**
	 * Number of the next page to request: set to 1 after a non-empty first page and increased by
	 * one after each non-empty next page. After the first page and two more, it is 3.
	 */
	private int pageIndex;
	private View footerView;
	private ProgressBar footerProgressBar;
	/**
	 * Blocks a new next-page request while one is running: onStart sets it and onFinish clears it,
	 * unless the reply showed there are no more pages.
	 */
	private boolean isLoading = false;

	/**
	 * Binds the views and sets the listeners. It must run before loadFirstPage, which uses
	 * loadingView, pullRefreshListView and listView.
	 */
	private void onChanged() {
		backButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		titleText = (TextView) findView(R.id.textView_titleBarTitle);

		titleText.setText(title);
		loadingView = findView(R.id.activity_start_loading_layout);
		initRightTextView();
		pullRefreshListView = (PullToRefreshListView) findView(R.id.citizenhome_pull_refresh_list);
		pullRefreshListView.setEmptyView(findView(R.id.empty_view));
		listView = pullRefreshListView.getRefreshableView();

		listView.setOnScrollListener(this);
		
		backButton.setOnClickListener(this);
		footerView = LayoutInflater.from(CitizenWindowActivity.this).inflate(
				R.layout.footer_loading_layout, null);
		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.footer_load_pb);
		footerProgressBar.setVisibility(View.GONE);
		// The footer counts as a list row, so getCount includes it and the paging check in
		// onScrollStateChanged fires once the footer comes into view.
		listView.addFooterView(footerView);
		pullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Offline, ending the refresh is posted to run after this callback
						// returns; loadFirstPage then shows the offline toast and returns early.
						if(!NetworkUtils.isNetworkAvailable(CitizenWindowActivity.this)){
							refreshView.post(new Runnable(){
								@Override
								public void run() {
									pullRefreshListView.onRefreshComplete();
									loadingView.setVisibility(View.GONE);
								}
							});
						}
						loadFirstPage();
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// As on the category list, the position is one past the entity index. The entity
				// is sent as a Serializable extra, which the detail screen reads with
				// getSerializableExtra.
				if (arg2 - 1 >= 0 && arg2 - 1 < entities.size()) {
					if (entities.size() + 1 == arg2)
						return;
					Intent intent = new Intent();
					intent.setClass(CitizenWindowActivity.this,
							CitizenWindowInfoActivity.class);
					intent.putExtra("entity", (Serializable) entities.get(arg2 - 1));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Parses each datetime as a long and stores its day label. A value that is not a number throws
	 * here, and loadFirstPage's catch then clears the list.
	 */
	private void setTimeTags(List<CitizenHomeEntity> list) {
		for (CitizenHomeEntity entity : list) {
			entity.setTimeTag(TimeFormatUtils.getDayLabel(Long.parseLong(entity.getDatetime())));
		}
	}

	private void initRightTextView() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Without a network it shows a toast, hides the loading view and sends nothing; otherwise it
	 * requests page 0 of this type.
	 */
	private void loadFirstPage() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_is_disabled);
			loadingView.setVisibility(View.GONE);
			return;
		}
		RequestParams requestParams = RequestHelper.createParams(this);
		requestParams.put("eid", "" + AppConfig.getEnterpriseId());
		requestParams.put("typeid", typeId);
		requestParams.put("page", "" + 0);
		Logger.printDebug(requestParams.toString());
		RequestHelper.post(this, UrlData.CITIZEN_NEW_LIST,
				requestParams, new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
						if (pullRefreshListView.isRefreshing()) {
							pullRefreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						Logger.printDebug("data------------" + data);
						try {
							Gson gson = new Gson();
							JsonObject jsonObject = (JsonObject) new JsonParser()
									.parse(data);
							MsgEntity msgEntity = gson.fromJson(jsonObject,
									MsgEntity.class);
							if (msgEntity.getStatus().equals("0")) { // 成功
								JsonArray jsonArrayComments = jsonObject
										.getAsJsonArray("list");
								// An empty "list" clears the list and the page count, so the
								// empty view is shown.
								entities = new ArrayList<CitizenHomeEntity>();
								if (jsonArrayComments != null
										&& jsonArrayComments.size() > 0) {
									for (int i = 0; i < jsonArrayComments
											.size(); i++) {
										CitizenHomeEntity mEntity = gson.fromJson(
												jsonArrayComments.get(i),
												CitizenHomeEntity.class);
										entities.add(mEntity);
									}
									setTimeTags(entities);
									adapter = new CitizenHomeAdapter(
											CitizenWindowActivity.this,
											entities);
									listView.setAdapter(adapter);
									// Clearing isLoading here lets paging start again, even after
									// an earlier next page had reported that no more pages
									// existed.
									isLoading = false;
									pageIndex = 1;
								} else {
									// With no rows, pageIndex returns to 0, so the next page
									// request asks for page 0 again.
									listView.setAdapter(null);
									pageIndex = 0;
								}
							} else {
								// A non-zero status clears the list and shows the server's
								// message; a parse error in the catch below also clears it, but
								// shows no message.
								listView.setAdapter(null);
								ToastUtils.showToastText(CitizenWindowActivity.this, msgEntity.getMsg());
							}
						} catch (Exception e) {
							listView.setAdapter(null);
						}
					}
				});
	}

	/**
	 * Requests page pageIndex with the same parameters as the first page, and appends the entries
	 * to the adapter that loadFirstPage created.
	 */
	private void loadNextPage() {
		RequestParams requestParams = RequestHelper.createParams(this);
		requestParams.put("eid", "" + AppConfig.getEnterpriseId());
		requestParams.put("typeid", typeId);
		requestParams.put("page", "" + pageIndex);
		Logger.printDebug(requestParams.toString());
		RequestHelper.post(this, UrlData.CITIZEN_NEW_LIST,
				requestParams, new AsyncHttpResponseHandler() {
					// Set by this request only when the page is empty or the status is not "0".
					// onFinish copies it into isLoading, so paging stays blocked until
					// loadFirstPage clears the flag.
					private boolean noMore = false;

					@Override
					public void onFinish() {
						super.onFinish();
						footerProgressBar.setVisibility(View.INVISIBLE);
						// onFinish runs after onSuccess or onFailure. A network failure leaves
						// noMore false, so isLoading clears and the next scroll to the footer
						// tries the same page again.
						isLoading = noMore;
					}

					@Override
					public void onStart() {
						super.onStart();
						footerProgressBar.setVisibility(View.VISIBLE);
						isLoading = true;
					}

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						Logger.printDebug("data------------" + data);
						try {
							Gson gson = new Gson();
							JsonObject jsonObject = (JsonObject) new JsonParser()
									.parse(data);
							MsgEntity msgEntity = gson.fromJson(jsonObject,
									MsgEntity.class);
							if (msgEntity.getStatus().equals("0")) { // 成功
								JsonArray jsonArrayComments = jsonObject
										.getAsJsonArray("list");
								if (jsonArrayComments != null
										&& jsonArrayComments.size() > 0) {
									for (int i = 0; i < jsonArrayComments
											.size(); i++) {
										CitizenHomeEntity mEntity = gson.fromJson(
												jsonArrayComments.get(i),
												CitizenHomeEntity.class);
										// A null or non-numeric datetime skips that item, so the
										// rest of the page still loads and pageIndex advances.
										try {
											mEntity.setTimeTag(TimeFormatUtils.getDayLabel(Long
													.parseLong(mEntity
															.getDatetime())));
										} catch (NumberFormatException e) {
											continue;
										}
										adapter.addItem(mEntity);
									}
									// Keeps the row that was first on screen at its saved offset,
									// so the appended rows do not move the view.
									listView.setSelectionFromTop(
											firstVisibleItem, firstItemTop);
									adapter.notifyDataSetChanged();
									isLoading = false;
									pageIndex++;
								} else {
									// Setting isLoading here matches the value that onFinish will
									// copy from noMore.
									isLoading = true;
									noMore = true;
									ToastUtils.showToastText(CitizenWindowActivity.this, "没有更多了");
								}
							} else {
								ToastUtils.showToastText(CitizenWindowActivity.this, "没有更多了");
								isLoading = true;
								noMore = true;
							}
						} catch (Exception e) {
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citizenwindow);
		try {
			title = getIntent().getStringExtra("title");
			typeId = getIntent().getStringExtra("typeid");
		} catch (Exception e) {
		}
		onChanged();
		loadFirstPage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging is checked only when scrolling stops, and only when the last visible position is
		// the last row, which is the footer, and no load is running.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			ViewGroup firstVisibleItemView = (ViewGroup) listView
					.getChildAt(0);
			if (firstVisibleItemView != null) {
				// The top of child 0 is where the first visible row sits, in pixels relative to
				// the list.
				firstItemTop = firstVisibleItemView.getTop();
			}
			if (view.getLastVisiblePosition() == (view.getCount() - 1)
					&& !isLoading) {
				loadNextPage();
			}
		}
	}

}
