/*
 * Shows the user's recharge records page by page. The next page loads when the user pulls to
 * refresh or when the list stops scrolling with its last row visible. loadRecords is the only
 * request path: it is guarded by the loading flag and by page, posts mid and page, appends the
 * returned entries to records and rebuilds the adapter. An empty page sets page to -1, after which
 * calls only end the refresh animation. On back, a "com.update.balance" broadcast is sent when the
 * "tag" extra names one of two pay screens.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.RechargeRecordAdapter;
import com.zalvifen.entity.RechargeRecordEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRecordListActivity extends Activity {

    /**
     * ———————————————控件————————————————
     */
    private TextView titleView;
    private TextView emptyView;
    private ImageButton backButton;
    /**
     * Points to the same layout_loading view as loadingView; the request callbacks hide it.
     */
    private View loadingLayout;
    private ListView listView;
    /**
     * Added as the list footer; it is hidden once a short page or an empty page arrives.
     */
    private View footerView;  //列表底部的加载进度条
    private View loadingView;
    private PullToRefreshListView refreshListView;
    private RechargeRecordAdapter adapter;

    private ProgressDialog progressDialog;


    /**
     * ————————————————变量——————————————————
     */
    private Context context;
    private Logger logger = LoggerFactory.getLogger();
    private UserPreferences prefs;
    /**
     * Collects every page received; pull-to-refresh appends the next page instead of reloading
     * from page 0.
     */
    private List<RechargeRecordEntity> records;

    /**
     * Index of the next page to request, starting at 0; -1 marks that an empty page arrived, and
     * loadRecords then requests nothing.
     */
    private int page = 0; //页码，每页10条
    /**
     * Used only to spot the last page; it is not sent with the request.
     */
    private int pageSize = 10;  //每页10条
    /**
     * Set before posting and cleared only in onFinish, so a scroll and a pull arriving together
     * start just one request.
     */
    private boolean loading = false;


    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 滚动到底部时加载下一页
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    loadRecords();
                }
            }
        }
    };

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-to-refresh fetches the next page, not fresh data.
            loadRecords();
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageButton_titleBarLeft:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加载记录
     */
    public void loadRecords() {
        // When page is -1, every later call only ends the refresh animation, so the pull indicator
        // does not stay visible.
        if (page != -1) {
            if (loading) {
                return;
            }
            loading = true;
            RequestParams params = RequestHelper.createParams(this);
            params.put("mid", "" + prefs.getMid2());
            params.put("page", "" + page);
            logger.logInfo("请求页码：" + page);
            RequestHelper.post(this, UrlData.RECHARGE_RECORD, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error) {
                    // Only hides the indicators; the loading flag is reset in onFinish, which runs
                    // after this.
                    super.onFailure(error);
                    loadingLayout.setVisibility(View.GONE);
                    refreshListView.onRefreshComplete();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loading = false;
                    loadingLayout.setVisibility(View.GONE);
                    refreshListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    logger.logInfo("请求到的充值记录：" + result);
                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        // A missing "status" or "list" key throws JSONException, which is caught
                        // and logged; onFinish still clears the loading flag.
                        String status = jsonObject.getString("status");
                        // Any status other than "0" changes nothing apart from what onFinish does.
                        if (status.equals("0")) {//success
                            String list = jsonObject.getString("list");
                            List<RechargeRecordEntity> listz = new Gson().fromJson(list, new TypeToken<ArrayList<RechargeRecordEntity>>() {
                            }.getType());
                            if (listz != null && listz.size() > 0) {
                                records.addAll(listz);
                                logger.logInfo("充值记录列表：" + records.size());
                                // A new adapter is built over the whole records list after each
                                // page.
                                adapter = new RechargeRecordAdapter(context, listView, records);
                                listView.setAdapter(adapter);
                                // Moves forward only after a non-empty page. For example, page 0
                                // with 10 rows moves to 1; page 1 with 4 rows moves to 2 and hides
                                // the footer; an empty page 2 then sets -1.
                                page++;

                                if (listz.size() < pageSize) {
                                    footerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.GONE);  //最后一页就不让显示了
                                }


                            } else {
                                page = -1;
                                footerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);  //最后一页就不让显示了
                                ToastUtils.showToastText(context, context.getString(R.string.no_more_data));
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            refreshListView.onRefreshComplete();
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, but the method goes on, so the broadcast is still
        // sent.
        super.onBackPressed();
        String tag = getIntent().getStringExtra("tag");
        if (tag != null) {
            Intent intent = new Intent("com.update.balance");
            // Both recognised tags send the same balance-update broadcast; any other tag sends
            // nothing.
            switch (tag) {
                case "is_from_legou_pay":
                    sendBroadcast(intent);
                    break;
                case "is_from_select_pay":
                    sendBroadcast(intent);
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record_list);
        context = this;
        prefs = UserPreferences.getInstance(context);
        records = new ArrayList<RechargeRecordEntity>();
        loadingLayout = findViewById(R.id.layout_loading);

        refreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_rechargeRecord);
        refreshListView.setOnRefreshListener(refreshListener);
        listView = refreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // Inflated without a parent so it can be attached as the list footer.
        footerView = LayoutInflater.from(this).inflate(R.layout.bottom_view, null);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(scrollListener);
        backButton = (ImageButton) findViewById(R.id.imageButton_titleBarLeft);
        backButton.setOnClickListener(backClickListener);
        titleView = (TextView) findViewById(R.id.textView_titleBarTitle);
        emptyView = (TextView) findViewById(R.id.tv_nothing_refresh);
        titleView.setText(context.getString(R.string.recharge_record));
        loadingView = findViewById(R.id.layout_loading);

        progressDialog = new ProgressDialog(this);
        progressDialog.setView(loadingView);


        // Requests page 0 as soon as the screen is built.
        loadRecords();
    }


}
