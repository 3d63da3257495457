package com.zalvifen.app.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.home.adapter.ExpressCollectionAdapter;
import com.zalvifen.app.home.entity.ExpressCollectionListEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.ExpressCollectionEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * Paged list of collection records. Pages load from the bottom of the list, a pull reloads from
 * page 0, a broadcast triggers a refresh, and row deletions report back through
 * onSuccess2/onFailure2.
 */
public class ExpressCollectionActivity extends Activity implements
		RequestListener {
	/**
	 * receiver intent action
	 */
	public static final String ACTION_COLLECTION_MSG = "action_collection_msg";

	/**
	 * page to request
	 */
	private int page = 0;

	private UserPreferences userSession;

	/**
	 * array list for records
	 */
	private ArrayList<ExpressCollectionEntity> records;

	private ExpressCollectionAdapter adapter;

	private ListView listView;

	/**
	 * the visible count of cur view
	 */
	private int visibleCount; 

	/**
	 * the total count
	 */
	private int totalCount;

	/**
	 * the top space between first child to list top
	 */
	private int firstChildTop;

	/**
	 * records deleted since the last page was loaded
	 */
	private int deletedCount = 0;

	/**
	 * whether a page request is still waiting for its answer
	 */
	private boolean requesting = false;
	
	/**
	 * last page size
	 */
	private int lastPageSize;
	
	/**
	 * index of the first visible item
	 */
	private int firstVisible;
	
	/**
	 * top bar title
	 */
	private TextView titleView;

	// views
	private PullToRefreshListView refreshListView;
	private LinearLayout loadingLayout;
	private TextView noDataView;

	/**
	 * set up views
	 */
	private void initViews() {

		findViewById(R.id.public_top_bar_left_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ExpressCollectionActivity.this.finish();
					}
				});

		titleView = (TextView) findViewById(R.id.public_top_bar_title);
		loadingLayout = (LinearLayout) findViewById(R.id.linearLayout_loading);
		noDataView = (TextView) findViewById(R.id.textView_no_data_msg);
		refreshListView = (PullToRefreshListView) findViewById(R.id.express_collection_record);
		// the list view wrapped by the pull-to-refresh view
		listView = refreshListView.getRefreshableView();

		// prepare the adapter and intialize the list view
		records = new ArrayList<ExpressCollectionEntity>();
		// The activity is handed to the RequestManager used by the adapter, so delete results
		// arrive in onSuccess2/onFailure2.
		RequestManager requestManager = new RequestManager(this, this);
		adapter = new ExpressCollectionAdapter(this, records, requestManager);
		listView.setAdapter(adapter);
	}

	/**
	 * set up data
	 */
	private void initSessionAndTitle() {
		userSession = UserPreferences.getInstance(this);
		// set title
		titleView.setText("记录");

		// Both listeners read listView and refreshListView, so initViews must run first.
		setupScrollListener();
		setupRefreshListener();
	}

	/**
	 * set up scroll listener
	 */
	private void setupScrollListener() {
		// set up scroll listener
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				ExpressCollectionActivity.this.visibleCount = visibleItemCount;
				ExpressCollectionActivity.this.totalCount = totalItemCount;
				ExpressCollectionActivity.this.firstVisible = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll position is recorded and more records are fetched only when scrolling
				// settles, not on every onScroll call.
				if (scrollState == SCROLL_STATE_IDLE) {
					ViewGroup item = (ViewGroup) listView.getChildAt(0);
					if (item != null) {
						firstChildTop = item.getTop();
					}

					// request more records when reach the bottom of the list
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !refreshListView.isRefreshing() && !requesting) {
						requestRecords();
					}

					// all items visible, hide loading footer
					if (ExpressCollectionActivity.this.visibleCount == ExpressCollectionActivity.this.totalCount) {
						loadingLayout.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * set up refresh listener
	 */
	private void setupRefreshListener() {
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to 0 makes appendRecords clear the old rows once the first page
				// arrives.
				page = 0;
				requestRecords();
				// Without a network the pull indicator and footer are closed here after 1000 ms,
				// independent of the request callbacks.
				if (!NetworkUtils.isNetworkAvailable(ExpressCollectionActivity.this)) {
					refreshView.postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshListView.onRefreshComplete();
							loadingLayout.setVisibility(View.GONE);
						}
					}, 1000);
				}
			}
		});
	}

	/**
	 * request a special page's records
	 */
	private void requestRecords() {
		RequestParams params = RequestHelper.createParams(this);
		params.put("eid", String.valueOf(userSession.getEstateIdInt()));
		params.put("code", userSession.getUserId());
		// Sends the current index, e.g. page 2 after two non-empty pages have been appended.
		params.put("page", String.valueOf(page));

		requesting = true;
		RequestHelper.post(this, UrlData.URL_EXPRESS_COLLECTION,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						loadingLayout.setVisibility(View.GONE);
						ToastUtils.showToast(ExpressCollectionActivity.this,
								R.string.get_data_failure);
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						requesting = false;
						if (loadingLayout.getVisibility() == View.VISIBLE) {
							loadingLayout.setVisibility(View.GONE);
						}
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// break down the response json data
						ExpressCollectionListEntity entity = ExpressCollectionListEntity.getInstanceFromJson(content);
						if (entity != null) {
							// Status is compared as a string. Any other status shows the no-data
							// view on the first page and a toast on later pages.
							if ("200".equals(entity.getStatus())) {
								noDataView.setVisibility(View.GONE);
								appendRecords(entity.getData());
								// A null data list counts as a page of 0. Deletions are counted
								// against this fresh page from here on.
								lastPageSize = entity.getData() == null ? 0 : entity.getData().size();
								deletedCount = 0;
								
							} else if(page == 0){
								noDataView.setVisibility(View.VISIBLE);
							} else {
								ToastUtils.showToast(
										ExpressCollectionActivity.this,
										R.string.no_more_data);
							}
						}
					}
				});
	}

	/**
	 * append a loaded page of records to the list
	 * 
	 * @param list
	 */
	private void appendRecords(ArrayList<ExpressCollectionEntity> list) {
		// Null data on the first page means the estate has no records; on a later page it means
		// the end was reached.
		if (list == null) { // no data scrolling from server
			if (page == 0) { // no records for current estate
				noDataView.setVisibility(View.VISIBLE);
			} else { // no more data
				ToastUtils.showToast(this, R.string.no_more_data);
			}
		} else { // there's some data
			if (!list.isEmpty()) {
				// Old rows are dropped only when a non-empty first page arrives, so a failed or
				// empty reload keeps what is shown.
				if (page == 0) {
					records.clear();
				}
				page++;
				records.addAll(list);
				adapter.notifyDataSetChanged();
			} else { // no data scrolling from server despite the 200 status
						// code
				loadingLayout.setVisibility(View.GONE);
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}
			}

			loadingLayout.setVisibility(View.GONE);
		}
	}

	private CollectionMsgReceiver collectionReceiver;

	/**
	 * receiver to refresh records when a new collection message comes
	 */

	class CollectionMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the collection action is handled. Any other action falls through and does
			// nothing.
			switch (intent.getAction()) {
			case ACTION_COLLECTION_MSG:
				refreshListView.setRefreshing();
				vibrate2();
				break;
			}
		}
	}

	/**
	 * register receiver for new collection messages
	 */
	private void registerCollectionReceiver() {
		collectionReceiver = new CollectionMsgReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_COLLECTION_MSG);
		// Registered once in onCreate and released in onDestroy. Registering anywhere else would
		// need a matching unregister.
		registerReceiver(collectionReceiver, filter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_collection);
		// Order matters: views first, then the session that requestRecords reads, then the first
		// page 0 request.
		initViews();
		initSessionAndTitle();
		requestRecords();
		registerCollectionReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(collectionReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is true only while this screen is in the foreground.
		EstateApplication.getAppInstance().isFirstLaunch = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		EstateApplication.getAppInstance().isFirstLaunch = true;
	}

	/**
	 * vibrate when a new collection comes
	 */
	private void vibrate2() {
		Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		// 第一个参数是节奏数组，第二个参数是重复次数，-1为不重复，0为一直震动
		vibrator.vibrate(new long[] { 100, 400, 100, 400 }, -1);
	}

	@Override
	public void onFailure2(RequestInfo requestInfo, String content) {
		ToastUtils.showToastText(this, "删除失败，请稍后再试");
	}

	@Override
	public void onSuccess2(RequestInfo mRequestInfo, String responseContent) {
		deletedCount++;
		// The request code carries the adapter position of the deleted row, which is removed from
		// records by index.
		int position = mRequestInfo.getRequestCode();
		records.remove(position);
		adapter.notifyDataSetChanged();
		// The no-data view is shown once no rows remain in the list.
		if(records.isEmpty()){
			noDataView.setVisibility(View.VISIBLE);
		}
	}
}
