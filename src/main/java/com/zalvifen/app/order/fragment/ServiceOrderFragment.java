/*
 * Fragment that shows a paged, pull-to-refresh list of the user's service orders, filtered by a
 * status tab index and a service category fixed at construction. onCreateView calls initViews,
 * which builds the views, shares the orders list with the adapter and starts the first load of
 * page 0. loadOrders posts one page request at a time, guarded by the loading flag, and either
 * appends a non-empty page and advances pageIndex or shows the empty-state message. Scrolling to
 * the last row fetches the next page, pulling down resets and reloads, and a detail screen that
 * returns isRefresh reloads from page 0.
 */
package com.zalvifen.app.order.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.LifeStewardActivity;
import com.zalvifen.app.order.ServiceOrderDetailActivity;
import com.zalvifen.app.order.adapter.ServiceOrderAdapter;
import com.zalvifen.app.order.entity.ServiceOrderEntity;
import com.zalvifen.app.order.entity.ServiceOrderResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 服务订单fragment列表
 */
@SuppressLint("ValidFragment")
public class ServiceOrderFragment extends Fragment implements AdapterView.OnItemClickListener {
	protected ListView listView;
	PullToRefreshListView refreshListView;
	private Context context;
	private UserPreferences userManager;
	private ServiceOrderAdapter orderAdapter;
	private ArrayList<ServiceOrderEntity> orders;// 各种类型的数据集合
	private LoadingDialog loadingDialog;
	/**
	 * Set true in onStart and false in onFinish of each request; loadOrders and the scroll
	 * listener both skip new loads while it is set.
	 */
	private boolean loading = false;
	/**
	 * Page number sent with the next request; it advances only when a non-empty page arrives and
	 * is reset to 0 by clearOrders and onActivityResult.
	 */
	private int pageIndex = 0;
	private String statusCode = "";
	private View loadingView, footerView;
	private TextView noOrderMsgView;
	private Button addButton;
	/**
	 * Together with scrollTop, saved from scroll events and restored through setSelectionFromTop
	 * after each page loads, so appending does not move the list.
	 */
	private int firstVisibleItem;
	private int scrollTop;// 滚动位置
	private int orderType;
	private int orderStatus;

	/**
	 * orderStatus is the tab index that loadOrders maps to a status code, and orderType is the
	 * service category, where 0 sends no category value.
	 */
	public ServiceOrderFragment(int orderStatus, int orderType) {
		super();
		this.orderType = orderType;
		this.orderStatus = orderStatus;
	}

	/**
	 * 初始化界面
	 */
	private void initViews(View view) {
		context = getActivity();
		userManager = UserPreferences.getInstance(context);
		loadingDialog = new LoadingDialog(getActivity());
		orders = new ArrayList<ServiceOrderEntity>();
		// 加载提示布局
		loadingView = view.findViewById(R.id.view_loading);
		noOrderMsgView = (TextView) findView(view, R.id.textView_noOrderMsg);
		addButton = (Button) findView(view, R.id.tv_add);
		addButton.setOnClickListener(addClickListener);

		// ListView下拉刷新
		refreshListView = (PullToRefreshListView) findView(view,R.id.refreshView_serviceOrder);
		refreshListView.setOnRefreshListener(refreshListener);
		listView = refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);

