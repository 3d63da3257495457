/*
 * Lists the shops for one business type, fetched page by page, and opens the service-content
 * screen for the shop the user taps. onCreate reads the business type extras, builds the list with
 * a footer spinner and calls onChanged, which posts the current page through a single reused
 * RequestInfo. Results come back through the request lifecycle callbacks. onSuccess2 passes each
 * batch of shops to handleEntities, which replaces or appends rows and advances page, and onFinish
 * clears requestInFlight and hides the spinners. Pull-to-refresh and onRestart reset page to 0,
 * and stopping at the bottom of the list requests the next page.
 */
package com.zalvifen.app.lifeSteward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.lifeSteward.adapter.SelectServiceProviderAdapter;
import com.zalvifen.app.lifeSteward.entity.SelectServiceProviderEntity;
import com.zalvifen.app.lifeSteward.entity.SelectServiceProviderResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 选择服务提供商
 */
public class SelectServiceProviderActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener,RequestListener.RequestLifecycleListener{
	public final static String TAG = "SelectServiceProviderActivity";
	@Bind(R.id.refreshListView_list)
	PullToRefreshListView refreshListView;
	@Bind(R.id.ll_loading)
	LinearLayout loadingLayout;
	@Bind(R.id.linearLayout_loading)
	LinearLayout linearLayoutLoading;
	@Bind(R.id.textView_no_data_msg)
	TextView textViewNoDataMsg;
	@Bind(R.id.tv_reload)
	TextView tvReload;
	@Bind(R.id.ll_net_work_parent)
	LinearLayout llNetWorkParent;

	/**
	 * These hold the last values reported by onScroll; onScrollStateChanged compares
	 * visibleItemCount with totalItemCount to pick which indicator to show.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;
	private int listTop;
	private ListView listView;
	// 获取数据页码
	private int page;

	private ArrayList<SelectServiceProviderEntity> entities;
	private SelectServiceProviderAdapter adapter;
	/**
	 * modeFirst tags shop-list requests, and it is the only request code that onSuccess2 and
	 * onFailure2 act on.
	 */
	private final int modeFirst = 0;
	private final int modeSecond = 1;
	private ProgressBar footerProgressBar;
	private LoadingDialog loadingDialog;
	private String businessType = "";
	private String businessTypeId = "";
	private RequestManager requestHelper;
	private RequestInfo apiRequest;
	private Activity activity ;
	/**
	 * Set when a shop request is sent and cleared in onFinish, so the bottom-of-list trigger
	 * cannot send another request while one is pending.
	 */
	private boolean requestInFlight;

	/**
	 * Creates the request manager on first use, then overwrites the params, url, dialog flag and
	 * request code of one shared RequestInfo, so that object only ever holds the latest call's
	 * settings.
	 */
	private void sendRequest(RequestParams params, String url, boolean showDialog,
							 int requestCode) {
		if (null == requestHelper) {
			requestHelper = new RequestManager(activity, this);
		}
		if (null == apiRequest) {
			apiRequest = new RequestInfo(url, params, showDialog);
		} else {
			apiRequest.setParams(params);
			apiRequest.setUrl(url);
			apiRequest.setShowDialog(showDialog);
		}
		apiRequest.setRequestCode(requestCode);
		requestHelper.postRequest(apiRequest);
	}
	/**
	 * An empty batch means no more shops: it stops the refresh and footer spinners, on page 0 it
	 * also empties the list and shows the no-data message, and page does not advance. A non-empty
	 * batch on page 0 replaces the list. Later pages append, and
	 * page advances only after data arrives.
	 */
	private void handleEntities(ArrayList<SelectServiceProviderEntity> entities) {
		if (entities.isEmpty()) {
			loadingLayout.setVisibility(View.GONE);
			if (page == 0) {
				this.entities.clear();
				adapter.notifyDataSetChanged();
				textViewNoDataMsg.setVisibility(View.VISIBLE);
			}
			if (refreshListView.isRefreshing()) {
				refreshListView.onRefreshComplete();
			}
			footerProgressBar.setVisibility(View.GONE);
		} else {
			if (page == 0) {
				this.entities.clear();
			}
			// Example: while page is 0, a batch of 10 shops clears the list, adds the 10 rows and
			// sets page to 1, so the next request asks for page 1.
			page++;
			this.entities.addAll(entities);
			adapter.notifyDataSetChanged();
		}
		// Runs after both branches, so the loading layout is hidden whether or not the batch had
		// data.
		loadingLayout.setVisibility(View.GONE);
	}


