/*
 * Shows a paged list of activities for the id passed in. It loads page after page as the user
 * scrolls to the end, and restarts at page 0 on pull-to-refresh. loadActivities posts the id, page
 * and member id; appendActivities replaces the list on page 0, appends otherwise, and advances
 * pageNumber only when a page has items. Tapping an item opens its detail screen, and the interest
 * and apply flags that screen returns raise that item's counters locally. Leaving by back hands
 * the last flags to this screen's caller.
 */
package com.zalvifen.app;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.ActivityListAdapter;
import com.zalvifen.app.neighbor.ActivityDetailActivity;
import com.zalvifen.entity.MyActivityEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.JsonResponseParser;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

public class MoreActivitysActivity extends ListActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * The row opened last; onActivityResult updates its counters in place.
	 */
	MyActivityEntity selectedActivity;

	private int firstVisibleIndex;

	private int visibleItemCount;

	private int totalItemCount;

	/**
	 * Index of the next page to request; it advances only after a non-empty page arrives.
	 */
	private int pageNumber = 0;

	/**
	 * Top of the first visible row, saved when scrolling stops so that appending can restore the
	 * position.
	 */
	private int listTopOffset;

	private ListView listView;

	private ArrayList<MyActivityEntity> activities;

	private ActivityListAdapter activityAdapter;

	private LinearLayout loadingLayout;

	private ProgressBar footerProgress;

	private UserPreferences userManager;

	private String activityId;
	
	private PullToRefreshListView pullRefreshList;

	/**
	 * Flags from the last detail result, passed back to this screen's caller.
	 */
	private boolean tagInterest, tagApply;

	/**
	 * True from the start of a request until onFinish, so the scroll handler does not request a
	 * page twice.
	 */
	private boolean isLoading;

	/**
	 * Append more activities into current activityList and notify data changed.
	 *
	 * @param activities
	 *            The ArrayList of activities need to append.
	 */
	private void appendActivities(ArrayList<MyActivityEntity> activities) {
		if (activities.isEmpty()) {
			loadingLayout.setVisibility(View.GONE);
			ToastUtils.showToast(this, R.string.no_more_data);
			footerProgress.setVisibility(View.GONE);
		} else {
			if (pageNumber == 0) {
				this.activities.clear();
			}
			pageNumber++;
			this.activities.addAll(activities);
			activityAdapter.notifyDataSetChanged();
			// Restores the row and offset recorded in onScrollStateChanged so the list does not
			// jump after the data change.
			listView.setSelectionFromTop(firstVisibleIndex, listTopOffset);
		}
	}

	/**
	 * Set the interest and apply flags as result and finish the activity.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("tagInterest", tagInterest);
		intent.putExtra("tagApply", tagApply);
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	/**
	 * Type safety findView method
	 *
	 * @param id
	 *            The id of view to find
	 * @param <V>
	 *            The type of the view.
	 * @return An instance of the view.
	 */
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}

	/**
	 * Prepare all views.
	 */
	public void initViews() {
		ImageButton backButton = findView(R.id.imageButton_titleBarLeft);
		TextView titleView = findView(R.id.textView_titleBarTitle);
		activityId = getIntent().getStringExtra("id");
		String type = getIntent().getStringExtra("type");
		if (type != null) {
			titleView.setText(type);
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		pullRefreshList = (PullToRefreshListView) findView(R.id.more_refresh_view);
		listView = pullRefreshList.getRefreshableView();
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.footer_load_pb);
		listView.addFooterView(footerView);

		activities = new ArrayList<MyActivityEntity>();
		activityAdapter = new ActivityListAdapter(this, activities);
		listView.setAdapter(activityAdapter);
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNumber = 0;
				loadActivities();
				// Without network, the refresh indicator is closed by a posted call that runs
				// after onRefresh returns.
				if (!NetworkUtils.isNetworkAvailable(MoreActivitysActivity.this)) {					
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							pullRefreshList.onRefreshComplete();
						}
					});
				}
			}
		});
	}

	/**
	 * Does nothing without an id extra. The callbacks clear isLoading, hide both progress views
	 * and end any running refresh. A failure also shows a toast and leaves pageNumber unchanged,
	 * so the next scroll to the end asks for the same page.
	 */
	public void loadActivities() {
		if (activityId == null) {
			return;
		}
		int mid = userManager.getMid2();
		RequestParams params = RequestHelper.createParams(this);
		params.put("id", "" + activityId);
		params.put("page", "" + pageNumber);
		params.put("mid", "" + mid);
		isLoading = true;
		RequestHelper.postRequest(this, UrlData.MORE_ACTIVITY, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						ArrayList<MyActivityEntity> activities = JsonResponseParser
								.parseMyActivityList(content);
						appendActivities(activities);
					}
					@Override
					public void onFinish() {
						super.onFinish();
						isLoading = false;
						footerProgress.setVisibility(View.GONE);
						if (loadingLayout.getVisibility() == View.VISIBLE) {
							loadingLayout.setVisibility(View.GONE);
						}
						if (pullRefreshList.isRefreshing()) {
							pullRefreshList.onRefreshComplete();
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						footerProgress.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.GONE);
						ToastUtils.showToast(MoreActivitysActivity.this,
								R.string.get_data_failure);
						if (pullRefreshList.isRefreshing()) {
							pullRefreshList.onRefreshComplete();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			tagInterest = data.getBooleanExtra("tagInterest", false);
			tagApply = data.getBooleanExtra("tagApply", false);
			if (selectedActivity != null) {
				if (tagInterest) {
					int interestNumber = DataUtils
							.parseIntSafe(selectedActivity.getPeopleInterest());
					selectedActivity.setPeopleInterest("" + (interestNumber + 1));
				}
				if (tagApply) {
					int apply = DataUtils.parseIntSafe(selectedActivity
							.getPeopleApply());
					selectedActivity.setPeopleApply("" + (apply + 1));
				}
				if (tagApply || tagInterest) {
					activityAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initViews();
		// Set before loadActivities, which reads the member id from it.
		userManager = UserPreferences.getInstance(this);
		loadingLayout.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		loadActivities();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position size + 1 is treated as the loading footer, which assumes one header row before
		// the data; with 10 activities the footer is taken to be at 11.
		int index = activities.size() + 1;
		if (index != position) {
			ListView listView = (ListView) parent;
			MyActivityEntity activity = (MyActivityEntity) listView
					.getItemAtPosition(position);
			if (activity != null) {
				selectedActivity = activity;
				Intent intent = new Intent(this, ActivityDetailActivity.class);
				intent.putExtra("id", activity.getId());
				intent.putExtra("type", activity.getTypeTitle());
				// A dayEnd of "0" tells the detail screen the activity has ended.
				if ("0".equals(activity.getDayEnd())) {
					intent.putExtra("isEnd", true);
				} else {
					intent.putExtra("isEnd", false);
				}
				startActivityForResult(intent, 0);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
		firstVisibleIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			ViewGroup listChild = (ViewGroup) listView.getChildAt(0);
			if (listChild != null) {
				listTopOffset = listChild.getTop();
			}
			// Reaching the last row while idle, not refreshing and not already loading requests
			// the next page.
			if (view.getLastVisiblePosition() == view.getCount() - 1&& !pullRefreshList.isRefreshing() && !isLoading) {
				footerProgress.setVisibility(View.VISIBLE);
				loadActivities();
			}
			// When every row fits on screen, the initial loading layout is hidden; otherwise the
			// footer spinner follows isLoading.
			if (visibleItemCount == totalItemCount) {
				loadingLayout.setVisibility(View.GONE);
			} else {
				footerProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
			}
		}
	}
}
