/*
 * Shows the user's cameras in a two-column grid fetched from the user-devices endpoint, and routes
 * taps on them. loadCameraList runs from onCreate and again from onResume. It shows the shared
 * loading dialog and hands a de-duplicated list to showDevices, which fills the grid or reveals
 * the empty layout and closes that dialog. A device whose conf_id is "1" prepares EzvizAPI in
 * onChanged and then calls initRightTextView, which requests an access token and then opens
 * CameraListActivity or the open-service dialog; conf_id "2" opens PushundaCameraActivity. The add
 * button and the title-bar right button both open AddCameraDeviceListActivity.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.CustomExceptionHandler;
import com.zalvifen.app.home.entity.MyCameraDeviceEntity;
import com.zalvifen.app.home.entity.MyCameraDeviceResponseEntity;
import com.zalvifen.device.cam.PushundaCameraActivity;
import com.zalvifen.device.cam2.util.AddDeviceConstants;
import com.zalvifen.device.cam2.util.AddDeviceDialogs;
import com.zalvifen.device.cam2.util.CameraVerifyManager;
import com.zalvifen.device.cam2.cameralist.CameraListActivity;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.videogo.openapi.EzvizAPI;
import com.videogo.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备列表
 */

public class MyCameraDeviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener,AddDeviceDialogs.ButtonClickListener,CameraVerifyManager.VerifyResultListener{
    /**
     * Alias of this activity for the anonymous handlers below, where this would name the handler.
     */
    private MyCameraDeviceListActivity context = this;
    private GridView deviceGrid;
    private RelativeLayout emptyLayout;
    private Button addButton;
    /**
     * Created lazily by loadCameraList and dismissed by showDevices, so showDevices must only run
     * after loadCameraList has created it.
     */
    private LoadingDialog loadingDialog;
    private MyCameraDeviceAdapter deviceAdapter;
    /**
     * Assigned only in onChanged; initRightTextView stores the fetched access token on it.
     */
    private EzvizAPI ezvizApi;
    private TextView subtitleView;
    private TextView titleView;

    /**
     * A non-empty list gets a fresh MyCameraDeviceAdapter on each call. Null and empty lists both
     * make the grid INVISIBLE, so it keeps its space, and show the empty layout. Every branch
     * closes the loading dialog.
     */
    private void showDevices(ArrayList<MyCameraDeviceEntity> devices) {
        if (devices != null && devices.size() != 0) {
            deviceGrid.setVisibility(View.VISIBLE);
            deviceAdapter = new MyCameraDeviceAdapter(devices,context);
            deviceGrid.setAdapter(deviceAdapter);
            loadingDialog.dismiss();
        } else if(devices == null) {
            deviceGrid.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            loadingDialog.dismiss();
        }else if(0 == devices.size()) {
            deviceGrid.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            loadingDialog.dismiss();
        }

    }

