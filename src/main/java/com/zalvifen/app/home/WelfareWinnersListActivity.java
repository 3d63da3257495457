/*
 * Shows a paged list of winners for one welfare item, above a styled caption naming the supplier
 * and the prize. onCreate reads the item id and the caption parts from the intent, builds the
 * views, then calls onChanged for page 0. onChanged posts the page number and id, and its success
 * handler passes the rows to showWinners, which appends them and advances pageIndex. A scroll
 * listener asks for the next page once the list is scrolled to its last row. Pull-to-refresh
 * resets pageIndex to 0 and reloads, so pageIndex and loadingMore are shared by all three paths.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.WelfareWinnersAdapter;
import com.zalvifen.app.home.entity.WelfareWinnersEntity;
import com.zalvifen.app.home.entity.WelfareWinnersResponseEntity;
import com.zalvifen.app.home.entity.WelfaresEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class WelfareWinnersListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "WelfareWinnersList";

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private LinearLayout loadingLayout;
    private ProgressBar footerProgress;
    private LinearLayout emptyDataLayout;
    private TextView providerView;

    private LoadingDialog loadingDialog;

    /**
     * Zero-based number of the next page to request. It starts at 0, grows by one for each
     * non-empty page and is reset to 0 by pull-to-refresh.
     */
    private int pageIndex;
    /**
     * Backing list handed to the adapter in initViews. It is changed in place, so the adapter sees
     * new rows after notifyDataSetChanged.
     */
    private ArrayList<WelfareWinnersEntity> winners;
    private WelfareWinnersAdapter adapter;
    private WelfaresEntity welfaresEntity;


    /**
     * Intent extras: welfareId is sent as the id request parameter, while supplier and welfare are
     * used only to build the caption.
     */
    private String welfareId;
    private String supplier;
    private String welfare;
    /**
     * The some options for get the more item
     */
    private int listTop;
    /**
     * Copied from each onScroll call and read when scrolling stops.
     */
    private int totalItemCount;
    private int visibleItemCount;
    private int firstVisibleItem;
    /**
     * True from the moment a scroll to the bottom starts a load until onFinish. While it is set,
     * further idle events at the bottom do not start a second request for the same page.
     */
    private boolean loadingMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_winners_list);
        loadingDialog = new LoadingDialog(this);

        // Extras are read before initViews because initViews builds the caption text from supplier
        // and welfare.
        Intent intent = getIntent();
        welfareId = intent.getStringExtra("id");
        supplier = intent.getStringExtra("supplier");
        welfare = intent.getStringExtra("welfare");

        initViews();
        // The first page shows the full loading layout instead of the footer spinner; both are
        // hidden again when the request finishes.
        footerProgress.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        onChanged();
    }


    private void onChanged(){
        RequestParams params = RequestHelper.build(this);
        params.put("page", "" + pageIndex);
        // Captures the page this request is for, so the success handler can drop a late reply.
        // Example: if a pull-to-refresh resets pageIndex to 0 while page 2 is in flight, the
        // page-2 reply sees 2 != 0 and is ignored.
        final int requestPage = pageIndex;
        params.put("id", welfareId);
        RequestHelper.post(this, UrlData.URL_WELFARE_WINNERS_LIST, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.showToast(WelfareWinnersListActivity.this, R.string.get_data_error);
                        loadingLayout.setVisibility(View.GONE);
                        footerProgress.setVisibility(View.GONE);
                        if (refreshListView.isRefreshing()) {
                            refreshListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingMore = false;
                        footerProgress.setVisibility(View.GONE);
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
                        // Stale-reply check against requestPage, captured when the request was
                        // built.
                        if (requestPage != WelfareWinnersListActivity.this.pageIndex) {
                            return;
                        }
                        userDataManager.logInfo(content);
                        WelfareWinnersResponseEntity entity = WelfareWinnersResponseEntity.getIntance(content);
                        userDataManager.logInfo(entity);
                        // A null parse result shows nothing; the spinners are still cleared in
                        // onFinish.
                        if (null != entity) {
                            // Status "0" carries rows. Any other status is treated as having no
                            // data, and the toast depends on whether this was the first page.
                            if ("0".equals(entity.getStatus())) {/* 获取数据成功 */
                                showWinners(entity.getList());
                            } else {
                                if (WelfareWinnersListActivity.this.pageIndex == 0){
                                    ToastUtils.showToast(WelfareWinnersListActivity.this, R.string.not_winners_data);
                                }else{
                                    ToastUtils.showToast(WelfareWinnersListActivity.this, R.string.no_more_data);
                                }/* 没有更多数据 */
                                footerProgress.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Adds one page of rows to the list and moves pageIndex on to the next page.
     */
    private void showWinners(ArrayList<WelfareWinnersEntity> winnersList) {
        // An empty page leaves pageIndex unchanged, so the next scroll to the bottom requests the
        // same page again.
        if (winnersList.isEmpty()) {/* 没有更多数据 */
            loadingLayout.setVisibility(View.GONE);
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }
            footerProgress.setVisibility(View.GONE);
        } else {
            /* 请求成功,并且有数据 */
            if (WelfareWinnersListActivity.this.pageIndex == 0) {
                WelfareWinnersListActivity.this.winners.clear();
            }
            // Example: after the first reply with 10 rows, pageIndex is 1, so the next load-more
            // posts page=1.
            WelfareWinnersListActivity.this.pageIndex++;
            WelfareWinnersListActivity.this.winners.addAll(winnersList);
            WelfareWinnersListActivity.this.adapter.notifyDataSetChanged();
        }
        loadingLayout.setVisibility(View.GONE);
    }


    /**
     * Installs the scroll listener that drives paging by scrolling.
     */
    private void initRightTextView() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                WelfareWinnersListActivity.this.visibleItemCount = visibleItemCount;
                WelfareWinnersListActivity.this.totalItemCount = totalItemCount;
                WelfareWinnersListActivity.this.firstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Work is done only when scrolling stops, using the counts saved by onScroll.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ViewGroup firtChild = (ViewGroup) WelfareWinnersListActivity.this.listView.getChildAt(0);
                    if (null != firtChild) {
                        WelfareWinnersListActivity.this.listTop = firtChild.getTop();
                    }
                    // getCount includes the footer view added in initViews, so this holds once the
                    // footer row is on screen.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        /**
                         * 触底且未在刷新时加载更多数据
                         */
                        if (!WelfareWinnersListActivity.this.refreshListView.isRefreshing()
                                && !WelfareWinnersListActivity.this.loadingMore) {
                            WelfareWinnersListActivity.this.loadingMore = true;
                            WelfareWinnersListActivity.this.footerProgress.setVisibility(View.VISIBLE);
                            onChanged();
                        }
                    }
                    // When every row fits on screen, visibleItemCount equals totalItemCount.
                    // Otherwise the footer spinner follows loadingMore.
                    if (WelfareWinnersListActivity.this.visibleItemCount == WelfareWinnersListActivity.this.totalItemCount) {
                        WelfareWinnersListActivity.this.loadingLayout.setVisibility(View.GONE);
                    } else {
                        WelfareWinnersListActivity.this.footerProgress.setVisibility(
                                WelfareWinnersListActivity.this.loadingMore ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 设置下拉刷新事件的监听
     */
    private void setupRefreshListener() {
        this.refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes showWinners clear the old rows when the reply arrives, and
                // makes any reply for a later page that is still in flight be discarded.
                WelfareWinnersListActivity.this.pageIndex = 0;
                WelfareWinnersListActivity.this.onChanged();
                //无网络时结束刷新状态
                if (!NetworkUtils.isNetworkAvailable(WelfareWinnersListActivity.this)) {
                    // The completion is posted to the refresh view's queue, so it runs after
                    // onRefresh has returned.
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            WelfareWinnersListActivity.this.refreshListView.onRefreshComplete();
                            WelfareWinnersListActivity.this.loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The share button only shows a toast, and initViews hides it.
        switch (v.getId()){
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.textView_titleBarRight:
                ToastUtils.showToastTextWithDuration(this, "分享", Toast.LENGTH_LONG);
                break;
        }
    }

    /**
     * Must run before anything touches the views; onCreate hides footerProgress right after this
     * call.
     */
    private void initViews() {
        ((TextView)findView(R.id.textView_titleBarTitle)).setText(R.string.title_welfare_winners_list);
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        TextView rightView = ((TextView)findView(R.id.textView_titleBarRight));
        rightView.setText(R.string.share);
        rightView.setVisibility(View.GONE);
        rightView.setOnClickListener(this);

        providerView = (TextView)findViewById(R.id.textView_provider);
        // The caption is built from the two extras. A missing extra is concatenated as the text
        // null.
        String text = "获得由"+ supplier+"提供的" + welfare +"一个";
        SpannableString spannedText = new SpannableString(text);
        // The text is split at the first 提供的, so texts[0] is the three-character prefix plus the
        // supplier. Example: supplier ABC gives 获得由ABC, length 6, so style 1 covers indexes 3 to 6
        // and style 0 covers the rest.
        String[] texts = text.split("提供的");
        spannedText.setSpan(new TextAppearanceSpan(this,
                R.style.textStyle0), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedText.setSpan(new TextAppearanceSpan(this,
                R.style.textStyle1), 3, texts[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedText.setSpan(new TextAppearanceSpan(this,
                R.style.textStyle0), texts[0].length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        providerView.setText(spannedText, TextView.BufferType.SPANNABLE);


        loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);

        this.refreshListView = (PullToRefreshListView) findView(R.id.refreshListView_welfare_winners_list);
        this.listView = refreshListView.getRefreshableView();
        // The scroll and refresh listeners use listView and refreshListView, so they are installed
        // only after both are found.
        initRightTextView();
        setupRefreshListener();

        emptyDataLayout = (LinearLayout) findView(R.id.linearLayout_empty_data);
        /* 脚步数据加载提示 */
        View footer = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
        this.footerProgress = (ProgressBar) footer.findViewById(R.id.footer_load_pb);
        // The footer is added before setAdapter because ListView on older platform versions
        // rejects footers added after an adapter is set.
        this.listView.addFooterView(footer);

        // The adapter keeps this same list instance, which showWinners later clears and fills.
        winners = new ArrayList<WelfareWinnersEntity>();
        adapter = new WelfareWinnersAdapter(WelfareWinnersListActivity.this, winners);
        listView.setAdapter(adapter);
    }
}
