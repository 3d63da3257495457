/*
 * Shows a paged, pull-to-refresh list of life-steward orders and opens an order's detail screen
 * when a row is tapped. requestOrders builds the request from the member id, the category (types
 * as mod_type), the type and the current page. On success it appends that page's orders and
 * advances page. The shared loading flag makes a call return at once while a request is in flight.
 * A pull-down refresh or clearOrders resets page to 0, and reaching the last row while scrolling
 * is idle asks for the next page.
 */
package com.zalvifen.app.lifeSteward.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.lifeSteward.LifeStewardOrderDetailsActivity;
import com.zalvifen.app.lifeSteward.LifeStewardServiceOrderActivity;
import com.zalvifen.app.lifeSteward.adapter.LifeStewardOrderAdapter;
import com.zalvifen.app.lifeSteward.entity.LifeStewardOrderListEntity;
import com.zalvifen.app.lifeSteward.entity.LifeStewardOrderListResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/****************************************************************************************
 * @desc 待服务管理fragment
 *****************************************************************************************/
@SuppressLint("ValidFragment")
public class LifeStewardServiceOrderFragment extends BaseFragment implements AdapterView
		.OnItemClickListener{

	/**
	 * Set once a page with orders arrives; while it is true, reload does not fetch. resetLoaded
	 * clears it.
	 */
	private boolean hasLoaded;
	/**
	 * True from a request's onStart to its onFinish; requestOrders returns without sending while
	 * it is set.
	 */
	private boolean loading = false;
	/**
	 * orderType picks the request's "type" value and the adapter mode; orderTypes is sent as
	 * mod_type.
	 */
	private int orderType,orderTypes;
	PullToRefreshListView refreshView;
	protected ListView listView;
	private View footerView;
	private View loadingView;
	private Activity activity;
	private TextView noOrderMsgView;
	private LoadingDialog loadingDialog;
	private TextView addButton;//立即采购
	private LinearLayout emptyLayout;
	private int firstVisibleItem;
	private int topOffset;
	private OrderCallback callback;
	/**
	 * Next page to request. It starts at 0 and rises only after a page that returned orders.
	 */
	private int page = 0;
	private ArrayList<LifeStewardOrderListEntity> orders;
	private String requestTypeValue = "";
	private LifeStewardOrderAdapter adapter;

	/**
	 * Puts type and types in the arguments bundle, which onCreate reads back into orderType and
	 * orderTypes.
	 */
	public static LifeStewardServiceOrderFragment newInstance(int type, int types) {
		LifeStewardServiceOrderFragment instance = new LifeStewardServiceOrderFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putInt("types", types);
		instance.setArguments(args);
		return instance;
	}

	/**
	 * Runs from onCreateView, after onCreate has set orderType, which the adapter is built with.
	 * The adapter receives callback only if setCallback ran before this point.
	 */
	private void initViews(View view) {
		activity = getActivity();
		prefs = UserPreferences.getInstance(activity);
		loadingDialog = new LoadingDialog(getActivity());
		orders = new ArrayList<>();

		loadingView = view.findViewById(R.id.view_loading);

		noOrderMsgView = findChildView(view, R.id.textView_noOrderMsg);
		noOrderMsgView.setText("您还没有相关订单\n可以去生活管家预约服务");

		addButton = findChildView(view, R.id.tv_add);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(addClickListener);
		addButton.setText(R.string.buy_some);
		emptyLayout = (LinearLayout) findChildView(view, R.id.rl_no_data);

		refreshView = findChildView(view, R.id.refreshView_serviceOrder);
		refreshView.setOnRefreshListener(refreshListener);

		listView = refreshView.getRefreshableView();
		listView.setOnItemClickListener(this);
		adapter = new LifeStewardOrderAdapter(activity, orderType, orders);
		adapter.setOrderChangeListener(callback);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				LifeStewardServiceOrderFragment.this.firstVisibleItem = firstVisibleItem;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// When scrolling stops, records the top offset of the first visible child,
					// next to the firstVisibleItem kept by onScroll.
					ViewGroup layout = (ViewGroup) listView.getChildAt(0);
					if (layout != null) {
						topOffset = layout.getTop();
					}

					// 滑动到底部时加载下一页
					if (view.getLastVisiblePosition() == view.getCount() - 1 && !loading) {
						// Passes load=false, so no modal dialog appears; for pages after the
						// first, the footer spinner shows progress instead.
						requestOrders(false, orderType, orderTypes);
					}
				}
			}
		});

		// Footer row with a spinner, kept hidden until a request for a page after the first
		// starts.
		footerView = LayoutInflater.from(activity).inflate(R.layout.footer_loading_layout, null);
		ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
		progressBar.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <V extends View> V findChildView(View parent, int id) {
		return (V) parent.findViewById(id);
	}

	/**
	 * Resets paging so the next request asks for page 0. It does nothing if initViews has not yet
	 * created the list.
	 */
	public void clearOrders() {
		if (orders != null) {
			page = 0;
			orders.clear();
		}
	}

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clearing first makes the request ask for page 0, so onSuccess replaces the rows
			// instead of appending to them.
			clearOrders();
			requestOrders(false, orderType, orderTypes);
			onRefreshed(orderType);
		}
	};

	/**
	 * Stores types even when already loaded, so a later refresh or scroll fetch uses the new
	 * category. orderType is re-read from the arguments only while it is 0.
	 */
	public void reload(int types) {
		this.orderTypes = types;
		if (!hasLoaded) {
			clearOrders();
			if (orderType == 0) {
				Bundle bundle = getArguments();
				if (bundle != null) {
					orderType = bundle.getInt("type");
				}
			}
			requestOrders(false, orderType, orderTypes);
		}
	}

	public void setCallback(OrderCallback callback) {
		this.callback = callback;
	}

	/**
	 * load picks the feedback: true shows the modal dialog, and false has onFinish hide the
	 * loading view and end the pull-to-refresh animation. type maps to requestTypeValue: 0 and 1
	 * give "1", and 2 to 4 give their own digit. Any other value keeps the previous value.
	 */
	public void requestOrders(boolean load, final int type, int types) {
    	if (loading) {
    		return;
    	}

		RequestParams params = RequestHelper.createParams(getActivity());
    	if (prefs == null) {
    		prefs = UserPreferences.getInstance(getActivity());
		}
    	params.put("mid", "" + prefs.getMid2());
		// Example: types 0 sends an empty mod_type, and types 3 sends "3".
		if (types == 0) {
			params.put("mod_type", "");
		} else {
			params.put("mod_type", "" + types);
		}
		LogUtils.log("-参数：类别(1:钟点工,2干洗,3家电清洗,4家电维修) types-", "" + types);
    	if (type == 0) {
   			requestTypeValue = "1";
   		} else if (type == 1) {
   			requestTypeValue = "1";
   		} else if (type == 2) {
   			requestTypeValue = "2";
   		} else if (type == 3) {
   			requestTypeValue = "3";
   		} else if (type == 4) {
   			requestTypeValue = "4";
   		}

		params.put("type", requestTypeValue);
		params.put("page", "" + page);

		final boolean showLoadDialog = load;
	    RequestHelper.send(activity, UrlData.URL_GET_LIVEORDERS, params, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after every outcome, so later scrolls and refreshes can send requests
				// again.
				loading = false;
				footerView.setVisibility(View.GONE);
				if (showLoadDialog){
					loadingDialog.dismiss();
				} else {
					loadingView.setVisibility(View.GONE);
					refreshView.onRefreshComplete();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				loading = true;
				// Only pages after the first show the footer spinner; the first page relies on the
				// loading view or the dialog.
				if(page > 0){
					footerView.setVisibility(View.VISIBLE);
				}
				if (showLoadDialog){
					loadingDialog.show();
				}
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.log("--json data--:", content);
				LifeStewardOrderListResponseEntity responseEntity = LifeStewardOrderListResponseEntity.getIntance(content);
				if (responseEntity != null) {
					// On page 0 the old rows are dropped before the status is checked, so a
					// refresh that returns a non-"200" status still leaves the list empty.
					if (page == 0) {
						orders.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					if ("200".equals(responseEntity.getStatus())) {
						ArrayList<LifeStewardOrderListEntity> tmps = responseEntity.getData();
						// An empty first page shows no toast and shows emptyLayout when no orders are held.
						if (tmps == null || tmps.size() == 0) {
							if (page > 0){
								ToastUtils.show(activity, getString(R.string.no_more_data));
							}
							if (orders.size() <= 0) {
								emptyLayout.setVisibility(View.VISIBLE);
							}
						} else {
							// Example: page 0 returns 10 orders, so page becomes 1 and the next
							// scroll to the bottom requests page 1. An empty page leaves page
							// unchanged.
							page++;
							emptyLayout.setVisibility(View.GONE);
							orders.addAll(tmps);

							if (adapter == null) {
								adapter = new LifeStewardOrderAdapter(activity, type, orders);
								listView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}

							hasLoaded = true;
						}
					} else {
						// A non-"200" status while fetching a page after the first gives the same
						// "no more data" toast as an empty page.
						if (page > 0){
							ToastUtils.show(activity, getString(R.string.no_more_data));
						}
						// The empty layout appears for a non-"200" status with no orders
						// held.
						if (orders.size() <=0) {
							emptyLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
    }

    public void resetLoaded() {
		hasLoaded = false;
    }

    /**
     * Empty hook run after every pull-down refresh with orderType; a subclass can override it.
     */
    public void onRefreshed(int position) {

    }
    

    public void onLoadComplete() {
    	
    }

	/**
	 * Implementations are handed to the adapter as its order change listener in initViews.
	 */
	public interface OrderCallback {
		void onPageSelected2(int position);
    }

	View.OnClickListener addClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the tv_add button reacts; it calls onChanged on the host, so the host activity
			// must be a LifeStewardServiceOrderActivity.
			if (v.getId() == R.id.tv_add) {
				((LifeStewardServiceOrderActivity)getActivity()).onChanged();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Restores the type and category from the arguments bundle that newInstance filled.
			orderType = bundle.getInt("type");
			orderTypes = bundle.getInt("types");
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_service_order, null);
		initViews(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AnalyticsUtils.onEventWithLabel(activity, "V50_WaitOrder_Order_Categary", "0");

		// 跳过刷新头和加载脚
		if (position == 0 || position == orders.size() + 1) {
			return;
		}

		LifeStewardOrderListEntity entity = (LifeStewardOrderListEntity) parent.getItemAtPosition(position);
		if (entity != null) {
			Intent intent = new Intent(activity, LifeStewardOrderDetailsActivity.class);
			intent.putExtra("orderid", entity.getPid());
			// Opens the order details with request code 10, passing the order's pid as "orderid".
			startActivityForResult(intent, 10);
		}
	}
}