    /**
     * @Method adjustGridHeight
     * @Description 设置GridView高度
     */
    private void adjustGridHeight(int gridItemNums) {
        // With no items the layout params are left as they are.
        if (gridItemNums == 0) {
            return;
        }
        RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) deviceGrid.getLayoutParams();
        gridParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        int gridItemHeight = (int) getResources().getDimension(R.dimen.service_option_height2);
        // Two columns, so the row count is n / 2 rounded up; gridRows holds the remainder, not a
        // row count. For 5 items the remainder is 1 and the quotient 2, giving 3 item heights; for
        // 4 items it gives 2.
        int gridRows = gridItemNums % 2;
        int rowCount = gridItemNums / 2;
        if (gridRows == 0) {
            gridParams.height = gridItemHeight * rowCount;
        } else {
            gridParams.height = gridItemHeight * (rowCount + 1);
        }
        deviceGrid.setLayoutParams(gridParams);
    }

    /**
     * @Method loadCameraList
     * @Description 获取设备数据
     */
    private void loadCameraList() {

        // Reused across calls, because onResume starts a new load each time the activity comes
        // back.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();

        RequestParams params = RequestHelper.getBaseParams(this);
        // The request is scoped by the mid stored in prefs.
        params.put("mid", String.valueOf(prefs.getMid()));
        RequestHelper.request(context, AddDeviceConstants.userDevicesUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Closed here because showDevices is not reached on failure.
                loadingDialog.dismiss();
                ToastUtils.showToast(context, R.string.get_data_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                MyCameraDeviceResponseEntity cardresponse = JsonUtils.fromJson(content, MyCameraDeviceResponseEntity.class);
                if (200 == cardresponse.getCode()) {
                    // Hidden before the data is inspected; showDevices makes it visible again for
                    // null or empty data.
                    emptyLayout.setVisibility(View.GONE);
                    ArrayList<MyCameraDeviceEntity> list = cardresponse.getData();
                    if (list == null) {
                        showDevices(list);
                        return;
                    } else if (0 == list.size()) {
                        showDevices(list);
                        return;
                    }
                    // 去除重复的设备
                    ArrayList<MyCameraDeviceEntity> uniqueDevices = new ArrayList<MyCameraDeviceEntity>();
                    uniqueDevices.add(list.get(0));
                    for (MyCameraDeviceEntity obj : list) {
                        boolean isadd = true;
                        for (int i = 0; i < uniqueDevices.size(); i++) {
                            if (obj.equals(uniqueDevices.get(i))) {
                                isadd = false;
                            }
                        }
                        if (isadd) {
                            uniqueDevices.add(obj);
                        }
                    }
                    showDevices(uniqueDevices);

                }
                // A 401 still passes whatever data came back to showDevices. Any other non-200
                // code only closes the dialog and leaves the grid as it was.
                if (401 == cardresponse.getCode()) {
                    showDevices(cardresponse.getData());
                } else if (200 != cardresponse.getCode()) {
                    loadingDialog.dismiss();
                }

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cameradevicelist);

        initView();

        // onResume runs after onCreate, so a load is also started from there.
        loadCameraList();
    }

    private void initView() {
        setTitleText("我的摄像头");
        initLeftButton();
        setRightImageResource(R.drawable.commidity_jia);
        setRightButtonListener(this);


        deviceGrid = (GridView) findView(R.id.gridView_device);
        deviceGrid.setOnItemClickListener(this);

        emptyLayout = (RelativeLayout) findView(R.id.rl_noCamera);
        addButton = (Button) findView(R.id.button_toAdd);
        addButton.setOnClickListener(this);

    }

    @Override
    protected void onResume () {
        super.onResume();
        // Reloads each time the activity returns to the foreground, for example after
        // AddCameraDeviceListActivity, which both buttons in onClick open.
        loadCameraList();
    }

    @Override
    public void onClick (View v){
        super.onClick(v);
        switch (v.getId()){
            case R.id.button_toAdd:
                Intent intent = new Intent();
                intent.setClass(context, AddCameraDeviceListActivity.class);
                startActivity(intent);
                break;
            case R.id.imageButton_titleBarRight:
                Intent intent2 = new Intent();
                intent2.setClass(context, AddCameraDeviceListActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Prepares EzvizAPI before a token request. It initializes the SDK with the app key, then sets
     * the open-API and auth server URLs, then keeps the instance in ezvizApi, so getInstance is
     * used only after init. It also installs CustomExceptionHandler as the process-wide default
     * uncaught-exception handler and replaces it on each call.
     */
    protected void onChanged() {
        // 初始化SDK
        EzvizAPI.init(EstateApplication.getInstance(), AddDeviceConstants.appKey);

        // 设置服务地址
        EzvizAPI.getInstance().setServerUrl(AddDeviceConstants.openApiUrl, AddDeviceConstants.authUrl);

        Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));

        ezvizApi = EzvizAPI.getInstance();
        initRightTextView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // deviceAdapter stays null until a non-empty list has been shown.
        if(deviceAdapter != null){
            MyCameraDeviceEntity entity = deviceAdapter.getDeviceAt(position);
            if(entity != null){
                // conf_id picks the action; values other than "1" and "2" do nothing.
                switch (entity.getConf_id()) {
                    case "1":
                        AnalyticsUtils.onEventWithLabel(context, "V50_Camera","0");
                        // The camera list opens only after the token request started from
                        // onChanged succeeds.
                        onChanged();
                        break;
                    case "2":
                        AnalyticsUtils.onEventWithLabel(context, "V50_Sweep","0");
                        startActivity(new Intent(context, PushundaCameraActivity.class));
                        break;
                }
            }
        }
    }



    /**
     * Any result from CameraVerifyManager repeats the token request.
     */
    @Override
    public void onDeviceResult(int requestCode,int resultCode) {
        initRightTextView();
    }

    /**
     * Requests an EzvizAPI access token for the stored mid and userid. The code is read as a
     * string. "200" stores msg as the token and opens CameraListActivity. "300" shows the
     * open-service dialog with the raw response. Any other non-blank code shows the verifying
     * toast, and a blank code does nothing.
     */
    public void initRightTextView() {
        RequestParams params = RequestHelper.getBaseParams(this);
        final String mid = String.valueOf(prefs.getMid());
        final String userId = prefs.getUserId();
        LogUtils.debug("CommunityStewardActivity类mid===>",mid+"userid==>"+userId);
        params.put("mid",mid);
        params.put("userid",userId);
        RequestHelper.request(MyCameraDeviceListActivity.this, AddDeviceConstants.tokenUrl, params, new AsyncHttpResponseHandler(){
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(MyCameraDeviceListActivity.this,R.string.get_data_failure);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // A missing "code" or "msg" key throws JSONException, which is reported as a
                    // data failure.
                    String code = obj.getString("code");
                    LogUtils.debug("MyIntelligentDeviceActivity类code===>",code);
                    if(!DataUtils.isBlank(code)){
                        if(String.valueOf(200).equals(code)){
                            String msg = obj.getString("msg");
                            // ezvizApi is the instance kept by onChanged on the conf_id "1" path.
                            ezvizApi.setAccessToken(msg);

                            Intent intent = new Intent(MyCameraDeviceListActivity.this,CameraListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyCameraDeviceListActivity.this.startActivity(intent);
                        }
                        else if(String.valueOf(300).equals(code)){
                            // This activity implements AddDeviceDialogs.ButtonClickListener;
                            // onAction(0) below repeats this token request.
                            AddDeviceDialogs.showOpenYsServiceDialog(MyCameraDeviceListActivity.this, MyCameraDeviceListActivity.this, prefs.getUserId(), prefs.getUserId(), content);
                        }
                        else {
                            ToastUtils.showToast(MyCameraDeviceListActivity.this, R.string.open_ys_verifying);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(MyCameraDeviceListActivity.this, R.string.get_data_failure);
                }
            }
        });
    }


    @Override
    public void onAction(int position){
        switch(position)
        {
            case 0:
                initRightTextView();
                break;
        }
    }

    @Override
    public void onSmsSent(){
        Utils.showToast(context,"短信发送成功");
    }
}
