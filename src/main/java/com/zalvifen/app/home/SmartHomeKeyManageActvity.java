/*
 * Lists the doors available to the user in a RecyclerView and reloads the list when a key's
 * settings are saved on the edit screen. onCreate binds the views, sets the title, back button and
 * layout manager, requests the door list, and then registers a receiver for
 * ACTION_KEY_MANAGER_MSG. The request goes through RequestManager, which reports back through
 * onSuccess2 or onFailure2. A success is parsed in showDoorList and shown through a new adapter.
 * The receiver is unregistered in onDestroy.
 */
package com.zalvifen.app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.SmartHomeKeyManageAdapter;
import com.zalvifen.app.home.entity.SmartHomeKeyManageEntity;
import com.zalvifen.app.home.entity.SmartHomeKeyManageItemGridEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;

import java.util.ArrayList;

/**
 * 智能家居管理
 */
public class SmartHomeKeyManageActvity extends BaseActivity implements RequestListener {
    private SmartHomeKeyManageActvity activity;
    private SmartHomeKeyManageAdapter adapter;
    private KeyManagerReceiver receiver;

    /**
     * Action broadcast by SmartHomeKeyEditActivity after an accepted save; the receiver here
     * reloads the list when it arrives.
     */
    public static final String ACTION_KEY_MANAGER_MSG = "action_key_manager_msg";

    @Bind(R.id.imageButton_titleBarRight)
    ImageButton imageButtonTitleBarRight;
    @Bind(R.id.smart_home_key_manager)
    RecyclerView recycle_smart_home_key_manager;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @Bind(R.id.ll_no_data_parent)
    LinearLayout ll_no_data;
    @Bind(R.id.textView_noOrderMsg)
    TextView text_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_key_manage);
        ButterKnife.bind(this);
        activity = this;
        onChanged();
        loadDoorList(false);
        initRightTextView();
    }

    private void onChanged() {
        setTitleResource(R.string.smart_door_key_manager);
        initLeftButton();
        // The layout manager must be set before showDoorList attaches an adapter, because a
        // RecyclerView without one lays out no rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recycle_smart_home_key_manager.setLayoutManager(layoutManager);
    }

    /**
     * 显示小区可用门禁列表
     *
     * @param response
     */
    private void showDoorList(String response) {
        SmartHomeKeyManageEntity doorListEntity = JsonUtils.fromJson(response, SmartHomeKeyManageEntity.class);
        // A status other than "200" shows the no-data text and hides the right title-bar button.
        // An empty list only shows the no-data panel.
        if (doorListEntity.getStatus().equals("200")) {
            ArrayList<SmartHomeKeyManageItemGridEntity> item = doorListEntity.getResult();
            if (item.isEmpty()) {
                ll_no_data.setVisibility(View.VISIBLE);
            } else {
                ll_no_data.setVisibility(View.GONE);
                // A new adapter is built on every successful load, so each reload replaces the
                // whole list.
                adapter = new SmartHomeKeyManageAdapter(item, activity, recycle_smart_home_key_manager);
                recycle_smart_home_key_manager.setAdapter(adapter);
            }
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
            text_no_data.setText(R.string.no_data);
            imageButtonTitleBarRight.setVisibility(View.GONE);
        }
    }

    /**
     * 载入小区可用门禁列表
     *
     * @param isUpdate
     */
    private void loadDoorList(boolean isUpdate) {
        // The offline check runs only when isUpdate is false. Both callers in this class pass
        // false, so when offline the network panel is shown and no request is sent.
        if (!isUpdate) {
            if(!NetworkUtils.isNetworkAvailable(activity)){
                llNetWorkParent.setVisibility(View.VISIBLE);
                return;
            } else {
                llNetWorkParent.setVisibility(View.GONE);
            }
        }
        RequestManager manager = new RequestManager(activity, this);
        RequestParams params = RequestHelper.createParams(activity);
        params.put("userid", prefs.getUserId());
        RequestInfo info = new RequestInfo(
                UrlData.NEW_ALL_DOORS_LIST, params, !isUpdate);
        manager.postRequest(info);
    }

    /**
     * 注册广播接收器，钥匙设置修改后刷新列表
     */
    private void initRightTextView() {
        receiver = new KeyManagerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SmartHomeKeyManageActvity.ACTION_KEY_MANAGER_MSG);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made in onCreate through initRightTextView.
        unregisterReceiver(receiver);
    }

    @Override
    public void onFailure2(RequestInfo info, String content) {
        // Any request failure shows the network panel, the same panel used when the device is
        // offline.
        llNetWorkParent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess2(RequestInfo info, String content) {
        showDoorList(content);
    }

    /**
     * 当钥匙设置修改之后通过广播进行界面信息参数的更新（主要是刷新小区列表）
     * */
    class KeyManagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_KEY_MANAGER_MSG is in the filter registered here, so that is the case
            // that runs and triggers a reload with the offline check.
            switch (intent.getAction()) {
                case ACTION_KEY_MANAGER_MSG:
                    loadDoorList(false);
                    break;
                default:
                    break;
            }
        }
    }
}
