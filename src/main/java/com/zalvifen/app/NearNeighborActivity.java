/*
 * Lists neighbors near the user's location from UrlData.NEAR_NEIGHBOR_LIST_URL, with
 * pull-to-refresh for the first page and loading of further pages when scrolling stops at the
 * list's end. Before the first loadNeighbors, onCreate copies the coordinates and member ids into
 * fields, and each request sends them with the current page. A successful response goes to
 * showNeighbors, which replaces or extends the shared neighbors list and advances page. The footer
 * spinner's visibility also serves as the in-flight mark that stops the scroll listener from
 * starting a second load.
 */
package com.zalvifen.app;

import android.app.Activity;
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
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvifen.R;
import com.zalvifen.adapter.NearNeighborAdapter;
import com.zalvifen.entity.NearNeighborEntity;
import com.zalvifen.entity.NearNeighborResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;

/**
 * 附近邻居交互页
 */
public class NearNeighborActivity extends Activity
	implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private NearNeighborAdapter adapter;
	private PullToRefreshListView pullRefreshListView;
	private LinearLayout loadingLayout;
	private RelativeLayout emptyView;
	private ProgressBar footerProgress;
	private ListView listView;
	/**
	 * The next page to request. A pull resets it to 0, and only showNeighbors raises it, when rows
	 * arrive.
	 */
	private int page;
	/**
	 * The same list instance is handed to the adapter in initViews, so it is cleared and filled in
	 * place and never replaced.
	 */
	private ArrayList<NearNeighborEntity> neighbors;
	private int memberId;
	private String snsid;
	private double longitude;
	private double latitude;
	/**
	 * The first visible row and its top offset as last saved, restored by setSelectionFromTop
	 * after new rows are added.
	 */
	private int scrollFirstPosition;
	private int scrollOffset;
	private UserPreferences userSession;
	/**
	 * Kept so the custom scroll listener can forward to it, since a ListView holds only one scroll
	 * listener.
	 */
	private PauseOnScrollListener pauseListener;

	/**
	 * An empty result means no more rows: the spinners are hidden and page stays the same. On
	 * page 0 the old rows are cleared first, so a refresh replaces the list rather than appending
	 * to it.
	 */
	private void showNeighbors(ArrayList<NearNeighborEntity> neighbors)
	{
		if (neighbors.isEmpty())
		{
			loadingLayout.setVisibility(View.GONE);
			if (pullRefreshListView.isRefreshing())
			{
				pullRefreshListView.onRefreshComplete();
			}

			footerProgress.setVisibility(View.GONE);
			if (page == 0)
			{
				this.neighbors.clear();
				adapter.notifyDataSetChanged();
			}
		} else
		{
			if (page == 0)
			{
				this.neighbors.clear();
			}

			page++;

			this.neighbors.addAll(neighbors);
			adapter.notifyDataSetChanged();
			// Restores the saved spot. For example, if row 18 was saved at offset -12, that row
			// stays 12 pixels above the top after the append.
			listView.setSelectionFromTop(scrollFirstPosition, scrollOffset);
		}

		// The empty view shows whenever no rows remain, whichever branch ran.
		emptyView.setVisibility(this.neighbors.isEmpty() ? View.VISIBLE : View.GONE);
		loadingLayout.setVisibility(View.GONE);
	}

	private void setupRefresh()
	{
		pullRefreshListView
			.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
			{
				public void onRefresh(PullToRefreshBase<ListView> refreshView)
				{
					// With page reset, showNeighbors clears the old rows once the first page
					// arrives.
					page = 0;
					loadNeighbors();

					if (!NetworkUtils.isNetworkAvailable(NearNeighborActivity.this))
					{
						// Without a network, the refresh header and loading overlay are dismissed
						// here, posted so the calls run after onRefresh returns rather than inside
						// it.
						refreshView.post(new Runnable()
						{
							public void run()
							{
								pullRefreshListView.onRefreshComplete();
								loadingLayout.setVisibility(View.GONE);
							}
						});
					}
				}
			});
	}

	private void setupScrollListener()
	{
		// Replaces the PauseOnScrollListener set in initViews, so each callback is first passed on
		// to pauseListener.
		listView
			.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
				{
					pauseListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
					scrollFirstPosition = firstVisibleItem;
				}

				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					pauseListener.onScrollStateChanged(view, scrollState);
					// The first child's top is saved here for
					// setSelectionFromTop in showNeighbors.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					{
						ViewGroup compoundView = (ViewGroup) listView.getChildAt(0);
						if (compoundView != null)
						{
							scrollOffset = compoundView.getTop();
						}

						// The last position is the footer row, so this fires when scrolling stops
						// with the footer in view.
						if (view.getLastVisiblePosition() == view.getCount() - 1)
						{
							// A running pull or a visible footer spinner means a request is
							// already out. Otherwise the spinner is shown and stays as that mark
							// until onFinish hides it.
							if ((!pullRefreshListView.isRefreshing())
								&& (footerProgress.getVisibility() == View.GONE))
							{
								footerProgress.setVisibility(View.VISIBLE);
								loadNeighbors();
							}
						}
					}
				}
			});
	}

	private void loadUserInfo()
	{
		userSession = UserPreferences.getInstance(this);
		memberId = userSession.getMid2();
		snsid = userSession.getSnsId();
	}

	/**
	 * Sends member id, snsid, page and coordinates, all as strings, using the field values set in
	 * onCreate.
	 */
	private void loadNeighbors()
	{
		RequestParams params = RequestHelper.createParams(this);
		params.put("mid", memberId + "");
		params.put("snsid", snsid);
		params.put("page", page + "");
		params.put("lng", longitude + "");
		params.put("lat", latitude + "");

		RequestHelper.sendRequest(this, UrlData.NEAR_NEIGHBOR_LIST_URL, params,
				new AsyncHttpResponseHandler()
				{
					public void onFailure(Throwable error, String content)
					{
						super.onFailure(error, content);
						ToastUtils.showToast(NearNeighborActivity.this, R.string.get_data_error);

						loadingLayout.setVisibility(View.GONE);
						footerProgress.setVisibility(View.GONE);
						if (pullRefreshListView.isRefreshing())
						{
							pullRefreshListView.onRefreshComplete();
						}
					}

					// Runs after success or failure alike. It resets the spinners and refresh
					// state, which lets the scroll listener load again.
					public void onFinish()
					{
						super.onFinish();
						footerProgress.setVisibility(View.GONE);
						loadingLayout.setVisibility(View.GONE);
						if (pullRefreshListView.isRefreshing())
						{
							pullRefreshListView.onRefreshComplete();
						}
					}

					public void onSuccess(String content)
					{
						super.onSuccess(content);
						NearNeighborResponseEntity response = NearNeighborResponseEntity.getInstance(content);
						if (response != null)
						{
							String status = response.getStatus();
							// Status "0" carries rows. Any other status shows the empty view on
							// the first page, and a null response does nothing.
							if ("0".equals(status))
							{
								ArrayList<NearNeighborEntity> neighbors = response.getVolist();
								showNeighbors(neighbors);
							} else if (page == 0)
							{
								emptyView.setVisibility(View.VISIBLE);
							} else
							{
								// the last page, show no more data
								ToastUtils.showToast(NearNeighborActivity.this, R.string.no_more_data);
							}
						}
					}
				});
	}

	/**
	 * Called only from onCreate, so this screen keeps the coordinates it read at creation.
	 */
	private void loadLocation()
	{
		latitude = EstateApplication.latitude;
		longitude = EstateApplication.longitude;
	}

	/**
	 * The cast is unchecked, so a wrong target type fails with ClassCastException where the result
	 * is assigned.
	 */
	public <V extends View> V findView(int viewId)
	{
		return (V) findViewById(viewId);
	}

	public void initViews()
	{
		ImageButton leftBtn = findView(R.id.imageButton_titleBarLeft);
		leftBtn.setOnClickListener(this);

		TextView titleTextView = findView(R.id.textView_titleBarTitle);
		titleTextView.setText(R.string.near_neighbor);

		loadingLayout = findView(R.id.linearLayout_loading);
		emptyView = findView(R.id.view_empty);

		pullRefreshListView = findView(R.id.listView_nearNeighbor);
		setupRefresh();

		listView = pullRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);

		// Pauses image loading while the list scrolls and while it flings; the two true flags
		// select those two states.
		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader2.getInstance()
			.getImageLoader(), true, true);
		listView.setOnScrollListener(listener);
		pauseListener = listener;
		setupScrollListener();

		View footer = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
		footerProgress = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
		listView.addFooterView(footer);

		// The rows and adapter are created after the header and footer are in place.
		neighbors = new ArrayList<NearNeighborEntity>();
		adapter = new NearNeighborAdapter(this, neighbors);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_near_neighbor);
		loadLocation();
		initViews();

		loadingLayout.setVisibility(View.VISIBLE);

		// Must come before loadNeighbors so the request carries the member id and snsid.
		loadUserInfo();
		loadNeighbors();

		AnalyticsUtils.onEventWithLabel(this, "V45_linju_zbll", "0");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Position neighbors.size() + 1 is skipped (for example, 21 with 20 neighbors), since that
		// slot holds the footer added in initViews after the list's one leading row. A null item
		// from getItemAtPosition also opens nothing.
		if (neighbors.size() + 1 == position)
		{
			return;
		}

		Intent intent = new Intent(this, NeighborPersonalInfoActivity.class);
		NearNeighborEntity neighbor = (NearNeighborEntity) adapterView.getItemAtPosition(position);
		if (neighbor != null)
		{
			// Passes the neighbor's snsid and the session password as extras to the profile
			// screen.
			intent.putExtra("friend_snsid", neighbor.getSnsid());
			intent.putExtra("password", userSession.getPassword());
			startActivity(intent);
		}
	}
}
