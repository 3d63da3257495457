/*
 * Lets the user create one control button in a group by naming it, picking a device and then one
 * of that device's operations, and saving. Device choices come from JSON cached in prefs, which
 * initRightTextView parses into the parallel lists devNames and devices. The picker dialog reports
 * choices to onItemSelected, which fills operationNames and the name-to-id map commandIds and
 * records devId, devName, actId and actName. Save runs submitGroupButton, which validates these
 * fields and posts them. onSuccess2 passes the reply to handleAddResult, which broadcasts the add
 * action and closes on status 200. Operations can only be picked after a device, since their list
 * is built from that choice.
 */
package com.zalvifen.app.ohh;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.mine.entity.CommandEntity;
import com.zalvifen.app.mine.entity.DevlistEntity;
import com.zalvifen.app.ohh.entity.ControlButtonSuccessEntity;
import com.zalvifen.app.ohh.entity.OhhSmartHomebutonlistEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.utils.DevlistParser;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.dialog.PickerDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OhhControlButtonSettingActivity extends BaseActivity implements TextWatcher, RequestListener, PickerDialog.OnItemSelectedListener {

    /**
     * Picker type codes: TYPE_DEVICE is 1 and TYPE_OPERATION is 2, matching the literals 1 and 2
     * passed to showSelectDialog; onItemSelected treats any type other than 1 as an operation
     * pick.
     */
    public static final int TYPE_DEVICE = 0x01;
    public static final int TYPE_OPERATION = TYPE_DEVICE + 1;

    @Bind(R.id.textView_titleBarTitle)
    TextView textViewTitleBarTitle;
    @Bind(R.id.textView_titleBarRight)
    TextView textViewTitleBarRight;
    @Bind(R.id.input_textView_button_name)
    EditText inputTextViewButtonName;
    @Bind(R.id.textView_choose_dervice_name)
    TextView textViewChooseDerviceName;
    @Bind(R.id.textView_choose_dervice_operation)
    TextView textViewChooseDerviceOperation;
    @Bind(R.id.tv_reload)
    TextView tvReload;
    @Bind(R.id.ll_net_work_parent)
    LinearLayout llNetWorkParent;

    private OhhControlButtonSettingActivity activity64;

    /**
     * Every parsed device, including those without commands; only devices holding a command list
     * are copied into devices for picking.
     */
    private List<DevlistEntity> devList;
    // 控制设备名称
    private ArrayList<String> devNames = new ArrayList<String>();
    // 设备某操作
    private ArrayList<String> operationNames = new ArrayList<String>();
    // 按键列表
    private ArrayList<OhhSmartHomebutonlistEntity> buttonList;

    /**
     * Maps an operation's display name to its command id for the currently picked device; if two
     * commands share a name, the later id overwrites the earlier one.
     */
    Map<String, String> commandIds = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ohh_control_button_setting);
        ButterKnife.bind(this);
        activity64 = this;
        onChanged();
    }

    private void onChanged() {
        setTitleResource(R.string.dev_button_execute_set);
        initLeftButton();


        textViewTitleBarRight.setText(R.string.save);
        textViewTitleBarRight.setVisibility(View.VISIBLE);
        // The activity itself is the click listener for save, both pickers and reload, and onClick
        // calls BaseActivity's handler before its own switch.
        textViewTitleBarRight.setOnClickListener(this);

        textViewChooseDerviceName.setOnClickListener(this);
        textViewChooseDerviceOperation.setOnClickListener(this);
        tvReload.setOnClickListener(this);
        // Only the operation text is watched; picking a device clears that text, so save stays
        // disabled until an operation is picked again.
        textViewChooseDerviceOperation.addTextChangedListener(this);


        // addid is read only when addgroupid is present; without it both stay empty, and groupId
        // is sent as group_id on save.
        if (getIntent().hasExtra("addgroupid")) {
            addId = getIntent().getStringExtra("addid");
            groupId = getIntent().getStringExtra("addgroupid");
        }
        if (getIntent().hasExtra("group")) {
            // The group's existing buttons, used by the duplicate check in submitGroupButton.
            buttonList = getIntent().getParcelableArrayListExtra("group");
        }
    }

    /**
     * A reply that can't be parsed, or any status other than "200", leaves the screen open with no
     * message. On success the broadcast lets listeners for addButtonAction refresh before this
     * screen finishes.
     */
    private void handleAddResult(String content) {
        ControlButtonSuccessEntity controlButtonSuccessEntity = JsonUtils.fromJson(content, ControlButtonSuccessEntity.class);
        if (null != controlButtonSuccessEntity) {
            if (controlButtonSuccessEntity.getStatus().equals("200")) {
                // 添加成功
                ToastUtils.showToastText(activity64, "添加成功");
                Intent intent = new Intent();
                intent.setAction(OhhSortEditSettingActivity.addButtonAction);
                sendBroadcast(intent);
                finish();
            }
        }
    }

    private void showSelectDialog(ArrayList<String> names, int type) {


        // A null list is replaced by an empty one so the dialog always gets a list.
        if (names == null) {
            names = new ArrayList<String>();
        }


        // The screen width and height in pixels go to PickerDialog along with the names and the
        // picker type: 1 for devices and 2 for operations, matching the codes onItemSelected
        // tests.
        @SuppressWarnings("deprecation")
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取分辨率
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        PickerDialog build = new PickerDialog(this, this, width, height, names, type);
        Window window = build.getWindow(); // 得到对话框
        // Shown at the bottom with the dialogstyle animations; being cancelable, the back key can
        // dismiss it without a pick.
        window.setGravity(Gravity.BOTTOM); // 设置显示位置
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        build.setCancelable(true);
        build.show();
    }

    private void initRightTextView() {
        // An empty cached string means no device data has been saved, so no picker opens.
        if (prefs.getOhhJsonDate().equals("")) {
            ToastUtils.showToast(activity64, R.string.no_data);
        } else {
            try {
                // Any exception from encoding or parsing ends in the same no-data toast as an
                // empty cache.
                devList = DevlistParser.parseDevlist(new ByteArrayInputStream(prefs.getOhhJsonDate().getBytes("UTF-8")));

                // Both lists are rebuilt together so that index i in devNames names the device at
                // index i in devices; onItemSelected relies on this to map a picked position back
                // to a device. Example: for parsed devices [A with commands, B without, C with],
                // devNames becomes [A, C], and picking position 1 selects C.
                devNames.clear();
                devices.clear();
                for (int i = 0; i < devList.size(); i++) {
                    if (devList.get(i).getCommand() != null) {
                        devNames.add(devList.get(i).getDev_name());
                        devices.add(devList.get(i));
                    }
                }
                if (devNames.isEmpty()) {
                    ToastUtils.showToast(activity64, R.string.no_data);
                } else {
                    showSelectDialog(devNames, 1);
                }

            } catch (Exception e) {
                ToastUtils.showToast(activity64, R.string.no_data);
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交网络
     */
    private void submitGroupButton() {
        // Without network the reload panel is shown and nothing is sent; otherwise the panel is
        // hidden before validation.
        if (!NetworkUtils.isNetworkAvailable(activity64)) {
            llNetWorkParent.setVisibility(View.VISIBLE);
        } else {
            llNetWorkParent.setVisibility(View.GONE);
            final RequestManager requestManager = new RequestManager(activity64, this);
            RequestParams params = RequestHelper
                    .getRequestParams(activity64);
            params.put("mid", "" + prefs.getMid2());
            params.put("sid", prefs.getOohSid());
            params.put("password", "" + prefs.getOohPassword());
            params.put("name", inputTextViewButtonName.getText().toString().trim());
            params.put("dev_id", devId);
            params.put("dev_name", devName);
            params.put("act_id", actId);
            params.put("act_name", actName);
            params.put("group_id", groupId);
            // The request is built before validation but posted only when every check below
            // passes.
            RequestInfo requestInfo = new RequestInfo(UrlData.OHH_ADD_CONTROL_GROUP_BUTTON, params);
            // Checks run in order: a non-blank name, then a chosen operation, then a chosen
            // device. Each failure shows a toast and nothing is posted.
            if (inputTextViewButtonName.getText().toString().trim().length() == 0) {
                ToastUtils.showToast(activity64, R.string.dev_input_button_name);
            } else if (actId.equals("") || actId == null || actName.equals("") || actName == null) {
                ToastUtils.showToastText(OhhControlButtonSettingActivity.this, "请检查选项");
            } else if (devId.equals("") || devName.equals("") || devName == null) {
                ToastUtils.showToastText(OhhControlButtonSettingActivity.this, "请检查选项");
            } else {
                // When the list holds more than one entry, the entries before the last are checked
                // for the same device and operation pair; a match shows the reuse toast and
                // returns without posting.
                if (buttonList.size() != 1) {
                    for (int i = 0; i < buttonList.size() - 1; i++) {
                        if (buttonList.get(i).getDev_id().equals(devId)
                                && buttonList.get(i).getAct_id().equals(actId)) {
                            ToastUtils.showToast(activity64, R.string.reuse_add_message);
                            return;
                        }
                    }
                }
                requestManager.postRequest(requestInfo);
            }
        }
    }

    /**
     * Selection state, all starting empty; a device pick sets devId and devName and resets actId
     * and actName, which a later operation pick fills.
     */
    private String addId = "";
    private String groupId = "";
    private String devId = "";
    private String devName = "";
    private String actId = "";// 操作ID
    private String actName = "";// 操作名称

    @Override
    public void onFailure2(RequestInfo fuc, String msg) {
        ToastUtils.showToast(activity64,
                R.string.network_is_error);
    }

    @Override
    public void onSuccess2(RequestInfo fuc, String content) {
        handleAddResult(content);
    }

    @Override
    public void onItemSelected(int item, int selectType) {
        if ((TYPE_DEVICE) == selectType) {
            operationNames.clear();
            // devNames is cleared here and rebuilt from the cache by initRightTextView the next
            // time the device picker opens.
            devNames.clear();

            commandIds.clear();
            if (devices.get(item).getCommand() != null) {
                for (CommandEntity command : devices.get(item).getCommand()) {
                    operationNames.add(command.getCom_name());
                    commandIds.put(command.getCom_name(), command.getCom_id());
                }
            } else {
                // A device without commands gets a single placeholder operation mapped to an empty
                // id, so picking it leaves actId empty and submitGroupButton rejects the save.
                operationNames.add("默认选择");
                commandIds.put("默认选择", "");
            }
            // The device text is set before the operation text is cleared, so the last
            // onTextChanged call sees an empty operation and disables save.
            textViewChooseDerviceName.setText(devices.get(item).getDev_name());
            devId = devices.get(item).getDev_id();
            devName = devices.get(item).getDev_name();
            textViewChooseDerviceOperation.setText("");
            actId = "";// 操作ID
            actName = "";// 操作名称
        } else {
            // actId comes from commandIds by the picked name, so it is whatever id was last stored
            // under that name.
            textViewChooseDerviceOperation.setText(operationNames.get(item));
            actId = commandIds.get(operationNames.get(item));
            actName = operationNames.get(item);
        }
    }

    private List<DevlistEntity> devices = new ArrayList<>();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String deviceName = textViewChooseDerviceName.getText().toString().trim();
        String deviceOperation = textViewChooseDerviceOperation.getText().toString().trim();
        if (deviceName.length() == 0 || deviceOperation.length() == 0) {
            textViewTitleBarRight.setEnabled(false);
        } else {
            textViewTitleBarRight.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textView_choose_dervice_name:
                initRightTextView();
                break;
            case R.id.textView_choose_dervice_operation:
                // Operations can't be listed before a device is chosen, because operationNames is
                // filled only by a device pick.
                if (textViewChooseDerviceName.getText().toString().trim().length() == 0) {
                    ToastUtils.showToast(activity64,
                            R.string.please_select_devices);
                } else {
                    showSelectDialog(operationNames, 2);
                }
                break;
            case R.id.textView_titleBarRight:
                submitGroupButton();
                break;
        }
    }

}
