/*
 * Base for the app's activities. onCreate gets a logger and UserPreferences and registers the
 * activity with EstateApplication and ActivityStackManager. onDestroy removes it from
 * ActivityStackManager and releases the UMShareAPI instance. Title-bar views are looked up by id
 * the first time a helper needs them and cached in fields, so the helpers work only after
 * setContentView has inflated a layout with those ids. parseRegionData turns a province response
 * into name arrays and id maps for subclasses. Back navigation checks the is_to_frame_activity
 * flag written by AdActivity.
 */
package com.zalvifen.app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.FrameActivity;
import com.zalvifen.app.home.entity.CityEntity;
import com.zalvifen.app.home.entity.DistrictEntity;
import com.zalvifen.app.home.entity.ProvinceEntity;
import com.zalvifen.app.home.entity.ProvinceResponseEntity;
import com.zalvifen.device.door.BluetoothChatFragment;
import com.zalvifen.utils.ActivityStackManager;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.LoggerFactory;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity implements
        View.OnClickListener {
    public Logger userDataManager;
    private TextView titleView;
    private ImageButton leftButton;
    private ImageButton rightImageButton;
    private TextView rightTextView;

    /**
     * Same object as this; set in onCreate for subclasses and inner classes.
     */
    protected Activity activity;
    protected String[] provinceNames;
    protected String provinceName, cityName;
    /**
     * Filled by parseRegionData: each province name maps to its city names, in response order.
     */
    protected Map<String, String[]> provinceToCities = new HashMap<String, String[]>();
    /**
     * Each city name maps to its district names. A city name repeated under another province
     * replaces the earlier entry.
     */
    protected Map<String, String[]> cityToZones = new HashMap<String, String[]>();
    protected Map<String, String> zoneParentIds = new HashMap<String, String>();
    protected Map<String, String> provinceIds = new HashMap<String, String>();
    protected Map<String, String> cityIds = new HashMap<String, String>();
    /**
     * The key is the city id joined to the district name; for example, city id "12" with district
     * "A" gives "12A", so equal district names in different cities stay apart.
     */
    protected Map<String, String> zoneIds = new HashMap<String, String>();
    /**
     * After parseRegionData, zoneName, provinceName and cityName hold the first entry at each
     * level.
     */
    protected String zoneName = "", unusedText = "";
    /**
     * Set in onCreate, so subclass code that uses prefs must run after super.onCreate.
     */
    public UserPreferences prefs;

    /**
     * On first use this finds the right image button, makes it visible and sends its clicks to
     * onClick; later calls change nothing.
     */
    private void onChanged() {
        if (rightImageButton == null) {
            rightImageButton = (ImageButton) findView(R.id.imageButton_titleBarRight);
            rightImageButton.setOnClickListener(this);
            rightImageButton.setVisibility(View.VISIBLE);
        }

    }

    private void initRightTextView() {
        if (rightTextView == null) {
            rightTextView = (TextView) findView(R.id.textView_titleBarRight);
            rightTextView.setOnClickListener(this);
            rightTextView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findChildView(View parentView, int id) {
        return (V) parentView.findViewById(id);
    }

    /**
     * A null listener is ignored, and in that case the button is not looked up or shown either.
     */
    protected void setRightButtonListener(View.OnClickListener listener) {
        if (listener != null) {
            onChanged();
            rightImageButton.setOnClickListener(listener);
        }
    }

    /**
     * Parses province/city/district data into the lookup arrays and maps.
     */
    protected void parseRegionData(ProvinceResponseEntity mProvinceRegionData) {
        // A null response and a status other than "200" both show the same failure toast and leave
        // the fields unchanged.
        if (mProvinceRegionData == null) {
            ToastUtils.showToastText(this, "省市区数据获取失败");
        } else if (mProvinceRegionData.getStatus().equals("200")) {
            BaseActivity.this.getAssets();
            try {
                List<ProvinceEntity> provinces = mProvinceRegionData.getList();
                // The defaults come from the first province, its first city and that city's first
                // district. Each level is set only when its list is non-empty.
                if (provinces != null && !provinces.isEmpty()) {
                    provinceName = provinces.get(0).getName();
                    List<CityEntity> cities = provinces.get(0).getCity();
                    if (cities != null && !cities.isEmpty()) {
                        cityName = cities.get(0).getName();
                        List<DistrictEntity> zones = cities.get(0).getZone();
                        if (zones != null && !zones.isEmpty()) {
                            zoneName = zones.get(0).getName();
                        }
                    }
                }
                // provinceNames is rebuilt on every call, but the maps are only added to, so
                // entries from an earlier call stay unless the same key is written again.
                provinceNames = new String[provinces.size()];
                for (int i = 0; i < provinces.size(); i++) {
                    ProvinceEntity uip = provinces.get(i);
                    provinceNames[i] = uip.getName();
                    List<CityEntity> cities = uip.getCity();
                    String[] typeCitys = new String[cities.size()];
                    for (int j = 0; j < cities.size(); j++) {
                        CityEntity ci = cities.get(j);
                        typeCitys[j] = ci.getName();
                        List<DistrictEntity> zones = ci.getZone();
                        String[] typeZones = new String[zones.size()];
                        DistrictEntity[] entity = new DistrictEntity[zones.size()];
                        for (int de = 0; de < zones.size(); de++) {
                            DistrictEntity deTemp = zones.get(de);
                            DistrictEntity md = new DistrictEntity(deTemp
                                    .getName(), zones.get(de).getParent_id());
                            // The key is the district name alone, so a name used in several cities
                            // keeps the parent id of the last one read.
                            zoneParentIds.put(deTemp.getName(), deTemp
                                    .getParent_id());
                            entity[de] = md;
                            DistrictEntity disd = entity[de];
                            typeZones[de] = disd.getName();
                            zoneIds.put(ci.getId() + deTemp.getName(), deTemp
                                    .getId());
                        }
                        cityToZones.put(typeCitys[j], typeZones);
                        cityIds.put(typeCitys[j], ci.getId());
                    }
                    provinceToCities.put(uip.getName(), typeCitys);
                    provinceIds.put(uip.getName(), uip.getId());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToastText(this, "省市区数据获取失败");
        }
    }

    /**
     * str and color are both resource ids; the colour is resolved through getResources().getColor.
     */
    protected void setRightTextStyle(int str, int color) {
        initRightTextView();
        rightTextView.setText(str);
        rightTextView.setTextColor(getResources().getColor(color));
        rightTextView.setVisibility(View.VISIBLE);
    }

    protected void setRightTextListener(View.OnClickListener listener) {
        if (listener != null) {
            initRightTextView();
            rightTextView.setOnClickListener(listener);
        }
    }

    /**
     * @param leftVisible if true, the left button will be visible
     */
    protected void setLeftVisible(boolean leftVisible) {
        // This only looks the button up. Unlike initLeftButton, it attaches no click listener.
        if (leftButton == null) {
            leftButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
        }

        leftButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
    }

    protected void setTitleText(String text) {
        if (titleView == null) {
            titleView = (TextView) findView(R.id.textView_titleBarTitle);
        }

        titleView.setText(text);
    }

    /**
     * Registers or unregisters the shake sensor of the application's Bluetooth fragment. It does
     * nothing when the fragment or its detector is absent.
     */
    public void setBluetoothDoorEnabled(boolean isEnabled) {
        if (isEnabled) {
            EstateApplication app = (EstateApplication) getApplication();
            BluetoothChatFragment fragment = app.bluetoothFragment;
            if (fragment != null && fragment.shakeDetector != null) {
                fragment.shakeDetector.registerSensor();
            }
        } else {
            EstateApplication app = (EstateApplication) getApplication();
            BluetoothChatFragment fragment = app.bluetoothFragment;
            if (fragment != null && fragment.shakeDetector != null) {
                fragment.shakeDetector.unregisterSensor();
            }
        }
    }

    /**
     * @param resId set the title to string that in R.string file
     */
    protected void setTitleResource(int resId) {
        if (titleView == null) {
            titleView = (TextView) findView(R.id.textView_titleBarTitle);
        }

        titleView.setText(resId);
    }

    /**设置右侧文字文字内容
     * 
     * @param str
     */
    protected void setRightText(String str) {
        initRightTextView();
        rightTextView.setText(str);
        rightTextView.setVisibility(View.VISIBLE);
    }

    protected void setRightImageResource(int resId) {
        onChanged();
        rightImageButton.setImageResource(resId);
        rightImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧文字
     *
     * @param resId
     */
    protected void setRightTextResource(int resId) {
        initRightTextView();
        rightTextView.setText(resId);
        rightTextView.setVisibility(View.VISIBLE);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    protected boolean isAboveMarshmallow() {
        // True on API level 23 (VERSION_CODES.M) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    protected TextView getTitleView() {
        if (titleView == null) {
            titleView = (TextView) findView(R.id.textView_titleBarTitle);
        }
        return titleView;
    }

    /**
     * Finds the left title button once, shows it and sends its clicks to onClick, which finishes
     * the activity.
     */
    protected void initLeftButton() {
        if (leftButton == null) {
            leftButton = (ImageButton) findView(R.id.imageButton_titleBarLeft);
            leftButton.setOnClickListener(this);
            leftButton.setVisibility(View.VISIBLE);
        }
    }

    protected void finishAllActivities() {
        ActivityStackManager.getInstance().finishAllActivities();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 清除所有activity 注销
        if (requestCode == 0x111 && resultCode == 0x333) {
            finishAllActivities();
        }
    }

    @Override
    public void onBackPressed() {
        // When the flag is set, back first starts FrameActivity in a new task with NEW_TASK |
        // CLEAR_TASK, which clears the existing task, and then the normal back handling runs. The
        // flag is not reset here, unlike in BaseFromAdClickActivity.finish.
        if (prefs.getBooleanByKey("is_to_frame_activity", false)) {
            Intent intent = new Intent(this, FrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the left title button is handled. Clicks from the right image button or right text
        // also arrive here when their default listener is this activity, and they are ignored
        // unless a subclass overrides onClick.
        switch (v.getId()) {
        case R.id.imageButton_titleBarLeft:
            this.finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userDataManager = LoggerFactory.getLogger();
        prefs = UserPreferences.getInstance(this);

        // The activity is added both to the application's own list and to ActivityStackManager.
        EstateApplication app = (EstateApplication) getApplication();
        app.addActivity(this);
        ActivityStackManager.getInstance().addActivity(this);
        activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
        // Releases the UMShareAPI instance created for this activity context.
        UMShareAPI.get(this).release();
    }
}
