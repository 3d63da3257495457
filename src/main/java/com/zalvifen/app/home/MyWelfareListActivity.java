/*
 * Shows the signed-in member's welfare list one page at a time, with pull-to-refresh and loading
 * more on scroll. onChanged posts the current page number and member id. On a page-0 response
 * onSuccess clears the list, and a status "0" response goes to appendData, which appends the
 * entries and advances page only when there are some. The scroll listener asks for the next page
 * when the last row is on screen at rest, and isLoading keeps those requests from overlapping.
 * Pull-to-refresh and onRestart reset page to 0, and onCreate starts from the field's default of
 * 0.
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
import com.zalvifen.app.home.adapter.WelfareAdapter2;
import com.zalvifen.app.home.entity.MyWelfaresEntity;
import com.zalvifen.app.home.entity.MyWelfaresResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class MyWelfareListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Full-screen loading indicator, shown in onCreate and hidden when a request finishes, fails
     * or returns an empty page.
     */
    private LinearLayout loadingLayout;
    private WelfareAdapter2 adapter;
    private MyWelfaresEntity selectedWelfare;
    private ArrayList<MyWelfaresEntity> welfareList;
    /**
     * Spinner in the list footer, shown while a next page is fetched and hidden again by the
     * response paths.
     */
    private ProgressBar footerProgressBar;
    private TextView noDataMessage;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * visibleItemCount, totalItemCount and firstVisibleItem are copied from the latest onScroll
     * call and read when scrolling stops.
     */
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Next page number to request, starting at 0; appendData adds one for each non-empty page, so
     * after two pages of results the next request sends page 2.
     */
    private int page;
    private String title;
    private int firstVisibleItem;
    private LoadingDialog loadingDialog;
    private static final String TAG = "MyWelfareListActivity";
    private int listTopOffset;
    /**
     * True from the moment a request is sent until its onFinish runs; the scroll listener checks
     * it so a second load-more is not sent while one is pending.
     */
    private boolean isLoading;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Empties the shown list and fetches again with the current page value rather than
        // resetting it to 0.
        super.onActivityResult(requestCode, resultCode, data);
        welfareList.clear();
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_welfare_list);
        loadingDialog = new LoadingDialog(this); // 加载进度条
        initViews();
        // Only the full-screen indicator is shown for the first load; the footer spinner is kept
        // for later pages.
        footerProgressBar.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        onChanged(); // 获取列表数据
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position equal to the list size plus one is ignored, e.g. with 5 entries a
        // click at position 6 opens nothing; any other position is looked up through the adapter
        // and its id is passed to the detail screen.
        if (welfareList.size() + 1 != position) {
            Intent intent = new Intent(this, MyWelfareDetailActivity.class); //跳转到优惠详情
            selectedWelfare = (MyWelfaresEntity) parent.getItemAtPosition(position);
            intent.putExtra("id", selectedWelfare.getId());
            userDataManager.logInfo(selectedWelfare.getId()+"");
            startActivityForResult(intent, -1);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads from page 0, and because page is 0 when the response
        // arrives, onSuccess replaces the list instead of appending to it.
        page = 0;
        onChanged();
    }

    private void onChanged() {
        RequestParams requestParams = RequestHelper.createParams(this);
        requestParams.put("page", page + "");
        requestParams.put("mid", prefs.getMid() + "");
        // Set before sending so the scroll listener does not start a duplicate request; only
        // onFinish resets it.
        isLoading = true;
        RequestHelper.sendRequest(this, UrlData.URL_MY_WELFARE_LIST, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(MyWelfareListActivity.this, R.string.get_data_error);
                loadingLayout.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.GONE);

                // Closes the pull-to-refresh header when the request came from a pull.
                if (refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so it is the one place isLoading
                // is cleared.
                isLoading = false;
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
                userDataManager.logInfo(content);
                // A null parse result skips all list changes, leaving only onFinish to hide the
                // loading layout.
                MyWelfaresResponseEntity responseEntity = MyWelfaresResponseEntity.getIntance(content);
                if (responseEntity != null) {
                    // A page-0 response replaces the old list whether or not it carries entries.
                    if (page == 0) {
                        welfareList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // Status "0" sends the entries to appendData; any other status shows the
                    // no-data message on page 0 or a no-more-data toast on later pages, and page
                    // stays unchanged.
                    if ("0".equals(responseEntity.getStatus())) {
                        noDataMessage.setVisibility(View.GONE);
                        appendData(responseEntity.getList());
                    } else {
                        if (page == 0) {
                            noDataMessage.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showToast(MyWelfareListActivity.this, R.string.no_more_data);
                        }
                        footerProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void appendData(ArrayList<MyWelfaresEntity> entities) {
        // An empty page leaves page unchanged, so the next scroll to the bottom asks for the same
        // page number again.
        if (entities.isEmpty()) {
            loadingLayout.setVisibility(View.GONE);
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }
            footerProgressBar.setVisibility(View.GONE);

        } else {
            if (page == 0) {
                welfareList.clear();
            }
            // Advance only after a non-empty result, e.g. 10 entries on page 0 set page to 1, so
            // the next load-more requests page 1.
            page++;
            welfareList.addAll(entities);
            adapter.notifyDataSetChanged();
            footerProgressBar.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.GONE);
    }

    private void initRightTextView() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstItem, int visibleCount, int totalItem) {
                visibleItemCount = visibleCount;
                totalItemCount = totalItem;
                firstVisibleItem = firstItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 记录第一个子项的顶部位置
                    ViewGroup c = (ViewGroup) listView.getChildAt(0);
                    // Records the first visible child's top edge; an empty list has no child and
                    // keeps the previous value.
                    if (c != null) {
                        listTopOffset = c.getTop();
                    }
                    // getCount includes the rows the list wraps around the adapter, such as the
                    // footer, so this fires when the last row is visible; the refresh and
                    // isLoading checks keep it from overlapping a pull or a pending request.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && !refreshListView.isRefreshing() && !isLoading) {
                        footerProgressBar.setVisibility(View.VISIBLE);
                        onChanged();
                    }
                    // When every row fits on screen only the full-screen indicator is hidden;
                    // otherwise the footer spinner is shown.
                    if (visibleItemCount == totalItemCount) {
                        loadingLayout.setVisibility(View.GONE);
                    } else {
                        footerProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void initRefreshListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull always reloads from page 0, so the response replaces the list.
                page = 0;
                onChanged();
                // Without a network the refresh header and loading layout are closed from a task
                // posted to the view, which runs after onRefresh has returned.
                if (!NetworkUtils.isNetworkAvailable(MyWelfareListActivity.this)) {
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
        ((TextView) findView(R.id.textView_titleBarTitle)).setText(R.string.my_welfare);
        findView(R.id.imageButton_titleBarLeft).setOnClickListener(this);
        loadingLayout = (LinearLayout) findView(R.id.linearLayout_loading);
        noDataMessage = (TextView) findView(R.id.textView_no_data_msg);
        refreshListView = (PullToRefreshListView) findView(R.id.refreshListView_my_welfarelist);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        initRightTextView();
        initRefreshListener();
        listView.setOnItemClickListener(this);
        // The footer is inflated without a parent and added before setAdapter, the order older
        // Android releases require for footer views.
        View listViewFooter = LayoutInflater.from(this).inflate(R.layout.footer_loading_layout, null);
        footerProgressBar = (ProgressBar) listViewFooter.findViewById(R.id.footer_load_pb);
        listView.addFooterView(listViewFooter);
        // The adapter reads this same list, so changes to it appear only after
        // notifyDataSetChanged.
        welfareList = new ArrayList();
        adapter = new WelfareAdapter2(this, welfareList);
        listView.setAdapter(adapter);
    }
}
