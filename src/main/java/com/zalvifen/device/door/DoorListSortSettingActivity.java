/*
 * Lets the user reorder their smart doors and sends the new order to the server. onCreate sets up
 * the title bar, then onChanged copies the door list from DoorPreferences into doorList, and a
 * DoorDragAdapter over that list backs the DragListView. Tapping the right title text reads the
 * adapter's current order, turns it into DoorEntity pairs of snid and sort value, wraps them with
 * the user id in a JSON string and posts it through uploadSort. The screen closes only when the
 * server answers status "200".
 */
package com.zalvifen.device.door;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.device.door.DragListView.DragListView;
import com.zalvifen.device.door.DragListView.adapter.DoorDragAdapter;
import com.zalvifen.device.door.DragListView.entity.DoorEntity;
import com.zalvifen.device.door.DragListView.entity.DoorResponseEntity;
import com.zalvifen.device.door.smartdoor.DoorPreferences;
import com.zalvifen.device.door.entiy.SmartDoorEntity;
import com.zalvifen.device.door.entiy.SmartDoorResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * 智能门禁排序功能界面
 */
public class DoorListSortSettingActivity extends BaseActivity {
    DragListView dragListView;
    ArrayList<SmartDoorEntity> doorList;
    ArrayList<SmartDoorEntity> sortedDoors;
    private DoorDragAdapter sortAdapter = null;
    private LoadingDialog loadingDialog;
    DoorResponseEntity doorResponse;
    /**
     * Reused for each upload; it is cleared before it is rebuilt so repeated taps do not pile up
     * entries.
     */
    ArrayList<DoorEntity> doorEntities = new ArrayList<>();
    /**
     * Opening of the hand-built request JSON; the user id and the closing quote are appended in
     * onClick.
     */
    private String requestPrefix = "{\"userid\":\"";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_list_sort_setting);
        loadingDialog = new LoadingDialog(this);




        initRightTextView();
    }

    /**
     * Posts the finished JSON string as the data_str parameter; on status "200" it shows a success
     * toast and closes the screen, and any other answer, or a response that cannot be parsed,
     * shows a failure toast and keeps it open.
     */
    private void uploadSort(String data_str) {
        RequestParams p = RequestHelper.createParams(this);
        p.put("data_str", data_str);
        RequestHelper.post(this, UrlData.URL_SET_GATE_SORT, p, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity response = MessageResponseEntity.getInstance(content);
                if (response != null && "200".equals(response.getStatus())){
                    ToastUtils.showToastText(DoorListSortSettingActivity.this, "设置成功");
                    finish();
                }else {
                    ToastUtils.showToastText(DoorListSortSettingActivity.this, "未设置成功");
                }
            }
        });
    }

    private void initRightTextView(){
        initLeftButton();
        setTitleResource(R.string.door_manage);
        TextView textView = (TextView)this.findView(R.id.textView_titleBarRight);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.complete);
        textView.setTextColor(getResources().getColor(R.color.common_red));
        textView.setTextSize(16);
        // The title text uses the activity's own onClick, which first passes the click to
        // BaseActivity.
        textView.setOnClickListener(this);

        // Must run before the adapter is created, because it is what fills doorList.
        onChanged();

        dragListView = (DragListView) findViewById(R.id.listView_door_setting_list);
        sortAdapter = new DoorDragAdapter(this, doorList);
        dragListView.setAdapter(sortAdapter);


    }

    /**
     * Reads the cached door response; when it is missing or its list is empty a toast asks the
     * user to contact property management, and doorList is left unchanged.
     */
    public void onChanged() {
        SmartDoorResponseEntity smartDoorResponse = DoorPreferences.getInstance(this).getSmartDoor();
        if (smartDoorResponse == null) {
            ToastUtils.showCustomToast(this, "您暂未开通智能门禁，请联系物业办理!");
            return;
        }
        if(smartDoorResponse.getList().size() == 0){
            ToastUtils.showCustomToast(this, "您暂未开通智能门禁，请联系物业办理!");
        }else {
            doorList = smartDoorResponse.getList();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.textView_titleBarRight:
                /**
                 * 完成
                 */
                doorEntities.clear();
                // The adapter's list reflects the order after dragging; an empty list sends
                // nothing.
                sortedDoors = sortAdapter.getDoorList();
                if (sortedDoors.equals(null) || sortedDoors.size() <= 0) {
                    return;
                }

                for(int i = 0 ; i < sortedDoors.size() ; i++){
                    DoorEntity doorSort = new DoorEntity();
                    doorSort.setSnid(sortedDoors.get(i).getSnid());
                    // Sort values count down, so the top item gets the largest number. Example
                    // with three doors: positions 0, 1, 2 get sort "3", "2", "1".
                    doorSort.setSort(sortedDoors.size() - i + "");
                    doorEntities.add(i, doorSort);
                }

                if (doorEntities != null) {
                    String json = JsonUtils.toJson(doorEntities);
                    LogUtils.debug("-json-", json + "");
                    // Produces text of the form {"userid":"<id>","data":[...]} by string
                    // concatenation around the JSON array of snid and sort pairs.
                    String dataStr = requestPrefix + prefs.getUserId() + "\",\"data\":" + json + "}";
                    LogUtils.debug("-data_str-", dataStr);

                    //服务器请求
                    uploadSort(dataStr);
                }

                break;
        }
    }
}
