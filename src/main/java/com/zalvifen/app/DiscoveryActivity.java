/*
 * Shows a paged list of city activities fetched from the server, with pull-to-refresh and
 * automatic loading of the next page when the list is scrolled to its end. onChanged sends a
 * request for the current city and pageNumber, and its handler passes the returned data to
 * showList. showList either replaces or extends discoveryList and advances pageNumber.
 * Pull-to-refresh resets pageNumber to 0 before requesting, while reaching the bottom asks for the
 * following page. requestCount tags each request so that only the latest one updates the views
 * when several overlap.
 */
package com.zalvifen.app;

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
import com.zalvifen.adapter.DiscoveryListAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.DiscoveryEntity;
import com.zalvifen.entity.DiscoveryListEntityResponse;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;

public class DiscoveryActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private LinearLayout loadingLayout;
	private ListView listView;
	private TextView noDataText;
	private DiscoveryListAdapter adapter;
	private PullToRefreshListView refreshListView;
	/**
	 * Page to request next; while it is 0, the next response replaces the rows instead of
	 * appending to them.
	 */
	private int pageNumber = 0;
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;
	private ArrayList<DiscoveryEntity> discoveryList;
	private View footerView;
	private ProgressBar footerProgressBar;
	/**
	 * Pixel offset of the first visible row, saved when scrolling stops so showList can restore
	 * the position after rows are added.
	 */
	private int firstItemTop;
	private String title;
	/**
	 * Incremented by each onChanged call; a handler whose captured number no longer matches knows
	 * a newer request has started.
	 */
	private int requestCount;

	/**
	 * Handles three cases: a null list shows the no-data text on the first page or a toast on
	 * later pages; an empty list clears the rows only on the first page; a non-empty list replaces
	 * (page 0) or extends the rows and advances pageNumber.
	 */
	private void showList(ArrayList<DiscoveryEntity> list) {
		if (null == list) {
			if (0 == pageNumber) {
				noDataText.setVisibility(View.VISIBLE);
			} else {
				ToastUtils.showToast(this, R.string.no_more_data);
			}
		} else if (list.isEmpty()) {
			if (0 == pageNumber) {
				discoveryList.clear();
				adapter.notifyDataSetChanged();
				noDataText.setVisibility(View.VISIBLE);
			}
			loadingLayout.setVisibility(View.GONE);
			if (refreshListView.isRefreshing())
				refreshListView.onRefreshComplete();
		} else {
			if (0 == pageNumber) {
				discoveryList.clear();
			}
			// Example: after the first 10 rows arrive, pageNumber goes from 0 to 1, so the next
			// onChanged asks for page "1".
			pageNumber++;
			discoveryList.addAll(list);
			adapter.notifyDataSetChanged();
			// Restores the row and offset saved by the scroll listener so the view does not jump
			// when rows are appended.
			listView.setSelectionFromTop(firstVisibleItem, firstItemTop);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_discovery);

		// Must run before initViews, which reads title to set the title bar text.
		initRightTextView();
		initViews();

		loadingLayout.setVisibility(View.VISIBLE);
		onChanged();
	}

	private void initRightTextView() {
		// A missing extra or any exception leaves title null, and initViews then falls back to the
		// default title string.
		try{
			title = getIntent().getStringExtra("title");
		}catch (Exception e){

		}

	}

	private void initViews() {
		ImageButton leftBtn = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		leftBtn.setOnClickListener(this);

		TextView titleText = (TextView) findView(R.id.textView_titleBarTitle);
		if(title != null && !title.equals("")){
			titleText.setText(title);
		}else {
			titleText.setText(R.string.title_discovery);
		}

		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		noDataText = (TextView) findView(R.id.textView_no_data_msg);

		refreshListView = (PullToRefreshListView) findView(R.id.refreshViewNotification);
		listView = refreshListView.getRefreshableView();
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		listView.setVerticalScrollBarEnabled(false);
		setupScrollListener();
		setupRefreshListener();
		footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_loading_layout, null);
		footerProgressBar = (ProgressBar) findChildView(footerView,
				R.id.footer_load_pb);
		// The footer holds the progress bar for next-page loads; passing false keeps it from being
		// selectable.
		listView.addFooterView(footerView, null, false);
		discoveryList = new ArrayList<DiscoveryEntity>();
		adapter = new DiscoveryListAdapter(this, discoveryList);
		listView.setAdapter(adapter);
	}

	private void setupScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// When scrolling stops, this records the first child's top for showList; the
					// footer is counted in getCount, so reaching it requests the next page unless
					// a pull-to-refresh is running.
					ViewGroup vg = (ViewGroup) listView.getChildAt(0);
					if (vg != null)
						firstItemTop = vg.getTop();
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !refreshListView.isRefreshing()) {
						// Stopping at the bottom again before a reply arrives sends another
						// request; requestCount makes onSuccess and onFinish ignore the earlier
						// reply.
						onChanged();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				DiscoveryActivity.this.visibleItemCount = visibleItemCount;
				DiscoveryActivity.this.totalItemCount = totalItemCount;
				DiscoveryActivity.this.firstVisibleItem = firstVisibleItem;
			}
		});

	}

	private void setupRefreshListener() {
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Resetting to 0 makes showList replace the rows with the first page
						// instead of appending.
						pageNumber = 0;
						onChanged();
						// Without a network, the refresh indicator is stopped here; the call is
						// posted so it runs after this callback returns.
						if (!NetworkUtils.isNetworkAvailable(DiscoveryActivity.this)) {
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

	public void onChanged() {
		RequestParams requestParams = RequestHelper.getBaseParams(this);
		requestParams.put("city", AppConfig.getCity());
		// The page number is sent as a string, e.g. "0" for the first page.
		requestParams.put("page", pageNumber + "");
		final int thisRequest = ++requestCount;
		RequestHelper.request(this,
				UrlData.URL_GET_CITYACTLIST, requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						// The loading views are reset in onFinish, not here.
						super.onFailure(error, content);
						ToastUtils.showToast(DiscoveryActivity.this,
								R.string.get_data_failure);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Only the latest request clears the loading layout, refresh indicator and
						// footer progress, so an older reply cannot hide them while a newer one is
						// pending.
						if (thisRequest != requestCount)
							return;
						if (loadingLayout.getVisibility() == View.VISIBLE)
							loadingLayout.setVisibility(View.GONE);
						if (refreshListView.isRefreshing())
							refreshListView.onRefreshComplete();
						footerProgressBar.setVisibility(View.GONE);
					}

					@Override
					public void onStart() {
						super.onStart();
						// The footer spinner appears only when rows already exist, i.e. for
						// next-page loads; the first load uses loadingLayout instead.
						if (adapter.getCount() != 0) {
							footerProgressBar.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (thisRequest != requestCount)
							return;
						userDataManager.logInfo(content);
						DiscoveryListEntityResponse response = DiscoveryListEntityResponse
								.getInstance(content);
						// A null response leaves the views unchanged.
						if (null != response) {
							// Any status other than "0" is handled as having no data: the no-data
							// text on the first page, a toast after that.
							if ("0".equals(response.getStatus())) { // 请求成功
								noDataText.setVisibility(View.GONE);
								showList(response.getData());
							} else {
								if (0 == pageNumber) {
									noDataText.setVisibility(View.VISIBLE);
								} else {
									ToastUtils.showToast(DiscoveryActivity.this,
											R.string.no_more_data);
								}
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft: // 返回按钮
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (discoveryList.size() >= 3
					&& listView.getLastVisiblePosition() == listView.getCount() - 1) {
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				refreshListView.setRefreshing(true);
			}
			if (listView.getFirstVisiblePosition() == 0) {
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (discoveryList.size() + 1 == position) {
			return;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
