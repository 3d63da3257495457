/*
 * Shows the user's repair records as a paged pull-to-refresh list. Pages are fetched by page
 * number and member id. Page 0 replaces the list, and each later non-empty page is appended and
 * advances the page counter. A fresh load starts on create, on pull-down, when the user stops
 * scrolling at the last row, and when the detail screen returns isRefresh. Each request takes a
 * serial number, so callbacks from superseded requests are dropped. Tapping a record opens
 * RecordDatailsActivity with its id, but only while a network is available.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.RepairRecordAdapter;
import com.zalvifen.app.home.entity.WuyeRepairRecordListEntity;
import com.zalvifen.app.home.entity.WuyeRepairsRecordEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class WuyeRepairRecordActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton backButton;
	private TextView titleText;
	private PullToRefreshListView pullRefreshList;
	private ListView listView;
	private LinearLayout loadingLayout;
	private TextView noDataText;

	/**
	 * Zero-based page to request next; reset to 0 by refreshes and moved forward only by
	 * appendRecords when a page brings records.
	 */
	private int pageIndex;
	/**
	 * Incremented for every request; only the reply to the latest request is applied.
	 */
	private int requestSerial;
	/**
	 * These scroll positions are copied from onScroll; visibleItemCount and totalItemCount decide
	 * when the loading layout is hidden.
	 */
	private int visibleItemCount;
	private int totalItemCount;
	private int firstVisibleItem;
	private int firstChildTop;

	/**
	 * The adapter holds this same list, so it must be changed in place (clear/addAll) and then
	 * notified, never reassigned.
	 */
	private ArrayList<WuyeRepairRecordListEntity> records;
	private RepairRecordAdapter recordAdapter;

	private static final int REQUEST_DETAIL = 110;
	private WuyeRepairRecordListEntity selectedRecord;
	private LoadingDialog loadingDialog;

	private void onChanged() {
		loadingDialog = new LoadingDialog(this);
		backButton = (ImageButton) findViewById(R.id.public_top_bar_left_btn);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.wuye_repair_recode);
		titleText = (TextView) findViewById(R.id.public_top_bar_title);
		loadingLayout = (LinearLayout) findViewById(R.id.linearLayout_loading);
		noDataText = (TextView) findViewById(R.id.textView_no_data_msg);
		// Item clicks go to the inner ListView, whose positions count the pull-to-refresh header
		// row.
		listView = pullRefreshList.getRefreshableView();
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairs_record);
		onChanged();
		initRightTextView();
		loadRecords();
		bindBackButton();
	}

	private void initRightTextView() {

		titleText.setText("报修记录");
		titleText.setVisibility(View.VISIBLE);

		// Page and list are set up before loadRecords runs in onCreate, so the first reply is
		// appended to an empty adapter-backed list.
		pageIndex = 0;
		records = new ArrayList<WuyeRepairRecordListEntity>();
		recordAdapter = new RepairRecordAdapter(this, records);
		listView.setAdapter(recordAdapter);
		setupScrollListener();
		setupPullToRefresh();

	}

	private void loadRecords() {
		// Capturing the serial lets each callback check whether a newer request has started since;
		// e.g. a scroll load (serial 3) overtaken by a pull refresh (serial 4) has its reply
		// ignored.
		final int serial = ++requestSerial;
		RequestParams params = RequestHelper.createParams(this);
		params.put("page", pageIndex + "");
		params.put("mid", prefs.getMid2() + "");
		RequestHelper.sendRequest(this, UrlData.URL_online_repair_record,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// A superseded request leaves the loading layout and refresh indicator to
						// the newer request's callbacks.
						if (serial != requestSerial) {
							return;
						}
						loadingLayout.setVisibility(View.GONE);
						if (pullRefreshList.isRefreshing()) {
							pullRefreshList.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (serial != requestSerial) {
							return;
						}
						MessageResponseEntity response = MessageResponseEntity
								.getInstance(content);
						if (response != null && response.getStatus().equals("0")) {
							WuyeRepairsRecordEntity record = JsonUtils
									.fromJson(content,
											WuyeRepairsRecordEntity.class);
							noDataText.setVisibility(View.GONE);
							// Parsing happens only for status "0"; appendRecords decides whether
							// the page had any rows.
							appendRecords(record.getList());
						} else {
							// A non-zero status on the first page is shown as "no data"; on later
							// pages it is treated as the end of the list.
							if (pageIndex == 0) {
								noDataText.setVisibility(View.VISIBLE);
							} else {
								ToastUtils.showToast(
										WuyeRepairRecordActivity.this,
										R.string.no_more_data);
							}
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						if (serial != requestSerial) {
							return;
						}
						ToastUtils.showToast(WuyeRepairRecordActivity.this,
								R.string.get_data_error);
						loadingLayout.setVisibility(View.GONE);
						if (pullRefreshList.isRefreshing()) {
							pullRefreshList.onRefreshComplete();
						}
					}
				});
	}

	/**
	 * The parameter shadows the field, so this.records is the adapter's list and records is the
	 * page just received.
	 */
	private void appendRecords(ArrayList<WuyeRepairRecordListEntity> records) {
		// An empty page leaves pageIndex unchanged, so the next scroll to the bottom asks for the
		// same page again.
		if (records.isEmpty()) {
			loadingLayout.setVisibility(View.GONE);
			if (pullRefreshList.isRefreshing()) {
				pullRefreshList.onRefreshComplete();
			}
		} else {
			// Clearing only when pageIndex is 0 makes a refresh replace the list instead of
			// duplicating rows.
			if (pageIndex == 0) {
				this.records.clear();
			}
			pageIndex++;
			this.records.addAll(records);
			recordAdapter.notifyDataSetChanged();
		}
		loadingLayout.setVisibility(View.GONE);
	}

	private void setupPullToRefresh() {
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh always restarts from page 0; loadRecords uses pageIndex as it is at
				// send time.
				pageIndex = 0;
				loadRecords();
				// Without a network, ending the refresh is posted to the view so the indicator
				// does not stay visible, whatever the request's own callbacks do.
				if (!NetworkUtils.isNetworkAvailable(WuyeRepairRecordActivity.this)) {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							pullRefreshList.onRefreshComplete();
							loadingLayout.setVisibility(View.GONE);
						}
					});
				}
			}
		});
	}

	private void setupScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				WuyeRepairRecordActivity.this.visibleItemCount = visibleItemCount;
				WuyeRepairRecordActivity.this.totalItemCount = totalItemCount;
				WuyeRepairRecordActivity.this.firstVisibleItem = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Work is done only when scrolling stops, so a single fling yields at most one
				// page request.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					ViewGroup child = (ViewGroup) listView.getChildAt(0);
					if (null != child) {
						firstChildTop = child.getTop();
					}
					// Reaching the last row while no pull refresh is running requests the page at
					// pageIndex.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !pullRefreshList.isRefreshing()) {
						loadRecords();
					}
					// When every item fits on screen no further scrolling can happen, so the
					// loading layout is hidden.
					if (visibleItemCount == totalItemCount) {
						loadingLayout.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	private void bindBackButton() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks are refused only when both network checks fail, and a long toast is shown.
		if (!NetworkUtils.isNetworkAvailable(this) && !NetworkUtils.isWifiConnected(this)) {
			ToastUtils.showToastWithDuration(this,
					R.string.network_is_disabled, Toast.LENGTH_LONG);
			return;
		}
		// The row just past the last record is not a record, so it is ignored before
		// getItemAtPosition is used.
		if (records.size() + 1 == position) {
			return;
		}
		Intent intent = new Intent(this, RecordDatailsActivity.class);
		selectedRecord = (WuyeRepairRecordListEntity) parent
				.getItemAtPosition(position);
		intent.putExtra("id", selectedRecord.getId());
		// The detail screen's result is handled in onActivityResult, which ignores the request
		// code.
		startActivityForResult(intent, REQUEST_DETAIL);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity that sets isRefresh to true triggers a reload from page 0; a null
		// data intent (e.g. back pressed) changes nothing.
		if (data != null && data.getBooleanExtra("isRefresh", false)
				&& pullRefreshList != null) {
			pageIndex = 0;
			loadRecords();
		}
	}

}
