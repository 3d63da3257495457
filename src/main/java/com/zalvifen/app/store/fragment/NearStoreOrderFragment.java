/*
 * Shows one tab of the near-store order list, loaded page by page from the server for the order
 * type passed in the arguments, with pull-to-refresh, load-more, an empty view and a network-error
 * bar. Every server call goes through sendRequest, and its response comes back in onSuccess2 or
 * onFailure2, where the request code picks the branch. TYPE_FIRST fills or extends the adapter,
 * TYPE_SECOND finishes an order action chosen in the adapter, and TYPE_THIRD opens the payment
 * screen. The shared fields page, pageNum and pendingAction link each response to the call that
 * caused it. Loading starts when the tab becomes visible, through reloadIfNotLoaded, and the
 * loaded flag blocks repeat fetches until resetLoaded clears it.
 */
package com.zalvifen.app.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.base.CommonSucceedPayActivity;
import com.zalvifen.app.shopping.entity.InfoResponseEntity;
import com.zalvifen.app.store.NearStoreListActivity;
import com.zalvifen.app.store.NearStoreOrderActivity;
import com.zalvifen.app.store.NearStoreOrderPayActivity;
import com.zalvifen.app.store.adapter.NearStoreOrderAdapter;
import com.zalvifen.app.store.entity.NearStoreOrderListDataEntity;
import com.zalvifen.app.store.entity.NearStoreOrderListParseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.ptrputorefresh.MyPrtPutoRefresh;
import com.zalvifen.widget.ptrputorefresh.NetworkAwarePtrHandler;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近生活 > 我的订单 > 全部(待付款、待收货等)
 */
