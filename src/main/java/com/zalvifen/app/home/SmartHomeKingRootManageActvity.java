/*
 * Shows the list returned by the door-list request and lets the user open the add screen, capped
 * at ten entries. onCreate binds the views, sets up the title and list layout, loads the list and
 * registers a receiver. The reply arrives in onSuccess2 or onFailure2, and handleResponse either
 * fills the adapter or shows the no-data panel. Any ACTION_KING_ROOT broadcast reloads the list,
 * and the count from the latest load decides whether the add button opens the add screen.
 */
package com.zalvifen.app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.KingRootManageAdapter;
import com.zalvifen.app.home.entity.SmartHomeKingRootManageEntity;
import com.zalvifen.app.home.entity.SmartHomeKingRootManageItemEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.DefaultDialog;
import com.zalvifen.widget.recyclerviewlayoutmanage.FullyLinearLayoutManager;

import java.util.ArrayList;

public class SmartHomeKingRootManageActvity extends BaseActivity implements RequestListener{
    /**
     * Other screens broadcast this action to make this one reload; the receiver is registered for
     * it in onCreate and removed in onDestroy.
     */
    public static final String ACTION_KING_ROOT = "king_root_action";
    private SmartHomeKingRootManageActvity context;
    private KingRootReceiver receiver;
    @Bind(R.id.smart_home_key_manager) RecyclerView recycle_smart_home_key_manager;

    //加载失败
    @Bind(R.id.tv_reload) TextView tvReload;
    @Bind(R.id.ll_net_work_parent) LinearLayout llNetWorkParent;
    @Bind(R.id.ll_no_data_parent) LinearLayout ll_no_data;
    @Bind(R.id.textView_noOrderMsg) TextView text_no_data;
    @Bind(R.id.smart_home_key_add_btn)  Button smartHomeKeyAddBtn;
    private KingRootManageAdapter adapter;
    /**
     * Size of the result list from the latest status-200 load. It stays 0 until such a load
     * arrives, so onClick lets the add screen open before any data is in.
     */
    private int authorizedCount;
    /**
     * Uses both context and the bound RecyclerView, so onCreate calls it only after binding the
     * views and setting context.
     */
    private void onChanged() {
        setTitleResource(R.string.smart_king_root_manager);
        initLeftButton();
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(context, FullyLinearLayoutManager.VERTICAL, false);
        recycle_smart_home_key_manager.setLayoutManager(fullyLinearLayoutManager);
    }

    /**
     * Reloads the list non-silently on any matching broadcast, so the network check and panel
     * toggling run again.
     */
    class KingRootReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDoorList(false);
        }
    }

    @Override
    public void onSuccess2(RequestInfo info, String s) {
        handleResponse(s);
    }

    private void handleResponse(String s) {
        SmartHomeKingRootManageEntity entity = JsonUtils.fromJson(s, SmartHomeKingRootManageEntity.class);
        // Status "200" means a result list is present. Any other status shows the no-data panel
        // with its own message and leaves the current adapter and authorizedCount as they were.
        if(entity.getStatus().equals("200")){//授权有数据
            ArrayList<SmartHomeKingRootManageItemEntity> result = entity.getResult();
            authorizedCount = result.size();
            // An empty result shows the no-data panel and clears any adapter set by an earlier
            // load; a non-empty one hides the panel.
            if (result.isEmpty()){
                ll_no_data.setVisibility(View.VISIBLE);
                adapter = null;
                recycle_smart_home_key_manager.setAdapter(null);
            }else{
                ll_no_data.setVisibility(View.GONE);
                adapter = new KingRootManageAdapter(result, context);
                recycle_smart_home_key_manager.setAdapter(adapter);
            }
        }else{
            ll_no_data.setVisibility(View.VISIBLE);
            text_no_data.setText("暂无授权");
        }
    }

    /**
     * A failed request shows the same network panel that loadDoorList shows when offline; only the
     * next non-silent load that finds a network hides it again.
     */
    @Override
    public void onFailure2(RequestInfo request, String error) {
        llNetWorkParent.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_kingroot_manage);
        ButterKnife.bind(this);

        context = this;
        onChanged();
        loadDoorList(false);
        registerKingRootReceiver();
    }


    /**
     * With isSilent false the network is checked first: offline shows the network panel and sends
     * nothing, online hides the panel. A silent call skips both steps and always sends. The flag
     * is also passed inverted into RequestInfo. Every caller in this class passes false.
     */
    private void loadDoorList(boolean isSilent){
        if (!isSilent) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                llNetWorkParent.setVisibility(View.VISIBLE);
                return;
            } else {
                llNetWorkParent.setVisibility(View.GONE);
            }
        }
        RequestManager manager = new RequestManager(context, this);
        RequestParams params = RequestHelper.createParams(context);
        params.put("userid", prefs.getUserId());
        RequestInfo info = new RequestInfo(UrlData.URL_GET_DOOR_LIST, params, !isSilent);
        manager.postRequest(info);
    }

    @OnClick(R.id.smart_home_key_add_btn)
    public void onClick() {
        // Opens the add screen only when hasAuthorizePermission passes and fewer than ten are
        // authorized. With authorizedCount 9 the screen opens; with 10 a toast reports the limit
        // instead.
        if(hasAuthorizePermission()){
            if (authorizedCount<10) {
                startActivity(new Intent(context,SmartHomeKingRootAddPersonActvity.class));
            } else {
                ToastUtils.showToastText(context, "授权人数不能超出10个");
            }
        }
    }
    /**
     * 校验权限，无权限时弹出提示
     */
    private boolean hasAuthorizePermission(){
        // There are three outcomes. ensureLoggedIn returning true gives false with no dialog. A
        // false result with getVerifyYezhu equal to "1" gives true. A false result with any other
        // value shows a one-button dialog and gives false. The button's listener does nothing of
        // its own.
        if ((!AccountUtils.ensureLoggedIn(context))){
            if(!prefs.getVerifyYezhu().equals("1")){
                DefaultDialog coverDialog;
                coverDialog = new DefaultDialog(context);
                coverDialog.setTitle(context.getString(R.string.title_tip));
                coverDialog.setMessage("对不起，暂无该权限");
                coverDialog.setOneButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                coverDialog.create().show();
                return false;
            }else {  return true; }
        }else {
            return false;
        }
    }

    private void registerKingRootReceiver(){
        receiver = new KingRootReceiver();
        IntentFilter filter = new IntentFilter(ACTION_KING_ROOT);
        registerReceiver(receiver, filter);
    }



    /**
     * Pairs with registerKingRootReceiver in onCreate; without this the receiver would stay
     * registered against an activity that no longer exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