		// The adapter wraps the same orders list, so changing that list and calling
		// notifyDataSetChanged is enough to refresh the rows.
		orderAdapter = new ServiceOrderAdapter(context, orderStatus, orders);
		listView.setAdapter(orderAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				ServiceOrderFragment.this.firstVisibleItem = firstVisibleItem;

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Top offset of the first visible child, recorded only when scrolling stops.
					ViewGroup v = (ViewGroup) listView.getChildAt(0);
					if (v != null)
						scrollTop = v.getTop();
					// Starts the next page only when the last row, the footer included, is visible
					// and no request is in flight.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !loading) {
						// 加载更多功能的代码
						loadOrders(false, orderStatus, orderType);
					}
				}

			}
		});
		footerView = LayoutInflater.from(context).inflate(
				R.layout.footer_loading_layout, null);
		ProgressBar footerProgress = (ProgressBar) footerView
				.findViewById(R.id.footer_load_pb);
		footerProgress.setVisibility(View.VISIBLE);
		// Kept hidden until onStart of a request for a page after the first.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		loadOrders(false, orderStatus, orderType);
	}

	View.OnClickListener addClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_add) {
				Intent intent = new Intent(context, LifeStewardActivity.class);
				context.startActivity(intent);
				// Closes the hosting activity after the booking screen is launched.
				getActivity().finish();
			}
		}
	};

	PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clears orders and resets pageIndex before reloading page 0, then calls the
			// onTypeChanged hook, which is empty here.
			clearOrders();
			loadOrders(false, orderStatus, orderType);
			onTypeChanged(orderStatus);
		}
	};

	/**
	 * Unchecked cast to whatever type the caller assigns, so a mismatched view type fails with
	 * ClassCastException at that assignment.
	 */
	public <V extends View> V findView(View view, int id) {
		return (V) view.findViewById(id);
	}

	public void clearOrders() {
		this.pageIndex = 0;
		orders.clear();
		if (orderAdapter != null) {
			orderAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 服务订单分类修改后回调方法
	 */
	public void onTypeChanged(int type) {
	}

	/**
	 * 加载服务订单
	 * 
	 * @param isRefresh
	 *            是否需要刷新数据
	 * @param type
	 *            订单状态筛选
	 * @param types
	 *            服务的大类
	 */
	public void loadOrders(final boolean isRefresh, final int type, int types) {
		// Drops the call while a request is pending instead of queuing it.
		if (loading) {
			return;
		}
		RequestParams params = RequestHelper.createParams(context);
		params.put("mid", userManager.getMid2() + "");
		// Category 0 sends an empty types value rather than "0".
		if (types == 0) {
			params.put("types", "");
		} else {
			params.put("types", types + "");
		}

		LogUtils.logVerbose("-参数：类别(1:钟点工,2干洗,3家电清洗,4家电维修) types-", types + "");
		// Maps tab index to server status, for example tab 2 becomes "1" and tab 4 becomes "9";
		// any other index leaves the previous statusCode in place.
		if (type == 0) {
			this.statusCode = "";
		} else if (type == 1) {
			this.statusCode = "0";
		} else if (type == 2) {
			this.statusCode = "1";
		} else if (type == 3) {
			this.statusCode = "2";
		} else if (type == 4) {
			this.statusCode = "9";
		}
		params.put("status", statusCode);
		params.put("page", pageIndex + "");
		RequestHelper.post(context, UrlData.URL_SERVICE_ORDER_LIST, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						loading = false;
						footerView.setVisibility(View.GONE);
						// Refreshes triggered by the detail screen use the modal dialog, while
						// normal loads end the inline loading view and the pull-to-refresh
						// indicator.
						if (isRefresh) {
							loadingDialog.dismiss();
						} else {
							loadingView.setVisibility(View.GONE);
							refreshListView.onRefreshComplete();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						loading = true;
						// The footer spinner appears only for page 2 onward, because page 0 uses
						// the loading view or the dialog instead.
						if (pageIndex > 0) {
							footerView.setVisibility(View.VISIBLE);
						}
						if (isRefresh) {
							loadingDialog.show();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Logger.printDebug(content);
						LogUtils.logVerbose("--json data--:", content);
						ServiceOrderResponseEntity responseEntity = ServiceOrderResponseEntity
								.getIntance(content);
						if (responseEntity != null) {
							// On a page-0 response the old rows are replaced, not appended; this
							// matters after onActivityResult, which resets pageIndex without
							// clearing the list.
							if (pageIndex == 0) {
								orders.clear();
							}
							// A status of "0" means orders were returned; any other status is
							// treated as no data.
							if ("0".equals(responseEntity.getStatus())) {
								ArrayList<ServiceOrderEntity> list = responseEntity
										.getVolist();
								if (list == null || list.size() == 0) {
									if (pageIndex > 0) {
										ToastUtils.showToastText(context,
												getString(R.string.no_more_data));
									}
								} else {
									// An empty page leaves pageIndex unchanged, so the next scroll
									// to the bottom asks for the same page again.
									pageIndex++;
									noOrderMsgView.setVisibility(View.GONE);
									addButton.setVisibility(View.GONE);
									orders.addAll(list);
									if (orderAdapter == null) {
										orderAdapter = new ServiceOrderAdapter(
												context, type, orders);
										listView.setAdapter(orderAdapter);
									} else {
										orderAdapter.notifyDataSetChanged();
									}
									listView.setSelectionFromTop(
											firstVisibleItem, scrollTop);
								}
							} else {
								// With no orders at all, the adapter is detached and set to null
								// so the next successful load builds a new one, and the empty
								// message plus the booking button are shown.
								if (pageIndex > 0) {
									ToastUtils.showToastText(context,
											getString(R.string.no_more_data));
								}
								if (orders.size() <= 0) {
									listView.setAdapter(null);
									orderAdapter = null;
									noOrderMsgView.setVisibility(View.VISIBLE);
									addButton.setVisibility(View.VISIBLE);
									// Each tab branch sets the same message text.
									if (type == 0) {
										noOrderMsgView.setText("您还没有相关订单\n可以去生活管家预约服务");
									} else if (type == 1) {
										noOrderMsgView.setText("您还没有相关订单\n可以去生活管家预约服务");
									} else if (type == 2) {
										noOrderMsgView.setText("您还没有相关订单\n可以去生活管家预约服务");
									} else if (type == 3) {
										noOrderMsgView.setText("您还没有相关订单\n可以去生活管家预约服务");
									} else if (type == 4) {
										noOrderMsgView.setText("您还没有相关订单\n可以去生活管家预约服务");
									}
								}
							}

						}
					}
				});
	}

	/**
	 * 重新加载数据
	 */
	public void reload() {
		clearOrders();
		loadOrders(false, orderStatus, orderType);
	}

	/**
	 * 界面显示时回调
	 */
	public void onVisible() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 10 matches the startActivityForResult call in onItemClick.
		case 10:
			if (data != null) {
				boolean isRefresh = data.getBooleanExtra("isRefresh", false);
				if (isRefresh) {
					// Only pageIndex is reset here; the existing rows are replaced when the page-0
					// response succeeds.
					pageIndex = 0;
					loadOrders(isRefresh, orderStatus, orderType);
				}
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service_order, null);
		initViews(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AnalyticsUtils.onEventWithLabel(context, "V50_WaitOrder_Order_Categary",
				"0");
		// Position 0 and position orders.size()+1 are ignored as the rows around the orders; with
		// 3 orders, positions 1–3 are orders and position 4 is the footer.
		if (position == 0) {
			return;
		}
		if (position == orders.size() + 1) {
			return;
		}
		ServiceOrderEntity item = (ServiceOrderEntity) parent
				.getItemAtPosition(position);
		if (item != null) {
			Intent intent = new Intent(context, ServiceOrderDetailActivity.class);
			intent.putExtra("orderid", item.getId());
			intent.putExtra("type", item.getTypes());
			// Opens the detail screen for a result so that onActivityResult can reload when it
			// returns isRefresh.
			startActivityForResult(intent, 10);
		}
	}

}
