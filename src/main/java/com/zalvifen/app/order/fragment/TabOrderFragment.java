/*
 * Shows an order centre with two tappable rows, shopping orders and service orders, each with a
 * line of pending counts fetched from the server. When the view is created it first renders counts
 * saved in AppCache. onResume, pull-to-refresh and a returning order list (via onActivityResult)
 * then call loadOrderNum for fresh counts. A response with status "0" sets orderNumLoaded,
 * rewrites both lines and caches the raw response for the next view creation. Clicking a row opens
 * the matching order list for a result with REQUEST_CODE, but only when
 * AccountUtils.ensureLoggedIn returns false.
 */
package com.zalvifen.app.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.home.entity.OrderNumEntity;
import com.zalvifen.app.home.entity.OrderNumResponseEntity;
import com.zalvifen.app.order.ServiceOrderActivity;
import com.zalvifen.app.shopping.TescoOrderActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 订单中心
 */
public class TabOrderFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 跳转列表自定义请求码
     */
    public static final int REQUEST_CODE = 10;

    /**
     * Kept so findView can search it, which means initViews must run before any findView call.
     */
    private View rootView; //根视图

    private TextView shoppingOrderDesc; //商城订单描述
    private TextView serviceOrderDesc; //服务订单描述

    private PullToRefreshScrollView pullRefreshScrollView;
    private ScrollView scrollView;
    /**
     * Set only by a successful status-"0" response and cleared by resetLoaded; only loadIfNeeded
     * reads it, so onResume loads regardless.
     */
    private boolean orderNumLoaded; //订单数量已成功加载

    /**
     * Created lazily in the first request's onStart; onFinish dismisses it, relying on onStart
     * having run first.
     */
    private LoadingDialog loadingDialog;

    /**
     * Every field used by showOrderNum, loadOrderNum and the refresh listener is assigned here, so
     * this must precede them.
     */
    private void initViews(View rootView) {
        this.rootView = rootView;

        ((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.order_center);
        findView(R.id.imageButton_titleBarLeft).setVisibility(View.GONE);

        pullRefreshScrollView = (PullToRefreshScrollView) findChildView(rootView, R.id.pull_refresh_scrollView);
        // Only the pull gesture triggers a refresh; overscrolling the content does not.
        pullRefreshScrollView.setPullToRefreshOverScrollEnabled(false);
        scrollView = pullRefreshScrollView.getRefreshableView();
        setupRefresh();

        findView(R.id.relativeLayout_serviceOrder).setOnClickListener(this);
        findView(R.id.relativeLayout_shoppingOrder).setOnClickListener(this);

        shoppingOrderDesc = findView(R.id.textView_shoppingOrderDesc);
        serviceOrderDesc = findView(R.id.textView_serviceOrderDesc);
    }

    private void showOrderNum(OrderNumEntity orderNum) {
        if (orderNum == null) {
            return;
        }

        // The counts are concatenated into HTML; for example, newLgPay 2 and newLgConfirm 1 render
        // as "待付款 2 个，待收货 1 个" with both numbers in red.
        String lgText = "待付款<font color='red'> " + orderNum.getNewLgPay() + " </font>个，待收货<font color='red'> " + orderNum.getNewLgConfirm() + " </font>个";
        String agentText = "待付款<font color='red'> " + orderNum.getDaifukuan() + " </font>个，待接单<font color='red'> " + orderNum.getDaijiedan() + " </font>个";
        shoppingOrderDesc.setText(Html.fromHtml(lgText));
        serviceOrderDesc.setText(Html.fromHtml(agentText));
    }

    /**
     * showLoading only decides whether the dialog appears; the member id is sent as the string
     * parameter "mid".
     */
    private void loadOrderNum(final boolean showLoading) {
        RequestParams params = RequestHelper.createParams(activity);
        params.put("mid", prefs.getMemberId() + "");
        RequestHelper.request(activity, UrlData.URL_GET_ORDER_NUM, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable t, String content) {
                super.onFailure(t, content);
                // Stops the pull header on failure; onFinish below stops it again, along with the
                // dialog.
                pullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                loadingDialog.dismiss();
                pullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onStart() {
                super.onStart();

                // The dialog is built once and reused by later requests, even those that do not
                // show it.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }

                if (showLoading) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                LogUtils.log("-订单数目-", content);

                OrderNumResponseEntity orderNumResponseEntity = OrderNumResponseEntity.getInstance(content);
                // A null parse result or any status other than "0" leaves the displayed text, the
                // cache and orderNumLoaded unchanged.
                if (orderNumResponseEntity != null && "0".equals(orderNumResponseEntity.getStatus())) {
                    orderNumLoaded = true;
                    showOrderNum(orderNumResponseEntity.getVo());
                    // The raw response is stored so onCreateView can redraw these counts from
                    // AppCache before the network answers.
                    AppCache.getInstance(activity).setOrderNum(content);
                }
            }
        });
    }

    private void setupRefresh() {
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // When activity is null the check is skipped and a request is made anyway.
                if (activity != null && !NetworkUtils.isNetworkAvailable(activity)) {
                    // Completion is posted to the view's queue so it runs after onRefresh returns
                    // instead of inside it.
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            pullRefreshScrollView.onRefreshComplete();
                        }
                    });

                    ToastUtils.showToastText(activity, "网络异常");
                } else {
                    // The pull header already shows progress, so no dialog is requested.
                    loadOrderNum(false);
                }
            }
        });
    }

    //=============================================
    //====================public
    //=============================================

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        // Unchecked cast: the caller's assignment target decides V, and a wrong type fails with
        // ClassCastException at that point.
        return (V) rootView.findViewById(id);
    }

    public void resetLoaded() {
        // Makes the next loadIfNeeded call request the counts again.
        orderNumLoaded = false;
    }

    public void loadIfNeeded() {
        if (!orderNumLoaded) {
            // Loads with the dialog shown, for example on the first request before any count has
            // loaded.
            loadOrderNum(true);
        }
    }

    //=============================================
    //====================override
    //=============================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE:
                // resultCode is not checked; only an Intent carrying isRefresh=true triggers a
                // reload.
                if (data != null && data.getBooleanExtra("isRefresh", false)) {
                    loadOrderNum(true);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_shoppingOrder: // 商城订单
                // The order list opens only when this returns false.
                if (!AccountUtils.ensureLoggedIn(activity)) {
                    Intent intent = new Intent(getActivity(), TescoOrderActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.relativeLayout_serviceOrder: // 服务订单
                if (!AccountUtils.ensureLoggedIn(activity)) {
                    // Records an analytics event labelled "0" before the service order list opens.
                    AnalyticsUtils.onEventWithLabel(getActivity(), "V50_Order", "0");
                    startActivityForResult(new Intent(getActivity(), ServiceOrderActivity.class), REQUEST_CODE);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_order, container, false);
        initViews(rootView);

        // Cached counts fill the rows immediately; with no cache the layout's own text remains.
        OrderNumResponseEntity orderNumEntity = AppCache.getInstance(activity).getOrderNum();
        if (orderNumEntity != null) {
            showOrderNum(orderNumEntity.getVo());
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads silently on every resume, whether or not counts have already loaded.
        loadOrderNum(false);
    }
}
