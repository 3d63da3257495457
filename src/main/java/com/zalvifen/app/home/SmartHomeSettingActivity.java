/*
 * Lets the user set door-opening preferences and open related screens. onCreate binds the views.
 * onChanged then routes the title bar and rows to onClick, initRightTextView loads the switch and
 * seek bar values from DoorPreferences, and requestDoorData asks for the door list. handleDoorList
 * filters the reply into the list shown in a panel that starts out hidden. The expanded flag is
 * shared by initRightTextView, onClick, onWindowFocusChanged and startExpandAnimation. It records
 * whether the auto-open panel is slid into view through its bottom margin.
 */
package com.zalvifen.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.animation.MarginAnimation;
import com.zalvifen.app.CommonWebViewActivity2;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.adapter.InvisibleDoorsAdapter;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.device.door.AutoOpenDoorService;
import com.zalvifen.device.door.DoorListSortSettingActivity;
import com.zalvifen.device.door.entiy.SmartDoorEntity;
import com.zalvifen.device.door.entiy.SmartDoorResponseEntity;
import com.zalvifen.device.door.smartdoor.DoorPreferences;
import com.zalvifen.entity.UrlData;
import com.zalvifen.entity.WebIntentEntity;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.widget.ShSwitchView;
import com.zalvifen.widget.recyclerviewlayoutmanage.FullyLinearLayoutManager;

