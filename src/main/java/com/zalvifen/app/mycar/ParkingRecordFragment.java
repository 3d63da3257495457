/*
 * Shows a paged list of parking records that it loads from the server for the current user, estate
 * and card, with a month header that follows the top visible record. A pull-to-refresh, an
 * activity result or the first view creation requests a page. Reaching the footer at the end of
 * the list requests the next page, unless a refresh or a request is already running. The fragment
 * receives its own request callbacks: onStart and onFinish toggle requestRunning and the footer
 * spinner. onSuccess2 parses the reply, and a status of "200" passes the list to handleRecords,
 * which appends it and advances page. A broadcast clears the list and shows the empty state.
 */
package com.zalvifen.app.mycar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.mycar.adapter.ParkingRecordAdapter;
import com.zalvifen.app.mycar.entity.ParkingRecordEntity;
import com.zalvifen.app.mycar.entity.ParkingRecordResponseEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;

/**
 * The fragment is its own scroll listener, item click listener and request lifecycle listener;
 * sendRecordRequest passes it to RequestManager, so every load reports back through onStart,
 * onSuccess2, onFailure2 and onFinish.
 */
public class ParkingRecordFragment extends BaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, RequestListener.RequestLifecycleListener {
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @Bind(R.id.view_empty)
    RelativeLayout viewEmpty;
    @Bind(R.id.tv_payment_month)
    TextView tvPaymentMonth;
    @Bind(R.id.rl_item_header)
    RelativeLayout rlItemHeader;

