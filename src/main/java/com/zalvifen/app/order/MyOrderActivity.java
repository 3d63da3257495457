/*
 * Shows four order categories, each labelled with two pending counts: awaiting payment, and
 * awaiting receipt or pickup. On create it first shows counts from AppCache. Each onResume then
 * fetches fresh counts from the server without a dialog, and pull-to-refresh does the same after a
 * network check. A response with status "0" updates orderNum, the labels, orderNumLoaded and the
 * cache that the next onCreate reads. Each row opens its order screen for a result, and
 * onActivityResult either closes this screen or reloads the counts.
 */
package com.zalvifen.app.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.OrderNumEntity;
import com.zalvifen.app.home.entity.OrderNumResponseEntity;
import com.zalvifen.app.lifeSteward.LifeStewardServiceOrderActivity;
import com.zalvifen.app.selfget.SellVegetableWebViewActivity;
import com.zalvifen.app.shopping.TescoOrderActivity;
import com.zalvifen.app.store.NearStoreOrderActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 订单中心界面
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * One request code is shared by every order screen launched here, so onActivityResult treats
	 * all their results alike.
	 */
	public static final int REQUEST_CODE = 10;
    private TextView shoppingOrderDescView;
    private TextView serviceOrderDescView;
    private TextView storeDescView;
    private TextView selfGetDescView;
    private ScrollView refreshableView;
    private PullToRefreshScrollView refreshLayout;
    /**
     * Holds the counts from the last successful server load and stays null until then; onClick
     * reads its isShowOldLgOrder flag for the shopping screen.
     */
    private OrderNumEntity orderNum;

	/**
	 * Set to true only by a successful load; while it is true, loadIfNeeded makes no request.
	 */
	private boolean orderNumLoaded;

	/**
	 * Created on first use in onStart and reused by later requests.
	 */
	private LoadingDialog loadingDialog;

    
    /**
     * 显示订单数量
     */
    private void showOrderCounts(OrderNumEntity orderNum) {
    	// A null entity leaves all four labels with their previous text.
    	if (orderNum != null) {
            // Each label is HTML with the two counts in red, rendered by Html.fromHtml; with
            // counts 2 and 0 it reads "待付款 2 个，待收货 0 个".
            String shoppingOrderNum = "待付款<font color='red'> " + orderNum.getNewLgPay() + " </font>个，待收货<font color='red'> " + orderNum.getNewLgConfirm() + " </font>个";
            String serviceOrderNum = "待付款<font color='red'> " + orderNum.getDaifukuan() + " </font>个，待验收<font color='red'> " + orderNum.getDaijiedan() + " </font>个";
            String self_get_order = "待付款<font color='red'> " + orderNum.getVeg_daifukuan() + " </font>个，待提货<font color='red'> " + orderNum.getVeg_daishouhuo() + " </font>个";
            String storeOrderNum = "待付款<font color='red'> " + orderNum.getWaitpay() + " </font>个，待收货<font color='red'> " + orderNum.getWaitreceipt() + " </font>个";
            shoppingOrderDescView.setText(Html.fromHtml(shoppingOrderNum));
            serviceOrderDescView.setText(Html.fromHtml(serviceOrderNum));
            selfGetDescView.setText(Html.fromHtml(self_get_order));
            storeDescView.setText(Html.fromHtml(storeOrderNum));
        }
    }
    
    /**
     * 从服务器加载数据
     */
    private void loadOrderNum(final boolean showDialog) {
    	RequestParams params = RequestParamsBuilder.createParams(this);
        // 添加自己的参数
		params.put("mid", prefs.getMid2() + "");
        // 执行请求
        RequestParamsBuilder.sendRequest(this, UrlData.URL_GET_ORDER_NUM, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                refreshLayout.onRefreshComplete();
            }

            @Override
            public void onFinish() {
            	super.onFinish();
            	// onFinish runs after success or failure, so the dialog is dismissed either way;
            	// onStart has already created it by then.
            	loadingDialog.dismiss();
				refreshLayout.onRefreshComplete();
            }

            @Override
            public void onStart() {
            	super.onStart();
            	// The dialog is created even when it is not shown, so the dismiss call in onFinish
            	// always has an object.
            	if (loadingDialog == null) {
            		loadingDialog = new LoadingDialog(MyOrderActivity.this);
				}
            	if (showDialog) {
            		loadingDialog.show();
				}
            }

            @Override
            public void onSuccess(String arg0) {
            	super.onSuccess(arg0);
            	LogUtils.log("-订单数目-", arg0);
            	OrderNumResponseEntity result = OrderNumResponseEntity.getInstance(arg0);
            	// Only status "0" is accepted; a null result or any other status keeps the old
            	// counts, flag and cache.
            	if (result != null && "0".equals(result.getStatus())) {
            		orderNumLoaded = true;
        			orderNum = result.getVo();
					// The raw response string is cached rather than the parsed entity, and
					// onCreate parses it again through getOrderNum.
					showOrderCounts(result.getVo());
					// 缓存订单数目
					AppCache.getInstance(MyOrderActivity.this).setOrderNum(arg0);
            	}
            }
        });
	}

    private void setRefreshListener() {
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Without a network the pull is ended and a toast shown instead of sending a
				// request.
				if (this != null && !NetworkUtils.isNetworkAvailable(MyOrderActivity.this)) {
					// Posting runs the completion on a later turn of the UI loop instead of inside
					// this callback.
					refreshView.post(new Runnable() {
						@Override
						public void run() {
							refreshLayout.onRefreshComplete();
						}
					});
					ToastUtils.showToastText(MyOrderActivity.this, "网络异常");	
					return ;
				}
				// No dialog here because the pull indicator already shows progress.
				loadOrderNum(false);
			}
		});
	}
    
    /**
     * 初始化视图
     */
    public void initViews() {
    	((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.order_center);
    	((ImageButton) findView(R.id.imageButton_titleBarLeft)).setOnClickListener(this);
    	// Must be assigned before setRefreshListener and before any load callback calls
    	// onRefreshComplete.
    	refreshLayout = findView(R.id.pull_refresh_scrollView);
    	refreshLayout.setPullToRefreshOverScrollEnabled(false);
		refreshableView = refreshLayout.getRefreshableView();
    	setRefreshListener();
    	findView(R.id.relativeLayout_serviceOrder).setOnClickListener(this);
    	findView(R.id.relativeLayout_shoppingOrder).setOnClickListener(this);
    	findView(R.id.rl_periphery_store).setOnClickListener(this);
    	findView(R.id.rl_self_get_Order).setOnClickListener(this);
    	shoppingOrderDescView = findView(R.id.textView_shoppingOrderDesc);
    	serviceOrderDescView = findView(R.id.textView_serviceOrderDesc);
    	storeDescView = findView(R.id.tv_store_desc);
        selfGetDescView = findView(R.id.tv_self_get_order);
    }
    
    public void initRightTextView() {
    	// Clears the loaded flag so the next loadIfNeeded call fetches again.
    	orderNumLoaded = false;
    }
    
    public void loadIfNeeded() {
    	if (!orderNumLoaded) {
    		// Loads with the dialog, and only until one load has succeeded.
    		loadOrderNum(true);
		}
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		case REQUEST_CODE:
			if (data != null) {
				// is_finish is checked before isRefresh; it returns result code 0 with page 0 to
				// the caller of this screen.
				if (data.getBooleanExtra("is_finish", false)) {
					Intent intent = new Intent();
					intent.putExtra("page", 0);
					setResult(0, intent);
					finish();
				} else if (data.getBooleanExtra("isRefresh", false)) {
					loadOrderNum(true);
				}
			}
			break;
		default:
			break;
		}
    }
    

    @Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.rl_periphery_store:// 周边小店
			// Navigation goes ahead only when AccountUtils.ensureLoggedIn returns false.
			if (!AccountUtils.ensureLoggedIn(this)) {
				intent = new Intent(this, NearStoreOrderActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		case R.id.relativeLayout_shoppingOrder:
			if (!AccountUtils.ensureLoggedIn(this)) {
				intent = new Intent(this, TescoOrderActivity.class);
				// The DATA_KEY extra is added only once counts have loaded; otherwise the target
				// gets no such extra.
				if (orderNum != null) {
					intent.putExtra("DATA_KEY", orderNum.isShowOldLgOrder());
				}
				startActivityForResult(intent, REQUEST_CODE);
			}
			break;
		case R.id.rl_self_get_Order:// 果蔬销售
			{
				// Unlike the other rows there is no login check; the web page gets mid, estate id,
				// user id and city as query parameters.
				String url = UrlData.SHOPPING_SELF_GET_ORDER + "?mid=" + prefs.getMid2() + "&eid=" + prefs.getEstateIdInt()
						+"&userid=" + prefs.getUserId() + "&city=" +prefs.getCity();
				WebIntentEntity entity = new WebIntentEntity(url);
				intent = new Intent(this, SellVegetableWebViewActivity.class);
				intent.putExtra("webIntentEntity", entity);
				intent.putExtra("isHidePanel", true);
				startActivityForResult(intent,REQUEST_CODE);
			}
			break;
		case R.id.relativeLayout_serviceOrder:
			if (!AccountUtils.ensureLoggedIn(this)) {
				// The analytics event is sent before the service order screen opens.
				AnalyticsUtils.onEventWithLabel(this, "V50_Order", "0");
				intent = new Intent(this, LifeStewardServiceOrderActivity.class);
				startActivityForResult(intent, REQUEST_CODE);				
			}
			break;
		default:
			break;
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        initViews();
        // Cached counts fill the labels at once, but they do not set orderNum or orderNumLoaded.
        OrderNumResponseEntity result = AppCache.getInstance(this).getOrderNum();
        if (result != null) {
        	showOrderCounts(result.getVo());	
		}
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Runs on every resume, including the first one after onCreate and each return from an
    	// order screen.
    	loadOrderNum(false);
    }

}
