/*
 * Shows one nearby-store order, fetched by its id, and offers one action button whose meaning
 * follows the order status: pay for "0", confirm receipt for "1" or "2", hidden for anything else.
 * All three server calls go through sendRequest, which shares one RequestManager and one reused
 * RequestInfo, and the replies come back in onSuccess2 or onFailure2, switched on request code 0
 * (details), 1 (sign) or 2 (pay). updateCommitButton sets submitUrl, and onClick reads it to
 * choose between paying and confirming. A broadcast with a new "cid" reloads the screen. A pay
 * reply that is not "200" sets refresh, so going back returns "isRefresh".
 */
package com.zalvifen.app.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.base.CommonSucceedPayActivity;
import com.zalvifen.app.store.adapter.NearStoreOrderDetailsAdapter;
import com.zalvifen.app.store.entity.NearStoreOrderDetailsEntity;
import com.zalvifen.app.store.entity.NearStoreOrderDetailsParseEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周边商家订单详情
 */
public class NearStoreOrderDetailsActivity extends BaseActivity implements RequestListener{

	@Bind(R.id.my_recycler_view)
	RecyclerView myRecyclerView;// 订单详情RecyclerView
	@Bind(R.id.textView_real_pay)
	TextView textViewRealPay;// 实付金额
	@Bind(R.id.bt_commit)
	Button btCommit;// 操作按钮
	@Bind(R.id.tv_reload)
	TextView tvReload;// 重新加载按钮
	@Bind(R.id.ll_net_work_parent)
	LinearLayout llNetWorkParent;// 无网络连接父布局
	@Bind(R.id.ll_loading)
	LinearLayout llLoading;// 加载视图父布局

	/**
	 * Created on first send and released in onDestroy. Stays null if no request was ever sent.
	 */
	private RequestManager executor;
	/**
	 * A single RequestInfo is reused for every call, and its url, params, dialog flag and code are
	 * overwritten before each post.
	 */
	private RequestInfo request;
	private OrderUpdateReceiver updateReceiver;// 重新获取订单详情广播
	private Activity activity;
	/**
	 * Filled from the intent extra "cid" on the first load. A broadcast can replace it later.
	 */
	private String orderId;// 当前订单id
	/**
	 * Set only for statuses "1" and "2". While it is blank, the commit button starts payment
	 * instead of confirmation.
	 */
	private String submitUrl;// 确认收货URL
	private NearStoreOrderDetailsAdapter adapter;

