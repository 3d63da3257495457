/*
 * Searches the member's orders by a typed query and loads further pages as the list is scrolled to
 * its end. A search action stores the query and resets page to 0, requestOrders posts mid, page
 * and query through a RequestManager, and the manager calls back onSuccess2 or onFailure2. The
 * fields page, totalPages and orders are shared by these steps: page is the next page to ask for,
 * totalPages comes from the last good response, and a visible footer progress bar marks a page
 * request in flight. When the adapter reports a changed order, the list is reloaded from page 0
 * and isRefresh is set, and onBackPressed hands that flag back to the caller.
 */
package com.zalvifen.app.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.shopping.adapter.TescoOrderListAdapter;
import com.zalvifen.app.shopping.entity.TescoOrderEnity;
import com.zalvifen.app.shopping.entity.TescoOrderListEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TescoOrderSearchActivity extends BaseActivity implements TextWatcher, AbsListView.OnScrollListener, TextView.OnEditorActionListener, TescoOrderListAdapter.OnOrderChangedListener, RequestListener {

    @Bind(R.id.ib_titleBarLeft)
    ImageButton ibTitleBarLeft;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.bt_cancel)
    Button btCancel;
    @Bind(R.id.lv_order)
    ListView lvOrder;
    @Bind(R.id.view_close)
    View viewClose;

    private Activity activity;
    /**
     * Next page to request; starts at 0 and grows by one after each successful response.
     */
    private int page;
    private String query;
    /**
     * Page count from the last successful response; it is 0 before any search, so scrolling then
     * only shows the no-more-data toast.
     */
    private int totalPages;
    /**
     * Set to true once an order change triggers a reload, and never reset; returned to the caller
     * on back.
     */
    private boolean isRefresh;// 是否刷新
    // 适配器
    private TescoOrderListAdapter orderAdapter;
    // 底部加载进度
    private ProgressBar footerProgress;
    // 订单集合
    private List<TescoOrderEnity> orders;
    // 网络请求对象
    private RequestManager requestHelper;

    /** 页面控件初始化 **/
    private void onChanged() {
        // 添加监听
        ibTitleBarLeft.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        viewClose.setOnClickListener(this);
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(this);
        // 添加脚布局
        View loadingView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.footer_loading_layout, null, false);
        // This progress bar also serves as the busy flag that onScrollStateChanged checks.
        footerProgress = (ProgressBar) findChildView(loadingView, R.id.footer_load_pb);
        // The footer is added as not selectable and sits after the last order; getCount() includes
        // it, which is why the scroll check compares against getCount() - 1.
        lvOrder.addFooterView(loadingView, null, false);
        lvOrder.setOnScrollListener(this);
    }

    /** 解析数据 **/
    private void parseOrderList(String response) {
        TescoOrderListEntity enity = JsonUtils.fromJson(response, TescoOrderListEntity.class);
        // Only status "200" counts as success. On any other status the server's info text is
        // shown, and page stays the same, so the next scroll retries that page.
        if (enity != null && enity.getStatus().equals("200")) {
            if (orders == null)
                orders = new ArrayList<>();
            // Page 0 means a new search or a reload, so older results are dropped before this page
            // is appended.
            if (page == 0)
                orders.clear();
            orders.addAll(enity.getData());
            // The adapter is built once over the same orders list that later pages are appended
            // to, so later loads only need a notify.
            if (orderAdapter == null) {
                orderAdapter = new TescoOrderListAdapter(orders, activity, "99");
                orderAdapter.setOnOrderChangedListener(this);
                lvOrder.setAdapter(orderAdapter);
            } else
                orderAdapter.notifyDataSetChanged();

            if (footerProgress.getVisibility() == View.VISIBLE
                    )
                footerProgress.setVisibility(View.GONE);
            // Example: with pages "3", the first load sets totalPages to 3 and page to 1;
            // scrolling loads pages 1 and 2, then page becomes 3 and the scroll handler stops
            // asking.
            totalPages = Integer.parseInt(enity.getPages());
            page++;
        } else {
            if (enity != null)
                ToastUtils.showCustomToast(activity, enity.getInfo());
            if (footerProgress.getVisibility() == View.VISIBLE)
                footerProgress.setVisibility(View.GONE);
        }
    }

    /** 请求订单 **/
    private void requestOrders(boolean isProgress) {
        RequestParams params = RequestHelper.getBaseParams(activity);
        params.put("mid", prefs.getMemberId() + "");
        // The page value is read from the field, so callers set page before calling this.
        params.put("page", page + "");
        params.put("query", query);

        // Created on first use and kept for reuse; onDestroy releases it.
        if (requestHelper == null)
            requestHelper = new RequestManager(activity, this);
        // A new search or reload passes true, while scroll paging passes false and relies on the
        // footer instead.
        RequestInfo request = new RequestInfo(UrlData.URL_TESCO_ORDER_SEARCH, params, isProgress);
        requestHelper.postRequest(request);
    }

    @Override
    public void onOrderChanged(boolean isRefreshAll, int position) {
        // The list is emptied at once and reloaded from page 0 with the same query. orders and
        // orderAdapter exist here because this listener is only attached after the adapter is
        // built.
        isRefresh = true;
        page = 0;
        orders.clear();
        orderAdapter.notifyDataSetChanged();
        requestOrders(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the trimmed text, so whitespace alone hides the clear button.
        if (etSearch.getText().toString().trim().length() > 0)
            viewClose.setVisibility(View.VISIBLE);
        else
            viewClose.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess2(RequestInfo request, String response) {
        parseOrderList(response);
    }

    @Override
    public void onFailure2(RequestInfo request, String errorCode) {
        // Hiding the footer also clears the busy flag, so the next scroll can retry the same page.
        if (footerProgress.getVisibility() == View.VISIBLE)
            footerProgress.setVisibility(View.GONE);
        ToastUtils.showToast(activity, R.string.network_is_error);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onBackPressed() {
        // The result code is always RESULT_CANCELED; the caller learns about changes only through
        // the isRefresh extra.
        Intent intent = new Intent();
        intent.putExtra("isRefresh", isRefresh);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_titleBarLeft:
            // Both buttons go through onBackPressed, so the isRefresh result is set either way.
            case R.id.bt_cancel:
                onBackPressed();
                break;
            case R.id.view_close:
                // Clearing the text fires afterTextChanged, which hides this clear button.
                etSearch.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesco_order_search);
        // Binding must come before onChanged, which uses the bound views.
        ButterKnife.bind(this);
        activity = this;
        onChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestHelper stays null if no request was ever made.
        if (requestHelper != null)
            requestHelper.release();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consume = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Later page requests reuse this query until the next search action.
            query = etSearch.getText().toString().trim();
            if (query.length() == 0) {
                ToastUtils.showCustomToast(activity, getString(R.string.search_neighbor_by_number1));
                // An empty query leaves the action unconsumed and sends no request.
                return consume;
            }
            // A new search starts from page 0, which makes parseOrderList drop the old results.
            page = 0;
            requestOrders(true);
            consume = true;
        }
        return consume;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 已滑动到订单列表的最后一条并停止滑动就加载下一页的数据
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // This is also true before the first search, because page and totalPages are both
                // still 0.
                if (page >= totalPages) {
                    ToastUtils.showToast(activity, R.string.no_more_data);
                    return;
                }
                // A footer that is already visible means a page request is pending, so no second
                // request is sent.
                if (footerProgress.getVisibility() == View.VISIBLE)
                    return;
                footerProgress.setVisibility(View.VISIBLE);
                requestOrders(false);
            }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
