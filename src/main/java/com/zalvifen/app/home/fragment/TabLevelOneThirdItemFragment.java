/*
 * Shows a paged, pull-to-refresh photo grid for one household category and opens a detail screen
 * for a tapped photo. onCreateView inflates the layout, wires scroll and refresh listeners in
 * initViews, then sends the first request. Replies reach onDataLoaded, which fills the items list
 * shared with the adapter and moves page forward. A scroll that stops on the last cell fetches the
 * next page, and pull-to-refresh sets page back to 0 so the list is replaced. requestSeq and
 * loading filter out replies from superseded requests and block a second scroll load, and category
 * must be set before onCreateView.
 */
package com.zalvifen.app.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.DecoratePlanDetailActivity;
import com.zalvifen.app.home.adapter.HouseholdPhotoAdapter;
import com.zalvifen.app.home.entity.HouseholdClassEntity;
import com.zalvifen.app.home.entity.HouseholdEntity;
import com.zalvifen.app.home.entity.HouseholdResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class TabLevelOneThirdItemFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private UserPreferences userHelper;
	
	/** 加载布局 */
	private View loadingView;

	/** 图片列表 */
	private GridView gridView;
	/** 图片列表 */
	private PullToRefreshGridView pullToRefreshGrid;

	/** 数据进度条 */
	private LoadingDialog loadingDialog;
	private LinearLayout loadingLayout;

	/** 底部加载进度条 */
	private ProgressBar footerProgress;
	/**
	 * Page requested next, starting at 0; only a non-empty successful reply increments it, so
	 * errors and empty pages retry the same number.
	 */
	private int page = 0;
	/** Sequence number of the latest request; replies from older requests are ignored. */
	private int requestSeq = 0;
	/** True while the latest request has not finished. */
	private boolean loading = false;

	/**
	 * Shared by reference with the adapter created in initViews; cleared when page 0 is reloaded
	 * and extended by each later page.
	 */
	private ArrayList<HouseholdEntity> items;
	private HouseholdResponseEntity response;

	/** 列表数据适配器 */
	private HouseholdPhotoAdapter adapter;
	private HouseholdEntity selectedItem; // 当前选择的数据项
	/**
	 * Must be set by the caller before the view is created, because loadData dereferences it for
	 * the id of every request.
	 */
	public HouseholdClassEntity category;
	
	private int firstVisibleItem;
	private int scrollTop;
	/**
	 * Filled by onScroll and compared with totalItemCount when scrolling stops, to decide whether
	 * every cell is already on screen.
	 */
	private int visibleItemCount;
	private int totalItemCount;

	/**
	 * The adapter is already non-null after initViews, so from onCreateView this only triggers the
	 * first load.
	 */
	private void setupAdapter() {
		if (adapter == null) {
			adapter = new HouseholdPhotoAdapter(getActivity(), response.getRes());
			pullToRefreshGrid.setAdapter(adapter);
		}
		loadData();
	}
	private void initViews(View rootView, View headView) {
		loadingLayout = findView(rootView, R.id.linearLayout_loading);
		pullToRefreshGrid = (PullToRefreshGridView) findView(rootView,
				R.id.refreshListView_decorate_plan_list);

		
		// Click, scroll and adapter setup target the GridView inside the pull-to-refresh wrapper.
		gridView = pullToRefreshGrid.getRefreshableView();
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(this);

		setupScrollListener();
		setupRefreshListener();

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.footer_loading_layout, null);
		ProgressBar mFootLoadPb = (ProgressBar) view
				.findViewById(R.id.footer_load_pb);
		footerProgress = mFootLoadPb;

		
		// Because the adapter keeps this list, items.clear, items.addAll and notifyDataSetChanged
		// are enough to redraw the grid.
		items = new ArrayList<HouseholdEntity>();
		adapter = new HouseholdPhotoAdapter(getActivity(), items);
		gridView.setAdapter(adapter);
		loadingView = findView(rootView, R.id.linearLayout_loading);
	}

	
	/**
	 * Example: the first reply has 12 photos, so items is cleared, 12 are added and page goes from
	 * 0 to 1. A scroll load of page 1 with 6 photos gives 18 items and page 2. An empty reply
	 * hides the footer, keeps page, and on page 0 leaves the grid empty.
	 */
	private void onDataLoaded(ArrayList<HouseholdEntity> data) {
		if (data.isEmpty()) {
			loadingLayout.setVisibility(View.GONE);

			if (pullToRefreshGrid.isRefreshing()) {
				pullToRefreshGrid.onRefreshComplete();
			}
			footerProgress.setVisibility(View.GONE);
			if (page == 0) {
				items.clear();
				adapter.notifyDataSetChanged();
			}

		} else {
			if (page == 0) {
				items.clear();
			}
			page++;

			items.addAll(data);
			adapter.notifyDataSetChanged();
		}

		loadingLayout.setVisibility(View.GONE);
	}
	
	private void loadData() {
		 RequestParams params = RequestHelper.createParams(getActivity());
		 params.put("id", ""+category.getId());
		 LogUtils.print("-小类别id_卫浴-", ""+category.getId());
		 params.put("page", page + "");
		 // Each request takes a new number. The callbacks return early when seq no longer equals
		 // requestSeq, so a reply to page 2 arriving after a refresh started never touches the
		 // reset list.
		 final int seq = ++requestSeq;
		 loading = true;

		RequestHelper.sendRequest(getActivity(),
				UrlData.URL_HOME_HOMEDECO_PIC_LIST,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						if (seq != requestSeq) {
							return;
						}
						ToastUtils.show(getActivity(), R.string.get_data_error);
						loadingLayout.setVisibility(View.GONE);
						footerProgress.setVisibility(View.GONE);

						if (pullToRefreshGrid.isRefreshing()) {
							pullToRefreshGrid.onRefreshComplete();
						}

					}

					@Override
					public void onFinish() {
						// onFinish follows both success and failure, so resetting loading here
						// always reopens scroll loading once the latest request ends.
						super.onFinish();
						if (seq != requestSeq) {
							return;
						}
						loading = false;
						loadingLayout.setVisibility(View.GONE);

						if (pullToRefreshGrid.isRefreshing()) {
							pullToRefreshGrid.onRefreshComplete();
						}

					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (seq != requestSeq) {
							return;
						}
						LogUtils.print("--tab 卫浴--", content);

						// A reply that fails to parse into an entity is dropped silently, and
						// onFinish still hides the loading layout.
						HouseholdResponseEntity data = HouseholdResponseEntity.getIntance(content);
						if (data != null) {
							if ("0".equals(data.getStatus())) {
								onDataLoaded(data.getRes());
							} else {
								// A non-"0" status on page 0 is shown as no content for this
								// category, and on later pages as the end of the data.
								if (page == 0) {
									ToastUtils.show(getActivity(),
											R.string.no_content_hint_str);
								} else {
									ToastUtils.show(getActivity(),
											R.string.no_more_data);
								}
								footerProgress.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	/**
	 * 设置滚动事件监听
	 */
	private void setupScrollListener() {
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				TabLevelOneThirdItemFragment.this.visibleItemCount = visibleItemCount;
				TabLevelOneThirdItemFragment.this.totalItemCount = totalItemCount;
                TabLevelOneThirdItemFragment.this.firstVisibleItem = firstVisibleItem;

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Keeps the pixel offset of the first visible cell from the moment scrolling
					// stopped.
					ViewGroup firstChild = (ViewGroup) gridView.getChildAt(0);
					if (firstChild != null) {
						scrollTop = firstChild.getTop();
					}

					// The last item is visible, so load the next page, unless a pull-to-refresh is
					// reloading page 0 or a request is still pending.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (!pullToRefreshGrid.isRefreshing() && !loading) {
							footerProgress.setVisibility(View.VISIBLE);
							loadData();
						}
					}

					// When visible and total counts match, the whole list fits on screen.
					if (visibleItemCount == totalItemCount) {
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgress.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * 设置下拉刷新监听
	 */
	private void setupRefreshListener() {
		pullToRefreshGrid
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onRefresh(PullToRefreshBase<GridView> refreshView) {
						// Setting page to 0 first means loadData sends page 0 and the reply clears
						// the list before adding.
						page = 0;
						loadData();

						final boolean isNetConnected = NetworkUtils.isNetworkAvailable(getActivity());
						if (!isNetConnected) {

							// Without a network, ending the refresh is posted so it runs after
							// onRefresh returns; loadData has already been called and its failure
							// callback also runs.
							refreshView.post(new Runnable() {
								@Override
								public void run() {
									pullToRefreshGrid.onRefreshComplete();
									loadingLayout.setVisibility(View.GONE);

								}
							});
						}
					}
				});
	}

	/**
	 * 实例化View
	 * 
	 * @param rootView
	 *            当前的view：rootView.findViewById(id);
	 * @param id
	 *            成员变量id
	 */
	public <V extends View> V findView(View rootView, int id) {
		// Unchecked generic cast: a mismatched view type fails with a ClassCastException at the
		// assignment in the caller.
		return (V) rootView.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		v.getId();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_tab_leveltwo_firstitem, container, false);
		userHelper = UserPreferences.getInstance(getActivity());
		loadingDialog = new LoadingDialog(getActivity());

		initViews(rootView, null);

		setupAdapter();

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail screen with request code 0, passing the tapped photo's id and an empty
		// title.
		Intent intent = new Intent(getActivity(),DecoratePlanDetailActivity.class);
		// The grid's adapter resolves position, so it indexes the items list.
		selectedItem = (HouseholdEntity) parent.getItemAtPosition(position);
		intent.putExtra("id", selectedItem.getId());
		intent.putExtra("title", "");
		LoggerFactory.getLogger().log(""+selectedItem.getId());
		startActivityForResult(intent, 0);

	}
}
