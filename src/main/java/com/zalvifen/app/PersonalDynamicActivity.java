/*
 * Shows a paged feed of a friend's posts in a pull-to-refresh list, with a progress footer for
 * loading more. Each load goes through loadData, which sends the current user id, the friend id
 * and the page counter, and hands a successful list to appendEntities. appendEntities replaces the
 * rows on page 0, appends them otherwise, and advances the counter. Pull-to-refresh resets the
 * counter to 0, and reaching the end of the list when it goes idle requests the next page. The
 * isLoadingMore flag keeps a second load-more from starting while one is in flight. Leaving the
 * screen by either back path returns result code 1 with a marker extra.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.PersonalDynamicAdapter;
import com.zalvifen.entity.PersonalDynamicEntity;
import com.zalvifen.entity.PersonalDynamicResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;

public class PersonalDynamicActivity extends Activity implements View.OnClickListener {


    private PullToRefreshListView refreshListView;
    private LinearLayout loadingLayout;
    private ListView listView;
    private ProgressBar footerProgress;
    private ArrayList<PersonalDynamicEntity> entities;
    private PersonalDynamicAdapter adapter;
    private int firstItemTop;
    private int firstVisibleItem;
    /**
     * Number of non-empty pages appended since the last refresh; it is sent as nextstart, and 0
     * means the next page replaces all rows.
     */
    private int pageStart = 0;
    /**
     * Set when a load-more starts and cleared when the request finishes or when there is no
     * network, so idle scroll events don't queue duplicate requests.
     */
    private boolean isLoadingMore = false;
    private String titleText;
    private String userId;
    private String friendId;

    /**
     * 填充数据
     *
     * @param newEntities 服务器返回的动态列表
     */
    private void appendEntities(ArrayList<PersonalDynamicEntity> newEntities) {
        // A null list is treated as the end of the feed: the footer is hidden, a "no more data"
        // toast is shown, and the counter is left alone.
        if (newEntities == null) {
            footerProgress.setVisibility(View.GONE);
            ToastUtils.showToast(this, R.string.no_more_data);
            return;
        }

        // An empty list leaves the rows and the page counter as they are, and hides the footer.
        if (newEntities.isEmpty()) {
            footerProgress.setVisibility(View.GONE);
            return;
        }

        // Example: a pull-to-refresh sets pageStart to 0, so the first page back clears the old
        // rows before adding the new ones, and pageStart becomes 1 for the next load-more.
        if (pageStart == 0) {
            entities.clear();
        }
        entities.addAll(newEntities);
        pageStart += 1;
        adapter.notifyDataSetChanged();

        footerProgress.setVisibility(View.GONE);
    }

    /**
     * 设置listView 滚动事件
     */
    private void setupScrollListener() {

        // 为listView设置滚动监听器
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisiItem, int visiItemCount, int totalItemCount) {
                firstVisibleItem = firstVisiItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The load-more check only runs once scrolling has stopped, not on every scroll
                // frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ViewGroup firstVisibleView = (ViewGroup) listView.getChildAt(0);
                    if (firstVisibleView != null) {
                        firstItemTop = firstVisibleView.getTop();
                    }
                    // getCount includes the footer added in initViews, so this fires when the last
                    // item, the footer, is on screen; no load starts while a pull-to-refresh or
                    // another load-more is running.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !refreshListView.isRefreshing()
                            && !isLoadingMore) {
                        // The flag is set before loadData so that another idle event arriving
                        // before the response cannot send a second request.
                        isLoadingMore = true;
                        footerProgress.setVisibility(View.VISIBLE);
                        loadData();
                    }
                }
            }
        });
    }

    /**
     * 设置刷新监听
     */
    private void setupRefreshListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Resetting the counter first makes the response replace the list instead of
                // appending to it.
                pageStart = 0;
                loadData();
                // Without a network, loadData returns without any HTTP callback, so nothing else
                // would end the refresh; posting to the view's queue closes the spinner and
                // loading layout once onRefresh has returned.
                if (!NetworkUtils.isNetworkAvailable(PersonalDynamicActivity.this)) {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            refreshListView.onRefreshComplete();
                        }
                    });
                }
            }
        });
    }

    /**
     * 该方法即关闭当前Activity,并带回相应的数据及状态
     */
    private void finishWithResult() {
        // Shared by the back key and the title bar button, so the caller receives the same result
        // code 1 and "success" extra either way.
        Intent intent = new Intent();
        intent.putExtra("success", "clearTrendNum");
        setResult(1, intent);
        finish();
    }

    private void loadData() {
        // Offline, no request is sent; the load-more flag is cleared here because onFinish will
        // never run.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            isLoadingMore = false;
            loadingLayout.setVisibility(View.GONE);
            ToastUtils.showToast(this, R.string.network_is_disabled);
        } else {
            RequestParams params = RequestHelper.createParams(this);
            params.put("mid", userId);
            params.put("fmid", friendId);
            params.put("order", "2");
            params.put("type", "动态");
            // The counter goes out as a string; for example, after two appended pages this sends
            // "2".
            params.put("nextstart", pageStart + "");

            RequestHelper.sendRequest(this, UrlData.NEIGHBOR_PERSONAL_DYNAMIC_LIST_URL, params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    loadingLayout.setVisibility(View.GONE);
                    footerProgress.setVisibility(View.GONE);
                    if (refreshListView.isRefreshing()) {
                        refreshListView.onRefreshComplete();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isLoadingMore = false;
                    loadingLayout.setVisibility(View.GONE);
                    if (refreshListView.isRefreshing()) {
                        refreshListView.onRefreshComplete();
                    }
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    PersonalDynamicResponseEntity response = PersonalDynamicResponseEntity.getInstance(content);
                    if (response != null) {
                        // Only status 0 carries rows; any other status hides the footer and is
                        // reported as no more data, and a null parse result changes nothing beyond
                        // the onFinish cleanup.
                        if (response.getStatus() == 0) {
                            appendEntities(response.getList());
                        } else {
                            footerProgress.setVisibility(View.GONE);
                            ToastUtils.showToast(PersonalDynamicActivity.this, R.string.no_more_data);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取控件
     *
     * @param id 控件ID
     * @return 控件对象
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }


    /**
     * The refresh listener is attached before the inner ListView is taken, and the footer is added
     * before setAdapter, which older Android versions require for footers.
     */
    public void initViews() {
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

        TextView topBarTitle = findView(R.id.textView_titleBarTitle);
        topBarTitle.setText(R.string.personal_dynamic);

        loadingLayout = findView(R.id.linearLayout_loading);
        refreshListView = findView(R.id.refreshView_personalDynamic);
        setupRefreshListener();
        listView = refreshListView.getRefreshableView();
        setupScrollListener();
        View footerLayout = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
        footerProgress = (ProgressBar) footerLayout.findViewById(R.id.footer_load_pb);
        listView.addFooterView(footerLayout);
        entities = new ArrayList<PersonalDynamicEntity>();

        adapter = new PersonalDynamicAdapter(this, entities);
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finishWithResult();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_dynamic);

        initViews();

        // The full-screen loading layout stays visible until the first response or the offline
        // check hides it.
        loadingLayout.setVisibility(View.VISIBLE);

        UserPreferences prefs = UserPreferences.getInstance(this);
        // Both ids must be set before loadData, which sends them as mid and fmid; the first
        // request goes out with pageStart 0.
        userId = prefs.getMid2() + "";

        Intent intent = getIntent();
        friendId = intent.getStringExtra("fmid");


        loadData();

    }

}
