/*
 * Shows the current user's service orders in a list with pull-to-refresh, loaded page by page from
 * one order endpoint. loadOrders fetches page 0 and rebuilds the adapter through showOrderList.
 * When the list is idle with its last row in view, loadMoreOrders appends the page named by the
 * page counter and advances it. The isLoading flag stops overlapping page requests, and it stays
 * set after an empty page until a fresh load with data clears it. A title-bar button opens a
 * dialog that offers to call a phone number kept in the user preferences.
 */
package com.zalvifen.app.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.ServiceOrderAdapter2;
import com.zalvifen.entity.DingDanFuWuEntity;
import com.zalvifen.entity.StatusEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.PhoneUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;

public class DingDanFuWuActivity extends Activity implements
        AbsListView.OnScrollListener {

    /**
     * A full-screen indicator, shown at start only when the network is up and hidden when the
     * first-page request finishes.
     */
    private View loadingView;

    // 分页加载数据
    private int page;
    /**
     * Spinner in the list footer, visible only while a further page is being requested.
     */
    private ProgressBar footerProgress;
    /**
     * Gate for scroll-triggered paging: true while a page request is in flight, and kept true
     * after an empty or failed-status page so paging stops.
     */
    private boolean isLoading;
    /**
     * Position and pixel offset saved while scrolling, used to restore the view after new rows are
     * appended.
     */
    private int firstVisibleItem;
    private int topOffset;

    private UserPreferences userInfo;

    /**
     * Orders from the latest successful first-page load; showOrderList hands this list to a new
     * adapter.
     */
    private ArrayList<DingDanFuWuEntity> orders;
    private ServiceOrderAdapter2 adapter;
    private ListView listView;
    private PullToRefreshListView pullRefreshList;

    private TextView titleView;
    private ImageButton backButton;
    private TextView serviceButton;

    private DefaultDialog serviceDialog;

    /**
     * With no network the indicator is never shown, so nothing is left waiting on a request that
     * cannot start.
     */
    private void showLoading() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void showServiceDialog() {
        // The dialog is built once and reused, but its message is set again on every open so it
        // shows the current stored number.
        if (serviceDialog == null) {
            serviceDialog = new DefaultDialog(DingDanFuWuActivity.this);
        }
        serviceDialog.setIcon(R.drawable.xiaolian);
        serviceDialog.setMessage(userInfo.getJzPhone());
        serviceDialog.setTwoButtons("取消", "呼叫", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 2) {
                    PhoneUtils.dialPhone(DingDanFuWuActivity.this, userInfo
                            .getJzPhone());
                }
            }
        });
        serviceDialog.create().show();
    }

    /**
     * Must run before any loading, because it sets userInfo, which the requests read for the
     * member id. It also adds the footer before any adapter is set.
     */
    public void initViews() {
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.lv_dingdan_fuwu);
        listView = pullRefreshList.getRefreshableView();
        pullRefreshList.setEmptyView(findViewById(R.id.order_empty_view));
        loadingView = findViewById(R.id.loadingView);
        View footerView = LayoutInflater.from(this).inflate(
                R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
        listView.addFooterView(footerView);

        userInfo = UserPreferences.getInstance(this);

        serviceButton = (TextView) findViewById(R.id.textView_titleBarRight);
        serviceButton.setVisibility(View.VISIBLE);
        serviceButton.setText("联系客服");
        serviceButton.setTextSize(18);
        serviceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showServiceDialog();
            }
        });

        titleView = (TextView) findViewById(R.id.textView_titleBarTitle);

        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Always asks for page 0. A status of "0" with a non-empty "volist" replaces the whole list,
     * clears isLoading and sets page to 1. An empty list or any other status removes the adapter
     * and shows a toast. onFinish hides the loading view and ends the pull-refresh animation in
     * every outcome.
     */
    public void loadOrders() {
        RequestParams params = RequestHelper.createParams(DingDanFuWuActivity.this);
        params.put("mid", userInfo.getMid2() + "");
        params.put("page", "0");
        Logger.printDebug(params.toString());
        RequestHelper.post(DingDanFuWuActivity.this, UrlData.DINGDAN_FUWU, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.setVisibility(View.GONE);
                        }
                        pullRefreshList.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        Logger.printDebug(response);
                        Gson gson = new Gson();
                        JsonObject jsonObject = (JsonObject) new JsonParser()
                                .parse(response);
                        StatusEntity status = gson.fromJson(jsonObject,
                                StatusEntity.class);
                        if (status.getStatus().equals("0")) {
                            JsonArray orderArray = jsonObject
                                    .getAsJsonArray("volist");
                            if (orderArray != null && orderArray.size() > 0) {
                                orders = new ArrayList<DingDanFuWuEntity>();
                                for (int i = 0; i < orderArray.size(); i++) {
                                    DingDanFuWuEntity order = gson.fromJson(
                                            orderArray.get(i),
                                            DingDanFuWuEntity.class);
                                    orders.add(order);
                                }
                                showOrderList();
                                isLoading = false;
                                // After a fresh load the next scroll to the end requests page 1,
                                // then 2, and so on.
                                page = 1;
                            } else {
                                listView.setAdapter(null);
                                Toast.makeText(
                                        DingDanFuWuActivity.this,
                                        "\u8fd8\u6ca1\u6709\u5bb6\u653f\u670d\u52a1\u8ba2\u5355",
                                        2000).show();
                            }
                        } else {
                            listView.setAdapter(null);
                            Toast.makeText(
                                    DingDanFuWuActivity.this,
                                    "\u8fd8\u6ca1\u6709\u5bb6\u653f\u670d\u52a1\u8ba2\u5355",
                                    2000).show();
                        }
                    }

                });
    }

    /**
     * Requests the page held in page and appends each returned order to the existing adapter, not
     * to a new one.
     */
    public void loadMoreOrders() {
        RequestParams params = RequestHelper.createParams(DingDanFuWuActivity.this);
        params.put("mid", userInfo.getMid2() + "");
        params.put("page", page + "");
        Logger.printDebug(params.toString());
        RequestHelper.post(DingDanFuWuActivity.this, UrlData.DINGDAN_FUWU, params,
                new AsyncHttpResponseHandler() {
                    // Set only for this request, when its page came back empty or with a non-"0"
                    // status.
                    private boolean noMorePages;

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Setting the flag on start means further idle-at-bottom events during the
                        // request do not start a second request.
                        isLoading = true;
                        footerProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Normally this resets the gate to false. After an empty page it stays
                        // true, which ends paging; after a network failure it is false, so the
                        // next scroll retries the same page.
                        isLoading = noMorePages;
                        footerProgress.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        Logger.printDebug(response);
                        Gson gson = new Gson();
                        JsonObject jsonObject = (JsonObject) new JsonParser()
                                .parse(response);
                        StatusEntity status = gson.fromJson(jsonObject,
                                StatusEntity.class);
                        if (status.getStatus().equals("0")) {
                            JsonArray orderArray = jsonObject
                                    .getAsJsonArray("volist");
                            if (orderArray != null && orderArray.size() > 0) {
                                for (int i = 0; i < orderArray.size(); i++) {
                                    DingDanFuWuEntity order = gson.fromJson(
                                            orderArray.get(i),
                                            DingDanFuWuEntity.class);
                                    adapter.addEntity(order);
                                }
                                pullRefreshList.onRefreshComplete();
                                // Uses the position from onScroll and the offset from
                                // onScrollStateChanged so the list stays where the user was after
                                // rows are added.
                                listView.setSelection(firstVisibleItem);
                                listView.setSelectionFromTop(firstVisibleItem,
                                        topOffset);
                                adapter.notifyDataSetChanged();
                                isLoading = false;
                                // Advances only when rows arrived: once page 1 has loaded, the
                                // next request asks for page 2.
                                page++;
                            } else {
                                isLoading = noMorePages = true;
                                ToastUtils.showToastText(
                                        DingDanFuWuActivity.this,
                                        "\u6ca1\u6709\u66f4\u591a\u4e86");
                            }
                        } else {
                            isLoading = noMorePages = true;
                            ToastUtils
                                    .showToastText(
                                            DingDanFuWuActivity.this,
                                            "\u6ca1\u6709\u66f4\u591a\u4e86");
                        }

                    }
                });
    }

    /**
     * Builds a new adapter over orders each time, so a refresh replaces the list and scrolls back
     * to the top. In onCreate this runs before the first response, with orders still unset.
     */
    public void showOrderList() {
        titleView.setText("服务订单");
        adapter = new ServiceOrderAdapter2(DingDanFuWuActivity.this, orders);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
    }

    /**
     * The scroll listener drives paging and a pull gesture reloads the first page.
     */
    public void bindListeners() {
        listView.setOnScrollListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

            }

        });

        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOrders();
                // With no network there may be no response to end the refresh, so completion is
                // posted to run after this callback returns and the spinner still stops.
                if (!NetworkUtils.isNetworkAvailable(DingDanFuWuActivity.this)) {
                    refreshView.post(new Runnable() {

                        @Override
                        public void run() {
                            pullRefreshList.onRefreshComplete();
                        }
                    });
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result intent triggers a reload, whatever its result code or extras.
        if (data != null) {
            loadOrders();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dingdan_fuwu);
        initViews();
        showLoading();
        loadOrders();
        showOrderList();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Records the top visible position on every scroll so an append can restore it.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Work is deferred until scrolling stops, so paging is not triggered by the list moving
        // past its end.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            ViewGroup firstChild = (ViewGroup) listView.getChildAt(0);
            if (firstChild != null) {
                // Pixel offset of the top child, the second value needed to restore the exact
                // scroll position.
                topOffset = firstChild.getTop();
            }
            // The count includes header and footer rows, so this fires when the final row, not
            // just the last order, is in view.
            if (view.getLastVisiblePosition() == view.getCount() - 1
                    && !isLoading) {
                loadMoreOrders();
            }
        }
    }

}
