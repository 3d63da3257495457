/*
 * Shows a pull-to-refresh photo grid for one household category and pages through its entries from
 * the server. onCreate reads the category and page extras, builds the grid, its adapter and
 * listeners, and then requests the first page, since pageNumber starts at 0. Each successful reply
 * goes to onDataLoaded, which appends the items and advances pageNumber. Pull-to-refresh resets
 * pageNumber to 0 so the next batch replaces the list, and reaching the last grid item while idle
 * requests the following page. isLoading is set in requestData and cleared in onFinish, which
 * keeps scroll-triggered requests from overlapping; tapping a photo opens
 * DecoratePlanDetailActivity with that entry's id.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.HouseholdPhotoAdapter;
import com.zalvifen.app.home.entity.HouseholdClassEntity;
import com.zalvifen.app.home.entity.HouseholdEntity;
import com.zalvifen.app.home.entity.HouseholdResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 家装三级界面
 *
 */
public class LevelThreeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * The category whose entries are listed; its id goes with every request and its title is shown
     * in the title bar.
     */
    private HouseholdClassEntity category;
    private int initialPage;
    private LoadingDialog loadingDialog;
    private GridView gridView;
    private LinearLayout loadingLayout;
    private ProgressBar footerProgress;
    private PullToRefreshGridView refreshGrid;
    private ArrayList<HouseholdEntity> items;
    private HouseholdPhotoAdapter adapter;
    private View loadingView;
    private HouseholdResponseEntity response;
    private int pageNumber;// 加载的是第几页数据
    private int firstVisibleItem;// 当前第一个可见的item的位置
    private int visibleItemCount;// 屏幕可见item的数量
    private int totalItemCount;// item总数
    private int scrollTop;
    private HouseholdEntity selectedItem;
    /**
     * True from the moment requestData sends a request until that request's onFinish; while it is
     * set, the scroll listener starts no new request.
     */
    private boolean isLoading;

    /**
     * 读取传递过来的信息
     */
    private void readIntent() {
        Intent i = this.getIntent();
        // The "data" extra must hold a HouseholdClassEntity, because initRightTextView and
        // requestData dereference it.
        this.category = (HouseholdClassEntity) i.getSerializableExtra("data");
        this.initialPage = i.getIntExtra("page", 0);
    }

    /**
     * 数据加载
     */
    private void onDataLoaded(ArrayList<HouseholdEntity> content) {
        // An empty page adds nothing and leaves pageNumber unchanged, so the next scroll to the
        // bottom asks for the same page again. On page 0 an empty reply also empties the grid, so
        // a refresh with no results shows nothing.
        if(content.isEmpty()){
            if(this.pageNumber==0){
                items.clear();
                adapter.notifyDataSetChanged();
            }
            loadingLayout.setVisibility(View.GONE);
            if(refreshGrid.isRefreshing()){
                refreshGrid.onRefreshComplete();
            }
            footerProgress.setVisibility(View.GONE);
        }else{
            // Page 0 means a first load or a refresh, so earlier items are replaced rather than
            // appended.
            if(this.pageNumber==0){
                items.clear();
            }
            // pageNumber advances only after a non-empty page: 10 items for page 0 leave
            // pageNumber at 1, and the next request asks for page 1.
            pageNumber++;
            items.addAll(content);
            adapter.notifyDataSetChanged();
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化控件
     */
    private void initRightTextView() {
        TextView titleItemTextView = (TextView) findView(R.id.textView_titleBarTitle);
        titleItemTextView.setText(this.category.getTitle());
        this.findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        this.loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
        // 初始化布局
        this.refreshGrid = (PullToRefreshGridView) findView(R.id.refreshListView_decorate_plan_list);
        this.gridView = this.refreshGrid.getRefreshableView();
        // A color value of 0 is fully transparent, so pressed grid items show no selector
        // highlight.
        this.gridView.setSelector(new  ColorDrawable(0));
        this.gridView.setOnItemClickListener(this);
        this.setupScrollListener();
        this.setupRefreshListener();
        LayoutInflater inflater = LayoutInflater.from(this);
        View footerView = inflater.inflate(R.layout.footer_loading_layout, null);
        this.footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
        // onDataLoaded changes this list and then calls notifyDataSetChanged on the adapter built
        // from it.
        items = new ArrayList<HouseholdEntity>();
        adapter = new HouseholdPhotoAdapter(LevelThreeActivity.this,items);
        gridView.setAdapter(adapter);
        loadingView = this.findView(R.id.linearLayout_loading);
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new HouseholdPhotoAdapter(LevelThreeActivity.this, response.getRes());
            this.refreshGrid.setAdapter(adapter);
        }
        // Sends the first request while pageNumber is still 0.
        this.requestData();
    }

    private void requestData() {
        RequestParams params = RequestHelper.buildParams(this);
        // Parameters are sent as strings, and the page number sent is the one whose reply
        // onSuccess will accept.
        params.put("id", "" + this.category.getId());
        LogUtils.printLog("-精美软装-", "" + this.category.getId());
        params.put("page", "" + this.pageNumber);
        // Snapshot of the requested page, which onSuccess compares with pageNumber to drop stale
        // replies. For example, a page 2 reply that arrives after pull-to-refresh has reset
        // pageNumber to 0 is ignored.
        final int requestedPage = this.pageNumber;
        isLoading = true;
        RequestHelper.sendRequest(this, UrlData.URL_HOME_HOMEDECO_PIC_LIST , params,
                new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                // pageNumber is not touched on failure, so a later scroll or refresh retries the
                // same page.
                super.onFailure(arg0, arg1);
                ToastUtils.showToast(LevelThreeActivity.this, R.string.get_data_error);
                loadingLayout.setVisibility(View.GONE);
                footerProgress.setVisibility(View.GONE);
                if(refreshGrid.isRefreshing()){
                    refreshGrid.onRefreshComplete();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // loopj calls onFinish after both success and failure, so isLoading is cleared and
                // the refresh header is closed either way.
                isLoading = false;
                loadingLayout.setVisibility(View.GONE);
                if(refreshGrid.isRefreshing()){
                    refreshGrid.onRefreshComplete();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String arg0) {

                super.onSuccess(arg0);
                LogUtils.printLog("--tab 精美软装--", arg0);
                if (requestedPage != pageNumber)
                    return;
                HouseholdResponseEntity res = HouseholdResponseEntity.getIntance(arg0);
                if (res != null) {
                    // Status "0" marks a usable reply. Any other status shows "no content" on page
                    // 0 and "no more data" on later pages, without changing pageNumber.
                    if ("0".equals(res.getStatus())) {
                        onDataLoaded(res.getRes());
                    } else {
                        if(pageNumber == 0){
                            ToastUtils.showToast(LevelThreeActivity.this, R.string.no_content_hint_str);
                        }else{
                            ToastUtils.showToast(LevelThreeActivity.this, R.string.no_more_data);
                        }
                        footerProgress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }



    private void setupScrollListener() {
        // 添加数据滚动监听
        this.gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {

                // 屏幕可见item的数量
                visibleItemCount = arg2;
                // item 的总数
                totalItemCount = arg3;
                // These three counts are only read when scrolling stops, in onScrollStateChanged.
                firstVisibleItem = arg1;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // All work waits until scrolling stops, instead of running on every scroll frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ViewGroup childItem = (ViewGroup) gridView.getChildAt(0);
                    if (childItem != null) {
                        scrollTop = childItem.getTop();
                    }
                    // Reaching the last item loads the next page unless a refresh or another
                    // request is already running, so one scroll cannot start duplicate loads.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (!refreshGrid.isRefreshing() && !isLoading) {
                            footerProgress.setVisibility(View.VISIBLE);
                            requestData();
                        }
                    }
                    // When every item fits on screen there is nothing further to scroll to, so the
                    // loading layout is hidden; otherwise the footer progress is shown.
                    if (visibleItemCount == totalItemCount) {
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        footerProgress.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

    }

    private void setupRefreshListener() {
        // 添加数据刷新监听
        this.refreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Reset before requestData, which reads pageNumber both for the page parameter and
                // for the stale-reply check, so the refresh fetches page 0 and onDataLoaded
                // replaces the list.
                pageNumber = 0;
                requestData();
                // The request is still sent, but with no network the refresh header is closed
                // here; post delays this until the current callback has returned.
                if (!NetworkUtils.isNetworkAvailable(LevelThreeActivity.this)) {
                    refreshView.post(new Runnable() {

                        @Override
                        public void run() {
                            refreshGrid.onRefreshComplete();

                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_level_three_frame);
        this.readIntent();
        this.loadingDialog = new LoadingDialog(this);
        this.initRightTextView();
        this.initAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent(this, DecoratePlanDetailActivity.class);
        // The tapped entry comes from the adapter view's own lookup at the clicked position, and
        // its id becomes the detail screen's "id" extra.
        selectedItem = (HouseholdEntity) arg0.getItemAtPosition(arg2);
        intent.putExtra("id", this.selectedItem.getId());
        intent.putExtra("title", "精美软装--详情");
        Logger.printDebug(""+this.selectedItem.getId());
        this.startActivityForResult(intent, 0);
    }
}