public class NearStoreOrderFragment extends BaseFragment implements View.OnClickListener
			,NearStoreOrderAdapter.LoadMoreListener,NearStoreOrderAdapter.EmptyListener,NearStoreOrderAdapter.PayListener,NearStoreOrderAdapter.OrderActionListener
			,RequestListener {

	/**
	 * Argument key: newInstance writes it, and both onCreate and loadOrders read it back into
	 * orderType.
	 */
	public static final String ORDER_TYPE = "order_type";
	
	private String orderType;
	
	/**
	 * Member id from UserPreferences.getMid2. It is sent as the "mid" list parameter and built
	 * into the JSON for order actions.
	 */
	private int mid;
	
	@Bind(R.id.recycler_view)
	RecyclerView recyclerView;
	
	@Bind(R.id.ptr_fragme_layout)
    MyPrtPutoRefresh ptrFragmeLayout;
	
	@Bind(R.id.ll_loading)
    LinearLayout llLoading;
	
	@Bind(R.id.tv_reload)
	TextView tvReload;
	
	@Bind(R.id.ll_net_work_parent)
	LinearLayout llNetWorkParent;
	
	@Bind(R.id.textView_noOrderMsg)
	TextView textViewNoOrderMsg;
	
	@Bind(R.id.tv_hint_text)
	TextView tvHintText;
	
	@Bind(R.id.button_toBuySome)
	Button buttonToBuySome;
	
	@Bind(R.id.rl_view_empty)
	RelativeLayout rlViewEmpty;

	/**
	 * Zero-based index of the page last requested. When a list response arrives, 0 means replace
	 * the adapter data and any higher value means append.
	 */
	private int page;

	//列表数据适配器
	private NearStoreOrderAdapter adapter;

	/**
	 * Set to true after the first successful list response. While it is true, reloadIfNotLoaded
	 * does not fetch.
	 */
	private boolean loaded;

	/**
	 * Action code that the adapter passes to requestAction. It is read when the TYPE_SECOND
	 * response arrives, so only the most recent action's code is kept.
	 */
	private int pendingAction;
	
	/**
	 * Request codes stored on each RequestInfo and matched in onSuccess2 and onFailure2: list
	 * load, order action, and payment lookup.
	 */
	private final int TYPE_FIRST = 0;
	private final int TYPE_SECOND = 1;
	private final int TYPE_THIRD = 2;
	
	private RequestManager requestManager;
    private RequestInfo requestInfo;

	/**
	 * Total page count from the last list response. onLoadMore stops requesting once page equals
	 * pageNum - 1.
	 */
	private int pageNum;

	//UI changed listener
	private OrderCountListener orderCountListener;
	
	private boolean needRefresh;

	public NearStoreOrderFragment() {
		
	}
	
	/**
	 * A new RequestInfo is created for every request, so each pending response keeps its own url,
	 * params, dialog flag and code.
	 */
	private void sendRequest(String url, RequestParams params, int requestCode, boolean showDialog) {
		// Created lazily with this fragment as its listener, then reused for every later request
		// until onDestroy releases it.
		if(requestManager == null) {
			requestManager = new RequestManager(activity, this);
		}
		
		requestInfo = new RequestInfo(url, params, showDialog);
		requestInfo.setRequestCode(requestCode);
		
		requestManager.postRequest(requestInfo);
	}

	/**
	 * Stores the order type in the arguments, so it is still there when the fragment is recreated.
	 * onCreate reads it back.
	 */
	public static NearStoreOrderFragment newInstance(String orderType) {
		NearStoreOrderFragment fragment = new NearStoreOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putString(ORDER_TYPE, orderType);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Builds the action body by hand. For example, mid 12 and orderId "A7" give
	 * {"mid":12,"cid":"A7"}.
	 */
	private String buildRequestJson(String orderId) {
		StringBuilder builder = new StringBuilder();
		builder.append("{\"mid\":").append(mid).append(",\"cid\":\"").append(orderId).append("\"}");
		return builder.toString();
	}

	private void setupPtrHandler() {
		ptrFragmeLayout.setPtrHandler(new NetworkAwarePtrHandler(getActivity()) {
			@Override
			public void doRefresh(PtrFrameLayout frame) {
				// A pull resets to the first page, so the list response replaces the adapter data
				// instead of appending to it.
				page = 0;
				loadOrders();
			}
		});
	}

	private void initViews() {
		tvReload.setOnClickListener(this);
		buttonToBuySome.setOnClickListener(this);
		
		LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);
		
		//friendly hint
		textViewNoOrderMsg.setText(R.string.threr_is_no_such_order);
		tvHintText.setText(R.string.go_near_store);
		buttonToBuySome.setText(R.string.buy_some);
		
		// Shows the network-error bar right away when there is no connection at view creation.
		if(llNetWorkParent != null) {
			if(!NetworkUtils.isNetworkAvailable(getActivity())) {
				llNetWorkParent.setVisibility(View.VISIBLE);
			}
			else {
				llNetWorkParent.setVisibility(View.GONE);
			}
		}
	}

	private void loadOrders() {
		// Falls back to the arguments when orderType is still blank at request time.
		if(DataUtils.isBlank(orderType)) {
			Bundle bundle = getArguments();
			if(bundle != null) {
				orderType = bundle.getString(ORDER_TYPE);
			}
		}
		
		// prefs comes from the base class. It is fetched here only when missing, and mid is
		// refreshed from it only in that case.
		if(prefs == null) {
			prefs = UserPreferences.getInstance(getActivity());
			mid = prefs.getMid2();
		}
		
		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("mid", mid+"");
		params.put("type", orderType);
		params.put("page", page+"");
		// List loads run without a dialog, because the pull-to-refresh header and llLoading show
		// progress instead.
		sendRequest(UrlData.URL_STORE_GET_ORDER_LIST, params, TYPE_FIRST, false);
	}

	@Override
	public void onLoadMore() {
		// Example: with pageNum 3 and page 2, the last page is already shown, so addData(null)
		// tells the adapter there is no more. With page 1, page becomes 2 and that page is
		// requested.
		if(page == pageNum-1) {
			adapter.addData(null);
		} 
		else {
			page++;
			loadOrders();
		}
	}
	
	public void setOrderCountListener(OrderCountListener orderCountListener) {
		this.orderCountListener = orderCountListener;
	}
	
	@Override
	public void onFailure2(RequestInfo info, String responseString) {
		// Only a failed list load changes the UI. It shows the network bar and ends the refresh.
		// Failed action and payment calls fall through with no feedback.
		switch (info.getRequestCode()) {
		case TYPE_FIRST:
			llNetWorkParent.setVisibility(View.VISIBLE);
			ptrFragmeLayout.refreshComplete();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPay(String cid) {
		RequestParams params = RequestHelper.createParams(activity);
		// Reads the member id fresh from prefs instead of using the mid field.
		params.put("mid", prefs.getMid2() + "");
		params.put("cid", cid);
		sendRequest(UrlData.URL_NEAR_STORE_CLILD_PAY, params, TYPE_THIRD, false);
	}
	
	@Override
	public void requestAction(String url, String orderId,int pendingAction) {
		// Stored before sending, because onSuccess2 needs it to decide what the TYPE_SECOND
		// response means.
		this.pendingAction = pendingAction;
		
		String jsonData=buildRequestJson(orderId);
		// The JSON is sent twice: in plain form as "data", and passed through
		// CommonUtils.encryptParam as "token".
		String encryptParam = CommonUtils.encryptParam(getActivity(), jsonData);
		RequestParams params = RequestHelper.createParams(getActivity());
		params.put("data", jsonData);
		params.put("token", encryptParam);
		// Order actions show a dialog while they run, unlike list loads.
		sendRequest(url, params, TYPE_SECOND, true);
	}

	@Override
	public void onEmpty() {
		//load empty view
		rlViewEmpty.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess2(RequestInfo info, String responseString) {
		NearStoreOrderListParseEntity obj;
		switch (info.getRequestCode()) {
		case TYPE_FIRST:
			obj = JsonUtils.fromJson(responseString, NearStoreOrderListParseEntity.class);
			// Status is compared as the string "200". Any other value, or a response that fails to
			// parse, goes to the empty-view branch.
			if (obj != null && obj.getStatus().equals("200")) {
				pageNum = obj.getPage_num();

				NearStoreOrderListDataEntity dataObj = obj.getData();
				// The first successful response creates the adapter with its first page and
				// registers this fragment for load-more, empty and pay callbacks.
				if (adapter == null) {
					adapter = new NearStoreOrderAdapter(getActivity(),dataObj.getOrder(),recyclerView,this);
					adapter.setOnLoadMoreListener(this);
					adapter.setOnEmptyListener((NearStoreOrderAdapter.EmptyListener) this);
					adapter.setOnPayListener((NearStoreOrderAdapter.PayListener) this);
					adapter.setListType(orderType);
				} else {
					// Later responses replace the data on page 0 (a pull or a first load) and
					// append it on higher pages.
					if (page == 0) {
						adapter.setData(dataObj.getOrder());
					} else {
						adapter.addData(dataObj.getOrder());
					}
				}
				
				if(orderCountListener != null) {
					// Forwards the waiting-payment and waiting-receipt counts from this response,
					// with the canceled flag set to false.
					orderCountListener.onOrderCountChanged(dataObj.getWaitpay(), dataObj.getWaitreceipt(),false);
				}

				loaded = true;
				llLoading.setVisibility(View.GONE);
				rlViewEmpty.setVisibility(View.GONE);
				ptrFragmeLayout.refreshComplete();
			} else {
				// The toast appears only when the response parsed. The empty view and the end of
				// the refresh happen in either case.
				if(obj != null) {
					ToastUtils.showToastText(activity, obj.getInfo());
				}
				
				//load empty view
				rlViewEmpty.setVisibility(View.VISIBLE);
				llLoading.setVisibility(View.GONE);
				ptrFragmeLayout.refreshComplete();
			}
			break;
		case TYPE_SECOND:
			// A null InfoResponseEntity ends handling with no toast and no UI change.
			InfoResponseEntity infoResponse = InfoResponseEntity.getInstance(responseString);
			if(infoResponse == null) {
				return;
			}
			
			if(infoResponse.getStatus().equals("200")) {
				// Only a status of 200 updates the order row for the stored pendingAction.
				adapter.updateOrderStatus(pendingAction);

				// Action 8 reports fixed counts through refreshOrders. Action 3 reads the response
				// data and opens the success screen.
				if(pendingAction == 8) {
					//update UI eg.counts
					refreshOrders();
				}
				else if(pendingAction == 3) {
					try {
						// Parses the same response again as raw JSON to get the data fields that
						// InfoResponseEntity does not expose.
						JSONObject jsonObject = new JSONObject(responseString);
						if(jsonObject != null) {
							String status = jsonObject.getString("status");
							String info2 = jsonObject.getString("info");
							if(status.equals("200")) {
								JSONObject infoJson = jsonObject.getJSONObject("data");
	
								String cid = infoJson.getString("cid");
								String totalPrice = infoJson.getString("payprice");
								String orderType = infoJson.getString("deliver");
								// score is optional in the response and is passed on as an empty
								// string when absent.
								String score = infoJson.has("score") ? infoJson.getString("score") : "";
								Intent i = new Intent(activity,CommonSucceedPayActivity.class);
								i.putExtra("orderid", cid);
								i.putExtra("pay_price", totalPrice);
								i.putExtra("from_type", CommonSucceedPayActivity.FROM_NEAR_STORE);
								i.putExtra("type", CommonSucceedPayActivity.TYPE_CONFIRM_GOODS);
								i.putExtra("orderType", orderType);
								i.putExtra("score", score);
								// Opens the success screen with CLEAR_TOP and finishes the host
								// activity, so the order list does not stay on the back stack.
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(i);
								getActivity().finish();
							}
							
							// info2 is shown for every status here. The general toast below then
							// also shows the parsed info.
							ToastUtils.showToastText(activity, info2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			// Shown for every status, including 200, after any action handling above.
			ToastUtils.showToastText(activity, infoResponse.getInfo());
			break;
		case TYPE_THIRD:
			try {
				JSONObject json = new JSONObject(responseString);
				String status =  json.getString("status");
				if(status.equals("200")) {
					JSONObject data = json.getJSONObject("data");
					
					String orderId = data.getString("cid");
					// payprice is read as a double and countdown as a long. countdown is passed to
					// the payment screen as "stime".
					double priceString = data.getDouble("payprice");
					long stime = data.getLong("countdown");
					// A status of 200 opens the payment screen and finishes the host activity.
					Intent i = new Intent(activity,NearStoreOrderPayActivity.class);
					i.putExtra("orderid", orderId);
					i.putExtra("pay_price", priceString);
					i.putExtra("stime", stime);
					startActivity(i);
					activity.finish();
				}
				else {
					//刷新订单列表
					((NearStoreOrderActivity)getActivity()).onChanged();
					recyclerView.smoothScrollToPosition(0);
		            ptrFragmeLayout.autoRefresh();
					ToastUtils.showToastText(activity, json.getString("info"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 在此处更新UI
	 */
	@Override
	public void refreshOrders() {
		// Always reports the fixed counts 1 and 0 with canceled set to true. The listener decides
		// how to apply them.
		if(orderCountListener != null) {
			orderCountListener.onOrderCountChanged(1, 0, true);
		}
	}
	
	public void reloadIfNotLoaded() {
		// Does nothing once a list load has succeeded, until resetLoaded is called.
		if (!loaded) {
			if (llNetWorkParent != null) {
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					llNetWorkParent.setVisibility(View.VISIBLE);
					llLoading.setVisibility(View.GONE);
				} else {// 网络连接成功
					llNetWorkParent.setVisibility(View.GONE);
					llLoading.setVisibility(View.VISIBLE);
				}
			}

			// Requests the list whatever the network state. A failure then shows the network bar
			// through onFailure2.
			loadOrders();
		}
	}
	
	/**
	 * Lets the next reloadIfNotLoaded call fetch again, for example when the host needs the tab
	 * reloaded.
	 */
	public void resetLoaded() {
		loaded = false;
	}
	
	/**
	 * 停止倒计时
	 */
	public  void stopCountdown() {
		// The adapter exists only after the first successful list response, so this is a no-op
		// before then.
		if(adapter != null) {
			adapter.stopCountdown();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_reload:
			// The reload button goes through the loaded check, so it only fetches while no load
			// has succeeded yet.
			reloadIfNotLoaded();
			break;
		case R.id.button_toBuySome:
			//跳转到周边商铺列表页面
			Intent i = new Intent(getActivity(), NearStoreListActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}
	}
	
	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
		if(bundle != null) {
			// mid is read here once. loadOrders reads it again only when prefs is null.
			orderType = bundle.getString(ORDER_TYPE);
		}
		mid = prefs.getMid2();
    }

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_near_store_order, container, false);
		// Binding must come before initViews and setupPtrHandler, because both use the bound view
		// fields.
		ButterKnife.bind(this, view);
		
		initViews();
		setupPtrHandler();
		
		return view;
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    	// Stops the adapter's countdown and releases the request manager, so no response arrives
    	// after destruction.
    	stopCountdown();
    	
    	if(requestManager != null) {
			requestManager.release();
		}
    }
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    	
    	// Clears the bound view fields while the fragment, its adapter and its loaded state stay
    	// alive.
    	ButterKnife.unbind(this);
    }
    
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible is what triggers the first load for this tab.
		if(getUserVisibleHint()) {
			reloadIfNotLoaded();
		}
	}

	//Interface if UI change
	public interface OrderCountListener {
		/**
		 * canceled is false for counts taken from a list response and true for the fixed counts
		 * sent by refreshOrders.
		 */
		void onOrderCountChanged(int waitPayCount, int waitSureCount,boolean canceled);
	}
}
