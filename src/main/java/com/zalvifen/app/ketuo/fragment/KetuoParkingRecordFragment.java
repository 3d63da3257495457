/*
 * Shows parking records for one card in a pull-to-refresh list, fetched page by page from the park
 * record endpoint. loadRecords builds a request from the user id in prefs, the estate id, the
 * current pageIndex and the card extra of the hosting activity's intent. sendRequest posts it and
 * keeps it as pendingRequest, and onSuccess2 passes the parsed data to showRecords, which fills
 * the list and advances pageIndex. A pull, an activity result or the parking record broadcast
 * starts again from page 0, while stopping at the bottom of the list asks for the next page.
 */
package com.zalvifen.app.ketuo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.zalvifen.app.ketuo.adapters.ParkingRecordAdapter;
import com.zalvifen.app.ketuo.entity.KetuoParkingRecordEntity;
import com.zalvifen.app.ketuo.entity.KetuoParkingRecordResponseEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class KetuoParkingRecordFragment extends BaseFragment implements AbsListView.OnScrollListener,
        RequestListener.RequestLifecycleListener {


    /**
     * These three are set by the ViewBinder in onCreateView and set back to null by
     * ButterKnife.unbind in onDestroyView, so request callbacks that arrive later must check them
     * first.
     */
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @Bind(R.id.view_empty)
    RelativeLayout viewEmpty;

    private ListView listView;
    private View loadingView;
    private TextView footerText;
    private View footerProgress;

    private ParkingRecordAdapter adapter;
    /**
     * Handed to the adapter when it is created, and each change made to it here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<KetuoParkingRecordEntity> entities;

    /**
     * firstVisible and scrollTop keep the list position captured during scrolling, and showRecords
     * uses them to put the list back after rows are added.
     */
    private int firstVisible;
    private int scrollTop;

    /**
     * Page number sent with the next request. It is reset to 0 on pull, activity result and the
     * record broadcast, and raised by one after each non-empty page: a first load that returns
     * rows moves it from 0 to 1, so the next bottom load asks for page 1.
     */
    private int pageIndex;

    /**
     * Passed as the request code of every record request.
     */
    private int requestType = 1;

    /**
     * The latest request sent. onFinish and onSuccess2 drop callbacks for any other request, so a
     * late reply to an earlier request is not shown.
     */
    private RequestInfo pendingRequest;

    /**
     * Set when a bottom-of-list load starts and cleared in onFinish of the latest request, so
     * repeated idle events at the bottom do not send the same page twice.
     */
    private boolean loadingMore;

    ParkingRecordReceiver receiver;

    public KetuoParkingRecordFragment() {
        entities = new ArrayList<>();
    }

    /**
     * Runs on every onCreateView and is paired with the unregister in onDestroyView, so each view
     * lifetime has its own receiver.
     */
    private void registerRecordReceiver() {
        receiver = new ParkingRecordReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obtain.parking.record");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * Must run after ButterKnife.bind, because it reads the bound list. The footer is added as a
     * non-selectable row before setAdapter and holds both the progress bar for bottom loads and
     * the note text.
     */
    private void initViews(LayoutInflater inflater, View view) {
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView = pullToRefreshListView.getRefreshableView();

        loadingView = view.findViewById(R.id.view_loading);

        View footer = inflater.inflate(R.layout.park_footer_loading_layout, null);
        footerProgress = footer.findViewById(R.id.footer_load_pb);
        footerText = (TextView) footer.findViewById(R.id.footer_load_tv);
        footerText.setText(R.string.show_only_the_nearly_3_months_of_record);

        listView.addFooterView(footer, null, false);

        adapter = new ParkingRecordAdapter(activity, entities);
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                loadRecords(false);
            }
        });
        pullToRefreshListView.setOnScrollListener(this);
    }

    /**
     * A new RequestManager is built on each call with this fragment as its listener, and the
     * request is stored in pendingRequest before it is posted, so its callbacks can be matched.
     */
    private void sendRequest(String url, RequestParams params, int requestCode, boolean isShowDialog) {
        RequestManager requestManager = new RequestManager(activity,
                this);
        RequestInfo requestInfo = new RequestInfo(url, params);
        requestInfo.setShowDialog(isShowDialog);
        requestInfo.setRequestCode(requestCode);
        pendingRequest = requestInfo;
        requestManager.postRequest(requestInfo);
    }

    /**
     * A page 0 with rows replaces the list, and later pages append to it. A null or empty page 0
     * shows the empty view only if nothing is listed already. An empty later page just shows the
     * footer text and leaves pageIndex unchanged. Any exception here is swallowed.
     */
    private void showRecords(List<KetuoParkingRecordEntity> infoList) {
        try {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            if (infoList != null && !infoList.isEmpty()) {
                if (pageIndex == 0) {
                    entities.clear();
                }
                showListContent();
                entities.addAll(infoList);
                adapter.notifyDataSetChanged();
                pageIndex++;

                // Restores the position saved by the scroll listener, so adding rows does not move
                // what the user is looking at.
                listView.setSelectionFromTop(firstVisible, scrollTop);
            } else {
                if (pageIndex == 0) {
                    if (entities.size() == 0) {
                        viewEmpty.setVisibility(View.VISIBLE);
                    } else {
                        viewEmpty.setVisibility(View.GONE);
                    }
                } else {
                    footerText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Sends whatever page pageIndex holds, so callers set it first, for example to 0 for a
     * refresh.
     */
    private void loadRecords(boolean isShowDialog) {
        RequestParams params = RequestHelper.createParams(activity);
        params.put("code", prefs.getUserId());
        params.put("eid", prefs.getEstateIdInt() + "");
        params.put("page", pageIndex + "");
        params.put(StaticData.CARD, activity.getIntent().getStringExtra(StaticData.CARD));
        sendRequest(UrlData.URL_KETUO_PARK_RECORD, params, requestType, isShowDialog);
    }


    private void showListContent() {
        viewEmpty.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        viewEmpty.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.GONE);
    }

    @Override
    public void onStart(RequestInfo requestInfo) {
    }

    /**
     * Only shows a toast. The list, the empty view and pageIndex stay as they were, and no
     * pendingRequest check is made.
     */
    @Override
    public void onFailure2(RequestInfo requestInfo, String message) {
        ToastUtils.showToast(activity, R.string.get_data_failure);
    }

    /**
     * For the latest request only: it clears loadingMore, ends the pull animation and hides the
     * footer spinner. Once the views are unbound it stops after clearing loadingMore.
     */
    @Override
    public void onFinish(RequestInfo requestInfo) {
        if (requestInfo != pendingRequest) {
            return;
        }
        loadingMore = false;
        if (pullToRefreshListView == null) {
            return;
        }
        if (pullToRefreshListView.isRefreshing()) {
            pullToRefreshListView.onRefreshComplete();
        }
        footerProgress.setVisibility(View.GONE);
    }

    /**
     * A reply with a non-200 status ends loading. On page 0 it also clears the list and shows the
     * empty view, which hides the footer text again. A result that parses to null changes nothing.
     */
    @Override
    public void onSuccess2(RequestInfo requestInfo, String result) {
        if (requestInfo != pendingRequest) {
            return;
        }
        KetuoParkingRecordResponseEntity responseEntity = JsonUtils.fromJson(result,
                KetuoParkingRecordResponseEntity.class);
        if (responseEntity != null) {
            if ("200".equals(responseEntity.getStatus())) {
                showRecords(responseEntity.getData());
            } else {
                footerText.setVisibility(View.VISIBLE);
                if (loadingView.getVisibility()==View.VISIBLE){
                    loadingView.setVisibility(View.GONE);
                }
                if (pageIndex == 0) {
                    entities.clear();
                    adapter.notifyDataSetChanged();
                    showEmptyView();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request or result code, reloads from page 0.
        pageIndex = 0;
        loadRecords(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ketuo_parking_record, container, false);
        ButterKnife.bind(this, view);
        initViews(inflater, view);
        loadRecords(false);
        registerRecordReceiver();
        return view;
    }

    /**
     * The bound views become null here, while entities and pageIndex remain for the next
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        firstVisible = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Keeps the pixel offset of the first visible child, so showRecords can restore the
            // exact position and not only the row.
            View v = listView.getChildAt(0);
            if (v != null) {
                scrollTop = v.getTop();
            }
            // Reached the bottom while idle: load the next page
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // A pull refresh in progress or a bottom load still pending blocks a new request.
                // The spinner replaces the footer text until onFinish.
                if (!pullToRefreshListView.isRefreshing() && !loadingMore) {
                    loadingMore = true;
                    footerProgress.setVisibility(View.VISIBLE);
                    footerText.setVisibility(View.INVISIBLE);
                    loadRecords(false);
                }

            }
        }
    }

    /**
     * Handles the action registered in registerRecordReceiver. It empties the list and shows the
     * empty view but sends no request.
     */
    private class ParkingRecordReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears the local list and resets pageIndex to 0.
            pageIndex = 0;
            entities.clear();
            adapter.notifyDataSetChanged();
            showEmptyView();
        }
    }
}