	private NearStoreOrderDetailsEntity orderDetails;// 订单详情entity
	/**
	 * Set to true only when the pay request gets a status other than "200".
	 */
	private boolean refresh;// 返回到上层activity时，是否刷新数据
	/**
	 * These are constant variables, so the switch statements below can use them as case labels.
	 */
	private final int requestTypeDetails = 0;// 请求订单详情
	private final int requestTypeSign = 1;// 签收
	private final int requestTypePay = 2;//待支付-立即支付

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_store_order_commit);
		// Binding has to happen before initViews, because initViews sets listeners on the bound
		// fields.
		ButterKnife.bind(this);
		activity = this;
		initViews();
		onChanged();
		// Registered once here and unregistered in onDestroy, so the two calls stay paired.
		registerOrderReceiver();
	}


	/**
	 * 初始化控件
	 */
	private void initViews(){
		initLeftButton();
		setTitleResource(R.string.order_detail);
		
		// Both views send their clicks to this activity's onClick override.
		tvReload.setOnClickListener(this);
		btCommit.setOnClickListener(this);
	}

	/**
	 * 请求订单详情
	 */
	public void onChanged() {
		// When offline, the reload view shows but the request is still sent. A failure also ends
		// in the reload view.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			llLoading.setVisibility(View.GONE);
			llNetWorkParent.setVisibility(View.VISIBLE);
		}else{
			llLoading.setVisibility(View.VISIBLE);
			llNetWorkParent.setVisibility(View.GONE);
		}
		RequestParams params = RequestHelper.createParams(activity);
		Intent intent = getIntent();
		int mid = prefs.getMemberId();
		// The intent is read only while orderId is null, so reloads keep the current id, including
		// one set by the broadcast.
		if (orderId == null) {
			orderId = intent.getStringExtra("cid");
		}
		
        params.put("cid", orderId);
        params.put("mid", mid + "");
        // No progress dialog is shown; llLoading acts as the loading indicator for this request.
        sendRequest(params, UrlData.URL_STORE_GET_ORDER_DETAILS, false, requestTypeDetails);
	}

	@Override
	public void onFailure2(RequestInfo request, String msg) {
        // Only a failed details load changes the screen. Failed sign or pay requests leave the
        // view unchanged.
        switch (request.getRequestCode()) {
			case requestTypeDetails:
				llLoading.setVisibility(View.GONE);
				llNetWorkParent.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

    /**
     * 待支付-立即支付
     */
    public void initRightTextView() {
        // Sends member id and order id as plain params, with a dialog shown. The reply is handled
        // under requestTypePay.
        RequestParams params = RequestHelper.createParams(activity);
        int mid = prefs.getMemberId();
        params.put("mid", mid+"");
        params.put("cid", orderId);
        sendRequest(params, UrlData.URL_NEAR_STORE_CLILD_PAY, true, requestTypePay);
    }

    @Override
	public void onSuccess2(RequestInfo request, String msg) {
		switch (request.getRequestCode()) {
			case requestTypeDetails:
                NearStoreOrderDetailsParseEntity orderEntity = JsonUtils.fromJson(msg, NearStoreOrderDetailsParseEntity.class);
                // A reply that fails to parse, or has a status other than "200", shows the server
                // info when there is one and then swaps the loading view for the reload view.
                if (orderEntity == null || !orderEntity.getStatus().equals("200")) {
                    if (orderEntity != null) {
                        ToastUtils.showToastText(activity, orderEntity.getInfo());
                    }
                    llLoading.setVisibility(View.GONE);
                    llNetWorkParent.setVisibility(View.VISIBLE);
                    return;
                }
                orderDetails = orderEntity.getData();
                // The button is set from the new status before the list is filled, so submitUrl
                // matches the order shown.
                updateCommitButton(orderDetails.getStatus());
                // The adapter is built once with the RecyclerView. Later loads only push the new
                // details into it.
                if (adapter == null) {
                    adapter = new NearStoreOrderDetailsAdapter(activity, orderDetails, myRecyclerView);
                } else {
                    adapter.updateOrderDetails(orderDetails);
                }
				// The loading view is hidden here after a "200" reply; any other reply shows the
				// reload view above.
				llLoading.setVisibility(View.GONE);
                // Joins the currency string resource with payprice as text, for example the
                // resource followed by "12.50".
                textViewRealPay.setText(getString(R.string.yuan) + orderDetails.getPayprice());
				break;
			case requestTypeSign:
				try {
                JSONObject jsonobj = new JSONObject(msg);
                if (jsonobj != null) {
                    String status = jsonobj.getString("status");
                    String info = jsonobj.getString("info");
                    // A "200" opens the success screen with CLEAR_TOP and finishes this one. The
                    // info toast below is shown for every status.
                    if (status.equals("200")) { // 成功，跳转到支付成功页
                        JSONObject data = jsonobj.getJSONObject("data");
                        // This local orderId hides the field, so the field keeps its own value.
                        String orderId = data.getString("cid");
                        String payPrice = data.getString("payprice");
                        String orderType = data.getString("deliver");
                        // score is optional and defaults to an empty string when the reply lacks
                        // it.
                        String score = data.has("score") ? data.getString("score") : "";
                        Intent intent = new Intent(activity, CommonSucceedPayActivity.class);
                        intent.putExtra("orderid", orderId);
                        intent.putExtra("pay_price", payPrice);
                        intent.putExtra("type", CommonSucceedPayActivity.TYPE_CONFIRM_GOODS);
                        intent.putExtra("from_type", CommonSucceedPayActivity.FROM_NEAR_STORE);
                        intent.putExtra("orderType", orderType);
                        intent.putExtra("score", score);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    ToastUtils.showToastText(activity, info);
                }
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
            case requestTypePay://待支付-立即支付
                try {

                    JSONObject object = new JSONObject(msg);
                    String status = object.getString("status");
                    if(status.equals("200")){
                        JSONObject jsonObject = object.getJSONObject("data");
                        String order_id = jsonObject.getString("cid");
                        // payprice goes into the intent as a double and countdown as a long under
                        // "stime". NearStoreOrderPayActivity reads "pay_price" with
                        // getDoubleExtra.
                        double payprice = jsonObject.getDouble("payprice");
                        long countdown = jsonObject.getLong("countdown");
                        Intent intent = new Intent(activity, NearStoreOrderPayActivity.class);
                        intent.putExtra("orderid", order_id);
                        intent.putExtra("pay_price", payprice);
                        intent.putExtra("stime", countdown);
                        startActivity(intent);

                    }else {
                        // A status other than "200" reloads the details and marks that the
                        // previous screen should refresh.
                        onChanged();
                        refresh = true;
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
	 * 初始化订单详情按钮
	 */
	private boolean updateCommitButton(String orderStatus) {
		boolean isShowCommit = true;
		if (orderStatus.equals("1")||orderStatus.equals("2")) {
			btCommit.setText(R.string.confirm_goods);//"确认收货"
			submitUrl = UrlData.URL_STORE_SIGN_ORDER;
		} else if(orderStatus.equals("0")){
			btCommit.setText(R.string.now_pay);//"立即支付"
		}else{
			btCommit.setVisibility(View.GONE);
			isShowCommit = false;
		}
		return isShowCommit;
	}

	@Override
	public void onBackPressed() {
		// Result code 0 has the same value as Activity.RESULT_CANCELED. The "isRefresh" extra
		// carries the flag back to the caller.
		if (refresh) { // 通知上一层activity刷新数据
			Intent intent = new Intent();
			intent.putExtra("isRefresh", refresh);
	        this.setResult(0, intent);
	        finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_reload:
			onChanged();
			break;
		case R.id.bt_commit://点击确认收货或者立即支付
			// A blank submitUrl means the order is waiting for payment, so the pay request is
			// sent.
			if(DataUtils.isBlank(submitUrl)){//立即支付
				initRightTextView();
			}else{//确认收货
				RequestParams params1 = RequestHelper.createParams(activity);
				int mid = prefs.getMemberId();
				// Builds the JSON by hand. JSONObject.quote escapes and quotes the id, so mid 15
				// and id A1 give {"mid":15,"cid":"A1"}. The token is computed over exactly this
				// string, and both are sent.
				String data = "{\"mid\":"+mid+",\"cid\":" + JSONObject.quote(orderId) +"}";
				String token = CommonUtils.encryptParam(activity, data);
				params1.put("data", data);
				params1.put("token", token);
				sendRequest(params1, submitUrl, true, requestTypeSign);
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// executor only exists if at least one request was sent.
		if (executor != null) {
			executor.release();
		}
		unregisterReceiver(updateReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While the screen is in the background the preference holds an empty string, and it holds
		// the current order id while the screen is resumed.
		EstateApplication.getAppInstance().isLocationEnabled = false;
		prefs.putValue("NEAR_ORDER_DETAILS_CURR_ORDER_ID", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		EstateApplication.getAppInstance().isLocationEnabled = true;
		prefs.putValue("NEAR_ORDER_DETAILS_CURR_ORDER_ID", orderId);
	}

	/**
	 * 发送请求
	 * 
	 * @param params
	 *            请求参数
	 * @param url
	 *            请求路径
	 * @param isShowDialog
	 *            请求/加载 是否显示进度对话框
	 * @param requestType
	 *            请求码
	 */
	private void sendRequest(RequestParams params, String url, boolean isShowDialog, int requestType) {
		if (executor == null) {
			executor = new RequestManager(activity, this);
		}
		// The first call builds the RequestInfo. Later calls change that same object instead of
		// making a new one.
		if (request == null) {
			request = new RequestInfo(url, params, isShowDialog);
		} else {
			request.setParams(params);
			request.setUrl(url);
			request.setShowDialog(isShowDialog);
		}
		request.setRequestCode(requestType);
		executor.postRequest(request);
	}
	
	/**
	 * 注册广播接收器
	 */
	private void registerOrderReceiver() {
    	updateReceiver = new OrderUpdateReceiver();
    	// Listens only for this exact action string.
    	IntentFilter orderIntentFilter = new IntentFilter("action_update_near_order_details_activity");
    	registerReceiver(updateReceiver, orderIntentFilter);
	}
	
	/**
	 * 重新获取订单信息广播
	 */
	class OrderUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// If the broadcast has no "cid", orderId becomes null, and onChanged falls back to the
			// intent's original "cid".
			orderId = intent.getStringExtra("cid");
			onChanged();
		}
	}
}
