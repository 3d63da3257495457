/*
 * Hosts the main screen: a ViewPager of four tab fragments (TabHomeFragment, TabTescoFragment,
 * TabNeighborFragment, TabMineFragment) switched by a TabLayout built from a server tab
 * configuration and by fixed bottom text views. A broadcast receiver registered in onCreate turns
 * app and connectivity broadcasts into fragment refreshes, page switches or a door-open call on
 * the home fragment. One RequestManager, created on first use, sends two POST requests told apart
 * by request code. Code 3 fetches the tab configuration and code 1 uploads a location fix, and
 * both results return through onSuccess2 and onFailure2. The back key and the update dialog can
 * end the app through logoutAndExit, which kills the process.
 */
package com.zalvifen.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.adapter.TabFragmentAdapter;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.fragment.TabHomeFragment;
import com.zalvifen.app.mine.fragment.TabMineFragment;
import com.zalvifen.app.neighbor.fragment.TabNeighborFragment;
import com.zalvifen.app.shopping.fragment.TabTescoFragment;
import com.zalvifen.net.RequestInfo;
import com.zalvifen.net.RequestListener;
import com.zalvifen.net.RequestManager;
import com.zalvifen.device.door.AutoOpenDoorService;
import com.zalvifen.device.door.entiy.SmartDoorEntity;
import com.zalvifen.device.door.entiy.SmartDoorResponseEntity;
import com.zalvifen.device.door.smartdoor.DoorPreferences;
import com.zalvifen.entity.ButtonResponseEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.listener.TabFragmentPageChangeListener;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.AdLoader;
import com.zalvifen.utils.AnalyticsUtils;
import com.zalvifen.utils.AppCache;
import com.zalvifen.utils.CommonUtils;
import com.zalvifen.utils.ConnectivityUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.DatabaseHelper;
import com.zalvifen.utils.ImageLoaderProvider;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.Logger;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestParamsBuilder;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.location.BaseLocationListener;
import com.zalvifen.utils.location.LocationHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主界面
 */
public class FrameActivity extends BaseActivity implements View.OnClickListener,RequestListener  {
    /**
     * Public so other code can switch pages; page indexes follow the order of the fragments list.
     */
    public ViewPager viewPager;//可以理解为tab的容器
    private TextView tabHomeView;
    private TextView tabTescoView;
    private TextView tabNeighborView;
    private TextView tabExtraView;
    private TextView tabMineView;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means no hint has
     * been shown yet.
     */
    private long lastBackPressTime = 0;

    /**
     * Order of insertion in initFragments sets the page index: 0 home, 1 tesco, 2 neighbor, 3
     * mine.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();//储存fragment的集合
    public TabNeighborFragment neighborFragment;
    private TabTescoFragment tescoFragment;
    private TabHomeFragment homeFragment;
    public TabMineFragment mineFragment;

    private ImageView openDoorImage;

    private ActionReceiver actionReceiver;
    /**
     * Both context and activity point at this instance so the anonymous listeners and the receiver
     * can use them without qualifying FrameActivity.this.
     */
    private Context context = this;
    private Activity activity = this;

    private TabLayout tabLayout;

    /**
     * Read from DoorPreferences in initDoorService; only the service start depends on it.
     */
    private boolean autoOpenDoor;
    /**
     * Set the first time initDoorService runs, so the door service is started at most once per
     * activity instance even though onResume runs many times.
     */
    private boolean doorChecked;

