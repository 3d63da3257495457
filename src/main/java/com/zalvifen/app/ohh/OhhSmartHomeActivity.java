/*
 * Shows the user's smart-home groups and scenes from the server and lets a scene tap send that
 * scene's button commands. onCreate binds views, sets up the title bar and list, posts a load
 * request through RequestManager, and registers a receiver for broadcasts from
 * OhhSortEditSettingActivity. onSuccess2 hands the reply to handleHomeData, which builds the group
 * adapter and, when scenes exist, a header grid of scenes. It then starts a second request whose
 * raw reply is saved in preferences. The receiver reloads on add or delete broadcasts, finishes on
 * close, and is unregistered in onDestroy.
 */
package com.zalvifen.app.ohh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.ohh.adapter.SmartHomeGroupAdapter;
import com.zalvifen.app.ohh.entity.OhhSmartHomeEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomeGroupEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomebuttonlistEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomesceneEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TokenUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.OhhGridview;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

public class OhhSmartHomeActivity extends BaseActivity implements RequestListener {
    @Bind(R.id.imageButton_titleBarRight)
    ImageButton imageButtonTitleBarRight;
    @Bind(R.id.main_home_recycler_view)
    RecyclerView mainHomeRecyclerView;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;
    @Bind(R.id.ll_no_data_parent)
    LinearLayout ll_no_data;
    @Bind(R.id.textView_noOrderMsg)
    TextView text_no_data;
    @Bind(R.id.progressBar_id)
    ProgressBar progressBarId;
    /**
     * Holds this activity; it must be set before any method that uses it as a Context.
     */
    private OhhSmartHomeActivity context;
    private RequestManager requester;
    private SmartHomeGroupAdapter groupAdapter;
    private ArrayList<OhhSmartHomeGroupEntity> groups;
    private ArrayList<OhhSmartHomesceneEntity> scenes;
    /**
     * Button list of the most recently tapped scene, replaced on each tap.
     */
    private ArrayList<OhhSmartHomebuttonlistEntity> buttons;
    /**
     * Created on the first command send and then reused for every later send.
     */
    private LoadingDialog loadingDialog;
    private OhhSmartHomeActivity.ActionReceiver actionReceiver;
    /**
     * Both are rebuilt by buildRequestUrl after each successful load.
     */
    String requestUrl, token;


    /**
     * Only the status string "200" shows the edit button and the lists; any other status shows the
     * no-data message and hides the edit button. When both lists are empty, only the message is
     * shown and no new adapter is set.
     */
    private void handleHomeData(String response) {
        OhhSmartHomeEntity homeData = JsonUtils.fromJson(response, OhhSmartHomeEntity.class);
        if (homeData.getStatus().equals("200")){
            imageButtonTitleBarRight.setVisibility(View.VISIBLE);
            scenes = homeData.getScene();
            groups = homeData.getGroup();
            ArrayList<OhhSmartHomeGroupEntity> homeGroups=homeData.getGroup();
            if (scenes.isEmpty()&&homeGroups.isEmpty()){
                ll_no_data.setVisibility(View.VISIBLE);
                text_no_data.setText(R.string.first_add_date);
            }else {
                ll_no_data.setVisibility(View.GONE);
                // The message ends up hidden if any group has buttons and shown if every group is
                // empty. Example: groups [empty, 3 buttons] show it on the first pass, then hide
                // it and stop on the second.
                for (int i=0;i<homeGroups.size();i++){
                    if (!homeGroups.get(i).getButtonlist().isEmpty()){
                        ll_no_data.setVisibility(View.GONE);
                        break;
                    }else {
                        //该分组下没有按钮，显示无数据的提醒
                        ll_no_data.setVisibility(View.VISIBLE);
                        text_no_data.setText(R.string.first_add_date);
                    }
                }
                // A new group adapter is built on every successful load and replaces the one shown
                // before.
                groupAdapter = new SmartHomeGroupAdapter(homeGroups, context, mainHomeRecyclerView);
                //如果场景列表不为空同时场景输出也不为空（意思就是存有数据），就创建一个headerView
                if (scenes != null && !scenes.isEmpty() && groupAdapter != null) {
                    // The scene header is inflated without a parent, so layout params on its root
                    // element are not applied.
                    View headerView = LayoutInflater.from(context).inflate(R.layout.item_ohh_gridview_two, null);
                    //调用这个方法进行RecycleView初始化操作
                    setupSceneGrid(scenes, headerView);
                    //为groupAdapter添加滚动顶部视图
                    groupAdapter.addHeaderView(headerView);
                }
                mainHomeRecyclerView.setAdapter(groupAdapter);
            }
        }else {
            ll_no_data.setVisibility(View.VISIBLE);
            text_no_data.setText(R.string.no_data);
            imageButtonTitleBarRight.setVisibility(View.GONE);
        }

    }

