/*
 * Shows month card records for the card in the hosting activity's intent in a pull-to-refresh
 * list. loadRecords sends pageIndex and the card extra to the renew endpoint, and onSuccess2 hands
 * the parsed data to showRecords, which replaces the whole list. pageIndex is only ever set to 0
 * here, so the first load, a pull and a stop at the bottom all ask for page 0 again. The renewal
 * record broadcast empties the list without reloading it.
 */
package com.zalvifen.app.ketuo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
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
import com.zalvifen.app.ketuo.adapters.MonthCardRecordAdapter;
import com.zalvifen.app.ketuo.entity.KetuoParkingMonthCardRecordEntity;
import com.zalvifen.app.ketuo.entity.KetuoParkingMonthCardRecordResponseEntity;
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

public class KetuoRenewalFragment extends BaseFragment implements AbsListView.OnScrollListener,
        RequestListener.RequestLifecycleListener {

    private static final String ZERO_PAGE = "0";
    /**
     * Passed as the request code of every renewal record request.
     */
    private static final int RENEW_REQUEST_TYPE = 273;

    private ListView listView;
    private View loadingView;
    private TextView footerText;
    private View footerProgress;

    private MonthCardRecordAdapter adapter;
    /**
     * Handed to the adapter when it is created. Every change here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<KetuoParkingMonthCardRecordEntity> entities;
    /**
     * These three are set in onCreateView and set to null by ButterKnife.unbind in onDestroyView.
     * onSuccess2 and onFailure2 treat a null viewEmpty as a sign that the views are gone.
     */
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.textView_noOrderMsg)
    TextView textViewNoOrderMsg;
    @Bind(R.id.view_empty)
    RelativeLayout viewEmpty;

    /**
     * Position captured by the scroll listener and restored by showRecords after the list is
     * filled.
     */
    private int scrollTop;
    private int firstVisible;

    /**
     * Sent as the page parameter. Only the refresh handler assigns it, always to 0, so every
     * request carries page 0.
     */
    private int pageIndex;


    RenewalRecordReceiver receiver;

    public KetuoRenewalFragment() {
        entities = new ArrayList<>();
    }

    /**
     * Runs on each onCreateView and is paired with the unregister in onDestroyView.
     */
    private void registerRecordReceiver() {
        receiver = new RenewalRecordReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obtain.pay.parking.record");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * Must run after ButterKnife.bind, because it reads the bound list. The non-selectable footer
     * holds the spinner and the note text and is added before setAdapter.
     */
    private void initViews(LayoutInflater inflater, View curView) {
        listView = pullToRefreshListView.getRefreshableView();

        loadingView = curView.findViewById(R.id.view_loading);

        View footer = inflater.inflate(R.layout.park_footer_loading_layout, null);
        footerProgress = footer.findViewById(R.id.footer_load_pb);
        footerText = (TextView) footer.findViewById(R.id.footer_load_tv);
        footerText.setText(R.string.park_month_pay_record_maxtime_hint);

        listView.addFooterView(footer, null, false);

        adapter = new MonthCardRecordAdapter(activity, entities);
        listView.setAdapter(adapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                loadRecords(false);
            }
        });
        pullToRefreshListView.setOnScrollListener(this);
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
    }

    /**
     * No reference to the sent request is kept, so onSuccess2 and onFinish act on every reply in
     * whatever order the replies arrive.
     */
    private void sendRequest(String url, RequestParams params, int requestCode, boolean isShowDialog) {
        RequestManager requestManager = new RequestManager(activity,
                KetuoRenewalFragment.this);
        RequestInfo requestInfo = new RequestInfo(url, params);
        requestInfo.setShowDialog(isShowDialog);
        requestInfo.setRequestCode(requestCode);
        requestManager.postRequest(requestInfo);
    }

    /**
     * A non-empty reply replaces all current entries: a reply of 5 rows after a list of 8 leaves
     * 5. A null or empty reply only sets the empty view according to what is already listed.
     * Exceptions are logged, and the list stays as far as it got.
     */
    private void showRecords(List<KetuoParkingMonthCardRecordEntity> infoList) {
        try {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
            }
            if (infoList != null && !infoList.isEmpty()) {
                footerText.setVisibility(View.VISIBLE);
                entities.clear();
                entities.addAll(infoList);
                if (infoList.size() == 0) {
                    showEmptyView();
                } else {
                    showListContent();
                }
                adapter.notifyDataSetChanged();

                listView.setSelectionFromTop(firstVisible, scrollTop);
            } else {
                if (entities.size() == 0) {
                    viewEmpty.setVisibility(View.VISIBLE);
                } else {
                    viewEmpty.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("KetuoRenewalFragment", "Failed to show renewal records", e);
        }
    }

    /**
     * Sends only the page and the card on top of whatever RequestHelper.createParams supplies.
     */
    private void loadRecords(boolean isShowDialog) {
        RequestParams params = RequestHelper.createParams(activity);
        params.put("page", pageIndex + "");
        params.put(StaticData.CARD, activity.getIntent().getStringExtra(StaticData.CARD));
        sendRequest(UrlData.URL_KETUO_PARK_RENEW, params, RENEW_REQUEST_TYPE, isShowDialog);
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
     * Shows the toast first, then stops if the views are gone. With the views bound, it hides the
     * loading view and shows the empty view only when no records are held, so an existing list
     * stays on screen.
     */
    @Override
    public void onFailure2(RequestInfo requestInfo, String message) {
        ToastUtils.showToast(activity, R.string.get_data_failure);
        if (viewEmpty == null) {
            return;
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if (entities.size() == 0) {
            showEmptyView();
        }
    }

    /**
     * Ends the pull animation and hides the footer spinner with INVISIBLE, so the spinner keeps
     * its space in the footer.
     */
    @Override
    public void onFinish(RequestInfo requestInfo) {
        if (pullToRefreshListView == null) {
            return;
        }
        if (pullToRefreshListView.isRefreshing()) {
            pullToRefreshListView.onRefreshComplete();
        }
        footerProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Replies that arrive after onDestroyView are dropped. A non-200 status shows the empty view
     * whatever entries are held, and that hides the footer text made visible just before. A result
     * that parses to null does nothing.
     */
    @Override
    public void onSuccess2(RequestInfo requestInfo, String result) {
        if (viewEmpty == null) {
            return;
        }
        KetuoParkingMonthCardRecordResponseEntity responseEntity = JsonUtils.fromJson(result,
                KetuoParkingMonthCardRecordResponseEntity.class);
        if (responseEntity != null) {
            if ("200".equals(responseEntity.getStatus())) {
                showRecords(responseEntity.getData());
            } else {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                footerText.setVisibility(View.VISIBLE);
                showEmptyView();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ketuo_renewal, container, false);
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
            // Keeps the pixel offset of the first visible child so showRecords can restore the
            // exact position.
            View v = listView.getChildAt(0);
            if (v != null) {
                scrollTop = v.getTop();
            }
            // Reached the bottom while idle: request the records again
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // Only a running pull refresh blocks this. Because pageIndex stays 0, the reply
                // replaces the list and does not extend it.
                if (!pullToRefreshListView.isRefreshing()) {
                    footerProgress.setVisibility(View.VISIBLE);
                    footerText.setVisibility(View.INVISIBLE);
                    loadRecords(false);
                }

            }
        }
    }

    /**
     * Handles the broadcast action registered in registerRecordReceiver. It clears the list and
     * shows the empty view, leaves pageIndex as it is and sends no request.
     */
    private class RenewalRecordReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            entities.clear();
            adapter.notifyDataSetChanged();
            showEmptyView();
        }
    }

}
