/*
 * Shows handpicked items for the user's city in a list whose pull-down gesture fetches more items
 * and inserts them at the top. loadData sends the city and page, and appendItems merges each
 * reply. Page 0 replaces the list and jumps to its end; later pages are put in front, and the view
 * is moved so the earlier items stay in sight. The raw page-0 reply is cached, and onCreateView
 * fills the list from that cache before any request. refresh loads only until a reply succeeds,
 * and markNotLoaded lets it load again.
 */
package com.zalvifen.app.neighbor.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalvifen.R;
import com.zalvifen.adapter.HandpickNewsAdapter;
import com.zalvifen.app.neighbor.entity.HandpickEntity;
import com.zalvifen.app.neighbor.entity.HandpickResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class HandpickFragment extends Fragment {
	public ArrayList<HandpickEntity> items;
	/**
	 * Number of the next page to request. The host sets it to 0 before calling loadData to start
	 * over.
	 */
	public int page;
	private HandpickNewsAdapter adapter;
	private Activity activity;
	private ListView listView;
	private PullToRefreshListView refreshView;
	private UserPreferences cityHelper;
	private LoadingDialog loadingDialog;
	/**
	 * Handler bound to the thread that created the fragment, used to delay the scroll after new
	 * items are put in front.
	 */
	private Handler handler = new Handler();
	private Runnable scrollRunnable;
	/**
	 * Size of the latest page put in front; scrollRunnable reads it when it runs.
	 */
	private int insertedCount;
	private boolean loaded;

	private void initViews(View view) {
		refreshView = (PullToRefreshListView) view.findViewById(R.id.tiezi_pull_refresh_list);
		listView = refreshView.getRefreshableView();

		refreshView.setPullToRefreshOverScrollEnabled(false);
		// The labels are set on the start (top) proxy only, which matches pulling down to load
		// more.
		refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉加载更多");
		refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在加载...");
		refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以加载");

		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader2
				.getInstance().getImageLoader(), true, true);

		listView.setOnScrollListener(listener);
		initRefreshListener();

		items = new ArrayList<HandpickEntity>();
		adapter = new HandpickNewsAdapter(activity, items);
		listView.setAdapter(adapter);
	}

	

	/**
	 * Null or empty input only shows a toast and leaves page unchanged, so the same page is
	 * requested next time.
	 */
	private void appendItems(final ArrayList<HandpickEntity> newItems) {
		if (newItems == null || newItems.isEmpty()){
			if (items.isEmpty()) {
				ToastUtils.showToastText(activity, "没有数据");
			} else
				ToastUtils.showToast(activity,	R.string.no_more_data);
			return;
		}
		if (page == 0) {
			items.clear();
		}
		// New items go to the front, so each page pulled down appears above the items already
		// shown.
		items.addAll(0,newItems);
		adapter.notifyDataSetChanged();
		int size = items.size();
		// For page 0 the selection goes to items.size() + 1, the end of the list.
		if (page == 0 && size > 0) {
			listView.setSelection(items.size() + 1);
		} else {
			// The runnable is created once and reused. It runs 100 ms later so the list has taken
			// in the new rows first.
			if (scrollRunnable == null) {
				scrollRunnable = new Runnable() {
					@Override
					public void run() {
						listView.setSelection(insertedCount + 1);
					}
				};
			}
			// Example: pulling 5 items onto 20 selects position 6 once the runnable runs.
			insertedCount = newItems.size();
			handler.postDelayed(scrollRunnable, 100);
		}
		page++;
	}

	private void initRefreshListener() {
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Without a network, no request is made: the pull header is closed on a later
				// frame and a toast is shown.
				if (!NetworkUtils.isNetworkAvailable(activity)) {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							HandpickFragment.this.refreshView.onRefreshComplete();
						}
					});
					ToastUtils.showToast(getActivity(), R.string.network_is_disabled);
				}else {
				loadData(false);
				}
			}
		});
	}
	
	/**
	 * Lets the next refresh call load page 0 again.
	 */
	public void markNotLoaded(){
		loaded = false;
	}

	/**
	 * initialLoading only decides whether the loading dialog shows.
	 */
	public void loadData(final boolean initialLoading) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.network_is_disabled);
			refreshView.onRefreshComplete();
			return;
		}
		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("city", cityHelper.getCity());
		params.put("page", page + "");
		RequestHelper.send(getActivity(), UrlData.URL_NEIGHBOR_HANDPICK,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						if (loadingDialog == null) {
							loadingDialog = new LoadingDialog(activity);
						}
						if (initialLoading) {
							loadingDialog.show();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						HandpickResponseEntity response = HandpickResponseEntity
								.getInstance(content);
						if (response != null
								&& "0".equals(response.getStatus())) {
							loaded=  true;
							// Only page 0 is cached, as the raw reply, and onCreateView reads it
							// back.
							if (page==0) {
								//保存一页的数据
									AppCache.getInstance(activity).setNeighborHandpick(content);
								}
							ArrayList<HandpickEntity> value = response
									.getChoicenessList();
							appendItems(value);
						} else {
							// A reply that cannot be parsed, or has a status other than "0", is
							// reported as no more data.
							ToastUtils.showToast(activity,R.string.no_more_data);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtils.showToastText(activity, "加载失败");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (refreshView.isRefreshing()) {
							refreshView.onRefreshComplete();
						}
						// The dialog exists here because onStart creates it before the request.
						loadingDialog.dismiss();

					}
				});

	}

	/**
	 * Does nothing after a successful reply until markNotLoaded is called.
	 */
	public void refresh() {
		if(!loaded){
			page = 0;
			loadData(true);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept for the adapter, the dialog, the cache and the toasts, which all use it.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_handpick, container, false);
		cityHelper = UserPreferences.getInstance(getActivity());
		initViews(v);
		// Shows the cached page 0 at once. page is set to 0, so the first reply clears these items
		// before adding its own.
		HandpickResponseEntity cacheHandpicks = AppCache.getInstance(activity).getNeighborHandpick();
		if (cacheHandpicks !=null && cacheHandpicks.getChoicenessList()!=null) {
			items.addAll(cacheHandpicks.getChoicenessList());
			adapter.notifyDataSetChanged();
			listView.setSelection(items.size() + 1);	
	    }
		page=0;
		return v;
	}

	

	
}
