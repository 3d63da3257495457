/*
 * Shows a paged list of records fetched from the server. onCreate requests page 0, scrolling to
 * the bottom requests the next page, and pulling down resets to page 0 so that the next reply
 * replaces the list. Replies are appended into records, which the adapter displays. The loading
 * flag blocks scroll-triggered requests while one is in flight, and noMoreData stops them after an
 * empty or non-"0" reply until the next pull refresh. Any activity result clears the list and
 * reloads it.
 */
package com.zalvifen.app.ketuo;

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
import com.zalvifen.app.home.MyWelfareDetailActivity;
import com.zalvifen.app.home.entity.MyWelfaresEntity;
import com.zalvifen.app.ketuo.adapters.RenewalRecordAdapter;
import com.zalvifen.app.ketuo.entity.KetuoRenewalRecordEntity;
import com.zalvifen.app.ketuo.entity.KetuoRenewalRecordResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 续期记录
 */
public class KetuoRenewalRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = KetuoRenewalRecordActivity.class.getSimpleName();
    private ArrayList<KetuoRenewalRecordEntity> records;
    private RenewalRecordAdapter adapter;
    private LinearLayout loadingLayout;
    private TextView noDataText;
    private MyWelfaresEntity selectedWelfare;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Zero-based page sent with each request. It rises only after a non-empty reply is appended,
     * and a value of 0 also tells appendList to clear the old rows first.
     */
    private int page;
    /**
     * Kept current by onScroll. Of these, only the visible and total counts are read again, to
     * choose between hiding the loading layout and showing the footer spinner.
     */
    private int scrollFirstItem;
    private int scrollTop;
    private int scrollVisibleCount;
    private int scrollTotalCount;
    private ProgressBar footerProgressBar;
    private LoadingDialog loadingDialog;
    private String text;
    /**
     * True from the start of a request until onFinish, which runs after success or failure.
     */
    private boolean loading;
    private boolean noMoreData;

    /**
     * Requests the current page for this member id. Status "0" means rows to append; any other
     * status ends paging, showing the empty message on page 0 or a no-more-data toast on later
     * pages. A reply that parses to null changes nothing beyond onFinish's cleanup.
     */
    private void onChanged() {
        RequestParams params = RequestHelper.createParams(this);
        params.put("page", page + "");
        params.put("mid", prefs.getMid2() + "");
        loading = true;
        RequestHelper.get(this, UrlData.URL_MY_WELFARE_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(KetuoRenewalRecordActivity.this, R.string.get_data_error);
                loadingLayout.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.GONE);
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onFinish() {
                // Clearing loading here resets it whether onSuccess or onFailure ran.
                super.onFinish();
                loading = false;
                footerProgressBar.setVisibility(View.GONE);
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
                userDataManager.printDebug(content);
                KetuoRenewalRecordResponseEntity responseEntity = KetuoRenewalRecordResponseEntity.getIntance(content);
                if (responseEntity != null) {
                    if ("0".equals(responseEntity.getStatus())) {
                        noDataText.setVisibility(View.GONE);
                        appendList(responseEntity.getData());
                    } else {
                        if (page == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showToast(KetuoRenewalRecordActivity.this, R.string.no_more_data);
                        }
                        noMoreData = true;
                        footerProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    /**
     * An empty list marks the end of paging and hides the spinners. Otherwise page 0 clears the
     * old rows first and page then advances: the first load sends page 0, keeps its rows and sets
     * page to 1, so the next scroll load asks for page 1.
     */
    private void appendList(ArrayList<KetuoRenewalRecordEntity> list) {
        if (list.isEmpty()) {
            noMoreData = true;
            loadingLayout.setVisibility(View.GONE);
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }
            footerProgressBar.setVisibility(View.GONE);
        } else {
            if (page == 0) {
                records.clear();
            }
            page++;
            records.addAll(list);
            adapter.notifyDataSetChanged();
        }
        loadingLayout.setVisibility(View.GONE);
    }

    private void initScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                scrollVisibleCount = visibleItemCount;
                scrollTotalCount = totalItemCount;
                scrollFirstItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 滚动停止
                    // The first child's top offset is saved as scrollTop each time scrolling
                    // stops.
                    ViewGroup viewGroup = (ViewGroup) listView.getChildAt(0);
                    if (viewGroup != null) {
                        scrollTop = viewGroup.getTop();
                    }
                    if (view.getLastVisiblePosition() == view.getCount() - 1) { // ListView滚动到最后位置
                        // A page load starts only when no pull refresh, earlier load or
                        // end-of-data state is active; the footer spinner then shows until
                        // onFinish hides it.
                        if (!refreshListView.isRefreshing() && !loading && !noMoreData) {
                            footerProgressBar.setVisibility(View.VISIBLE);
                            onChanged();
                        }
                    }
                    // When every item fits on screen, the loading layout is hidden; otherwise the
                    // footer spinner follows the loading flag.
                    if (scrollVisibleCount == scrollTotalCount) {
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        footerProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
    }

    private void initRefreshListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page and noMoreData before the request makes appendList replace the
                // list and lets scroll loading resume.
                page = 0;
                noMoreData = false;
                onChanged();
                // When offline the request is still sent, and the refresh animation is ended
                // through a posted runnable, which runs after onRefresh returns.
                if (!NetworkUtils.isNetworkAvailable(KetuoRenewalRecordActivity.this)) {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });

                }
            }
        });
    }

    private void initViews() {
        ((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.ketuo_renewal);
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);

        loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
        noDataText = (TextView) findView(R.id.textView_no_data_msg);
        refreshListView = (PullToRefreshListView) findView(R.id.refreshListView);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        initScrollListener();
        initRefreshListener();
        listView.setOnItemClickListener(this);

        // The footer is added before setAdapter, which older ListView versions require for a
        // footer to appear.
        View view = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
        footerProgressBar = (ProgressBar) view.findViewById(R.id.footer_load_pb);
        listView.addFooterView(view);

        records = new ArrayList<>();
        adapter = new RenewalRecordAdapter(this, records);
        listView.setAdapter(adapter);
    }

    /**
     * Any returning result, whatever its codes, clears the shown rows and requests again with the
     * current page value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        records.clear();
        adapter.notifyDataSetChanged();
        onChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketuo_renewal_record);
        loadingDialog = new LoadingDialog(this);
        initViews();
        // Start state: the full-screen loading layout is shown and the footer spinner hidden until
        // the first reply.
        footerProgressBar.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        onChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap at position records.size() + 1 is ignored. For any other position, the item is
        // read through the list adapter and its id is passed to the detail screen as the "id"
        // extra.
        if (records.size() + 1 != position) {
            Intent intent = new Intent(this, MyWelfareDetailActivity.class);
            selectedWelfare = (MyWelfaresEntity) parent.getItemAtPosition(position);
            intent.putExtra("id", selectedWelfare.getId());
            Logger.printDebug("" + selectedWelfare.getId());
            startActivityForResult(intent, -1);
        }
    }

}