    /**
     * Static and shared by every instance: true between onResume and onPause, so other classes can
     * ask whether the main screen is in front.
     */
    public static boolean isResumed = false;
    private EstateApplication application;
    private LocationHelper locationHelper;
    /**
     * Latitude and longitude of the last accepted fix, kept until uploadLocation sends them and
     * onSuccess2 stores them in prefs.
     */
    private double latitude;
    private double longitude;
    /**
     * True while a location still has to be uploaded; a failed upload sets it back to true so a
     * restored connection restarts location.
     */
    private boolean locationPending;
    private LinearLayout buttonContainer;
    private RequestManager requestManager;
    /**
     * Holds the tabs built by setupButtonTabs; null until the first build, after which a rebuild
     * clears it and the TabLayout instead of making a new list.
     */
    private ArrayList<TabLayout.Tab> tabList;
    /**
     * Assigned only in parseButtonCache from a network response; the tab listeners do nothing
     * while it is null.
     */
    private ButtonResponseEntity buttonEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews needs the fragments and homeFragment for the adapter and
        // page listener, and it creates actionReceiver, which registerActionReceiver then
        // registers; initButtons needs tabLayout and buttonContainer from initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        ButterKnife.bind(this);
        initFragments();//初始化所有的fragments
        initViews();//初始化底部tabs和ViewPager
        initButtons();
        initLocation();//初始化定位
        registerActionReceiver();//注册广播Receiver，用来接收其他Activity或Service的通知
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While write-settings permission is missing, the check shows the permission dialog and
        // returns false, so the door service start is retried on each resume until permission is
        // granted.
        if (!doorChecked && checkWriteSettingsPermission()) {
            initDoorService();
        }
        EstateApplication.isDebugMode = true;
        // Every return to the main screen finishes the other activities kept by the application.
        finishOtherActivities();
        isResumed = true;
        MobclickAgent.b(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        userDataManager.logInfo("Main activity 被回收了");
        // Undoes the registration from onCreate; the receiver is registered for the whole life of
        // the instance.
        unregisterReceiver(actionReceiver);
        EstateApplication.isDebugMode = false;
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
        if (requestManager != null) {
            requestManager.release();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With a stored mid, a back press more than 2000 ms after the last hint only shows the
            // hint. Example: a press at 10000 (last 0) shows it and stores 10000, and a press at
            // 11500 is 1500 ms later, so the app exits. Without a mid the first press exits.
            if (prefs.hasMid()) {
                // 两次返回键间隔超过2秒时只提示
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    ToastUtils.showToast(context, R.string.tip_exit_app);
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    logoutAndExit();
                }
            } else {
                logoutAndExit();
            }
            // The back key is always consumed, so the default finish never runs; every other key
            // returns false.
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finishOtherActivities();
        // A missing DATA_KEY extra counts as true and is passed on to the mine fragment.
        boolean isFinished = intent.getBooleanExtra("DATA_KEY", true);

        if (mineFragment != null) {
            mineFragment.scrollToTop();
            mineFragment.refreshIfNeeded(isFinished);
        }

        if (homeFragment != null) {
            homeFragment.refreshAll();
        }

        // With a tag, the page jumps to home or mine. Without one, a set isDarkMode flag on the
        // application is cleared and the view moves to page 1, so that switch happens only once
        // per setting of the flag.
        String tag = intent.getStringExtra("tag");
        if (tag != null) {
            switch (tag) {
                case "tab_home":
                    viewPager.setCurrentItem(0, false);
                    break;
                case "tabMine":
                    // Uses the fragment's position in the list instead of a fixed index, so it
                    // follows the insertion order in initFragments.
                    viewPager.setCurrentItem(fragments.indexOf(mineFragment), false);
                    mineFragment.loadDataOnce();
                    break;
                default:
                    break;
            }
        } else {
            if (application == null) {
                application = EstateApplication.getInstance();
            }
            if (application.isDarkMode){
                application.isDarkMode = false;
                viewPager.setCurrentItem(1,false);
                tescoFragment.resetLoadedFlag();

            }
        }

        // Removes the tag from the intent that was handled, which can be a broadcast forwarded by
        // ActionReceiver as well as a launch intent.
        if (intent.hasExtra("tag")){
            intent.removeExtra("tag");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        MobclickAgent.a(this);
    }

    /**
     * 初始化片段
     */
    private void initFragments() {

        // Clearing first keeps the list at exactly four entries if this runs again on the same
        // instance.
        fragments.clear();
        homeFragment = new TabHomeFragment();
        fragments.add(homeFragment);

        tescoFragment = new TabTescoFragment();
        fragments.add(tescoFragment);
        neighborFragment = new TabNeighborFragment();
        fragments.add(neighborFragment);

        mineFragment = new TabMineFragment();
        fragments.add(mineFragment);


    }


    /**
     * 初始化控件、ViewPager以及tabs的点击事件
     */
    private void initViews() {
        // Made here so that registerActionReceiver, which runs later in onCreate, has a receiver
        // to register.
        actionReceiver = new ActionReceiver();
         /*
         *底部导航的textview和开门按钮
         */
        tabHomeView = (TextView) findView(R.id.textView_tabHome);

        tabMineView = (TextView) findView(R.id.textView_tabMine);
        openDoorImage = (ImageView) findView(R.id.imageView_open_door);
        openDoorImage.setOnClickListener(this);

        // Sets both application flags each time the main views are built.
        EstateApplication.getAppInstance().isShareEnabled = true;
        EstateApplication.getAppInstance().isPushEnabled = true;
        // viewpager
        viewPager = (ViewPager) findView(R.id.viewPager);

        tabLayout = (TabLayout) findView(R.id.tab_choiceness);
        buttonContainer = (LinearLayout) findView(R.id.linear_button);

        // Keeps the pages within two positions of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        // 　创建adapter
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, this);
        // 　设置适配器
        viewPager.setAdapter(adapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs built from the cached configuration in initButtons do not set this field,
                // so until a network response is parsed a selection change updates neither the
                // icons nor the colors.
                if (buttonEntity == null) {
                    return;
                }
                // The tab views carry their own data as tags, set in setupButtonTabs: the plain
                // tag holds the checked image and checked color, and view_tag_first and
                // view_tag_two hold the unchecked ones. Selection loads the checked pair.
                View customView = tab.getCustomView();
                //通过tag的设置和获取实现图片的切换
                ImageView imageView = (ImageView) customView.findViewById(R.id.iv_special_logo);
                String url = (String) imageView.getTag();
                ImageLoaderProvider.getDefault().display(imageView, UrlData.SERVER_IMAGE_URL + url);
                TextView textView = (TextView) customView.findViewById(R.id.tv_special_name);
                // Color.parseColor throws IllegalArgumentException if the stored color string
                // cannot be parsed.
                textView.setTextColor(Color.parseColor((String) textView.getTag()));
                viewPager.setCurrentItem(tab.getPosition(), false);
                // Stores the tab position as a string, e.g. "2" for the neighbor tab.
                prefs.setFragmentName(tab.getPosition() + "");
                // Some positions also reload their fragment on every selection: position 1 resets
                // the tesco fragment's loaded flag and reloads it, and position 2 refreshes the
                // neighbor fragment twice over.
                if (tab.getPosition() == 1){
                    tescoFragment.resetLoadedFlag();
                    tescoFragment.reloadData();
                    Log.e("mViewPager","1" + tab.getPosition());
                }else if(tab.getPosition() == 2){
                    neighborFragment.refreshAll();
                    neighborFragment.refreshCurrent();
                    Log.e("mViewPager","2" + tab.getPosition());
                }else if(tab.getPosition() == 3){
                    viewPager.setCurrentItem(4,false);
                    Log.e("mViewPager","4" + tab.getPosition());
                    mineFragment.loadDataOnce();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (buttonEntity == null) {
                    return;
                }
                // Restores the unchecked image, with a default icon while it loads, and the
                // unchecked text color from the secondary tags.
                View customView = tab.getCustomView();
                ImageView imageView = (ImageView) customView.findViewById(R.id.iv_special_logo);
                String uncheckUrl = (String) imageView.getTag(R.id.view_tag_first);
                ImageLoaderProvider.withPlaceholder(R.drawable.default_icon_1).display(imageView, UrlData.SERVER_IMAGE_URL + uncheckUrl);
                TextView textView = (TextView) customView.findViewById(R.id.tv_special_name);
                textView.setTextColor(Color.parseColor((String) textView.getTag(R.id.view_tag_two)));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // add page changed listener
        viewPager.addOnPageChangeListener(new TabFragmentPageChangeListener(
                tabHomeView, tabMineView, homeFragment));

        //切换ViewPager的界面
        tabHomeView.setOnClickListener(this);
        tabMineView.setOnClickListener(this);

        // After login, shows a one-time toast with the user name when prefs is present.
        boolean isFromLogin = getIntent().getBooleanExtra("is_login", false);
        if (isFromLogin && prefs != null) {
            String current_user = getString(R.string.login_succeed_hint, prefs.getUserName());
            ToastUtils.showToastText(activity, current_user);
        }

    }


    /**
     * 接收断网、断网后恢复连接等信息，调用homeFragment的刷新界面
     */
    private void registerActionReceiver() {
        // The receiver reacts to two refresh actions, the door-open broadcast, connectivity
        // changes and the literal "tab_legou" action, which the receiver's code comment describes
        // as a jump to the legou page.
        IntentFilter filter = new IntentFilter();
        filter.addAction(StaticData.ACTION_ALL_REFRESH);
        filter.addAction(StaticData.BROADCAST_OPEN_DOOR);
        filter.addAction(StaticData.ACTION_HOME_REFRESH);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("tab_legou");
        registerReceiver(actionReceiver, filter);
    }

    class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Every exception thrown while handling is caught and only printed, so a failing
            // fragment call does not crash the receiver.
            try {
                userDataManager.logInfo("Main 收到广播了:" + intent.getAction());
                String action = intent.getAction();
                // The action is first mapped to an index and then handled by a second switch; any
                // other action leaves index at -1, which matches no case.
                int index = -1;

                if (action != null) {

                    switch (action) {
                        case StaticData.BROADCAST_OPEN_DOOR://开门
                            index = 0;
                            break;
                        case StaticData.ACTION_HOME_REFRESH://刷新首页
                            index = 1;
                            break;
                        case StaticData.ACTION_ALL_REFRESH:
                            index = 2;
                            break;
                        case "tab_legou"://跳转到乐购页面
                            index = 3;
                            break;
                        case ConnectivityManager.CONNECTIVITY_ACTION://网络连接状态
                            index = 4;
                            break;
                    }

                    switch (index) {
                        case 0:
                            Serializable data = intent.getSerializableExtra("data");
                            // The door-open broadcast sent by initRightTextView has no "data"
                            // extra, so it reaches openDoor as null; a sender that adds a
                            // SmartDoorEntity passes it on.
                            homeFragment.openDoor(data == null ? null : (SmartDoorEntity) data);
                            LogUtils.debug("-Dev-", "(2)tabHomeFragment.openDoor2");
                            break;
                        case 1://刷新主界面
                            // Saving empty strings for the smart door and the bluetooth address
                            // comes before refreshAll.
                            DoorPreferences.getInstance(activity).saveSmartDoor("");
                            DoorPreferences.getInstance(activity).saveBluetoothAddress("");
                            homeFragment.refreshAll();
                            break;
                        case 2:
                            // A full refresh tagged tab_home finishes this activity unless it is
                            // already finishing; any other full refresh is handled as if the
                            // intent had arrived through onNewIntent.
                            if ("tab_home".equals(intent.getStringExtra("tag")) && !isFinishing()) {
                                FrameActivity.this.finish();
                            } else {
                                onNewIntent(intent);
                            }
                            break;
                        case 3:
                            viewPager.setCurrentItem(1,false);
                            tescoFragment.resetLoadedFlag();
                            break;
                        case 4://恢复连接的时候刷新首页
                            // Only a connectivity change that leaves the device connected
                            // refreshes home, and it restarts location first while an upload is
                            // still pending.
                            if (ConnectivityUtils.isConnected(activity)) {
                                if (locationPending && locationHelper != null) {
                                    locationHelper.restartLocation();
                                }
                                homeFragment.refreshAll();
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 检查更新
     *
     * @param isUpdate 为true时，取消更新会退出应用
     */
    private void checkUpdate(final boolean isUpdate) {

        if (NetworkUtils.isNetworkAvailable(activity)) {

            // Auto popup is turned off so the listener below decides when the update dialog
            // appears.
            com.umeng.update.UmengUpdateAgent.setUpdateAutoPopup(false);

            com.umeng.update.UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                @Override
                public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                    switch (updateStatus) {
                        // Only status 0 marks an update as available in prefs and shows the
                        // dialog.
                        case 0:
                            prefs.setIsUpdate(true);
                            com.umeng.update.UmengUpdateAgent.showUpdateDialog(activity, updateInfo);

                            // 更新对话框按钮的点击事件
                            com.umeng.update.UmengUpdateAgent.setDialogListener(new com.umeng.update.UmengDialogButtonListener() {
                                @Override
                                public void onClick(int status) {
                                    switch (status) {
                                        // Dialog button statuses 6 and 7 both end the app, but
                                        // only when the check was called with isUpdate true, which
                                        // checkVersion does when the server version is newer.
                                        case 6:
                                            if (isUpdate)
                                                logoutAndExit();
                                            break;
                                        case 7:
                                            if (isUpdate)
                                                logoutAndExit();
                                            break;

                                    }
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
            AnalyticsUtils.forceUpdate(activity);
        } else {
            // Without a network no update check is made; a toast is shown instead.
            ToastUtils.showToast(activity, R.string.network_is_disabled);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_tabHome:
                viewPager.setCurrentItem(0, false);
                // The stored fragment name is "0" for home and "1" for mine here, while the tab
                // listener stores the tab position.
                prefs.setFragmentName("0");
                break;

            case R.id.textView_tabMine://切换到我的界面
                viewPager.setCurrentItem(fragments.indexOf(mineFragment), false);
                prefs.setFragmentName("1");
                mineFragment.loadDataOnce();
                break;

            // The door button does not open anything directly; it broadcasts BROADCAST_OPEN_DOOR,
            // which this activity's own receiver handles through homeFragment.openDoor.
            case R.id.imageView_open_door:
                initRightTextView();
                break;
        }
    }

    /**
     * 开门按钮：可用时发送打开智能设备界面的广播
     */
    private void initRightTextView() {
        // The broadcast goes out only when onChanged returns true.
        if (onChanged() ) {
            Intent intent = new Intent(StaticData.BROADCAST_OPEN_DOOR);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 检查是否已开通智能门禁
     */
    public boolean onChanged() {
        // The checks run only when AccountUtils.ensureLoggedIn returns false; otherwise result
        // stays false. A stored door with status "202" gives true, a missing door or a null list
        // shows a toast and gives false, and any other stored door gives true.
        boolean result = false;
        if (!AccountUtils.ensureLoggedIn(this)) {
            SmartDoorResponseEntity smartDoor = DoorPreferences.getInstance(this).getSmartDoor();
            if (smartDoor != null && smartDoor.getStatus().equals("202")) {
                result = true;
            } else if (smartDoor == null) {
                ToastUtils.showCustomToast(this, "您暂未开通智能门禁，请联系物业办理!");
            } else if (smartDoor.getList() == null) {
                ToastUtils.showCustomToast(this, "您暂未开通智能门禁，请联系物业办理.");

            } else {
                result = true;

            }

        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 273 is handled here alone: result 546 asks for a new location fix. Every
        // other request code goes to both the home and the mine fragment.
        if (requestCode == 273) {
            if (resultCode == 546 && locationHelper != null) {
                locationHelper.requestLocation();
            }
        } else {
            if (homeFragment != null) {
                homeFragment.onActivityResult(requestCode, resultCode, data);
            }
            if (mineFragment != null) {
                mineFragment.onActivityResult(requestCode, resultCode, data);
            }
            // For request code 9 with result data, the "page" extra, 0 when missing, chooses the
            // page to show.
            if (mineFragment != null && requestCode == 9 && data != null) {
                int index = data.getIntExtra("page", 0);
                viewPager.setCurrentItem(index, false);
            }
        }
    }

    private void initDoorService() {
        doorChecked = true;
        autoOpenDoor = DoorPreferences.getInstance(this).isAutoOpen();
        if (autoOpenDoor) {
            // Stopping before starting restarts AutoOpenDoorService even if it was already
            // running.
            stopService(new Intent(this, AutoOpenDoorService.class));
            startService(new Intent(this, AutoOpenDoorService.class));
        }
    }


    /**
     * 清除登录状态并结束进程
     */
    private void logoutAndExit() {
        // Clears the current fid and the three chat-open flags in prefs, then closes the database,
        // destroys the map manager and finishes the other activities before killing the process.
        prefs.saveCurrentFid("");
        prefs.saveIsChatOpen(false);
        prefs.saveIsNeighborChatOpen(false);
        prefs.saveIsCitizenChatOpen(false);
        Logger.printDebug(" login kill myPid...");

        SQLiteDatabase database = DatabaseHelper.getDatabase(context);
        if (database != null) {
            database.close();
        }

        EstateApplication app = (EstateApplication) getApplication();
        // Nulling mapManager after BMapManager.destroy keeps destroy from being called again
        // within the same process.
        if (app.mapManager != null) {
            BMapManager.destroy();
            app.mapManager = null;
        }

        finishOtherActivities();

        android.os.Process.killProcess(android.os.Process.myPid());
        finish();
    }

    /**
     * 结束除当前页面外的其他页面
     */
    private void finishOtherActivities() {
        // This activity is removed from the list returned by getActivities before each remaining
        // entry is finished, so the main screen stays open.
        ArrayList<Activity> activities = ((EstateApplication) getApplication()).getActivities();
        activities.remove(this);
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * 检测“修改系统设置”权限
     */
    private boolean checkWriteSettingsPermission() {
        boolean result = true;
        // Below Marshmallow the method returns true without checking; from Marshmallow on, a
        // missing Settings.System.canWrite grant shows the request dialog and returns false.
        if (isAboveMarshmallow()) {
            if (!Settings.System.canWrite(activity)) {
                result = false;
                showWriteSettingsDialog();
            }
        }
        return result;
    }


    private void setupButtonTabs(ButtonResponseEntity entity) {
        // An empty list leaves the current tabs and the visibility of the tab row and the fallback
        // buttons as they are.
        if (entity.getList().isEmpty() || entity.getList().isEmpty()) {
            return;
        }

        // The first call creates the list; later calls remove every tab from the TabLayout and
        // clear the list so the new configuration replaces the old one.
        if (tabList == null) {
            tabList = new ArrayList<>();
        } else {
            tabLayout.removeAllTabs();
            tabList.clear();
        }

        for (int i = 0; i < entity.getList().size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View customView = LayoutInflater.from(activity).inflate(R.layout.item_special_tab_layout, tabLayout, false);
            TextView textView = (TextView) customView.findViewById(R.id.tv_special_name);
            textView.setText(entity.getList().get(i).getName());
            ImageView imageView = (ImageView) customView.findViewById(R.id.iv_special_logo);
            String img = entity.getList().get(i).getImg();
            // Only the first entry is marked selected; its text is first given the checked color.
            if (i == 0) {
                textView.setTextColor(Color.parseColor(entity.getList().get(i).getColorCheck()));
                textView.setSelected(true);
            }

            ImageLoaderProvider.withPlaceholder(R.drawable.default_icon_1).display(imageView, UrlData.SERVER_IMAGE_URL + img);

            // Stores the checked and unchecked image paths and colors on the views so the tab
            // listener can switch them later without the entity.
            imageView.setTag(entity.getList().get(i).getImgCheck());
            imageView.setTag(R.id.view_tag_first, entity.getList().get(i).getImg());
            textView.setTag(entity.getList().get(i).getColorCheck());
            textView.setTag(R.id.view_tag_two, entity.getList().get(i).getColor());
            textView.setTextColor(Color.parseColor(entity.getList().get(i).getColor()));
            tab.setCustomView(customView);
            tabList.add(tab);
            tabLayout.addTab(tab);
        }

        // Once the tabs are built, the TabLayout is shown in place of the fallback button
        // container.
        tabLayout.setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.GONE);
    }


    /**
     * 请求写入系统设置的Dialog
     */
    private AlertDialog permissionDialog;


    private void showWriteSettingsDialog() {
        // The dialog is built once and reused; later calls only show it again if it is not already
        // on screen.
        if (permissionDialog == null) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(activity, R.style.AlertDialogAppCompatStyle).setTitle(R.string.request_permissions)
                            .setMessage(R.string.request_permissions_write_settings_hint)
                            .setPositiveButton(R.string.setting,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                            // The "package:" URI points the system write-settings
                                            // screen at this app.
                                            Uri uri = Uri.parse("package:" + activity.getPackageName());
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Refusing the permission finishes all activities.
                                            finishAllActivities();
                                        }
                                    });

            // Not cancelable, so the dialog closes only through one of its two buttons.
            builder.setCancelable(false);
            permissionDialog = builder.create();
            permissionDialog.show();
            // AlertDialog creates its buttons only when shown, so the negative button color is set
            // after show.
            Button btn = permissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            btn.setTextColor(ContextCompat.getColor(activity, R.color.common_text_gray_thin));
        } else {
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
        }
    }


    private void initButtons() {
        // A local variable, not the buttonEntity field: cached tabs are drawn at once, but the tab
        // listeners stay inactive until the network response is parsed.
        ButtonResponseEntity buttonEntity = AppCache.getInstance(activity).getTabHomeButton();

        if (buttonEntity != null) {
            setupButtonTabs(buttonEntity);
        }

        // Offline, the tab row is hidden and the fallback buttons are shown; online, a fresh
        // configuration is requested and handled in onSuccess2 and onFailure2.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            tabLayout.setVisibility(View.GONE);
            buttonContainer.setVisibility(View.VISIBLE);
        } else {
            requestButtonConfig();
        }
    }


    private void parseButtonCache(String cacheData) {
        try {
            buttonEntity = ButtonResponseEntity.getInstance(cacheData);

            // Only a response with status "200" rebuilds the tabs and is written to AppCache, so
            // the next initButtons starts from it; any other response falls back to the button
            // container.
            if (buttonEntity != null && "200".equals(buttonEntity.getStatus())) {
                setupButtonTabs(buttonEntity);
                AppCache.getInstance(activity).setTabHomeButton(cacheData);
                LogUtils.debug("CacheButtons", "我缓存button啦");
            } else {
                tabLayout.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }


    private void requestButtonConfig() {
        if (requestManager == null) {
            // Created on first use and shared with uploadLocation; onDestroy releases it.
            requestManager = new RequestManager(this, this);
        }

        RequestInfo requestInfo = new RequestInfo(UrlData.URL_BUTTON, RequestParamsBuilder.build(this), false);
        // Request code 3 routes the response to parseButtonCache in onSuccess2 and to the fallback
        // buttons in onFailure2.
        requestInfo.setRequestCode(3);
        requestManager.postRequest(requestInfo);
    }


    @Override
    public void onSuccess2(RequestInfo requestInfo, String responseString) {
        int requestCode = requestInfo.getRequestCode();
        switch (requestCode) {
            case 1:
                MessageResponseEntity entity = MessageResponseEntity.getInstance(responseString);
                // A location upload counts as done only on status "0": location stops, nothing
                // stays pending, and the fix is stored in prefs as strings, e.g. latitude 31.2
                // becomes "31.2".
                if (entity != null && "0".equals(entity.getStatus())) {
                    locationHelper.stopLocation();
                    locationPending = false;
                    prefs.setCurrentLatitude("" + latitude);
                    prefs.setCurrentLongitude("" + longitude);
                }
                break;
            case 3:
                parseButtonCache(responseString);
                break;

        }


    }

    @Override
    public void onFailure2(RequestInfo requestInfo, String responseString) {
        int requestCode = requestInfo.getRequestCode();
        switch (requestCode) {
            case 1:
                // After a failed upload the fix stays pending, so the next connected network
                // broadcast restarts location.
                locationPending = true;
                break;
            case 3://连接失败
                tabLayout.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The start page ad is loaded on every start; the door ad only while the stored
        // "door_ad_picture" value is blank.
        AdLoader.loadStartPageAd(activity);
        if (prefs != null && DataUtils.isBlank(prefs.getStringByKey("door_ad_picture"))) {
            AdLoader.loadDoorAd(activity);
        }
    }

    private void initLocation() {
        // Marks a fix as pending before the helper exists; the listener uploads only while this
        // flag is true.
        locationPending = true;
        locationHelper = new LocationHelper(new BaseLocationListener(activity) {
            @Override
            public void handleLocation(BDLocation location) {
                // A fix is used only when it carries a city or a district; other fixes are
                // ignored.
                if (location!=null && ((location.getCity()!=null || location.getDistrict()!=null)))
                 {

                    if (locationPending) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        uploadLocation();
                    }

                }
            }
        });
    }

    /**
     * 上传位置信息
     */
    private void uploadLocation() {
        if (requestManager == null) {
            requestManager = new RequestManager(this, this);
        }

        RequestParams params = RequestParamsBuilder.build(activity);
        // Sends mid, lat and lng as strings with the shared base parameters; request code 1 routes
        // the result to the location cases in onSuccess2 and onFailure2.
        params.put("mid", prefs.getMid2() + "");
        params.put("lat", latitude + "");
        params.put("lng", longitude + "");

        RequestInfo requestInfo = new RequestInfo(UrlData.UPDATE_LOCATION_INFO_URL, params, false);
        requestInfo.setRequestCode(1);
        requestManager.postRequest(requestInfo);
    }


    /**
     * 检查应用版本
     *
     * @param version 服务器版本
     */
    public void checkVersion(String version) {

        try {
            EstateApplication application = (EstateApplication) getApplication();
            if (application != null) {
                // The isAnalyticsOn flag is cleared before the check, so the comparison runs once
                // until something sets the flag again.
                if (application.isAnalyticsOn) {
                    application.isAnalyticsOn = false;
                    String local = CommonUtils.getVersionName(activity);
                    if (local != null && local.length() > 0) {
                        // Versions are compared as integers after the dots are removed. Example:
                        // local "1.2.3" becomes 123 and server "1.3.0" becomes 130; 123 < 130, so
                        // checkUpdate(true) is called and cancelling the update exits. A parse
                        // failure or a null version is caught and only printed.
                        int localVersion = Integer.parseInt(local.replace(".", ""));
                        int serverVersion = Integer.parseInt(version.replace(".", ""));
                        if (localVersion < serverVersion) {
                            checkUpdate(true);
                        } else {
                            checkUpdate(false);
                            // When the local version is not older, an update may still be offered,
                            // but cancelling it does not exit, and the stored update flag is
                            // cleared.
                            prefs.setIsUpdate(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
