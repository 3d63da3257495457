/*
 * Registers a scanned camera with the member's account. onCreate reads serial number, verification
 * code and type from intent extras and shows the serial and type. The add button posts them, with
 * the member id and CONF_ID_EZVIZ, to the add-device URL. A reply code of 200 closes the screen;
 * any other outcome keeps it open with a toast, so the user can try again.
 */
package com.zalvifen.device.cam2.devicelist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.device.cam2.cameralist.CameraListActivity;
import com.zalvifen.device.cam2.entity.ResponseEntity;
import com.zalvifen.device.cam2.util.AddDeviceConstants;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

/**
 * 扫码得到的萤石摄像机：显示序列号与型号，确认后登记到会员的摄像机中
 */
public class AutoWifiNetConfigActivity extends BaseActivity {

    private String serialNo;
    private String verifyCode;
    private String deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_wifi_net_config);
        // These extras use keys in the videogo library's namespace; a missing one stays null.
        serialNo = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        verifyCode = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_CODE");
        deviceType = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_TYPE");
        setTitleResource(R.string.dialog_AddCamera);
        initLeftButton();
        ((TextView) findView(R.id.textView_device_serial)).setText(serialNo);
        ((TextView) findView(R.id.textView_device_type)).setText(deviceType);
        findView(R.id.button_add_device).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.button_add_device) {
            super.onClick(v);
            return;
        }
        RequestParams params = RequestHelper.getBaseParams(this);
        params.put("mid", String.valueOf(prefs.getMid2()));
        // This category matches the filter in the camera list, so the new device appears there.
        params.put("conf_id", CameraListActivity.CONF_ID_EZVIZ);
        params.put("devices_id", serialNo);
        params.put("validate_code", verifyCode);
        params.put("devices_type", deviceType);
        RequestHelper.request(this, AddDeviceConstants.addDevicesUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                ResponseEntity response = JsonUtils.fromJson(content, ResponseEntity.class);
                // On success it toasts and finishes. A parsed non-200 reply shows the server's
                // msg, and an unparseable one shows the network error.
                if (response != null && response.getCode() == 200) {
                    ToastUtils.showToast(AutoWifiNetConfigActivity.this, R.string.added_camera_success_txt);
                    finish();
                } else {
                    ToastUtils.showToastText(AutoWifiNetConfigActivity.this,
                            response == null ? getString(R.string.network_is_error) : response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(AutoWifiNetConfigActivity.this, R.string.network_is_error);
            }
        });
    }
}
