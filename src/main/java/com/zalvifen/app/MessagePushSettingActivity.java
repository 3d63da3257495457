/*
 * Shows a screen of checkboxes, each bound to one boolean push-notification preference in
 * UserPreferences, and writes every change straight back with no save step. onCreate inflates the
 * layout, initViews finds each row and checkbox and attaches this activity as their listener, and
 * loadSettings then sets every box from the stored values. Tapping a row calls toggle on its
 * checkbox, which fires onCheckedChanged, so row taps and box taps take the same path to the
 * preference setter. Listeners are attached before loadSettings runs, so any box whose loaded
 * state differs from the layout's fires onCheckedChanged and writes back the value it has just
 * read. That is why settings must be assigned before any box is checked.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.utils.UserPreferences;

/**
 * 消息提醒设置界面
 * <p/>
 * 此类包括基本的UI组件的初始化，及对应相关UI组件的点击等处理。
 */
public class MessagePushSettingActivity extends Activity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Master box that sets both the sound and the vibrate preferences at once.
     */
    private CheckBox soundAndVibrateBox;
    private CheckBox soundBox;
    private CheckBox vibrateBox;
    private CheckBox handpickLifeBox;
    private CheckBox notificationBox;
    private CheckBox privateLetterBox;
    private CheckBox consultBox;
    private CheckBox auctionBox;
    private CheckBox tenementChatBox;
    private CheckBox nearbyChatBox;
    private CheckBox civicConsultBox;
    private CheckBox communityBox;
    private CheckBox billBox;

    /**
     * Assigned in loadSettings and used by onCheckedChanged, so it must be set before any box
     * changes state.
     */
    private UserPreferences settings;

    /**
     * 初始化View
     */
    private void initViews() {
        ((TextView) getView(R.id.textView_titleBarTitle))
                .setText(R.string.message_remind);
        ((ImageButton) getView(R.id.imageButton_titleBarLeft))
                .setOnClickListener(this);

        // Whole rows are made clickable so that tapping anywhere on a row toggles its checkbox in
        // onClick.
        getView(R.id.linearLayout_sound_and_vibrate).setOnClickListener(this);
        getView(R.id.linearLayout_sound).setOnClickListener(this);
        getView(R.id.linearLayout_vibrate).setOnClickListener(this);
        getView(R.id.linearLayout_handpickLife).setOnClickListener(this);
        getView(R.id.linearLayout_notification).setOnClickListener(this);
        getView(R.id.linearLayout_privateLetter).setOnClickListener(this);
        getView(R.id.linearLayout_bill).setOnClickListener(this);
        getView(R.id.linearLayout_consult).setOnClickListener(this);
        getView(R.id.linearLayout_nearbyChat).setOnClickListener(this);
        getView(R.id.linearLayout_civicConsult).setOnClickListener(this);
        getView(R.id.linearLayout_auction).setOnClickListener(this);
        getView(R.id.linearLayout_tenementChat).setOnClickListener(this);
        getView(R.id.linearLayout_community).setOnClickListener(this);

        soundAndVibrateBox = ((CheckBox) getView(R.id.checkBox_sound_and_vibrate));
        soundBox = ((CheckBox) getView(R.id.checkBox_sound));
        vibrateBox = ((CheckBox) getView(R.id.checkBox_vibrate));
        handpickLifeBox = ((CheckBox) getView(R.id.checkBox_handpickLife));
        notificationBox = ((CheckBox) getView(R.id.checkBox_notification));
        privateLetterBox = ((CheckBox) getView(R.id.checkBox_privateLetter));
        billBox = ((CheckBox) getView(R.id.checkBox_bill));
        consultBox = ((CheckBox) getView(R.id.checkBox_consult));
        auctionBox = ((CheckBox) getView(R.id.checkBox_auction));
        tenementChatBox = ((CheckBox) getView(R.id.checkBox_tenementChat));
        nearbyChatBox = ((CheckBox) getView(R.id.checkBox_nearbyChat));
        civicConsultBox = ((CheckBox) getView(R.id.checkBox_civicConsult));
        communityBox = ((CheckBox) getView(R.id.checkBox_community));


        // Attached before loadSettings, so the setChecked calls made while loading already reach
        // onCheckedChanged.
        soundAndVibrateBox.setOnCheckedChangeListener(this);
        soundBox.setOnCheckedChangeListener(this);
        vibrateBox.setOnCheckedChangeListener(this);
        handpickLifeBox.setOnCheckedChangeListener(this);
        notificationBox.setOnCheckedChangeListener(this);
        privateLetterBox.setOnCheckedChangeListener(this);
        billBox.setOnCheckedChangeListener(this);
        consultBox.setOnCheckedChangeListener(this);
        auctionBox.setOnCheckedChangeListener(this);
        tenementChatBox.setOnCheckedChangeListener(this);
        nearbyChatBox.setOnCheckedChangeListener(this);
        civicConsultBox.setOnCheckedChangeListener(this);
        communityBox.setOnCheckedChangeListener(this);

    }



    /**
     * 加载当前设置
     */
    private void loadSettings() {
        // Assigned before the first setChecked, because a box that changes state calls back into
        // onCheckedChanged, which writes through settings.
        settings = UserPreferences.getInstance(this);

        handpickLifeBox.setChecked(settings.isPushLifeSiftSetting());

        // Checked only when both stored flags are on; for example, sound on with vibrate off
        // leaves it unchecked and fires no listener.
        soundAndVibrateBox.setChecked(settings.isPushSoundSetting()
                && settings.isPushVibrateSetting());
        soundBox.setChecked(settings.isPushSoundSetting());
        vibrateBox.setChecked(settings.isPushVibrateSetting());

        // Box and preference names differ for some rows: consult maps to complain, tenementChat to
        // manage, nearbyChat to social and civicConsult to shenghuo.
        notificationBox.setChecked(settings.isSwitchInform());
        privateLetterBox.setChecked(settings.isSwitchManagePrivateLetter());
        billBox.setChecked(settings.isSwitchBill());
        consultBox.setChecked(settings.isSwitchComplain());
        tenementChatBox.setChecked(settings.isSwitchManage());
        auctionBox.setChecked(settings.isSwitchAuction());
        nearbyChatBox.setChecked(settings.isSwitchSocial());
        civicConsultBox.setChecked(settings.isSwitchShenghuo());
        communityBox.setChecked(settings.isSwitchCommunityNews());

    }

    /**
     * 获取View
     *
     * @param id 资源ID
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment, not here.
        return (V) findViewById(id);
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        // Each box writes its own preference at once, keyed by the id of the box that changed.
        switch (v.getId()) {
            case R.id.checkBox_sound_and_vibrate:
                // Both preferences change and soundBox and vibrateBox show the new state, but
                // toggling either of them never updates the combined box.
                settings.setPushSoundSetting(isChecked);
                settings.setPushVibrateSetting(isChecked);
                // When either of these boxes actually changes state, its listener runs its own
                // case and writes the same value to the preference again.
                soundBox.setChecked(isChecked);
                vibrateBox.setChecked(isChecked);
                break;
            case R.id.checkBox_sound:
                settings.setPushSoundSetting(isChecked);
                break;
            case R.id.checkBox_vibrate:
                settings.setPushVibrateSetting(isChecked);
                break;
            case R.id.checkBox_bill://账单
                settings.setSwitchBill(isChecked);
                break;
            case R.id.checkBox_consult://建议咨询
                settings.setSwitchComplain(isChecked);
                break;
            case R.id.checkBox_notification:
                settings.setSwitchInform(isChecked);
                break;
            case R.id.checkBox_privateLetter:
                settings.setSwitchManagePrivateLetter(isChecked);
                break;
            case R.id.checkBox_tenementChat:
                settings.setSwitchManage(isChecked);
                break;
            case R.id.checkBox_nearbyChat:
                settings.setSwitchSocial(isChecked);
                break;
            case R.id.checkBox_civicConsult:
                settings.setSwitchShenghuo(isChecked);
                break;
            case R.id.checkBox_auction:
                settings.setSwitchAuction(isChecked);
                break;
            case R.id.checkBox_handpickLife:
                settings.setPushLifeSiftSetting(isChecked);
                break;
            case R.id.checkBox_community:
                settings.setSwitchCommunityNews(isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Row ids map one to one onto the checkbox ids handled in onCheckedChanged.
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:// 返回
                finish();
                break;
//为对应的组件改变处理
            case R.id.linearLayout_sound_and_vibrate:
                // toggle flips the box and fires onCheckedChanged, which then stores the new
                // value.
                soundAndVibrateBox.toggle();
                break;
            case R.id.linearLayout_sound:
                soundBox.toggle();
                break;
            case R.id.linearLayout_vibrate:
                vibrateBox.toggle();
                break;
            case R.id.linearLayout_bill:
                billBox.toggle();
                break;
            case R.id.linearLayout_consult:
                consultBox.toggle();
                break;
            case R.id.linearLayout_notification:
                notificationBox.toggle();
                break;
            case R.id.linearLayout_privateLetter:
                privateLetterBox.toggle();
                break;
            case R.id.linearLayout_tenementChat:
                tenementChatBox.toggle();
                break;
            case R.id.linearLayout_nearbyChat:
                nearbyChatBox.toggle();
                break;
            case R.id.linearLayout_civicConsult:
                civicConsultBox.toggle();
                break;
            case R.id.linearLayout_auction:
                auctionBox.toggle();
                break;
            case R.id.linearLayout_handpickLife:
                handpickLifeBox.toggle();
                break;
            case R.id.linearLayout_community:
                communityBox.toggle();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadSettings, because loading sets the checkboxes that
        // initViews looks up.
        setContentView(R.layout.activity_message_push_setting);
        initViews();
        loadSettings();
    }

}
