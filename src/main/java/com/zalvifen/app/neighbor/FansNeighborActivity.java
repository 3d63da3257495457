/*
 * Shows the signed-in user's neighbor fans as a pull-to-refresh list that loads more pages when
 * scrolled to the bottom. onCreate wires the views in onChanged and then calls loadFans for page
 * 0. Each successful response goes through showFans, which appends the rows and advances the page
 * counter. The scroll listener, the refresh listener and the request callbacks share the page,
 * loading and scroll-position fields. A tapped row opens that fan's profile.
 */
package com.zalvifen.app.neighbor;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.NeighborAdapter;
import com.zalvifen.app.NeighborPersonalInfoActivity;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.entity.FansNeighborEntity;
import com.zalvifen.entity.FansNeighborListResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * 邻居粉丝列表
 */
public class FansNeighborActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Backing list owned by the adapter; it is only mutated in place so the adapter keeps seeing
	 * the same instance.
	 */
	private ArrayList<FansNeighborEntity> fansList;
	private ListView listView;
	private NeighborAdapter adapter;
	private FansNeighborEntity selectedFans;

	/**
	 * Next page index to request; 0 means the next response replaces the list instead of
	 * appending.
	 */
	private int page;
	private PullToRefreshListView refreshListView;
	private RelativeLayout emptyView;
	private LinearLayout loadingLayout;
	/**
	 * Pixel offset of the first visible child, saved when scrolling stops and reused to restore
	 * the position after an append.
	 */
	private int savedTop;
	private int firstVisible;
	private int visibleCount;
	private int totalCount;
	private ProgressBar footerProgress;
	/**
	 * Read from preferences on every loadFans and forwarded in onItemClick, so it is null until
	 * the first request starts.
	 */
	private String password;
	/**
	 * Set when a request starts and cleared in onFinish, which runs after either success or
	 * failure; it blocks overlapping load-more requests.
	 */
	private boolean loading;

	/**
	 * An empty page leaves the list and page counter alone, which is how the end of data is
	 * handled. A non-empty page on page 0 (first load or refresh) clears old rows first. For
	 * example, after the first load page becomes 1, and scrolling to the end then requests page 1.
	 */
	private void showFans(ArrayList<FansNeighborEntity> list) {
		if (list.isEmpty()) {
			loadingLayout.setVisibility(View.GONE);

			if (refreshListView.isRefreshing()) {
				refreshListView.onRefreshComplete();
			}
			footerProgress.setVisibility(View.GONE);
		} else {
			if (page == 0) {
				fansList.clear();
			}
			page++;

			fansList.addAll(list);
			adapter.notifyDataSetChanged();
			footerProgress.setVisibility(View.GONE);
			// Restores the row and offset recorded by the scroll listener, so appending does not
			// jump the view back to the top.
			listView.setSelectionFromTop(firstVisible, savedTop);
		}

		emptyView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
	}

	private void initRightTextView() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Records the first child's top only when scrolling becomes idle; onScroll has
					// already stored its index in firstVisible.
					ViewGroup firstChild = (ViewGroup) listView.getChildAt(0);
					if (firstChild != null) {
						savedTop = firstChild.getTop();
					}
					// The last position is the footer row, so reaching it means the user scrolled
					// past every loaded item.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!refreshListView.isRefreshing() && !loading) {
							footerProgress.setVisibility(View.VISIBLE);
							loadFans();
						}
					}

					// 如果已经滑业到尽头
					if (visibleCount == totalCount) {// 隐藏
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgress.setVisibility(View.VISIBLE);
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				visibleCount = visibleItemCount;
				totalCount = totalItemCount;
				firstVisible = firstVisibleItem;
			}

		});
	}

	/**
	 * A pull resets page to 0 so the response replaces the list. When there is no network, ending
	 * the refresh is posted so it runs after onRefresh returns.
	 */
	private void setupRefreshListener() {
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
						page = 0;// 刷新，将页数恢复为0
						loadFans();

						if (!NetworkUtils.isNetworkAvailable(FansNeighborActivity.this)) {
							refreshView.post(new Runnable(){

								@Override
								public void run() {
									refreshListView.onRefreshComplete();
									loadingLayout.setVisibility(View.GONE);
									emptyView.setVisibility(View.GONE);
								}});
						}
					}
				});
	}

	/**
	 * Sends the stored sns id, password and current page. Status "0" passes the list to showFans.
	 * Any other status shows the empty view on page 0, or a no-more-data toast on later pages. A
	 * null parsed entity shows nothing, and onFinish only hides the loading layout.
	 */
	private void loadFans() {
		UserPreferences preferences = UserPreferences.getInstance(this);
		password = preferences.getPassword();
		String snsId = preferences.getSnsId();

		RequestParams params = RequestHelper.createParams(this);
		params.put("my_snsid", snsId);
		params.put("password", password);
		params.put("page", "" + page);
		loading = true;
		RequestHelper.request(this, UrlData.MY_NEIGHBOR_FANS_LIST_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToast(FansNeighborActivity.this,
								R.string.get_data_error);
						loadingLayout.setVisibility(View.GONE);
						footerProgress.setVisibility(View.GONE);
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loading = false;
						loadingLayout.setVisibility(View.GONE);
						if (refreshListView.isRefreshing()) {
							refreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						FansNeighborListResponseEntity entity = FansNeighborListResponseEntity.getInstance(content);
						if (entity != null) {
							if ("0".equals(entity.getStatus())) {
								showFans(entity.getVolist());
							} else {
								footerProgress.setVisibility(View.GONE);
								if (page == 0) {
									emptyView.setVisibility(View.VISIBLE);
								} else {
									ToastUtils.showToast(FansNeighborActivity.this, R.string.no_more_data);
								}
							}
						}
					}
				});
	}

	/**
	 * Looks up every view and the footer that the request callbacks use, so it has to run before
	 * loadFans.
	 */
	public void onChanged() {
		ImageButton leftBack = (ImageButton) findView(R.id.imageButton_titleBarLeft);
		leftBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FansNeighborActivity.this.setResult(RESULT_CANCELED);
				FansNeighborActivity.this.finish();
			}
		});

		TextView title = (TextView) findView(R.id.textView_titleBarTitle);
		title.setText(R.string.my_fans);

		loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
		emptyView = (RelativeLayout) findView(R.id.view_empty);
		refreshListView = (PullToRefreshListView) findView(R.id.refreshListView_fansNeighbor);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);

		initRightTextView();
		setupRefreshListener();

		listView.setOnItemClickListener(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		View footer = inflater.inflate(R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footer
				.findViewById(R.id.footer_load_pb);
		// Adds the footer before setAdapter so the ListView wraps the adapter with the footer row.
		listView.addFooterView(footer);

		fansList = new ArrayList<FansNeighborEntity>();
		adapter = new NeighborAdapter(this, fansList);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_neighbor);
		
		onChanged();

		// The footer spinner is hidden on first load, because the full-screen loading layout
		// covers that request.
		footerProgress.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);

		loadFans();
		
		AnalyticsUtils.onEventWithLabel(this, "V45_linju_fensi", "0");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position size()+1 is treated as the footer row and ignored. Other positions are resolved
		// through the parent, which accounts for any header and footer rows.
		if (fansList.size() + 1 != position) {
			Intent intent = new Intent(this, NeighborPersonalInfoActivity.class);
			selectedFans = (FansNeighborEntity) parent.getItemAtPosition(position);
			if (selectedFans != null) {
				intent.putExtra("friend_snsid", selectedFans.getMy_snsid());
				intent.putExtra("password", password);
				startActivityForResult(intent, 0);
			}
		}
	}
}
