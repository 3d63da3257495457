/*
 * Lets the user rename a door key and switch its open-door sound, loading the current values from
 * the server and saving them when the user leaves. onCreate binds the views, reads the door id
 * from the launching Intent and fetches the settings into editEntity. Leaving by the back button
 * or the title-bar button compares the edited name with the loaded one and checks whether the
 * switch was tapped. If anything changed, initRightTextView posts the new values, and the screen
 * closes only after the server accepts them. An accepted save also broadcasts
 * ACTION_KEY_MANAGER_MSG so the key list reloads.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.entity.SmartHomeKeyEditEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.widget.ShSwitchView;
import com.zalvifen.widget.dialog.LoadingDialog;

/**
 * 智能家居——钥匙编辑
 */
public class SmartHomeKeyEditActivity extends BaseActivity {
    /**
     * Holds this activity and serves as the Context inside the anonymous handlers.
     */
    private SmartHomeKeyEditActivity activity;
    /**
     * Door id taken from the "id" extra. It stays null when the extra is absent, and both requests
     * send it as gcid.
     */
    private String doorId;
    /**
     * 1 when the sound switch is on and 0 when it is off, matching the home_show values read back
     * in loadSettings.
     */
    private int soundOn;
    /**
     * Set on the first switch tap and never cleared. Once the switch has been tapped, leaving
     * always attempts a save unless saveFailed is set, even if the switch was put back.
     */
    private boolean settingsChanged = false;
    /**
     * Set when a save was refused or failed; leaving again then closes without saving.
     */
    private boolean saveFailed = false;
    private LoadingDialog loadingDialog;
    /**
     * Settings as last loaded. It stays null until loadSettings parses a reply, and while it is
     * null the leave checks throw and fall through to closing.
     */
    private SmartHomeKeyEditEntity editEntity;

    @Bind(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @Bind(R.id.textView_titleBarTitle)
    TextView textViewTitleBarTitle;
    @Bind(R.id.switch_open_door_sound)
    ShSwitchView switchOpenDoorSound;
    @Bind(R.id.editText_name)
    EditText editTextName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_key_edit);
        // Must run before onChanged, which writes to the bound title view.
        ButterKnife.bind(this);
        activity = this;
        // onChanged has to read doorId before loadSettings sends it as gcid.
        onChanged();
        loadSettings();
    }

    private void onChanged() {
        textViewTitleBarTitle.setText("编辑钥匙");
        // Created here so that both requests can show it in onStart and dismiss it in onFinish.
        loadingDialog = new LoadingDialog(activity);
        if (getIntent().hasExtra("id")) {
            doorId = getIntent().getStringExtra("id");
        }
    }

    /**
     * 保存编辑设置
     */
    private void initRightTextView() {
        boolean b = switchOpenDoorSound.isOn();
        if (b) {
            soundOn = 1;
        } else {
            soundOn = 0;
        }

        // Sends the name as typed and the switch state. The reply is parsed in onSuccess, and the
        // outcome is acted on in onFinish.
        RequestParams params = RequestHelper.createParams(this);
        params.put("name_show", editTextName.getText().toString());
        params.put("home_show", soundOn + "");
        params.put("gcid", doorId);
        RequestHelper.post(this, UrlData.UPDATE_GET_EDIT_DOOR_SET,
                params, new AsyncHttpResponseHandler() {
                    // Per-request flag, set only by an accepted reply. onFinish reads it to choose
                    // between closing the screen and reporting failure.
                    private boolean saved = false;

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            // onFinish runs after both success and failure; the screen closes only
                            // when the save was accepted.
                            if (saved) {
                                SmartHomeKeyEditActivity.this.finish();
                            } else {
                                Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                                saveFailed = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        try {
                            if (loadingDialog != null) {
                                loadingDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            MessageResponseEntity result = JsonUtils.fromJson(
                                    content, MessageResponseEntity.class);
                            // Only status "200" counts as saved. If the reply fails to parse,
                            // result is null, the call throws, and the catch leaves saved false.
                            if (result.getStatus().equals("200")) {
                                Intent intent = new Intent();
                                // The broadcast tells SmartHomeKeyManageActvity to reload its door
                                // list while this screen is closing.
                                intent.setAction(SmartHomeKeyManageActvity.ACTION_KEY_MANAGER_MSG);
                                sendBroadcast(intent);
                                ToastUtils.showToast(activity, R.string.success_save);
                                saved = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 加载门开关设置
     */
    private void loadSettings() {
        // Asks for the door's stored name and sound setting; the reply fills the name field and
        // the switch.
        RequestParams params = RequestHelper.createParams(this);
        params.put("gcid", doorId);
        RequestHelper.post(this, UrlData.GET_EDIT_DOOR_SET,
                params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            editEntity = JsonUtils.fromJson(content,
                                    SmartHomeKeyEditEntity.class);
                            if (editEntity != null) {
                                if (editEntity.getStatus().equals("200")) {
                                    // Only "0" and "1" move the switch; any other value leaves it
                                    // in its current state.
                                    if (editEntity.getResult().getHome_show().equals("0")) {
                                        // Setting the switch from code does not mark
                                        // settingsChanged, which only onClick sets.
                                        switchOpenDoorSound.setOn(false);
                                    } else if (editEntity.getResult().getHome_show()
                                            .equals("1")) {
                                        switchOpenDoorSound.setOn(true);
                                    }
                                }
                                // The name is filled whenever the reply parses, even when the
                                // status is not "200". If that reply has no result, the call
                                // throws and is caught, leaving the name field as it was.
                                editTextName.setText(editEntity.getResult().getName_show());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @OnClick({R.id.imageButton_titleBarLeft, R.id.switch_open_door_sound})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                try {
                    // Saves if the switch was tapped or the name differs from the loaded one,
                    // unless a save already failed; otherwise it just closes. If settings never
                    // loaded and the switch is untouched, the comparison throws and the screen
                    // just closes.
                    if (!saveFailed && (settingsChanged || !editEntity.getResult().getName_show().equals(editTextName.getText().toString()))) {
                        // The screen stays open until the save's onFinish either closes it or
                        // reports failure.
                        initRightTextView();
                    } else {
                        this.finish();
                    }
                } catch (Exception e) {
                    this.finish();
                }
                break;
            case R.id.switch_open_door_sound:
                // Flips the switch from its current state and records the change, so that leaving
                // triggers a save.
                switchOpenDoorSound.switchTo(!switchOpenDoorSound.isOn(), true);
                settingsChanged = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When something changed, the save runs first and closes the screen once accepted;
        // otherwise, or after a failed save, the screen closes right away.
        try {
            // Same test as the title-bar button uses in onClick.
            if (!saveFailed && (settingsChanged || !editEntity.getResult().getName_show().equals(editTextName.getText().toString()))) {
                initRightTextView();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            // settings were never loaded, nothing to compare against
            super.onBackPressed();
        }
    }
}
