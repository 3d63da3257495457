/*
 * Shows the smart-device screen: a pull-to-refresh list of cards backed by ShopCardAdapter, a
 * header showing Bluetooth and Wi-Fi state, and an optional buy link in the title bar. onCreate
 * builds the views in showHintPopup, then initViews reads the connection states and calls
 * loadDevices with the loading dialog shown. A pull refresh re-reads the states and calls
 * loadDevices without the dialog, or ends at once when there is no network. loadDevices posts the
 * user's ids and the app version to the smart-device index URL. On a "200" reply it gives the data
 * to the adapter and stores the buy URL that onClick opens.
 */
package com.zalvifen.app.home;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.ShopCardAdapter;
import com.zalvifen.app.home.entity.SmartDeviceResponseEntity;
import com.zalvifen.device.cam.CamMainActivity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.cart.WebLauncher;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 我的智能设备
 */

public class MyIntelligentDeviceActivity extends CamMainActivity {
    /**
     * Alias of this activity for the anonymous handlers below.
     */
    private MyIntelligentDeviceActivity thisActivity = this;
    private PullToRefreshListView refreshList;
    private ListView listView;
    private TextView bluetoothStateText, wifiStateText;
    private ShopCardAdapter deviceAdapter;
    private LoadingDialog loadingDialog;
    TextView buyButton;
    /**
     * Stays "" until a successful load supplies a non-empty link; onClick opens whatever value it
     * holds.
     */
    private String buyUrl = "";

