/*
 * Shows the signed-in user's vouchers in a pull-to-refresh list that pages in more rows as the
 * user scrolls. onCreate builds the views through onChanged, then loadVoucherList fetches page 0
 * and replaces the adapter; pull-to-refresh calls the same method. The scroll callbacks record the
 * first visible row and its top offset, and when the list settles with its last row showing they
 * call loadNextPage, which appends to the existing adapter and advances pageIndex. noMoreData and
 * loadingNextPage are shared between those callbacks and the request handlers to stop repeat
 * requests. A click on the title's right text opens a help page; other clicks toggle a panel held
 * in the clicked view's tag.
 */
package com.zalvifen.app.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mine.adapter.VoucherAdapter;
import com.zalvifen.entity.MsgEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.VoucherEntity;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class MyVoucherListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener{

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private View loadingView;

    /**
     * Adapter position of the first visible row, updated on every scroll and used with
     * firstItemTop to restore the list position after a page is appended or a panel is toggled.
     */
    private int firstVisibleItem;
    /**
     * Pixel top of the first child view, captured only when scrolling stops; it is negative when
     * that row is partly scrolled off the top.
     */
    private int firstItemTop;

    private UserPreferences userInfo;
    private VoucherAdapter voucherAdapter;
    private List<VoucherEntity> voucherList;

    private View footerView;
    private ProgressBar footerProgressBar;
    /**
     * Set only when a next-page request returns a non-"0" status; any successful first-page load
     * or non-empty next page clears it.
     */
    private boolean noMoreData;// 没有更多数据了
    /**
     * True from the moment loadNextPage sends its request until its onFinish runs, on success or
     * failure, so idle scroll events in between don't send a second request.
     */
    private boolean loadingNextPage;// 正在加载下一页
    /**
     * loadVoucherList always asks for page 0 and then sets this to 1, and each non-empty later
     * page adds one, so after the first load the next requests ask for page 1, then page 2.
     */
    int pageIndex = 0;// 页面初始下标

    private TextView rightTitleView;// 标题右侧使用说明
    private ImageButton leftButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_mine_voucher_list);

        userInfo = UserPreferences.getInstance(this);
        // onChanged must run after setContentView and before the listeners below, because it
        // assigns leftButton, refreshListView and listView.
        onChanged();

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVoucherListActivity.this.finish();
            }
        });

        // 下拉刷新
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadVoucherList();
            }
        });

        // Initial load; the loading overlay shown by initRightTextView is hidden in this request's
        // onFinish.
        loadVoucherList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (position-2>=0 && position-2>=voucherList.size()){
                }
            }
        });
        // Analytics event for opening this screen, sent with the label "0".
        AnalyticsUtils.onEventWithLabel(this, "V45_mine_djq", "0");
    }

    /**
     * Looks up and configures the title bar, list, empty view and footer. loadingView is assigned
     * first because initRightTextView reads it on the very next line.
     */
    private void onChanged(){
        loadingView = findViewById(R.id.linearLayout_loading);
        initRightTextView();

        leftButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
        titleView.setText("代金劵");
        rightTitleView = (TextView) findView(R.id.textView_titleBarRight);
        rightTitleView.setOnClickListener(this);
        rightTitleView.setText(R.string.use_directions);
        rightTitleView.setTextColor(getResources().getColor(R.color.common_red));
        rightTitleView.setVisibility(View.VISIBLE);

        refreshListView = (PullToRefreshListView) findViewById(R.id.tiezi_pull_refresh_list);
        // The empty_view layout is shown in place of the list when it has no items.
        refreshListView.setEmptyView(findViewById(R.id.empty_view));
        listView = refreshListView.getRefreshableView();
        listView.setOnScrollListener(this);

        // 加载更多的footerView view
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_load_pb);
        footerProgressBar.setVisibility(View.GONE);
        // The footer is added here, before loadVoucherList sets any adapter, and stays for the
        // activity's life; onScrollStateChanged counts it among the list's rows.
        listView.addFooterView(footerView);
    }

    /**
     * Shows the full-screen loading overlay only when a network is available; otherwise the
     * overlay keeps the visibility the layout gives it.
     */
    private void initRightTextView(){
        // 有网络时显示加载中
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载第一页数据
     */
    private void loadVoucherList() {
        // mid comes from the stored user; page is always "0" here, so a refresh discards any
        // previously appended pages.
        RequestParams params = RequestHelper.createParams(this);
        params.put("mid", "" + userInfo.getMid2());
        params.put("page", "0");
        params.put("lg_type", "1");
        RequestHelper.sendRequest(this, UrlData.VOUCHER_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    Gson gson = new Gson();
                    JsonObject obj = (JsonObject) new JsonParser().parse(response);
                    MsgEntity result = gson.fromJson(obj, MsgEntity.class);
                    // A fresh list is built on each success, so the adapter created below never
                    // shares rows with an earlier one.
                    voucherList = new ArrayList<VoucherEntity>();
                    if (result.getStatus().equals("0")) {
                        JsonArray array = obj.getAsJsonArray("list");
                        if (array != null && array.size() > 0) {
                            for (int i = 0; i < array.size(); i++) {
                                VoucherEntity product = gson.fromJson(array.get(i), VoucherEntity.class);
                                voucherList.add(product);
                            }
                        }
                        // The activity itself is handed to the adapter as its third argument.
                        voucherAdapter = new VoucherAdapter(MyVoucherListActivity.this, voucherList,MyVoucherListActivity.this);
                        listView.setAdapter(voucherAdapter);
                        // Resetting here lets a refresh re-enable paging after a next page once
                        // returned a non-"0" status.
                        noMoreData = false;
                        pageIndex = 1; // 从pageIndex=1的页开始加载
                    }else{
                        // A non-"0" status clears the list instead of keeping the old rows.
                        listView.setAdapter(null);
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void onFinish() {
                // onFinish runs after success or failure, so the overlay and the pull-to-refresh
                // spinner are dismissed either way.
                super.onFinish();
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
            }
        });
    }


    /**
     * Fetches page pageIndex and appends its items to the current adapter; it is only called from
     * onScrollStateChanged, which first requires an adapter to exist.
     */
    private void loadNextPage() {
        RequestParams params = RequestHelper.createParams(this);
        params.put("mid", userInfo.getMid2() + "");
        params.put("page", pageIndex + "");
        // Set before sending so a scroll event arriving while the request is in flight is ignored.
        loadingNextPage = true;
        params.put("lg_type", "1");
        RequestHelper.sendRequest(this, UrlData.VOUCHER_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.printDebug(response);
                try {
                    Gson gson = new Gson();
                    Logger.printDebug(response);
                    JsonObject obj = (JsonObject) new JsonParser().parse(response);
                    MsgEntity result = gson.fromJson(obj, MsgEntity.class);
                    if (result.getStatus().equals("0")) {
                        JsonArray array = obj.getAsJsonArray("list");
                        // Without an adapter, or with an empty list and status "0", nothing is
                        // appended and pageIndex stays the same, so the next bottom scroll asks
                        // for the same page again.
                        if (array != null && array.size() > 0 && voucherAdapter != null) {
                            for (int i = 0; i < array.size(); i++) {
                                VoucherEntity product = gson.fromJson(array.get(i), VoucherEntity.class);
                                voucherAdapter.addVoucher(product);
                            }
                            // Restores the row and offset recorded when scrolling stopped, so the
                            // appended rows don't move what the user was looking at.
                            listView.setSelectionFromTop(firstVisibleItem, firstItemTop);
                            voucherAdapter.notifyDataSetChanged();
                            noMoreData = false; // 还有更多数据
                            pageIndex ++;
                        }
                    }else{
                        // Any non-"0" status is treated as the end of the data: the server's
                        // message is shown and later bottom scrolls only show a toast.
                        ToastUtils.showToastText(MyVoucherListActivity.this,result.getMsg());
                        noMoreData = true;// 没有更多数据了
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onStart() {
                // The footer spinner is visible only between onStart and onFinish of a next-page
                // request.
                footerProgressBar.setVisibility(View.VISIBLE);
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                footerProgressBar.setVisibility(View.INVISIBLE);
                loadingNextPage = false;
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Only the first visible position is kept; the end-of-list check reads the view directly
        // instead.
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // getChildAt(0) is the first on-screen row, so its top is the offset of
            // firstVisibleItem; it is null when the list has no children.
            ViewGroup view1 = (ViewGroup) listView.getChildAt(0);
            if (view1 != null) {
                firstItemTop = view1.getTop();
            }

            // getCount includes header and footer views such as the loading footer, so this
            // matches only when the very last row is on screen.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (noMoreData) {
                    ToastUtils.showToastText(this, "没有更多了");
                } else if (!loadingNextPage && voucherAdapter != null) { // 还有更多数据，则加载下一页
                    loadNextPage();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_titleBarRight://使用说明
                // Opens the usage help page in the shared web view screen with its panel hidden.
                WebIntentEntity entity=new WebIntentEntity(UrlData.URL_VOUCHER_USE_HELP,"使用说明");
                Intent intent=new Intent(this, CommonWebViewActivity2.class);
                intent.putExtra("webIntentEntity",entity);
                intent.putExtra("isHidePanel",true);
                startActivity(intent);
                break;

            default:
                // 展开或收起标签中的面板
                LinearLayout layout = (LinearLayout) v.getTag();
                if (layout != null) {
                    if (layout.getVisibility() == View.GONE) {
                        layout.setVisibility(View.VISIBLE);
                        // Expanding also hides the clicked view, and collapsing does not make it
                        // visible again.
                        v.setVisibility(View.GONE);
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                }
                if (listView != null) {
                    // Moves the first visible row 120 pixels above its last recorded top, e.g. a
                    // top of -30 becomes -150.
                    listView.setSelectionFromTop(firstVisibleItem, firstItemTop - 120);
                }
                break;
        }
    }

}
