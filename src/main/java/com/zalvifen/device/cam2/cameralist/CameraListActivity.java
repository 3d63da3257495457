/*
 * Shows the member's cameras of class CONF_ID_EZVIZ, fetched from the server's user-device list
 * each time the screen resumes. The title bar's right text opens the scan screen in camera mode.
 * Rows are plain strings of name and device id, kept in a list the adapter shares.
 */
package com.zalvifen.device.cam2.cameralist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.CaptureCustomActivty;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.AddCameraDeviceListActivity;
import com.zalvifen.app.home.entity.MyCameraDeviceEntity;
import com.zalvifen.app.home.entity.MyCameraDeviceResponseEntity;
import com.zalvifen.device.cam2.util.AddDeviceConstants;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 萤石摄像机列表：列出会员在服务器上登记的萤石摄像机，可扫码添加新的摄像机
 */
public class CameraListActivity extends BaseActivity {

    /** 萤石摄像机的设备类别 */
    public static final String CONF_ID_EZVIZ = "1";

    /**
     * Backing list of the adapter. It must be changed in place and followed by
     * notifyDataSetChanged.
     */
    private final List<String> cameras = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ezviz_camera_list);
        setTitleResource(R.string.ezviz_camera_list);
        initLeftButton();
        setRightTextResource(R.string.add);
        setRightTextListener(this);
        emptyView = findView(R.id.textView_camera_empty);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cameras);
        ListView list = findView(R.id.listView_camera);
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not only in onCreate, refreshes the list when the user returns from
        // adding a camera.
        loadCameras();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textView_titleBarRight) {
            startActivity(new Intent(this, CaptureCustomActivty.class).putExtra("intent_type", AddCameraDeviceListActivity.INTENT_TYPE_CAMERA));
            // Returning right away keeps BaseActivity from handling the same click too.
            return;
        }
        super.onClick(v);
    }

    private void loadCameras() {
        RequestParams params = RequestHelper.getBaseParams(this);
        params.put("mid", String.valueOf(prefs.getMid2()));
        RequestHelper.request(this, AddDeviceConstants.userDevicesUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MyCameraDeviceResponseEntity response = JsonUtils.fromJson(content, MyCameraDeviceResponseEntity.class);
                // The list is cleared before filtering, so an unparseable or non-200 reply leaves
                // it empty and shows the empty view.
                cameras.clear();
                if (response != null && response.getCode() == 200 && response.getData() != null) {
                    for (MyCameraDeviceEntity device : response.getData()) {
                        // Only devices whose conf_id equals "1" are kept. For example, name Door
                        // with id C123 becomes the row "Door  C123".
                        if (CONF_ID_EZVIZ.equals(device.getConf_id())) {
                            cameras.add(device.getDevices_name() + "  " + device.getDevices_id());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(cameras.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtils.showToast(CameraListActivity.this, R.string.network_is_error);
            }
        });
    }
}
