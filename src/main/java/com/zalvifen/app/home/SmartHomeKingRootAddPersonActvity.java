/*
 * Creates or edits a door-access key for a visitor. The key holds a name, an 11-character phone
 * number, a start and end time, a person type and a set of selected doors. onCreate shows a
 * default window from now to thirty minutes later, asks for the door list, and separately loads
 * the person-type labels. When the door list arrives, onSuccess2 builds a toggle grid. If the
 * intent has a "type" extra, the stored key details are then fetched and prefilled, and the
 * matching doors are marked selected. submit checks the form, joins the selected door snids, posts
 * them with the other fields, and on success broadcasts the change, keeps the returned id for
 * later submits, and starts a share task.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.SmartDoorGridAdapter;
import com.zalvifen.app.home.adapter.DefaultRecyclerAdapter;
import com.zalvifen.app.home.entity.SmartHomeKingRootDoorsDetailEntity;
import com.zalvifen.app.home.entity.SmartHomeKingRootPermissionEntity;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.device.door.entiy.SmartDoorEntity;
import com.zalvifen.device.door.entiy.SmartDoorResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TimeFormatUtils;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.ShareBitmapTask;
import com.zalvifen.widget.OhhGridview;
import com.zalvifen.widget.dialog.PickerDialog;
import com.zalvifen.widget.dialog.LoadingDialog;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//智能公寓的门禁钥匙功能
public class SmartHomeKingRootAddPersonActvity extends BaseActivity implements RequestListener, PickerDialog.OnItemSelectedListener {
    /**
     * Set in onCreate and used as the Context inside anonymous callbacks, where this would mean
     * the callback.
     */
    private SmartHomeKingRootAddPersonActvity activity;
    @Bind(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @Bind(R.id.smart_key_you_name)
    EditText smartKeyYouName;
    @Bind(R.id.smart_keyr_phone_number)
    EditText smartKeyrPhoneNumber;
    @Bind(R.id.textView_choose_start_time)
    TextView textViewChooseStartTime;
    @Bind(R.id.textView_choose_end_time)
    TextView textViewChooseEndTime;
    @Bind(R.id.textView_choose_key_person)
    TextView textViewChooseKeyPerson;
    @Bind(R.id.smart_home_key_confirm_btn)
    Button smartHomeKeyConfirmBtn;
    @Bind(R.id.grid_RecycleView)
    RecyclerView gridRecycleView;
    /**
     * Null until the door list response succeeds. Each entity's click flag is the selection state:
     * grid taps toggle it, the detail load sets it, and submit reads it.
     */
    private ArrayList<SmartDoorEntity> doors;
    private LoadingDialog loadingDialog;
    private TimePickerView timePicker;
    /**
     * Tells the shared time picker which bound to write. "start" updates the start time, any other
     * non-empty value updates the end time, and an empty value makes the selection do nothing.
     */
    private String pickerTarget = "";
    /**
     * Both bounds are in seconds since the epoch, and 0 counts as unset in the picker's
     * comparisons. They are sent as strings on submit.
     */
    private long startTime = 0;
    private long endTime = 0;
    private SmartDoorGridAdapter doorAdapter;
    /**
     * Filled asynchronously by loadKeyPersonTypes. The picker dialog lists these labels, and the
     * chosen label becomes the type text that submit sends.
     */
    private ArrayList<String> keyPersonTypes = new ArrayList<>();
    /**
     * Passed to the picker dialog as its initial selected index.
     */
    public final static int PICKER_REQUEST_CODE = 1;
    private SmartHomeKingRootDoorsDetailEntity doorDetail;
    private boolean isEditMode = false;
    /**
     * Id returned by a successful submit. Once it is set, later submits send it as "id".
     */
    private String newId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_key_root_add);
        // Must run before any method below touches the bound view fields.
        ButterKnife.bind(this);
        activity = this;
        onChanged();
        // Gives the grid an empty adapter and the default time window before any network result
        // arrives.
        initRightTextView();
        // The response comes back through onSuccess2, which calls showDoorList.
        requestDoorList(false);
        // Runs alongside the door request, so the type list can still be empty when the user taps
        // the key-person field.
        loadKeyPersonTypes();
    }


    private void onChanged() {
        setTitleResource(R.string.smart_king_root_add);
        initLeftButton();
        OhhGridview gridview = new OhhGridview(activity, 4, 1, false);
        gridRecycleView.setLayoutManager(gridview);
        // One picker instance serves both time fields; onClick sets pickerTarget before showing
        // it.
        timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
        timePicker.setTime(new Date());
        timePicker.setCyclic(false);
        timePicker.setCancelable(true);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Converts milliseconds to seconds, the unit of startTime and endTime.
                long time = date.getTime() / 1000;
                if (!pickerTarget.equals("")) {
                    if (pickerTarget.equals("start")) {
                        startTime = time;
                        // If the other bound is still 0, the new value is shown without any
                        // ordering check.
                        if (endTime == 0) {
                            textViewChooseStartTime.setText(TimeFormatUtils.formatDateTime(time));
                        }else {
                            if (endTime > startTime){
                                textViewChooseStartTime.setText(TimeFormatUtils.formatDateTime(time));
                            }else {
                                textViewChooseStartTime.setText(TimeFormatUtils.formatDateTime(time));
                                textViewChooseEndTime.setText("");
                                ToastUtils.showToast(activity, R.string.start_date_error);
                            }
                        }
                    } else {
                        endTime = time;
                        if (startTime == 0) {
                            textViewChooseEndTime.setText(TimeFormatUtils.formatDateTime(time));
                        }else {
                            if (endTime > startTime){
                                textViewChooseEndTime.setText(TimeFormatUtils.formatDateTime(time));
                            }else {
                                textViewChooseEndTime.setText(TimeFormatUtils.formatDateTime(time));
                                textViewChooseStartTime.setText("");
                                ToastUtils.showToast(activity, R.string.end_date_error);

                            }
                        }
                        if (endTime > startTime){
                            textViewChooseEndTime.setText(TimeFormatUtils.formatDateTime(time));
                        }
                    }
                }
            }
        });
    }


    /**
     * Status "0" means success for this endpoint, while the other endpoints here use "200". The
     * grid, the tap listener and the edit-mode detail load are set up only when the list is
     * non-empty, so the detail load can rely on doors being filled.
     */
    private void showDoorList(String response) {
        SmartDoorResponseEntity smartDoorResponseEntity = JsonUtils.fromJson(response, SmartDoorResponseEntity.class);
        if (smartDoorResponseEntity.getStatus().equals("0")) {
            doors = smartDoorResponseEntity.getList();
            if (!doors.isEmpty()) {
                doorAdapter = new SmartDoorGridAdapter(doors, activity, gridRecycleView);
                gridRecycleView.setAdapter(doorAdapter);
                OhhGridview gridview = new OhhGridview(activity, 4, 1, false);
                gridRecycleView.setLayoutManager(gridview);
                doorAdapter.setItemClickListener(new SmartDoorGridAdapter.DoorItemClickListener() {
                    @Override
                    public void onItemClick(View view, int class_id, final int selectedPosition, SmartDoorGridAdapter adapter) {
                        // selectedPosition indexes doors directly, so it relies on the adapter
                        // showing the doors list in the same order. Each tap flips that door's
                        // flag and redraws the whole grid.
                        if (doors.get(selectedPosition).getClick()) {
                            doors.get(selectedPosition).setClick(false);
                        } else {
                            doors.get(selectedPosition).setClick(true);
                        }
                        doorAdapter.notifyDataSetChanged();
                    }

                });

                // Only the presence of the "type" extra is checked to choose edit mode; the "id"
                // extra names the stored key to load.
                if (getIntent().hasExtra("type")) {
                    isEditMode = true;
                    //编辑时加载已设定的详细内容
                    loadDoorDetail(getIntent().getStringExtra("id"));
                }
            }
        }
    }


    @Override
    public void onFailure2(RequestInfo request, String errorMessage) {
    }


    @Override
    public void onSuccess2(RequestInfo request, String response) {
        // requestDoorList is the request in this class that sends through RequestManager with this
        // listener, so every success here is parsed as a door list.
        showDoorList(response);
    }


    /**
     * A null list becomes an empty one. The screen size is read and passed to the dialog, which
     * opens at the bottom with the dialogstyle animation, and the choice comes back through
     * onItemSelected because this activity is given as the listener.
     */
    private void showKeyPersonDialog(ArrayList<String> values, int selectedIndex) {
        if (values == null)
            values = new ArrayList<String>();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mScreenWidth = metrics.widthPixels;
        int mScreenHeight = metrics.heightPixels;
        final PickerDialog dialog = new PickerDialog(this, this, mScreenWidth, mScreenHeight, values, selectedIndex);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        dialog.setCancelable(true);
        dialog.show();
    }


    /**
     * Sends the base parameters plus the user id and homepage "0", with "eid" removed. The third
     * RequestInfo argument is the inverse of showLoadingInfo, so the call from onCreate passes
     * true.
     */
    private void requestDoorList(boolean showLoadingInfo) {
        RequestManager requestManager = new RequestManager(activity, this);
        RequestParams params = RequestHelper.getBaseParams(activity);
        params.put("userid", "" + prefs.getUserId());
        params.put("homepage", "0");
        params.remove("eid");
        requestManager.postRequest(new RequestInfo(UrlData.NEW_URL_SMART_DOOR, params, !showLoadingInfo));
    }


    private void initRightTextView() {
        // An empty adapter gives the RecyclerView an adapter before the door list replaces it.
        DefaultRecyclerAdapter adapter = new DefaultRecyclerAdapter();
        gridRecycleView.setAdapter(adapter);
        textViewChooseStartTime.setText(TimeFormatUtils.formatDateTime(System.currentTimeMillis() / 1000));
        // The default end is 1800 seconds (thirty minutes) after now. For example, a start of 1000
        // gives an end of 2800.
        textViewChooseEndTime.setText(TimeFormatUtils.formatDateTime(System.currentTimeMillis() / 1000 + (1800)));
        startTime = System.currentTimeMillis() / 1000;
        endTime = System.currentTimeMillis() / 1000 + (1800);
    }


    @OnClick({R.id.imageButton_titleBarLeft,
            R.id.textView_choose_start_time,
            R.id.textView_choose_end_time,
            R.id.textView_choose_key_person,
            R.id.smart_home_key_confirm_btn})

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.textView_choose_start_time:
                // The picker target is set before the picker is shown, so onTimeSelect knows which
                // bound the chosen date updates.
                pickerTarget = "start";
                timePicker.show();
                break;

            case R.id.textView_choose_end_time:
                pickerTarget = "end";
                timePicker.show();
                break;

            case R.id.textView_choose_key_person:
                // The types are loaded asynchronously and stay empty if that request failed, in
                // which case a no-data toast is shown instead of the dialog.
                if (!keyPersonTypes.isEmpty()) {
                    showKeyPersonDialog(keyPersonTypes, PICKER_REQUEST_CODE);
                } else {
                    ToastUtils.showToast(activity, R.string.no_data);
                }
                break;

            case R.id.smart_home_key_confirm_btn:
                submit();
                break;
            default:
                break;
        }
    }

    //加载开门详情
    private void loadDoorDetail(String id) {
        RequestParams params = RequestHelper.getBaseParams(activity);
        params.put("gaid", id);
        RequestHelper.post(activity, UrlData.URL_GET_DOOR_DETAIL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doorDetail = JsonUtils.fromJson(response, SmartHomeKingRootDoorsDetailEntity.class);
                if (doorDetail.getStatus().equals("200")){
                    smartKeyYouName.setText(doorDetail.getResult().getName());
                    smartKeyrPhoneNumber.setText(doorDetail.getResult().getPhone());
                    textViewChooseStartTime.setText(TimeFormatUtils.formatDateTime(Long.valueOf(doorDetail.getResult().getStart_time())));
                    textViewChooseEndTime.setText(TimeFormatUtils.formatDateTime(Long.valueOf(doorDetail.getResult().getEnd_time())));
                    if (doorDetail.getResult().getType().equals("1")){
                        textViewChooseKeyPerson.setText("家人");
                    }else if(doorDetail.getResult().getType().equals("2")){
                        textViewChooseKeyPerson.setText("租客");
                    }else {
                        textViewChooseKeyPerson.setText("访客");
                    }
                    // The loaded window is also stored in the numeric fields, so a submit without
                    // re-picking sends the stored times.
                    startTime = Long.valueOf(doorDetail.getResult().getStart_time());
                    endTime =Long.valueOf(doorDetail.getResult().getEnd_time());
                    // The stored snids are split on commas and compared against every door. For
                    // example, "a1,b2" gives ["a1","b2"], and the door whose snid is "b2" is
                    // marked selected. Doors not in the list keep their current flag.
                    String [] snids =doorDetail.getResult().getSnids().split(",");
                    for (int i = 0; i < doors.size(); i++) {
                        for (int j = 0; j <snids.length; j++) {
                            if (doors.get(i).getSnid().equals(snids[j])){
                                doors.get(i).setClick(true);
                            }
                        }
                    }
                    doorAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    //获取来访人员类型
    private void loadKeyPersonTypes() {
        RequestParams params = RequestHelper.getBaseParams(activity);
        params.put("userid", prefs.getUserId());
        RequestHelper.post(activity, UrlData.URL_GET_DOOR_TYPE, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONArray typesArray = json.getJSONArray("list");
                        for (int i = 0; i < typesArray.length(); i++) {
                            String type = (String) typesArray.get(i);
                            keyPersonTypes.add(type);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void onItemSelected(int position, int row) {
        // position indexes keyPersonTypes, the same list the dialog was built from.
        textViewChooseKeyPerson.setText(keyPersonTypes.get(position));
    }

    //添加门禁钥匙
    private void submit() {
        if (doors != null && !doors.isEmpty()) {

            if (smartKeyYouName.length() == 0) {
                ToastUtils.showToastText(activity, "请输入来访人姓名");
            } else if (smartKeyrPhoneNumber.length() != 11) {
                ToastUtils.showToastText(activity, "来访人手机号码输入有误");
            } else if (textViewChooseStartTime.length() == 0) {
                ToastUtils.showToastText(activity, "请选择开始时间");
            } else if (textViewChooseEndTime.length() == 0) {
                ToastUtils.showToastText(activity, "请选择结束时间");
            } else if (textViewChooseKeyPerson.length() == 0) {
                ToastUtils.showToastText(activity, "请选择授权身份");
            } else {
                // Each selected snid is followed by a comma. For example, doors with snids 5
                // (selected), 7 (not selected) and 9 (selected) give "5,9,". An empty result means
                // no door was selected.
                StringBuilder str = new StringBuilder();
                for (int i = 0; i < doors.size(); i++) {
                    if (doors.get(i).getClick()) {
                        str.append(doors.get(i).getSnid() + ",");
                    }
                }
                if (str.toString().length() == 0) {
                    ToastUtils.showToastText(activity, "请至少选择一个授权门禁");
                } else {

                    RequestParams params = RequestHelper.getBaseParams(activity);
                    params.put("snids", str.toString());
                    // The edit id from the intent goes in first. A newId from an earlier
                    // successful submit is put under the same key afterwards, so that later value
                    // is the one sent.
                    if (getIntent().hasExtra("type")) {
                        params.put("id", getIntent().getStringExtra("id"));
                    }
                    if (newId != null) {
                        params.put("id", newId);
                    }
                    params.put("userid", prefs.getUserId());
                    params.put("name", smartKeyYouName.getText().toString());
                    params.put("phone", smartKeyrPhoneNumber.getText().toString());
                    // Sends the numeric fields as decimal second counts, not the displayed text.
                    params.put("start_time", String.valueOf(startTime));
                    params.put("end_time", String.valueOf(endTime));
                    // The type sent is the label text currently displayed.
                    params.put("type", textViewChooseKeyPerson.getText().toString());

                    RequestHelper.post(SmartHomeKingRootAddPersonActvity.this, UrlData.URL_ADD_UPDATE_DOORS, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            if (loadingDialog == null)
                                loadingDialog = new LoadingDialog(activity);
                            loadingDialog.show();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            SmartHomeKingRootPermissionEntity smartHomeKingRootPermissionEntity =
                                    JsonUtils.fromJson(response, SmartHomeKingRootPermissionEntity.class);
                            // On "200" it broadcasts the "king_root_action" action, keeps any
                            // returned new id, shows the success toast and runs ShareBitmapTask
                            // with the share_data title, tip, URL and image URL. On "500" the
                            // server's message is shown, and any other status shows nothing.
                            if (smartHomeKingRootPermissionEntity.getStatus().equals("200")) {
                                //发送广播
                                Intent intent = new Intent();
                                intent.setAction("king_root_action");
                                sendBroadcast(intent);
                                if (smartHomeKingRootPermissionEntity.getNew_id()!= null){
                                    newId = smartHomeKingRootPermissionEntity.getNew_id();
                                }
                                ToastUtils.showToast(activity, R.string.smart_king_root_success);
                                new ShareBitmapTask(activity, smartHomeKingRootPermissionEntity.getShare_data().getTitle(),
                                        smartHomeKingRootPermissionEntity.getShare_data().getTip(),
                                        smartHomeKingRootPermissionEntity.getShare_data().getUrl(),
                                        smartHomeKingRootPermissionEntity.getShare_data().getImageUrl()).execute();
                            }else if (smartHomeKingRootPermissionEntity.getStatus().equals("500")){
                                ToastUtils.showToastText(activity, smartHomeKingRootPermissionEntity.getMsg());
                            }
                        }
                    });
                }
            }
        } else {
            // Shown when the door list never loaded or was empty, before any field checks.
            ToastUtils.showToastText(activity, "无门禁信息");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance obtained for this activity when the activity is
        // destroyed.
        UMShareAPI.get(this).release();
    }
}
