/*
 * Shows the user's cars in a pull-to-refresh list with an empty-state layout and an add-car
 * footer. One lazily created RequestManager posts list loads and is also passed to the adapter.
 * Responses come back to onSuccess2 and onFailure2 keyed by request code. The list reloads on
 * every onResume, on pull, and when KetuoAddCarActivity returns isRefresh=true.
 */
package com.zalvifen.app.ketuo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.ketuo.adapters.CarListAdapter;
import com.zalvifen.app.ketuo.entity.KetuoMineEntity;
import com.zalvifen.app.ketuo.entity.KetuoMineResponseEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.ViewCache;

import java.util.ArrayList;

public class KetuoMineActivity extends BaseActivity implements RequestListener {

    @Bind(R.id.lv_refresh_view)
    public PullToRefreshListView lvRefreshView;

    @Bind(R.id.textView_no_empty_msg)
    public TextView textViewEmpty;

    @Bind(R.id.buttonAddTheFirstOneCar)
    public Button buttonAddTheFirstOneCar;

    /**
     * Shown when the list is empty, a load fails or the network is down; the footer is hidden
     * whenever a successful load shows it.
     */
    private RelativeLayout emptyLayout;

    private Activity activity;

    private ListView listView;

    private TextView footerAddButton;

    /**
     * The same instance is given to the adapter, so it is cleared and refilled in place and
     * notifyDataSetChanged is enough.
     */
    private ArrayList<KetuoMineEntity> cars;

    private CarListAdapter adapter;