    /**
     * Returns this app's versionName, or "" when the context or PackageManager is null or the
     * package lookup fails.
     */
    private static String getAppVersion(Context context) {
        try {
            if (context == null) {
                return "";
            }
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return "";
            }
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * @Function loadDevices
     * @Description 获取服务配置以及设备数据
     */
    private void loadDevices(final boolean showLoadingDialog) {

        // Sends eid, mid, userid, the version string and the fixed phonetype "android".
        RequestParams params = RequestHelper.getBaseParams(thisActivity);
        params.put("eid", "" + prefs.getEid());
        params.put("mid", "" + prefs.getMid());
        params.put("userid", prefs.getUserId());
        LogUtils.debug("version",getAppVersion((Context) this));
        params.put("appversion",getAppVersion((Context) this));
        params.put("phonetype","android");
        RequestHelper.request(thisActivity, UrlData.URL_GET_SMART_DEVICE_INDEX, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.showToast(thisActivity, R.string.get_data_error);
                    }

                    // Runs after success and failure alike, so it ends the pull indicator and
                    // closes the dialog in both cases. The null check covers loads that never
                    // created the dialog.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refreshList.onRefreshComplete();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Pull-to-refresh passes false, so only the first load shows the dialog.
                        if (showLoadingDialog) {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(thisActivity);
                            }
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        SmartDeviceResponseEntity response = SmartDeviceResponseEntity
                                .getInstance(content);
                        // A null parse result is reported as a data error.
                        if (null == response) {
                            ToastUtils.showToast(thisActivity,
                                    R.string.get_data_error);
                            return;
                        }
                        if ("200".equals(response.getCode())

                                ) {

                            buyUrl = response.getData().getBuybuybuy();
                            // The added parameters begin with "&", so they extend a query string
                            // the server URL already carries. For example "...?id=5" becomes
                            // "...?id=5&mid=...&iphone=0". buyUrl is replaced on every success, so
                            // the parameters are not appended twice.
                            if (!buyUrl.equals("")) {
                                buyButton.setVisibility(View.VISIBLE);
                                buyUrl +=  "&mid=" + prefs.getMid() + "&lng=" + prefs.getCurrentLongitude() + "&lat=" + prefs.getCurrentLatitude()+"&eid=" + prefs.getEid()+"&userid=" + prefs.getUserId()+"&iphone=0";
                            }
                            // Cards change only on code "200"; any other code leaves the list as
                            // it was.
                            deviceAdapter.refreshCards(response.getData());
                        }

                    }

                }
        );
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHintPopup();
        initViews();
    }

    /**
     * @Function showHintPopup
     * @Description 初始化控件以及标题
     */
    private void showHintPopup() {
        // Builds the whole screen: layout, title, buy button, header and list. The final title is
        // the "module_title_key" extra when present, else title_intelligent_steward, which
        // replaces the my_device title set first.
        setContentView(R.layout.activity_myintelligent_device);
        initLeftButton();
        setTitleResource(R.string.my_device);

        if(getIntent().hasExtra("module_title_key")){
            setTitleText(getIntent().getStringExtra("module_title_key"));
        }else {
            setTitleResource(R.string.title_intelligent_steward);
        }


        buyButton = (TextView) findView(R.id.textView_titleBarRight);
        buyButton.setText("购买");
        buyButton.setTextColor(getResources().getColor(R.color.common_red));
        // Visibility is set to VISIBLE only in loadDevices, once a buy link arrives.
        buyButton.setOnClickListener(this);

        //顶部视图（蓝牙WiFi状态）
        View deviceHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_myintelligent_device_header, null);
        bluetoothStateText = (TextView) findChildView(deviceHeaderView, R.id.textView_btState);
        wifiStateText = (TextView) findChildView(deviceHeaderView, R.id.textView_wifiState);


        refreshList = (PullToRefreshListView) findView(R.id.refreshListView_myintelligentdevice);
        refreshList.setPullToRefreshOverScrollEnabled(false);
        // Attaches the pull-to-refresh listener, so it needs refreshList assigned above.
        loadCamerasFromDb();
        listView = refreshList.getRefreshableView();
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(deviceHeaderView);

        if (deviceAdapter == null) {
            // Starts with null data; loadDevices fills it through refreshCards.
            deviceAdapter = new ShopCardAdapter(this, null);
            listView.setAdapter(deviceAdapter);
        }
    }

    /**
     * @Function initViews
     * @Description 获取服务配置以及设备数据
     */
    private void initViews() {
        //蓝牙WiFi连接状态
        showConnectionStates();
        // true shows the loading dialog for this first load.
        loadDevices(true);
    }

    //判断蓝牙与WiFi状态
    private void showConnectionStates() {
        // getDefaultAdapter returns null on devices without Bluetooth, and that case is shown as
        // disabled.
        if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            bluetoothStateText.setText(R.string.bluetooth_enable);
        } else {
            bluetoothStateText.setText(R.string.bluetooth_disable);
        }

        if (NetworkUtils.isWifiConnected(thisActivity)) {
            wifiStateText.setText(R.string.wifi_enable);
        } else {
            wifiStateText.setText(R.string.wifi_disable);
        }

    }

    /**
     * @Function loadCamerasFromDb
     * @Description 下拉刷新
     */
    private void loadCamerasFromDb() {
        // Only attaches the refresh listener; no database is read here.
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                showConnectionStates();
                if (!NetworkUtils.isNetworkAvailable(MyIntelligentDeviceActivity.this)) {
                    ToastUtils.showToast(MyIntelligentDeviceActivity.this,R.string.network_is_disabled);
                    // Posted to the view so the refresh completes after onRefresh returns, which
                    // lets the pull header reset.
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshList.onRefreshComplete();
                        }
                    });
                    return;
                }
                //获取设备数据
                loadDevices(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.textView_titleBarRight:
                // Opens buyUrl as built in loadDevices, or "" before any successful load.
                WebLauncher.openSpecialDetail(this,buyUrl);
                break;
            case R.id.imageButton_titleBarRight:
                AnalyticsUtils.onEventWithLabel(MyIntelligentDeviceActivity.this, "V50_Smart_Home_Settings","0");
                Intent intent = new Intent(this, SmartHomeSettingActivity.class);
                startActivity(intent);
                break;

        }
    }

}
