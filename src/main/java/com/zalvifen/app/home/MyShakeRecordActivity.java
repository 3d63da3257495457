/*
 * Shows the user's prize records in a pull-to-refresh list and loads them page by page. onChanged
 * posts the current page number, and appendRecords replaces the rows for page 0 or appends them
 * and advances page. Loads start from onCreate, from pull-to-refresh and onRestart (which both
 * reset page to 0), from onActivityResult, and from the scroll listener when scrolling stops at
 * the bottom. The records list is shared with the adapter, and the loading flag stops the
 * bottom-of-list trigger from sending a second request while one is in flight.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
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
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.ShakeRecordAdapter;
import com.zalvifen.app.home.entity.MyShakeRecordEntity;
import com.zalvifen.app.home.entity.MyShakeRecordResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**  
 * 摇门禁中奖记录
 */
public class MyShakeRecordActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
	
    private static final String TAG = "MyShakeRecordActivity";
    /** 加载动画对话框 */
    private LoadingDialog loadingDialog;
    
    /**
     * Shown for the first load from onCreate and hidden again after each response.
     */
    private LinearLayout loadingLayout;
    /** 没有记录显示文本内容 */
    private TextView noRecordMsgView;
    /** 记录集合 */
    private ArrayList<MyShakeRecordEntity> records;
    /** 中奖记录列表 */
    private PullToRefreshListView refreshListView;
    /** 中奖记录列表 */
    private ListView listView;
    /** 中奖记录适配器 */
    private ShakeRecordAdapter adapter;
    /** 底部加载进度条 */
    private ProgressBar footerProgress;
    /** 当前页码 */
    private int page;
    /** 可见项数 */
    private int visibleItemCount;
    /** 总项数 */
    private int totalItemCount;
    /** 第一个可见项位置 */
    private int firstVisibleItem;
    /** 第一个可见项的顶部位置 */
    private int firstItemTop;
    /** 选择的项 */
    private MyShakeRecordEntity selectedRecord;
    /** 是否正在请求数据 */
    private boolean loading;

    /**
     * 请求中奖记录数据
     */
    private void onChanged() {
        // Sends the page, user id and a fixed type of "1". page is only advanced in appendRecords,
        // after a non-empty reply.
        RequestParams requestParams = RequestHelper.createParams(this);
        requestParams.put("page", page + "");
        requestParams.put("userid", prefs.getUserId() + "");
        requestParams.put("type", "1");
        // Set before sending and cleared in onFinish. The scroll listener skips bottom-of-list
        // loads while it is true.
        loading = true;
        RequestHelper.sendRequest(this, UrlData.URL_GET_PRIZE_RECORD,
                requestParams, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.showToast(MyShakeRecordActivity.this,
                                R.string.get_data_error);
                        // On failure, the loading views are hidden and the pull-to-refresh
                        // indicator is stopped. page is left unchanged, so the same page is
                        // requested on the next try.
                        loadingLayout.setVisibility(View.GONE);
                        footerProgress.setVisibility(View.GONE);
                        if (refreshListView.isRefreshing()) {
                            refreshListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clears the in-flight flag so the next scroll to the bottom can request
                        // again.
                        loading = false;
                        loadingLayout.setVisibility(View.GONE);
                        if (refreshListView.isRefreshing()) {
                            refreshListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        LogUtils.debug("-中奖记录-", content);
                        MyShakeRecordResponseEntity entity = MyShakeRecordResponseEntity
                                .getIntance(content);
                        // An unparsable reply on page 0 shows the empty-list message. On a later
                        // page it only shows a "no more data" toast and hides the footer spinner.
                        if (page == 0) {
                            if (null == entity) {
                                noRecordMsgView.setVisibility(View.VISIBLE);
                                return;
                            }
                        } else {
                            if (null == entity) {
                                ToastUtils.showToast(
                                        MyShakeRecordActivity.this,
                                        R.string.no_more_data);
                                footerProgress.setVisibility(View.GONE);
                                return;
                            }
                        }
                        if ("200".equals(entity.getCode())) {
                            // Captured before appendRecords, which advances page when rows arrive.
                            boolean emptyFirstPage = page == 0
                                    && entity.getMsg().isEmpty();
                            appendRecords(entity.getMsg());
                            if (emptyFirstPage) {
                                records.clear();
                                adapter.notifyDataSetChanged();
                                noRecordMsgView.setVisibility(View.VISIBLE);
                            } else {
                                noRecordMsgView.setVisibility(View.GONE);
                            }
                        } else {
                            // A code other than "200" is treated as no data: on page 0 the empty
                            // message is shown, and on later pages a toast appears.
                            if (page == 0) {
                                ToastUtils.showToast(
                                        MyShakeRecordActivity.this,
                                        R.string.no_content_hint_str);
                                noRecordMsgView.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.showToast(
                                        MyShakeRecordActivity.this,
                                        R.string.no_more_data);
                            }
                            footerProgress.setVisibility(View.GONE);
                        }
                    }

                });
    }

    /**
     * 添加项列表
     * 
     * @param items
     *            项列表
     */
    private void appendRecords(ArrayList<MyShakeRecordEntity> items) {
        // An empty page leaves both page and records unchanged and only hides the loading views
        // and the refresh indicator.
        if (items.isEmpty()) {
            loadingLayout.setVisibility(View.GONE);
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }
            footerProgress.setVisibility(View.GONE);
        } else {
            // Page 0 replaces the list instead of appending to it, which is how pull-to-refresh
            // and onRestart discard old rows. If page 0 comes back empty, onSuccess clears them.
            if (page == 0) {
                records.clear();
            }
            // Example: page 0 returns 10 rows, so the old rows are dropped, page becomes 1 and the
            // list holds 10 rows. The next bottom scroll then requests page 1.
            page++;
            records.addAll(items);
            adapter.notifyDataSetChanged();
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 设置列表滚动监听，滚动到底部时加载下一页
     */
    private void initRightTextView() {
        // Tracks scroll positions and, once scrolling stops, decides whether to fetch the next
        // page.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisible,
                    int visibleCount, int totalCount) {
                visibleItemCount = visibleCount;
                totalItemCount = totalCount;
                firstVisibleItem = firstVisible;
            }

            @Override
            public void onScrollStateChanged(AbsListView view,
                    int scrollState) {
                switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    ViewGroup viewGroup = (ViewGroup) listView
                            .getChildAt(0);
                    if (viewGroup != null) {
                        // Records the top offset of the first visible child each time scrolling
                        // stops.
                        firstItemTop = viewGroup.getTop();
                    }
                    // 滚动停止在列表底部时加载下一页
                    if (view.getLastVisiblePosition() == view.getCount() - 1
                            && !refreshListView.isRefreshing() && !loading) {
                        // The footer view counts as a list item, so this fires when the footer is
                        // the last visible position. It does not fire during a pull-to-refresh or
                        // while another request is running.
                        footerProgress.setVisibility(View.VISIBLE);
                        onChanged();
                    }
                    // When every item fits on screen, the loading layout is hidden. Otherwise the
                    // footer spinner is shown.
                    if (visibleItemCount == totalItemCount) {
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                default:
                    break;
                }

            }

        });
    }

    /**
     * 设置监听刷新数据
     */
    private void setupRefreshListener() {
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Resets to page 0 so the reply replaces the list. The request is sent
                        // even when offline.
                        page = 0;
                        onChanged();
                        if (!NetworkUtils
                                .isNetworkAvailable(MyShakeRecordActivity.this)) {
                            // When offline, the refresh indicator is stopped in a posted runnable,
                            // which runs after this callback returns.
                            refreshView.post(new Runnable() {

                                @Override
                                public void run() {
                                    refreshListView.onRefreshComplete();
                                    loadingLayout
                                            .setVisibility(View.GONE);
                                }

                            });
                        }
                    }

                });
    }

    /**
     * 初始化View
     */
    private void initViews() {
        ((TextView) findView(R.id.textView_titleBarTitle)).setText("摇门禁中奖记录");
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        loadingLayout = (LinearLayout) this
                .findView(R.id.linearLayout_loading);
        noRecordMsgView = (TextView) findView(R.id.textView_no_record_msg);
        refreshListView = (PullToRefreshListView) findView(R.id.refreshListView_my_shake_list);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        initRightTextView();
        setupRefreshListener();
        listView.setOnItemClickListener(this);
        // 添加底部加载进度条
        View footerView = LayoutInflater.from(MyShakeRecordActivity.this)
                .inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.footer_load_pb);
        // The footer is added before setAdapter, which older Android versions require for footers.
        listView.addFooterView(footerView);
        // The adapter holds this same list, so every clear or addAll is followed by
        // notifyDataSetChanged.
        records = new ArrayList<MyShakeRecordEntity>();
        adapter = new ShakeRecordAdapter(this, records);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the rows and reloads without resetting page. The reply is then added to the empty
        // list as the only rows shown.
        records.clear();
        adapter.notifyDataSetChanged();
        onChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.imageButton_titleBarLeft:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shake_record);
        loadingDialog = new LoadingDialog(this);
        initViews();
        // page starts at 0, so the first request fetches the first page while the loading layout
        // is shown.
        footerProgress.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        onChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        if (records.size() + 1 == position) {
            ;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resets to page 0 so returning to the screen reloads and replaces the list.
        page = 0;
        onChanged();
    }

}