import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SmartHomeSettingActivity extends BaseActivity implements RequestListener {
    private SmartHomeSettingActivity self = this;
    private LinearLayout expandView;
    /**
     * True when the auto-open panel should be shown. It starts from the stored auto-open setting
     * and changes whenever that switch is flipped.
     */
    private boolean expanded = false;
    private MarginAnimation expandAnimation;
    /**
     * Copies of stored settings taken in initRightTextView; onClick reads DoorPreferences directly
     * rather than these.
     */
    private boolean openDoorEnabled;
    private  boolean autoOpenEnabled;

    @Bind(R.id.invisible_RecycleView)
    RecyclerView invisible_RecycleView;
    @Bind(R.id.discrete_distance)
    DiscreteSeekBar discreteDistance;
    @Bind(R.id.discrete_space)
    DiscreteSeekBar discreteSpace;
    @Bind(R.id.switch_auto_open_door)
    ShSwitchView switchAutoOpenDoor;
    @Bind(R.id.switch_open_door)
    ShSwitchView switchOpenDoor;
    @Bind(R.id.switch_open_door_sound)
    ShSwitchView switchOpenDoorSound;
    @Bind(R.id.linear_parent_invisible_view)
    LinearLayout linearParentInvisibleView;
    /**
     * Every clickable registered here, including the title bar's help text and the expand view,
     * goes to this activity's onClick, which dispatches on the view id.
     */
    private void onChanged() {
        initLeftButton();
        setTitleResource(R.string.smart_home_setting);
        TextView rightText = (TextView) findView(R.id.textView_titleBarRight);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.help_of_use);
        rightText.setTextColor(getResources().getColor(R.color.common_red));
        rightText.setTextSize(16);
        rightText.setOnClickListener(this);
        expandView = (LinearLayout) findView(R.id.animation_expand_view);
        expandView.setOnClickListener(this);
        switchAutoOpenDoor.setOnClickListener(this);
        switchOpenDoor.setOnClickListener(this);
        switchOpenDoorSound.setOnClickListener(this);
        findView(R.id.relativeLayout_doorList).setOnClickListener(this);
        findView(R.id.relativeLayout_doorRecord).setOnClickListener(this);
        //钥匙管理
        findView(R.id.relativeLayout_key_manage).setOnClickListener(this);
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(self, FullyLinearLayoutManager.VERTICAL, false);
        invisible_RecycleView.setLayoutManager(fullyLinearLayoutManager);
    }

    private void handleDoorList(String response) {
        SmartDoorResponseEntity entity = JsonUtils.fromJson(response, SmartDoorResponseEntity.class);
        // Only a non-null entity with status "0" is handled; any other reply leaves the screen
        // untouched.
        if (entity != null && entity.getStatus().equals("0")) {
            ArrayList<SmartDoorEntity> auto_info = entity.getAuto_info();
            if (!auto_info.isEmpty()) {
                ArrayList<SmartDoorEntity> invisibleData = new ArrayList<SmartDoorEntity>();
                for (int i = 0; i < auto_info.size(); i++) {
                    // Keeps doors whose auto value ends in "0". For values "1", "0" and "10", the
                    // second and third are kept.
                    if (auto_info.get(i).getAuto().endsWith("0")) {
                        invisibleData.add(auto_info.get(i));
                    }
                }
                // The adapter is set even when nothing matched. The panel is made visible only
                // when at least one door matched, and it is never hidden again here.
                InvisibleDoorsAdapter adapter = new InvisibleDoorsAdapter(self, invisibleData);
                this.invisible_RecycleView.setAdapter(adapter);
                if(!invisibleData.isEmpty()){
                    linearParentInvisibleView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    private void initRightTextView() {
        boolean openDoorSound = DoorPreferences.getInstance(this).isOpenDoorSound();
        switchOpenDoorSound.setOn(openDoorSound);

        openDoorEnabled = DoorPreferences.getInstance(this).isOpen();
        switchOpenDoor.setOn(openDoorEnabled);

        // When auto-open is off, the panel is made invisible now because it cannot be measured
        // yet; onWindowFocusChanged later shifts it by its height and shows it.
        autoOpenEnabled = DoorPreferences.getInstance(this).isAutoOpen();
        switchAutoOpenDoor.setOn(autoOpenEnabled);
        expanded = autoOpenEnabled;
        if (!autoOpenEnabled) {
            expandView.setVisibility(View.INVISIBLE);
        }

        //开门距离
        discreteDistance.setProgress(Integer.valueOf(DoorPreferences.getInstance(self).getOpenDoorDistance()));
        // Only the b callback writes, storing the bar's progress as a string, so dragging saves
        // nothing until that callback fires.
        discreteDistance.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void a(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            }

            @Override
            //开门距离
            public void b(DiscreteSeekBar seekBar) {
                DoorPreferences.getInstance(self).setOpenDoorDistance(String.valueOf(seekBar.getProgress()));
            }
        });
        //开门间隔时间
        discreteSpace.setProgress(Integer.valueOf(DoorPreferences.getInstance(self).getOpenDoorTime()));
        // Same pattern as the distance bar: the stored interval is read back as an int and written
        // from b as its string form.
        discreteSpace.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void a(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            }

            @Override
            public void b(DiscreteSeekBar seekBar) {
                DoorPreferences.getInstance(self).setOpenDoorTime(seekBar.getProgress() + "");
            }
        });
    }

    /**
     * 获取门禁列表
     */
    private void requestDoorData() {
        // Sends userid and homepage "1", and removes any eid entry that RequestHelper.createParams
        // put into the params.
        RequestManager manager = new RequestManager(self, this);
        RequestParams params = RequestHelper.createParams(self);
        params.put("userid", prefs.getUserId() + "");
        params.put("homepage", "1");
        params.remove("eid");
        RequestInfo info = new RequestInfo(UrlData.NEW_URL_SMART_DOOR, params);
        manager.postRequest(info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_setting);
        ButterKnife.bind(this);
        onChanged();
        initRightTextView();
        requestDoorData();
    }

    @Override
    public void onSuccess2(RequestInfo info, String response) {
        handleDoorList(response);
    }

    /**
     * Failures are ignored; the screen keeps its stored settings and shows no door list.
     */
    @Override
    public void onFailure2(RequestInfo info, String error) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.switch_auto_open_door:
                //自动开门
                switchAutoOpenDoor.setOn(switchAutoOpenDoor.isOn() ? false : true, true);
                DoorPreferences.getInstance(self).setAutoOpen(switchAutoOpenDoor.isOn());
                if (switchAutoOpenDoor.isOn()) {
                    startService(new Intent(this, AutoOpenDoorService.class));
                    expanded = true;
                } else {
                    stopService(new Intent(this, AutoOpenDoorService.class));
                    expanded = false;
                }
                startExpandAnimation();
                break;
            case R.id.relativeLayout_doorList:
                //智能门禁列表
                if ((!AccountUtils.ensureLoggedIn(this))) {
                    startActivity(new Intent(this,DoorListSortSettingActivity.class));
                }
                break;
            case R.id.relativeLayout_doorRecord:
                //智能门禁使用记录
                if (!AccountUtils.ensureLoggedIn(this)) {
                    startActivity(new Intent(this,SmartHomeDoorsRecordActivity.class));
                }
                break;
            case R.id.switch_open_door:
                //摇晃开门
                AnalyticsUtils.onEventWithLabel(this,"V50_Shake_a_Shake_Open_Door","0");
                // This toggle reads the stored value rather than the switch, so the stored setting
                // decides the new state: a stored true turns both the switch and the setting off.
                if (DoorPreferences.getInstance(this).isOpen()) {
                    switchOpenDoor.setOn(false, true);
                    DoorPreferences.getInstance(self).setOpen(false);
                } else {
                    switchOpenDoor.setOn(true, true);
                    DoorPreferences.getInstance(self).setOpen(true);
                }
                break;
            case R.id.switch_open_door_sound:
                //开门是否有声音提示
                boolean openDoorSound = switchOpenDoorSound.isOn() ? false : true;
                switchOpenDoorSound.setOn(openDoorSound, true);
                DoorPreferences.getInstance(self).setOpenDoorSound(switchOpenDoorSound.isOn());
                break;
            case R.id.textView_titleBarRight:
                //使用帮助
                WebIntentEntity webIntentEntity = new WebIntentEntity(UrlData.URL_SMART_HELP, "使用帮助");
                Intent intent = new Intent(self, CommonWebViewActivity2.class);
                intent.putExtra("webIntentEntity", webIntentEntity);
                intent.putExtra("isHidePanel", true);
                startActivity(intent);
                break;
            case R.id.relativeLayout_key_manage:
                //钥匙管理
                startActivity(new Intent(self,SmartHomeKeyManageActvity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The panel's height is only known after layout, so collapsing happens here on focus
        // rather than in onCreate. With a measured height of 300, the bottom margin becomes -300
        // before the panel is made visible. This repeats on every focus gain while the panel is
        // collapsed.
        if (hasFocus && !expanded) {
            LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) expandView.getLayoutParams();
            viewParams.bottomMargin = -expandView.getMeasuredHeight();
            expandView.requestLayout();
            expandView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collapsing animates the bottom margin from 0 to minus the measured height, for example 0 to
     * -300. Expanding animates from the current margin back to 0, so expanding after a finished
     * collapse runs from -300 to 0. Each call replaces the previous animation object.
     */
    private void startExpandAnimation() {
        if (!expanded) {
            expandAnimation = new MarginAnimation(expandView, 400, 0, -expandView.getMeasuredHeight());
        } else {
            LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams) expandView.getLayoutParams();
            expandAnimation = new MarginAnimation(expandView, 400, viewParams.bottomMargin, 0);
        }
        expandView.startAnimation(expandAnimation);
    }
}