    /**
     * Request codes dispatched in onSuccess2 and onFailure2: DELETE goes to handleDelete, LOAD
     * refreshes the list.
     */
    public static final int REQUEST_CODE_DELETE = 1092;
    private static final int REQUEST_CODE_LOAD = 273;
    private RequestManager requestLoader;

    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketuo_mine);
        // Must precede onChanged, which dereferences the bound views.
        ButterKnife.bind(this);
        activity = this;
        onChanged();
        initRightTextView();
    }

    /**
     * The footer is inflated without a parent and added before handleCarList sets any adapter. Its
     * add button and the empty-state button both route to onClick.
     */
    private void onChanged() {
        setTitleResource(R.string.my_car);
        initLeftButton();
        emptyLayout = (RelativeLayout) findView(R.id.layout_bg);
        textViewEmpty.setText(getString(R.string.ketuo_no_car_hint));
        listView = lvRefreshView.getRefreshableView();
        View view = LayoutInflater.from(activity).inflate(R.layout.ketuo_mine_footer, null,
                false);
        footerAddButton = (TextView) ViewCache.findCachedView(view, R.id.buttonAddCar);
        footerAddButton.setOnClickListener(this);
        buttonAddTheFirstOneCar.setOnClickListener(this);
        listView.addFooterView(view);
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //刷新list
            requestCarList(false, REQUEST_CODE_LOAD);
        }
    }

    /**
     * Only status "200" replaces the rows. The adapter is built on the first load, or after
     * onActivityResult nulls it, and is otherwise just notified. Other statuses show the empty
     * layout and leave existing rows.
     */
    private void handleCarList(String responseString) {

        try {
            KetuoMineResponseEntity jsonEntity = JsonUtils.parseJson(
                    responseString, KetuoMineResponseEntity.class);
            if (jsonEntity != null && "200".equals(jsonEntity.getStatus())) {
                if (cars != null) {
                    cars.clear();
                } else {
                    cars = new ArrayList<>();
                }
                cars.addAll(jsonEntity.getVolist());
                if (cars != null && cars.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    footerAddButton.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    footerAddButton.setVisibility(View.GONE);
                }
                if (adapter == null) {
                    adapter = new CarListAdapter(activity, cars, requestLoader);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On status "200" the row index is read as an int from the request extras under DATA_KEY,
     * removed from cars, and a refresh broadcast is sent. Deleting index 0 of a one-car list
     * leaves getCount 0, so the empty layout replaces the footer.
     */
    private void handleDelete(String responseString, RequestInfo requestInfo) {
        try {
            MessageResponseEntity jsonEntity = MessageResponseEntity.getInstance(responseString);
            if (jsonEntity != null && jsonEntity.getStatus().equals("200")) {
                Bundle extra = requestInfo.getExtras();
                if (extra != null) {
                    Object object = extra.get("DATA_KEY");
                    int index = (int) object;
                    cars.remove(index);
                    adapter.notifyDataSetChanged();
                    sendRefreshBroadcast();
                    if (adapter.getCount() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        footerAddButton.setVisibility(View.GONE);
                    }
                    ToastUtils.showToast(activity, R.string.success_delete);
                }
            } else if (jsonEntity != null) {
                ToastUtils.showToastText(activity, jsonEntity.getMsg());
            }
        } catch (Exception e) {
           userDataManager.logInfo("Exception " + e);
        }
    }

    /**
     * Without network it toasts, shows the empty layout and returns before sending anything.
     * onResume is the only caller that passes hasDialog true.
     */
    private void requestCarList(boolean hasDialog, int requestCode) {

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, R.string.network_is_disabled);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        RequestParams params = RequestHelper.buildSessionParams(activity);
        params.put("code", prefs.getUserId());
        RequestInfo requestInfo = new RequestInfo(UrlData.URL_KETUO_GETGARDLIST, params, hasDialog);
        requestInfo.setRequestCode(requestCode);
        // Created once and reused for every load, and released in onDestroy.
        if (requestLoader == null) {
            requestLoader = new RequestManager(activity, this);
        }
        requestLoader.postRequest(requestInfo);
    }

    private void initRightTextView() {
        //刷新用户的车辆信息
        lvRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            // When offline, onRefreshComplete is posted so it runs after this callback returns.
            // requestCarList is still called and then shows its own offline toast.
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            lvRefreshView.onRefreshComplete();
                        }
                    });
                    ToastUtils.showToast(activity, R.string.network_is_error);
                }
                requestCarList(false, REQUEST_CODE_LOAD);
            }
        });
    }

    private void sendRefreshBroadcast() {
        Intent backIntent = new Intent();
        backIntent.setAction("com.obtain.mycar.back");
        sendBroadcast(backIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
        if (requestLoader != null) {
            requestLoader.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestCarList(true, REQUEST_CODE_LOAD);
    }

    /**
     * The null check matters because unregistering a receiver that was never registered throws.
     */
    private void unregisterRefreshReceiver() {
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    RefreshReceiver refreshReceiver;

    /**
     * A failed load must still close the pull-to-refresh header; a failed delete only toasts and
     * keeps the row.
     */
    @Override
    public void onFailure2(RequestInfo request2, String responseString) {
        switch (request2.getRequestCode()) {
            case REQUEST_CODE_DELETE:
                ToastUtils.showToast(activity, R.string.alarm_message_del_fail_network_exception);
                break;
            case REQUEST_CODE_LOAD:
                lvRefreshView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess2(RequestInfo request2, String responseString) {
        switch (request2.getRequestCode()) {
            case REQUEST_CODE_DELETE:
                handleDelete(responseString, request2);
                break;
            case REQUEST_CODE_LOAD:
                // Completes the refresh before parsing, so the header closes even if parsing
                // throws.
                lvRefreshView.onRefreshComplete();
                handleCarList(responseString);
                break;
            default:
                break;
        }
    }

    /**
     * Checks only the add-car request code and the isRefresh extra, whatever the result code.
     * Nulling adapter makes the next handleCarList build and set a new CarListAdapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == StaticData.KETUO_ADD_CAR_CODE) {
                boolean isAdd = data.getBooleanExtra("isRefresh", false);
                if (isAdd) {
                    //需要刷新车辆列表的数据
                    adapter = null;
                    requestCarList(false, REQUEST_CODE_LOAD);
                }
            }
        }
    }

    /**
     * Base handling runs first. Both add buttons open KetuoAddCarActivity for a result under
     * KETUO_ADD_CAR_CODE.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buttonAddTheFirstOneCar:
            case R.id.buttonAddCar:
                Intent intent = new Intent(this, KetuoAddCarActivity.class);
                startActivityForResult(intent, StaticData.KETUO_ADD_CAR_CODE);
                break;
            default:
                break;
        }
    }
}