    /**
     * 发送按钮命令
     *
     * @param buttons 要发送的按钮列表
     */
    private void sendButtonCommand(ArrayList<OhhSmartHomebuttonlistEntity> buttons) {
        // Each request carries mid, sid and password from the preferences; mid is turned into a
        // string by prefixing an empty string.
        RequestParams params = RequestHelper.createParams(context);
        params.put("mid", "" + prefs.getMid2());
        params.put("sid", prefs.getOohSid());
        params.put("password", prefs.getOohPassword());
        // Each button becomes an object with dev_id and act_id, and the whole array is sent as one
        // string in button_id. Example: two buttons produce a two-element array.
        JsonArray array = new JsonArray();
        JsonObject json;
        for (OhhSmartHomebuttonlistEntity entity : buttons) {
            json = new JsonObject();
            json.addProperty("dev_id", entity.getDev_id());
            json.addProperty("act_id", entity.getAct_id());
            array.add(json);
        }
        params.put("button_id", array.toString());
        // onStart shows the loading dialog and onFinish dismisses it; onFinish follows success or
        // failure, so the dialog closes either way.
        RequestHelper.sendRequest(this, UrlData.OHH_CONTROL_BUTTON, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToastText(context, "指令发送失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(context);
                }
                loadingDialog.show();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Status "200" shows a success toast and "402" shows the server's message; any
                // other status, or a null parse result, shows nothing.
                MessageResponseEntity entity = JsonUtils.fromJson(content, MessageResponseEntity.class);
                if (entity != null) {
                    if (entity.getStatus().equals("200")) {
                        ToastUtils.showToastText(context, "发送成功");
                    } else if (entity.getStatus().equals("402")) {
                        ToastUtils.showToastText(context, entity.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Fills the header with a four-column grid of scene names, where tapping a name sends that
     * scene's buttons.
     */
    private void setupSceneGrid(final ArrayList<OhhSmartHomesceneEntity> sceneList, View headerView) {
        RecyclerView mRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view);
        //设置4列纵向网格布局
        mRecyclerView.setLayoutManager(new OhhGridview(context, 4, OrientationHelper.VERTICAL, false));
        //对mRecycleView的绘制内容及样式进行赋值
        mRecyclerView.setAdapter(new RecyclerAdapter2<OhhSmartHomesceneEntity>(R.layout.item_ohh_main_ooh, sceneList) {
            @Override
            public void convert(RecyclerViewHolder holder, OhhSmartHomesceneEntity data, final int position) {
                //对textView进行赋值
                holder.setText(R.id.text, data.getName());
                holder.setOnClickListener(R.id.text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped scene is read from sceneList at the bound position; an empty
                        // button list gives a toast instead of a request.
                        buttons = sceneList.get(position).getButtonlist();
                        if (!buttons.isEmpty()) {
                            sendButtonCommand(buttons);
                        }else {
                            ToastUtils.showToastText(context,"该模式下暂无控制按钮");
                        }
                    }
                });
            }
        });

    }

    /**
     * With isRefresh false, the network is checked first: offline shows the network panel and
     * stops, online hides it. With true, the check is skipped, and the RequestInfo flag receives
     * !isRefresh.
     */
    private void loadData(boolean isRefresh) {
        if (!isRefresh) {
            boolean hasNetwork = NetworkUtils.isNetworkAvailable(context);
            if (!hasNetwork) {
                llNetWorkParent.setVisibility(View.VISIBLE);
                return;
            } else {
                llNetWorkParent.setVisibility(View.GONE);
            }
        }
        // A new RequestManager is made on each call with this activity as listener, so the result
        // returns through onSuccess2 or onFailure2.
        RequestManager manager = new RequestManager(context, this);
        RequestParams params;
        params = RequestHelper.createParams(context);
        params.put("mid", "" + prefs.getMid2());
        params.put("sid", "" + prefs.getOohSid());
        params.put("password", "" + prefs.getOohPassword());
        manager.postRequest(new RequestInfo(UrlData.OHH_GET_ALL_INFO, params, !isRefresh));

    }


    private void initRightTextView() {
        setTitleResource(R.string.smart_home_name);
        imageButtonTitleBarRight.setImageResource(R.drawable.ooh_item_button_right);
        // This replaces the debouncing listener set during binding, so taps reach onClick
        // directly.
        imageButtonTitleBarRight.setOnClickListener(this);
        imageButtonTitleBarRight.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mainHomeRecyclerView.setLayoutManager(layoutManager);
        // The receiver is created here, which is why onCreate calls this before
        // registerActionReceiver.
        actionReceiver = new OhhSmartHomeActivity.ActionReceiver();
    }


    /**
     * Offline, this only shows a toast; online, a successful reply is logged and its raw text
     * stored through saveOhhJsonDate.
     */
    private void requestHomeData(String requestUrl) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, R.string.network_is_disabled);
        } else {
            RequestParams params = RequestHelper.createParams(this);
            RequestHelper.sendRequest(this, requestUrl, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.debug("-OhhActivity返回数据-", content);
                    prefs.saveOhhJsonDate(content);
                }
            });
        }
    }

    private void buildRequestUrl() {
        // The token is built from the stored password and sid and lowercased before it goes into
        // the query, with the sid as uid.
        token = TokenUtils.buildKey(prefs.getOohPassword(), prefs.getOohSid());
        token = token.toLowerCase();
        requestUrl = "http://api.51ohh.com/getxml.jsp?act=f&uid=" + prefs.getOohSid() + "&token=" + token;
        requestHomeData(requestUrl);

    }

    /**
     * Listens for the add-button, close and delete actions that OhhSortEditSettingActivity
     * defines.
     */
    public void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OhhSortEditSettingActivity.addButtonAction);
        intentFilter.addAction(OhhSortEditSettingActivity.closeAction);
        intentFilter.addAction(OhhSortEditSettingActivity.deleteAction);
        registerReceiver(actionReceiver, intentFilter);
    }

    @Override
    public void onFailure2(RequestInfo info, String content) {
        ToastUtils.showToast(context, R.string.network_is_error);
    }

    /**
     * The reply is rendered first, and only then is the second request started.
     */
    @Override
    public void onSuccess2(RequestInfo info, String content) {
        handleHomeData(content);
        //再次获取数据，数据放入preferences中，后期在ui进行绘制的时候要再次获取sp中的数据
        buildRequestUrl();

    }


    @Override
    @OnClick({R.id.imageButton_titleBarLeft, R.id.imageButton_titleBarRight, R.id.tv_reload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.imageButton_titleBarRight:
                // Opens the edit screen, whose broadcasts return through ActionReceiver.
                startActivity(new Intent(this, OhhSortEditSettingActivity.class));
                break;
            case R.id.tv_reload:
                // Reload goes through the network check again, hiding the network panel once a
                // connection exists.
                loadData(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home);
        ButterKnife.bind(this);
        context = this;

        initRightTextView();
        loadData(false);

        // Registered after initRightTextView has created the receiver and matched by
        // unregisterReceiver in onDestroy.
        registerActionReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(actionReceiver);
    }

    /**
     * Each action is tested separately: add and delete reload with a network check, and close
     * finishes this screen.
     */
    class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(OhhSortEditSettingActivity.addButtonAction)) {
                loadData(false);
            }
            if (intent.getAction().equals(OhhSortEditSettingActivity.closeAction)) {
                finish();
            }
            if (intent.getAction().equals(OhhSortEditSettingActivity.deleteAction)) {
                loadData(false);
            }
        }
    }
}