	/**
	 * Shows the network-state container and hides the loading layout; onFailure2 calls it when a
	 * load fails outside a pull-to-refresh.
	 */
	private void initRightTextView() {
		llNetWorkParent.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	private void initViews() {
		initLeftButton();
		setTitleResource(R.string.select_service_provider);
		tvReload.setOnClickListener(this);
		// The click listener and the footer go on the inner ListView, so onItemClick receives that
		// list's positions.
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		setupScrollListener();
		setupRefresh();
		listView.setOnItemClickListener(this);
		// The footer is inflated with no parent and added before setAdapter; its spinner shows
		// while the next page is loading.
		View view = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
		footerProgressBar = (ProgressBar) view.findViewById(R.id.footer_load_pb);
		listView.addFooterView(view);
		// handleEntities only clears and adds to this list, never reassigns it, and then notifies
		// the adapter.
		entities = new ArrayList<SelectServiceProviderEntity>();
		adapter = new SelectServiceProviderAdapter(
				this, listView, entities, businessTypeId);
		listView.setAdapter(adapter);
	}
	private void setupScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				SelectServiceProviderActivity.this.visibleItemCount = visibleItemCount;
				SelectServiceProviderActivity.this.totalItemCount = totalItemCount;
				SelectServiceProviderActivity.this.firstVisibleItem = firstVisibleItem;
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts only once scrolling stops. It records the first child's top offset. If the
				// last visible position is the final row (the footer included), and neither a
				// refresh nor a request is running, it shows the footer spinner and requests the
				// current page.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					ViewGroup firstVisibleItemView = (ViewGroup) listView.getChildAt(0);// 第一个item
					if (firstVisibleItemView != null) {
						listTop = firstVisibleItemView.getTop();
					}
					// 底部自动加载更多
					if (view.getLastVisiblePosition() == view.getCount() - 1 && !refreshListView.isRefreshing() && !requestInFlight) {
						footerProgressBar.setVisibility(View.VISIBLE);
						onChanged();
					}
					// When every row fits on screen, the loading layout is hidden; otherwise the
					// footer spinner is made visible, even if no request was sent.
					if (visibleItemCount == totalItemCount) {
						loadingLayout.setVisibility(View.GONE);
					} else {
						footerProgressBar.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	private void setupRefresh() {
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				// With page reset to 0, handleEntities replaces the list instead of appending to
				// it.
				page = 0;
				onChanged();
				// Without a network, onChanged only shows a toast and no request finishes, so the
				// refresh is ended here, posted to run after this callback returns.
				if (!NetworkUtils.isNetworkAvailable(SelectServiceProviderActivity.this)) {
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							refreshListView.onRefreshComplete();
							loadingLayout.setVisibility(View.GONE);
						}
					});
				}
			}
		});
	}
	/**
	 * Requests the current page of shops, filtered by businessTypeId as mod_id; with no network it
	 * only shows a toast and leaves requestInFlight unchanged.
	 */
	public void onChanged() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, R.string.network_is_disabled);
		} else {
			RequestParams params = RequestHelper.createParams(activity);
			params.put("eid", prefs.getEid() + "");  //获取商家信息
			params.put("mod_id",businessTypeId);
			params.put("page", page + ""); // 页码
			requestInFlight = true;
			sendRequest( params, UrlData.URL_GET_SHOPS, false, modeFirst);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_service_provider);
		ButterKnife.bind(this);
		activity =this;
		loadingDialog = new LoadingDialog(this);
		// Both extras are optional and otherwise stay empty strings; they are read before
		// initViews because the adapter is built with businessTypeId.
		if(getIntent().hasExtra("business_type")){
			businessType = getIntent().getStringExtra("business_type");
		}
		if(getIntent().hasExtra("business_type_id")){
			businessTypeId = getIntent().getStringExtra("business_type_id");
		}
		initViews();
		// The first load shows the full-screen loading layout instead of the footer spinner.
		footerProgressBar.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		onChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_reload:
				onChanged();
				break;
			default:
				break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is ignored, and other positions shift down by one to index entities; for
		// example, position 3 opens entities.get(2).
		if(position > 0){
			position -= 1;
		}else{
			return;
		}
		// Any exception, such as the footer position indexing past the end of entities, is logged
		// and the tap does nothing more.
		try {
			SelectServiceProviderEntity entity = entities.get(position);
			Intent intent = new Intent(this, ChooseServiceContentActivity.class);
			LogUtils.logDebug(TAG + "-businessMode-", businessTypeId);
			LogUtils.logDebug(TAG + "-SHOP_ID-", entity.getChild_shopid());
			intent.putExtra("mod_id", businessTypeId);
			intent.putExtra("shop_id", entity.getChild_shopid());
			intent.putExtra("start_time", entity.getStart_time());
			intent.putExtra("end_time", entity.getEnd_time());
			startActivity(intent);
		} catch (Exception e) {
			LogUtils.logDebug(TAG + "-点击-", e.getMessage());
		}
	}
	@Override
	public void onStart(RequestInfo requestInfo) {

	}

	@Override
	public void onFailure2(RequestInfo requestInfo, String responseContent) {
		// For shop requests, shows an error toast and hides both spinners; a failed
		// pull-to-refresh is simply ended, and any other failure shows the network-state
		// container.
		switch (requestInfo.getRequestCode()) {
			case modeFirst:
				ToastUtils.showToast(this, R.string.get_data_error);
				loadingLayout.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.GONE);
				if (refreshListView.isRefreshing()) {
					refreshListView.onRefreshComplete();
				}else{
					initRightTextView();
				}
			default:
				break;
		}
	}

	@Override
	public void onFinish(RequestInfo requestInfo) {
		// Clearing the flag here lets the bottom-of-list trigger send requests again.
		requestInFlight = false;
		loadingLayout.setVisibility(View.GONE);
		footerProgressBar.setVisibility(View.GONE);
		if (refreshListView.isRefreshing()) {
			refreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onSuccess2(RequestInfo requestInfo, String response) {
		switch (requestInfo.getRequestCode()) {
			case modeFirst:
				// 成功
				SelectServiceProviderResponseEntity responseEntity = SelectServiceProviderResponseEntity.getIntance(response);
				// A null parse result changes nothing on screen.
				if (null != responseEntity) {
					// Status "200" sends the batch to handleEntities even when it is empty; any
					// other status shows the no-data text on page 0 or a no-more-data toast on
					// later pages, without changing page.
					if ("200".equals(responseEntity.getStatus())) {
						textViewNoDataMsg.setVisibility(View.GONE);
						//加载更多列表数据
						ArrayList<SelectServiceProviderEntity> shopEntities =responseEntity.getData();
						handleEntities(shopEntities);
					} else {
						if (page == 0) {
							textViewNoDataMsg.setVisibility(View.VISIBLE);
						} else {
							ToastUtils.showToast(this, R.string.no_more_data);
						}
						footerProgressBar.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The request manager is created lazily, so it exists only if a request was ever sent.
		if(null != requestHelper){
			requestHelper.release();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen reloads from the first page, and that load replaces the list.
		page = 0;
		onChanged();
	}
}