    private ListView listView;
    private ParkingRecordAdapter adapter;
    private ArrayList<ParkingRecordEntity> records = new ArrayList<>();
    /**
     * Page index sent with each request, starting at 0; it is reset to 0 for a refresh or an
     * activity result and only advances after a non-empty page arrives, so after two non-empty
     * loads the next request asks for page 2.
     */
    private int page;
    private View footerView;
    private TextView footerTextView;
    private View loadingView;
    /**
     * The same code 1 is attached to every request, and the callbacks below do not branch on it.
     */
    private int requestCode =1;
    /**
     * True from onStart until onFinish; onScrollStateChanged checks it so that reaching the end of
     * the list again does not start a second overlapping load.
     */
    private boolean requestRunning;
    /**
     * Updated on every onScroll; handleRecords uses it to restore the scroll position, and the
     * pull listener uses it to pick the record whose month is shown.
     */
    private int firstVisiblePosition;
    /**
     * Pixel top of the first child, captured only when scrolling goes idle; 0 means the first row
     * is flush with the top, and the pull listener then hides the month header.
     */
    private int scrollTop;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_parking_record,
                container, false);
        ButterKnife.bind(this, root);
        initViews(inflater,root);
        // The first load shows no dialog; onStart shows the footer spinner while it runs.
        loadRecords(false);
        // The receiver is registered with the activity on each view creation and unregistered in
        // onDestroyView, so there is at most one registration per view lifetime.
        registerRefreshReceiver();
        return root;
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new RecordRefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obtain.parking.record");
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    private void initViews(LayoutInflater inflater, View root) {
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = pullToRefreshListView.getRefreshableView();
        loadingView = root.findViewById(R.id.view_loading);
        // The footer holds the progress spinner (footerView) and the end-of-records hint
        // (footerTextView); it is inflated without a parent and added below as not selectable, so
        // tapping it does nothing.
        View footer = inflater.inflate(R.layout.park_footer_loading_layout, null);
        footerView = footer.findViewById(R.id.footer_load_pb);
        footerTextView = (TextView) footer.findViewById(R.id.footer_load_tv);
        footerTextView.setText(R.string.park_record_maxtime_hint);
        // The footer is added before setAdapter; on older Android versions addFooterView fails if
        // an adapter is already set.
        listView.addFooterView(footer, null, false);
        adapter = new ParkingRecordAdapter(activity,records);
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With page back at 0, handleRecords clears the current rows before adding the
                // first page, so a refresh replaces the list instead of appending to it.
                page = 0;
                loadRecords(true);
            }
        });
        pullToRefreshListView.setOnScrollListener(this);

        pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // A pull with the list at its very top hides the sticky month header; otherwise
                // the header shows the year and month of the record at firstVisiblePosition, and a
                // bad index or an unparsable time is only logged.
                if(scrollTop==0){
                    rlItemHeader.setVisibility(View.INVISIBLE);
                }else {
                    rlItemHeader.setVisibility(View.VISIBLE);
                    try{
                        tvPaymentMonth.setText(TimeFormatUtils.formatEpochWithPattern(Long.valueOf(records.get(firstVisiblePosition).getCreatetime()).longValue(),"yyyy年MM月"));
                    }catch (Exception e){
                        LogUtils.log("时间出错",e.getMessage());

                    }
                }
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if(refreshReceiver!=null){
            getActivity().unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result reloads from the first page without a dialog, whatever the request and result
        // codes are.
        page = 0;
        loadRecords(false);
    }
    private void loadRecords(boolean show) {
        RequestParams params = RequestHelper.buildParams(activity);
        params.put("code", prefs.getUserId());
        params.put("eid", prefs.getEstateIdInt() + "");
        params.put("page", page + "");
        params.put("type", "1");
        // The card number comes from the hosting activity's intent extra, so every page is limited
        // to that card.
        params.put(StaticData.CARD,activity.getIntent().getStringExtra(StaticData.CARD));
        sendRecordRequest(UrlData.URL_PARK_RECORD,params,requestCode,show);
    }

    private void sendRecordRequest(String url, RequestParams params,int code,boolean show) {
        RequestManager requestManager = new RequestManager(activity,this);
        RequestInfo info = new RequestInfo(url,params);
        info.setShowDialog(show);
        info.setRequestCode(code);
        requestManager.postRequest(info);
    }

    private void handleRecords(ArrayList<ParkingRecordEntity> records2) {
        try {
            // Hides the full-screen loading view after the first reply, whether or not it brought
            // records.
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            // An empty first page shows the empty view only when no rows are held yet; an empty
            // later page just shows the end-of-records hint in the footer.
            if (records2 == null || records2.isEmpty()) {
                if (page == 0) {
                    if (records.size() == 0) {
                        viewEmpty.setVisibility(View.VISIBLE);
                    } else {
                        viewEmpty.setVisibility(View.GONE);
                    }
                } else {
                    footerTextView.setVisibility(View.VISIBLE);
                }
            } else {
                if (page == 0) {
                    records.clear();
                }
                showListState();
                records.addAll(records2);
                adapter.notifyDataSetChanged();
                // For example, after page 0 is added, page becomes 1, and the next scroll to the
                // end requests page 1.
                page++;
                // Puts the list back at the row and pixel offset saved from scrolling, so adding
                // rows does not jump the view.
                listView.setSelectionFromTop(firstVisiblePosition,scrollTop);

            }
        } catch (Exception e) {}
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            View cellView = listView.getChildAt(0);
            if(cellView!=null){
                scrollTop = cellView.getTop();
            }
            // The footer is the last row counted by getCount, so this is true when the footer is
            // on screen after scrolling stops.
            if (view.getLastVisiblePosition() == view.getCount() - 1
                    && !pullToRefreshListView.isRefreshing() && !requestRunning) {
                loadRecords(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> view, View view2, int arg2, long id) {
    }

    @Override
    public void onStart(RequestInfo requestInfo) {
        // While a request runs, the footer shows the spinner and hides the end hint; onFinish
        // hides the spinner again.
        requestRunning = true;
        footerView.setVisibility(View.VISIBLE);
        footerTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFailure2(RequestInfo requestInfo, String content) {
        // A failed request shows a toast and leaves the current rows and page unchanged.
        ToastUtils.showToast(activity,R.string.get_data_failure);
    }

    @Override
    public void onFinish(RequestInfo requestInfo) {
        // onRefreshComplete is called only while a pull refresh is active.
        if(pullToRefreshListView != null && pullToRefreshListView.isRefreshing()){
            pullToRefreshListView.onRefreshComplete();
        }
        // Clearing the flag here lets the next scroll to the end start a new page request.
        requestRunning = false;
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess2(RequestInfo requestInfo, String content) {
        // A null result from getInstance leaves the list and the views as they are.
        ParkingRecordResponseEntity recordResponse = ParkingRecordResponseEntity.getInstance(content);
        if (recordResponse != null) {
            if ("200".equals(recordResponse.getStatus())) {
                handleRecords(recordResponse.getData());
            } else {
                // A status other than "200" shows the end hint; on the first page it also drops
                // every held row and shows the empty view.
                footerTextView.setVisibility(View.VISIBLE);
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                if (page == 0) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                    showEmptyState();
                }
            }
        }
    }

    private void showListState() {
        viewEmpty.setVisibility(View.GONE);
        footerTextView.setVisibility(View.VISIBLE);
    }

    private void showEmptyState() {
        viewEmpty.setVisibility(View.VISIBLE);
        footerTextView.setVisibility(View.GONE);
    }

    RecordRefreshReceiver refreshReceiver;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstVisiblePosition = firstVisibleItem;
        // The item is null for rows that carry no record, and the header is then left as it was.
        ParkingRecordEntity obj = (ParkingRecordEntity)view.getItemAtPosition(firstVisibleItem);
        if(obj!=null){
            if(firstVisibleItem==0){
                rlItemHeader.setVisibility(View.INVISIBLE);
            }else {
                rlItemHeader.setVisibility(View.VISIBLE);
                try{
                    tvPaymentMonth.setText(TimeFormatUtils.formatEpochWithPattern(Long.valueOf(obj.getCreatetime()).longValue(),"yyyy年MM月"));
                }catch (Exception e){
                    LogUtils.log("时间出错",e.getMessage());

                }
            }
            LogUtils.log("firstVisibleItem",firstVisibleItem+"");
        }
    }

    /**
     * Clears every held row and shows the empty view without requesting new data; page keeps its
     * value.
     */
    private class RecordRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            records.clear();
            adapter.notifyDataSetChanged();
            showEmptyState();
        }
    }

}
