/*
 * Shows a paged, pull-to-refresh list of orders filtered by one status string taken from the
 * fragment arguments. Becoming visible, the reload text, pull-down refresh and scrolling to the
 * last row all lead to loadOrders, which posts the user id, page and status through a
 * RequestManager. onSuccess2 passes the body to handleOrderResponse. That method fills or replaces
 * the shared orders list, advances page, and reports per-status counts to the OrderCountListener.
 * page, totalPages, loaded and scrollPosition are shared by all these paths. initFooter runs
 * before initListeners because the listeners use listView and footerProgress, which it sets.
 */
package com.zalvifen.app.shopping.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.shopping.adapter.TescoOrderListAdapter;
import com.zalvifen.app.shopping.entity.TescoOrderEnity;
import com.zalvifen.app.shopping.entity.TescoOrderListEntity;
import com.zalvifen.app.shopping.entity.TescoOrderUnReadCountEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TescoOrderFragment extends BaseFragment implements
		TescoOrderListAdapter.OnDataChangedListener, TescoOrderListAdapter.OnOrderChangedListener, RequestListener {

	/**
	 * Argument key under which newInstance stores the status string that onCreate and loadOrders
	 * read back.
	 */
	private static final String TYPE_KEY = "type_key";

	/**
	 * Sent as the "status" request parameter and given to the adapter. It is filled from the
	 * arguments in onCreate, and again in loadOrders if it is still blank.
	 */
	private String orderStatus;

	@Bind(R.id.ll_loading)
	LinearLayout llLoading;
	@Bind(R.id.ll_net_work_parent)
	LinearLayout llNetWorkParent;
	@Bind(R.id.pull_list_order)
	PullToRefreshListView pullListOrder;
	@Bind(R.id.tv_reload)
	TextView tvReload;

	/**
	 * Inner ListView of pullListOrder, set in initFooter. The adapter, footer, empty view and
	 * scroll listener are all attached to it.
	 */
	private ListView listView;
	/**
	 * Spinner in the list footer, shown while a further page loads. Its VISIBLE state also stops a
	 * second load-more from starting.
	 */
	private ProgressBar footerProgress;

	private RequestManager requestManager;

	private OrdersRefreshListener ordersListener;
	private OrderCountListener countListener;
	/**
	 * Built on the first successful response and kept when the view is recreated; onCreateView
	 * reattaches it to the new listView.
	 */
	private TescoOrderListAdapter orderAdapter;
	/**
	 * Backing list shared with the adapter, so it is cleared and appended in place rather than
	 * replaced.
	 */
	private List<TescoOrderEnity> orders;

	/**
	 * Index of the next page to request. Each successful response increments it, and the refresh
	 * paths reset it to 0.
	 */
	private int page;
	/**
	 * Page count from the last successful response. Example: with totalPages 3, after three
	 * successful loads page is 3, and reaching the bottom only shows the no-more-data toast.
	 */
	private int totalPages;

	/**
	 * List position to restore after the next successful response; -1 means none.
	 */
	private int scrollPosition = -1;

	/**
	 * Set after a successful response, so refreshIfNeeded does nothing until resetLoadedFlag
	 * clears it.
	 */
	private boolean loaded;
	public static final String STATUS_ALL = "0";
	public static final String STATUS_PENDING_RECEIPT = "2";
	public static final String STATUS_COMPLETED = "3";
	public static final String STATUS_CANCELLED = "99";

	/**
	 * The status goes into the arguments Bundle, which Android keeps across fragment recreation,
	 * and onCreate reads it back from there.
	 */
	public static TescoOrderFragment newInstance(String status) {

		TescoOrderFragment fragment = new TescoOrderFragment();
		Bundle args = new Bundle();
		args.putString(TYPE_KEY, status);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * isInit only controls showing the full-screen loading view. The request uses whatever page
	 * currently holds, so callers set page before calling.
	 */
	private void loadOrders(boolean isInit) {
		// prefs is fetched lazily here so the user id can be read even if nothing has set it
		// earlier.
		if (prefs == null) {
			prefs = UserPreferences.getInstance(activity);
		}
		if (isInit && llLoading != null
				&& llLoading.getVisibility() != View.VISIBLE) {
			llLoading.setVisibility(View.VISIBLE);
		}

		int userId = prefs.getMid2();
		// Falls back to the arguments when the status is still blank.
		if (DataUtils.isBlank(orderStatus)) {
			Bundle args = getArguments();
			if (args != null) {
				orderStatus = args.getString(TYPE_KEY);
			}
		}
		RequestParams requestParams = RequestHelper.getRequestParams(activity);
		requestParams.put("mid", userId + "");
		requestParams.put("page", page + "");
		requestParams.put("status", orderStatus);
		RequestInfo requestInfo = new RequestInfo(UrlData.URL_TESCO_ORDER_LIST,
				requestParams, false);
		// One RequestManager is reused for every page request, and its results come back to
		// onSuccess2 and onFailure2 of this fragment.
		if (requestManager == null) {
			requestManager = new RequestManager(activity, TescoOrderFragment.this);
		}
		requestManager.postRequest(requestInfo);
	}

	/**
	 * Success means a parsed body with status "200". Anything else, including a body that fails to
	 * parse, goes to the else branch.
	 */
	private void handleOrderResponse(String response) {
		TescoOrderListEntity orderResponse = JsonUtils.fromJson(response,
				TescoOrderListEntity.class);
		if (orderResponse != null
				&& orderResponse.getStatus().equals("200")) {
			List<TescoOrderEnity> orderEnities = orderResponse.getData();
			if (orders == null) {
				orders = new ArrayList<TescoOrderEnity>();
			}
			// The first success builds the adapter around orders. Later ones change orders in
			// place and notify, so page 0 replaces the rows (a refresh) and any other page
			// appends.
			if (orderAdapter == null) {
				orders.addAll(orderEnities);
				orderAdapter = new TescoOrderListAdapter(orders, activity,
						orderStatus);
				orderAdapter.setOnOrderChangedListener(TescoOrderFragment.this);
				orderAdapter.setOnDataChangedListener(this);
				listView.setAdapter(orderAdapter);
			} else {
				// 添加数据
				if (page == 0) {
					orders.clear();
					orders.addAll(orderEnities);
					footerProgress.setVisibility(View.GONE);
					orderAdapter.notifyDataSetChanged();
				} else {
					orders.addAll(orderEnities);
					footerProgress.setVisibility(View.GONE);
					orderAdapter.notifyDataSetChanged();
				}
			}
			// Example: the first load sends page 0 and page then becomes 1, so the next load-more
			// asks for page 1.
			page++;
			// 订单页数
			totalPages = Integer.parseInt(orderResponse.getPages());
			if (countListener != null) {
				TescoOrderUnReadCountEntity orderCountEntity = orderResponse
						.getStatus_cnt();
				// Passes the four counts with status "-1". onDataChanged does the opposite,
				// passing "-1" for every count with the real status.
				countListener.onCountsUpdated(orderCountEntity.getAll(),
						orderCountEntity.getWait_pay(),
						orderCountEntity.getWait_receipt(),
						orderCountEntity.getDeal_complete(), "-1");
			}

			loaded = true;

			if (llNetWorkParent != null
					&& llNetWorkParent.getVisibility() == View.VISIBLE) {
				llNetWorkParent.setVisibility(View.GONE);
			}
			if (llLoading != null && llLoading.getVisibility() == View.VISIBLE) {
				llLoading.setVisibility(View.GONE);
			}
			if (pullListOrder.isRefreshing()) {
				pullListOrder.onRefreshComplete();
			}

			// Scrolls back to the position saved by onOrderChanged once the reloaded rows are in
			// place. It then clears the position so later pages don't jump.
			if (scrollPosition != -1) {
				listView.setSelection(scrollPosition);
				scrollPosition = -1;
			}
		} else {
			// Status "401" suppresses the toast. Instead, the counts are sent as empty strings and
			// the list is emptied further down.
			if (orderResponse != null&& !orderResponse.getStatus().equals("401")) {
				ToastUtils.showToastText(activity, ""+orderResponse.getInfo());
			}
			if (footerProgress != null) {
				footerProgress.setVisibility(View.GONE);
			}
			if (pullListOrder.isRefreshing()) {
				pullListOrder.onRefreshComplete();
			}
			if (llNetWorkParent != null
					&& llNetWorkParent.getVisibility() == View.VISIBLE) {
				llNetWorkParent.setVisibility(View.GONE);
			}
			if (llLoading != null && llLoading.getVisibility() == View.VISIBLE) {
				llLoading.setVisibility(View.GONE);
			}
			if (orderResponse != null && orderResponse.getStatus().equals("401") && countListener != null){
				countListener.onCountsUpdated(
						"", "", "",
						"", orderStatus);
			}

			if (orderResponse != null && orderResponse.getStatus().equals("401") && orders != null && orderAdapter != null){
				orders.clear();
				orderAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Runs after ButterKnife.bind because it reads pullListOrder. The footer is added as a
	 * non-selectable row and starts hidden.
	 */
	private void initFooter() {
		listView = pullListOrder.getRefreshableView();
		View footerView = LayoutInflater.from(activity).
				inflate(R.layout.footer_loading_layout, null, false);
		footerProgress = (ProgressBar) findChildView(footerView, R.id.footer_load_pb);
		footerProgress.setVisibility(View.GONE);
		listView.addFooterView(footerView, null, false);
		initEmptyView();
	}

	/**
	 * ListView shows this view in place of the rows whenever its adapter is null or has no items.
	 */
	private void initEmptyView() {
		View emptyView = LayoutInflater.from(activity).
				inflate(R.layout.layout_empty_tesco_not_order, null, false);
		Button button_toBuySome = (Button) findChildView(emptyView, R.id.button_toBuySome);

		listView.setEmptyView(emptyView);

		// Restarts FrameActivity with FLAG_ACTIVITY_CLEAR_TOP and DATA_KEY false, after setting
		// the application's isDarkMode flag.
		button_toBuySome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EstateApplication estateApplication = EstateApplication.getInstance();
				Intent intent = new Intent(activity, FrameActivity.class);
				intent.putExtra("DATA_KEY", false);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				estateApplication.isDarkMode = true;
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Pull-down reloads from page 0, an idle scroll ending on the last row loads the next page,
	 * and the reload text goes through refreshIfNeeded.
	 */
	private void initListeners() {
		pullListOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				final boolean isAvailableNetwork = NetworkUtils
						.isNetworkAvailable(activity);
				if (!isAvailableNetwork) {
					// Posting defers onRefreshComplete to a later pass of the main thread's
					// message loop instead of calling it inside onRefresh.
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showToast(activity,
									R.string.network_is_disabled);
							pullListOrder.onRefreshComplete();
						}
					});

				} else {
					page = 0;
					scrollPosition = -1;
					loadOrders(false);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到底部,自动加载
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// ListView's getCount includes the footer row, so this matches when the footer
					// is the last visible row.
					if (page >= totalPages) {
						// 提示已经没有更多数据了
						ToastUtils.showToast(activity, R.string.no_more_data);
					} else if (footerProgress.getVisibility() != View.VISIBLE) {
						// The visible footer acts as an in-flight flag, so repeated idle events at
						// the bottom don't queue duplicate requests.
						footerProgress.setVisibility(View.VISIBLE);
						loadOrders(false);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});
		tvReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshIfNeeded();
			}
		});
	}

	/**
	 * Called by the adapter. It sends "-1" for every count together with this fragment's status.
	 */
	@Override
	public void onDataChanged() {
		if (countListener != null) {
			countListener.onCountsUpdated(
					"-1", "-1", "-1",
					"-1", orderStatus);
		}
	}

	public void setOrdersListener(OrdersRefreshListener orderListener) {
		this.ordersListener = orderListener;
	}

	public void setCountListener(OrderCountListener listener) {
		countListener = listener;
	}

	/**
	 * page and loaded stay as they were, so the next attempt asks for the same page. The
	 * network-error view is not shown on this path.
	 */
	@Override
	public void onFailure2(RequestInfo requestInfo, String Msg) {
		// The footer progress, the refresh indicator and the loading view are all cleared here.
		if (footerProgress != null
				&& footerProgress.getVisibility() == View.VISIBLE) {
			footerProgress.setVisibility(View.GONE);
		}
		if (pullListOrder != null && pullListOrder.isRefreshing()) {
			pullListOrder.onRefreshComplete();
		}
		if (llLoading != null && llLoading.getVisibility() == View.VISIBLE) {
			llLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess2(RequestInfo requestInfo, String response) {
		handleOrderResponse(response);
	}

	/**
	 * With isReload, the rows are emptied at once and page 0 is reloaded behind the loading view.
	 * In every case the position is kept, so the next successful response scrolls back to it.
	 */
	@Override
	public void onOrderChanged(boolean isReload, int position) {
		if (isReload) {
			page = 0;
			orders.clear();
			orderAdapter.notifyDataSetChanged();
			loadOrders(true);
		}
		scrollPosition = position;
		if (ordersListener != null) {
			ordersListener.onChanged();
		}
	}

	/**
	 * The network check applies only while there is no adapter yet. In that case, without network,
	 * it shows the network-error view instead of requesting. Once an adapter exists, it requests
	 * page 0 regardless.
	 */
	public void refreshIfNeeded() {
		if (!loaded) {
			if (orderAdapter == null && !NetworkUtils.isNetworkAvailable(activity)) {
				if (llNetWorkParent != null
						&& llNetWorkParent.getVisibility() == View.GONE) {
					llNetWorkParent.setVisibility(View.VISIBLE);
				}
				if (llLoading != null
						&& llLoading.getVisibility() == View.VISIBLE) {
					llLoading.setVisibility(View.GONE);
				}
			} else {
				page = 0;
				scrollPosition = -1;
				loadOrders(true);
			}
		}
	}

	/**
	 * Lets the next refreshIfNeeded, for example when the fragment becomes visible again, reload
	 * from page 0.
	 */
	public void resetLoadedFlag() {
		loaded = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			orderStatus = args.getString(TYPE_KEY);
		}
	}

	/**
	 * Order matters: bind the views, build listView and its footer, attach the listeners, then
	 * reattach any surviving adapter so rows loaded earlier appear without a new request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tesco_order, container,
				false);
		ButterKnife.bind(this, view);
		initFooter();
		initListeners();
		if (orderAdapter != null) {
			listView.setAdapter(orderAdapter);
		}

		return view;
	}

	/**
	 * unbind nulls the bound view fields. That is why llLoading and llNetWorkParent are checked
	 * for null before use elsewhere.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		if (requestManager != null) {
			requestManager.release();
		}
	}

	/**
	 * Each time the fragment becomes visible to the user it calls refreshIfNeeded, which requests
	 * only while loaded is false.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			refreshIfNeeded();
		}
	}

	/**
	 * Called from onOrderChanged after every order change the adapter reports.
	 */
	public interface OrdersRefreshListener {
		void onChanged();
	}

	/**
	 * Counts arrive as strings in three forms: real counts with status "-1" on success, "-1"
	 * counts with the fragment's status from onDataChanged, and empty strings with the status on a
	 * "401" reply.
	 */
	public interface OrderCountListener {
		void onCountsUpdated(String allCount, String waitPayCount,
				String waitReceiptCount, String dealCompleteCount, String status);
	}

}
