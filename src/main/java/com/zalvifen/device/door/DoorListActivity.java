/*
 * Shows the user's smart doors as a row of key buttons, moves each through idle, opening, success
 * and failure states, and shows an ad image stored on the device. onCreate calls
 * initRightTextView, which reads the door list and mode from the intent, registers
 * DoorResultReceiver and builds the key views; in single mode it opens the only door at once.
 * openDoor marks a door as opening, broadcasts the request in list mode and arms a 15 second
 * FailDoorTask. Results arrive as DOOR_ACTION broadcasts or timeout messages on DoorHandler, and
 * both pass through changeDoorStatus into updateDoorView, sharing selectedIndex, openTimeoutTask
 * and closeTask.
 */
package com.zalvifen.device.door;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalvifen.R;
import com.zalvifen.app.base.BaseActivity;
import com.zalvifen.app.home.SmartHomeSettingActivity;
import com.zalvifen.device.door.entiy.SmartDoorEntity;
import com.zalvifen.entity.AdsJumpType;
import com.zalvifen.entity.CommonAdsEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.utils.ActivityStackManager;
import com.zalvifen.utils.AdLoader;
import com.zalvifen.utils.BitmapUtils;
import com.zalvifen.utils.DataUtils;
import com.zalvifen.utils.DensityUtils;
import com.zalvifen.utils.ImageLoader2;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerAdapter2;
import com.zalvifen.utils.magnarecyclerviewadapter.RecyclerViewHolder;
import com.zalvifen.widget.FreshDownloadView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 描述：智能门禁
 * mode = 1  门禁列表
 * mode = 2  直接开门
 */
public class DoorListActivity extends BaseActivity {

    /**
     * Values of the "type" intent extra. MODE_SINGLE and MODE_DIRECT are both 2, so either name
     * selects the open-one-door-at-once behaviour.
     */
    public static final int MODE_LIST = 1;      //门禁列表
    public static final int MODE_SINGLE = 2;
    public static final int MODE_DIRECT = 2;    //直接开门
    public static final int MODE_SCAN = 3;

    /**
     * Registered in initRightTextView before any early return, so onDestroy can always unregister
     * it once onCreate has completed.
     */
    private DoorResultReceiver receiver;
    /**
     * Runs the delayed door tasks on the main thread and turns their messages into status changes:
     * what 0 resets the door to idle, what 3 marks it failed.
     */
    private static class DoorHandler extends Handler {

        /**
         * A soft reference lets the activity be collected even while delayed messages are still
         * queued on this handler.
         */
        private SoftReference<DoorListActivity> activityRef;

        public DoorHandler(DoorListActivity activity){
            activityRef = new SoftReference<DoorListActivity>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity was already collected, the message is dropped instead of touching
            // views that no longer exist.
            DoorListActivity activity = activityRef.get();
            if(activity == null){
                return;
            }
            // msg.obj carries the door index boxed as an Integer by FailDoorTask or ResetDoorTask;
            // a message without it is ignored.
            switch (msg.what){
                case 0:                         //重置为空闲
                    Object obj = msg.obj;
                    if(obj != null){
                        int index = (Integer)obj;
                        activity.changeDoorStatus(0, index);
                    }
                    break;
                case 3:                         //开门失败
                    obj = msg.obj;
                    if(obj != null){
                        int index = (Integer)obj;
                        activity.changeDoorStatus(3, index);
                    }
                    break;
            }
        }
    }
    /**
     * Action of the broadcast that reports an open result back to DoorResultReceiver, with the
     * status in the int extra "data".
     */
    public static final String DOOR_ACTION = "com.qimeilife.device.door.DoorListActivity";
    private static final int STATE_IDLE = 0;
    private static final int STATE_BUSY = 1;
    private DoorHandler handler;
    /**
     * How long a door may stay in the opening state before FailDoorTask reports failure: 15 * 1000
     * = 15000 ms.
     */
    private final int OPEN_TIMEOUT = 15 * 1000;
    /**
     * Delay in ms before a failed door (or any non-success state in list mode) is reset to idle by
     * ResetDoorTask.
     */
    private final int CLOSE_DELAY = 1500;

    private int mode = MODE_LIST;       // 默认门禁列表模式
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.scroll_view)
    HorizontalScrollView scrollView;
    @Bind(R.id.tv_no_key_msg)
    AppCompatTextView tvNoKeyMsg;
    /**
     * One entry per key view; the list index equals the child index in llDoors, and each entity
     * also stores its current door status.
     */
    private ArrayList<SmartDoorEntity> doors;
    /**
     * Pending timeout and reset runnables, kept so a new tap or result can cancel them with
     * removeCallbacks.
     */
    private FailDoorTask openTimeoutTask;
    private ResetDoorTask closeTask;


    @Bind(R.id.ll_doors)
    LinearLayout llDoors;

    private DoorListActivity activity;

    /**
     * -1 means no door is being opened; openDoor sets it and a reset to idle clears it.
     */
    private int selectedIndex = -1;             //当前选择的门

    /**
     * Computed once when the class loads; the ad picture name from preferences is resolved inside
     * this folder.
     */
    public static final String DOOR_AD_PATH = BitmapUtils.getAlbumDirectory() + "DOOR_AD_PATH/";
    private String adUrl;                       //广告链接地址
    private String adContent;                   //广告内容
    private String adContentTitle;              //广告内容标题
    private String adLinkType;                  //广告链接类型

    /**
     * 广告标题
     */
    private String adTitle;
    private RecyclerAdapter2 adapter;

    /**
     * 门状态: 0 空闲, 1 正在开门, 2 开门成功, 3 开门失败
     */
    private void changeDoorStatus(int status, int selectedIndex){
        // Any status change ends the opening phase, so the 15 second timeout is cancelled first.
        if(handler != null && openTimeoutTask != null){
            handler.removeCallbacks(openTimeoutTask);
        }
        // Status 0 also cancels a pending reset, redraws the door as idle and frees the selection
        // so the next tap can start over.
        if(status == 0){
            if(handler != null && closeTask != null){
                handler.removeCallbacks(closeTask);
            }
            updateDoorView(0, selectedIndex);
            this.selectedIndex = -1;
        }else{
            updateDoorView(status, selectedIndex);
            // Status 2 finishes the screen through updateDoorView, and single mode finishes on
            // failure as well, so only list mode needs a reset. Example: failure on door 1 in list
            // mode shows the failure view, then 1500 ms later ResetDoorTask sends what 0 and the
            // door returns to idle.
            if(status != 2 && mode != MODE_SINGLE){        //非直接开门模式时，延时重置门状态
                if(handler == null){
                    handler = new DoorHandler(this);
                }
                // Uses the field this.selectedIndex, not the parameter of the same name, as the
                // door to reset.
                closeTask = new ResetDoorTask(this.selectedIndex);
                handler.postDelayed(closeTask, CLOSE_DELAY);
            }
        }
    }

    /**
     *
     * @param doors                 门禁列表
     * @param type                  MODE_LIST or MODE_SINGLE
     */
    public static void startForResult(Fragment fragment, int request, ArrayList<SmartDoorEntity> doors, int type){
        // Decides between starting a fresh DoorListActivity and replacing the one already on top
        // of the activity stack.
        Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
        // No DoorListActivity in front: start one with the doors and mode, fading it in over 200
        // ms.
        if(activity == null || !activity.getClass().equals(DoorListActivity.class)){
            Intent intent = new Intent(fragment.getContext(), DoorListActivity.class);
            intent.putExtra("data", doors);
            intent.putExtra("type", type);
            fragment.startActivityForResult(intent, request);
            fragment.getActivity().overridePendingTransition(R.anim.alpha_0_to_1_duration_200, 0);
            return ;
        }
        // A DoorListActivity in front is replaced only when it is in list mode; one in single or
        // scan mode is left running and this call does nothing.
        if(((DoorListActivity) activity).onChanged() == MODE_LIST){
            activity.finish();
            Intent intent = new Intent(fragment.getContext(), DoorListActivity.class);
            // The existing screen is replaced even when doors is null; the new one then receives
            // no "data" extra.
            if(doors != null){
                intent.putExtra("data", doors);
            }
            intent.putExtra("type", type);
            fragment.startActivityForResult(intent, request);
            fragment.getActivity().overridePendingTransition(R.anim.alpha_0_to_1_duration_200, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_list);
        // Fields annotated with @Bind must be filled before initRightTextView reads ivImage,
        // llDoors and the other views.
        ButterKnife.bind(this);

        activity = this;

        initRightTextView();
    }

    private void initRightTextView() {
        // The list arrives through the intent as a Serializable extra; it can be null when the
        // caller passed none.
        doors = (ArrayList<SmartDoorEntity>) getIntent().getSerializableExtra("data");

        // A blank picture name hides the ad image; otherwise the other ad fields are read for
        // onAdClick.
        String door_ad_picture = prefs.getStringByKey("door_ad_picture");
        if(DataUtils.isBlank(door_ad_picture)) {
            ivImage.setVisibility(View.GONE);
        }else {

            // The image height becomes the first value from DensityUtils.getScreenSize minus twice
            // marge_22.
            int marge_22 = getResources().getDimensionPixelOffset(R.dimen.marge_22);
            ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
            layoutParams.height = DensityUtils.getScreenSize(activity)[0] - marge_22 * 2;
            ivImage.setLayoutParams(layoutParams);

            adUrl = prefs.getStringByKey("door_ad_url");
            adContent = prefs.getStringByKey("door_ad_content");
            adContentTitle = prefs.getStringByKey("door_ad_content_title");
            adLinkType = prefs.getStringByKey("door_ad_link_type");
            adTitle = prefs.getStringByKey("door_ad_title");
            if(new File(DOOR_AD_PATH, door_ad_picture).exists()) {
                ImageLoader2.getInstance().displayImage(ivImage, "file://" + DOOR_AD_PATH + door_ad_picture, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Once decoded, the bitmap gets rounded corners of radius 10 before it is
                        // shown and the view made visible.
                        Bitmap roundedCornerBitmap = ImageLoader2.getRoundedCornerBitmap(loadedImage, 10);
                        ivImage.setImageBitmap(roundedCornerBitmap);
                        ivImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }else {
                ivImage.setVisibility(View.GONE);
            }
        }
        // Called whether or not an ad picture was found locally.
        AdLoader.loadDoorAd(activity);

        // Without a "type" extra the mode stays MODE_LIST.
        if(getIntent().hasExtra("type")){
            mode = getIntent().getIntExtra("type", MODE_LIST);
        }
        receiver = new DoorResultReceiver();
        IntentFilter filter = new IntentFilter(DOOR_ACTION);
        registerReceiver(receiver, filter);
        // Single mode ignores any passed list and builds one blank SmartDoorEntity, so exactly one
        // key view exists for openDoor(0).
        if(mode == MODE_SINGLE){              //单独开门门禁不查询
            doors = new ArrayList<>();
            doors.add(new SmartDoorEntity());
        }else if(mode == MODE_LIST && (doors == null || doors.isEmpty())){
            // List mode with no doors shows only the no-key message, and no key views are built.
            tvNoKeyMsg.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.INVISIBLE);
            return ;
        }

        // In single mode the door opens right away with no tap, and since openDoor broadcasts only
        // in list mode, no open request broadcast is sent.
        buildDoorViews();
        if(mode == MODE_SINGLE){
            openDoor(0);
        }
    }

    /**
     * 开门
     */
    private void openDoor(int index){

        // A null entry in the list ends with a failure toast, and no state is changed.
        SmartDoorEntity door = doors.get(index);
        if (door == null){
            ToastUtils.showToastText(this,"开门失败");
            return;
        }

        // Tapping the door that is already selected does nothing, so a door in progress cannot be
        // restarted before it resets to idle.
        if(selectedIndex != index){
            // Switching doors puts the previous one back to idle and drops its timeout, so only
            // one door is ever in the opening state.
            if(selectedIndex != -1){
                updateDoorView(0, selectedIndex);     //重置之前的状态
                if(handler != null && openTimeoutTask != null){
                    handler.removeCallbacks(openTimeoutTask);    //取消之前的超时，执行新的任务
                }
            }
            if(handler != null && closeTask != null){
                handler.removeCallbacks(closeTask);
            }

            updateDoorView(1, index);                  //设置新开门开始状态
            selectedIndex = index;
            // Only list mode asks for the door to be opened, by broadcasting
            // StaticData.BROADCAST_OPEN_DOOR with the chosen entity; the result is expected back
            // through DOOR_ACTION.
            if(mode == MODE_LIST){
                Intent intent = new Intent(StaticData.BROADCAST_OPEN_DOOR);
                intent.putExtra("data", door);
                sendBroadcast(intent);
            }
            // 开启超时任务
            if(handler == null){
                handler = new DoorHandler(this);
            }
            // The timeout captures the index now, so a late FailDoorTask still targets the door it
            // was armed for.
            openTimeoutTask = new FailDoorTask(selectedIndex);
            handler.postDelayed(openTimeoutTask, OPEN_TIMEOUT);
        }
    }





    /**
     * 绘制门禁列表。
     * 1门居中、2门平分、2门以上均分显示
     */
    private void buildDoorViews() {
        // Items are laid out by count: one or two are centred, more than two scroll with outer
        // margins.
        int marge_10 = getResources().getDimensionPixelOffset(R.dimen.marge_10);
        int marge_22 = getResources().getDimensionPixelOffset(R.dimen.marge_22);
        int doorCount = doors.size();
        // Centring assumes the parent of llDoors is a FrameLayout, because its layout params are
        // cast to FrameLayout.LayoutParams.
        if(doorCount <= 2){
            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) llDoors.getLayoutParams();
            rootParams.gravity = Gravity.CENTER;
            llDoors.setLayoutParams(rootParams);
        }
        for(int i = 0; i < doorCount; i ++){        //添加门部件
            View item = LayoutInflater.from(activity).inflate(R.layout.item_door, llDoors, false);

            // Even positions get the green key background and animation colour, odd ones the red,
            // so neighbouring keys alternate.
            if (i%2 == 0){
                item.setBackgroundResource(R.drawable.icon_door_key_bg_green);
                FreshDownloadView door_status_view = (FreshDownloadView) item.findViewById(R.id.door_status_view);
                door_status_view.setCircularColor(ContextCompat.getColor(activity, R.color.open_door_animation_green));
            }else {
                item.setBackgroundResource(R.drawable.icon_door_key_bg_red);
                FreshDownloadView door_status_view = (FreshDownloadView) item.findViewById(R.id.door_status_view);
                door_status_view.setCircularColor(ContextCompat.getColor(activity, R.color.open_door_animation));
            }

            if(doorCount == 1){                 //1门，不特殊处理
            }else{
                LinearLayout.LayoutParams doorItemParams = (LinearLayout.LayoutParams) item.getLayoutParams();
                // For more than two doors the row gets marge_22 at both ends and marge_10 between
                // keys. Example with four doors: index 0 has left 22, indexes 1 and 2 have left
                // 10, and index 3 has left 10 and right 22.
                if(doorCount > 2){              //大于2门
                    if(i == 0){
                        doorItemParams.leftMargin = marge_22;
                    }else if(i == doorCount -1){
                        doorItemParams.leftMargin = marge_10;
                        doorItemParams.rightMargin = marge_22;
                    }else{
                        doorItemParams.leftMargin = marge_10;
                        doorItemParams.rightMargin = 0;
                    }
                }else if(doorCount == 2){       //2门，中心对称
                    // Two doors each get marge_5 on their inner side, so the pair sits evenly
                    // around the centre.
                    if(i == 0){
                        doorItemParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.marge_5);
                    }else if(i == doorCount -1){
                        doorItemParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.marge_5);
                    }
                }
                item.setLayoutParams(doorItemParams);
            }

            TextView keyName = (TextView) item.findViewById(R.id.tv_key_name);
            keyName.setText(doors.get(i).getName_show());

            RelativeLayout rlKey = (RelativeLayout) item.findViewById(R.id.rl_key);
            // The tag stores the position so the shared click listener knows which door was
            // tapped.
            rlKey.setTag(i);
            rlKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    // While automatic door opening is switched on, a tap only shows a toast and
                    // does not start a manual open.
                    if (StaticData.isAutoOpenDoor){
                        ToastUtils.showToast(activity, R.string.auto_door_isopen);
                    }else {
                        openDoor(index);
                    }
                }
            });
            // Items are appended in list order, which lets updateDoorView find a door's view with
            // getChildAt(index).
            llDoors.addView(item);
        }
    }

    /**
     * 动态改变门禁状态
     * @param status        门禁状态
     * @param index         门索引
     */
    private void updateDoorView(int status, int index) {
        // Index -1 means no door is selected, for example a result broadcast that comes in after a
        // reset.
        if(llDoors == null || index == -1){
            return ;
        }
        SmartDoorEntity doorEntity = doors.get(index);
        // An unchanged status is skipped so animations are not restarted; the new status is stored
        // on the entity before the view is looked up.
        if(doorEntity.getDoorStatus() == status){
            return ;
        }
        doorEntity.setDoorStatus(status);
        View view = llDoors.getChildAt(index);
        if(view == null){
            return ;
        }
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_key_name);
        ImageView ivKey = (ImageView) view.findViewById(R.id.iv_key);
        FreshDownloadView doorStatusView = (FreshDownloadView) view.findViewById(R.id.door_status_view);

        int staus_is_opening_the_door = R.string.is_opening_the_door;
        int open_the_door_to_success = R.string.open_the_door_to_success;
        int open_the_door_to_failure = R.string.open_the_door_to_failure;

        // Opening hides the key icon and runs the progress animation up to 99, with no final value
        // until success or failure.
        if(1 == status) {    //正在开门
            tvInfo.setText(staus_is_opening_the_door);
            ivKey.setVisibility(View.GONE);
            doorStatusView.updateProgress(99);
            doorStatusView.setVisibility(View.VISIBLE);
        }else if(status == 0) { //空闲
            tvInfo.setText(doors.get(index).getName_show());
            ivKey.setVisibility(View.VISIBLE);
            doorStatusView.setVisibility(View.GONE);
            doorStatusView.reset();
            doorStatusView.clearProgress();
        }else if(2 == status) { //开门成功
            tvInfo.setText(open_the_door_to_success);
            ivKey.setVisibility(View.GONE);
            doorStatusView.setVisibility(View.VISIBLE);
            doorStatusView.showSuccess();
            // Success always closes the screen 500 ms later, in every mode.
            finishDelayed();
        }else if(3 == status) { //开门失败
            tvInfo.setText(open_the_door_to_failure);
            ivKey.setVisibility(View.GONE);
            doorStatusView.setVisibility(View.VISIBLE);
            doorStatusView.showFailure();
            // Failure closes the screen only in single mode; list mode relies on the reset
            // scheduled in changeDoorStatus.
            if(mode == MODE_SINGLE){
                finishDelayed();
            }
        }
    }

    /**
     * Builds a RecyclerAdapter2 over doors that draws each row from the entity's stored status,
     * using the same 0 to 3 meanings as updateDoorView, and opens the door whose key icon is
     * tapped.
     */
    private void initAdapter(){
        adapter = new RecyclerAdapter2<SmartDoorEntity>(R.layout.item_door, doors) {
            @Override
            public void convert(RecyclerViewHolder holder, SmartDoorEntity item, int position) {
                int doorStatus = item.getDoorStatus();
                FreshDownloadView doorStatusView = (FreshDownloadView) holder.getView(R.id.door_status_view);
                if(doorStatus == 0){
                    holder.setVisible(R.id.iv_key, true);
                    doorStatusView.setVisibility(View.GONE);
                    doorStatusView.reset();
                }else{
                    holder.setVisible(R.id.iv_key, false);
                    doorStatusView.setVisibility(View.VISIBLE);
                    switch (doorStatus){
                        case 1:
                            doorStatusView.updateProgress(99);
                            break;
                        case 2:             //开门成功后用open动画
                            doorStatusView.showSuccess();
                            break;
                        case 3:             //开门失败后用fail动画
                            doorStatusView.showFailure();
                            break;
                    }
                }
                // The row position is stored on the key icon so the click listener can pass it to
                // openDoor.
                holder.setTag(R.id.iv_key, position);
                holder.setOnClickListener(R.id.iv_key, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        openDoor(index);
                    }
                });
            }
        };


    }

    /**
     * Bound by ButterKnife for the ad image, the close button and the key management link.
     */
    @OnClick({R.id.iv_image, R.id.iv_close, R.id.tv_key_management})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_image:
                onAdClick();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_key_management:
                // Opening key management also closes this screen, so returning does not land back
                // on the door list.
                startActivity(new Intent(this, SmartHomeSettingActivity.class));
                finish();
                break;
        }
    }

    /**
     * The ad's link type, read from preferences in initRightTextView, picks which jump is made; a
     * blank or unknown type does nothing.
     */
    private void onAdClick() {
        if(DataUtils.isBlank(adLinkType)) {
            return;
        }
        // Type "0" passes the ad's content inside a CommonAdsEntity with the content title, and no
        // URL.
        if("0".equals(adLinkType)) {
            CommonAdsEntity advertiseInfo = new CommonAdsEntity();
            advertiseInfo.setLinktype("0");
            advertiseInfo.setContent(adContent);
            AdsJumpType.jumpTo(activity, "0", "", "", "", adContentTitle, advertiseInfo);
        }else if ("1".equals(adLinkType)){
            // Types "1" and "3" make the same call with the ad URL and title; type "2" passes the
            // URL in a different argument position with a different first argument.
            AdsJumpType.jumpTo(activity, "0", "", adUrl, "17", adTitle, null);
        }else if ("2".equals(adLinkType)){
            AdsJumpType.jumpTo(activity, "1", adUrl, "", "6", "", null);
        }else if ("3".equals(adLinkType)){
            AdsJumpType.jumpTo(activity, "0", "", adUrl, "17", adTitle, null);
        }
    }

    /**
     * Returns the current mode, which startForResult checks on an activity already in front.
     */
    public int onChanged() {
        return mode;
    }

    /**
     * Relies on handler having been created by an earlier openDoor or reset; the 500 ms delay
     * leaves the result animation visible before closing.
     */
    private void finishDelayed(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * Every close path, including the delayed one, fades this screen out over 200 ms.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.alpha_1_to_0_duration_200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onResume sets the fragment name to "0"; on destroy any other value is cleared to an
        // empty string.
        if(!prefs.getFragmentName().equals("0")) {
            prefs.setFragmentName("");
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if(handler != null){
            // Removes every pending timeout, reset and delayed finish so none of them runs after
            // the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        prefs.setFragmentName("0");
    }

    /**
     * Receives open results; the int extra "data" is the new status and applies to whichever door
     * is selected at that moment.
     */
    class DoorResultReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()){
                case DOOR_ACTION:
                    int data = intent.getIntExtra("data", -1);
                    // A missing extra reads as -1 and is ignored.
                    if(data != -1){
                        changeDoorStatus(data, selectedIndex);
                    }
                    break;
            }
        }
    }

    /**
     * Runs when OPEN_TIMEOUT passes with no result and sends a what 3 message carrying the door
     * index, which marks that door as failed.
     */
    private class FailDoorTask implements Runnable{

        private int doorIndex;

        public FailDoorTask(int doorIndex){
            this.doorIndex = doorIndex;
        }

        @Override
        public void run() {
            Message message = Message.obtain();
            message.what = 3;
            message.obj = doorIndex;
            handler.sendMessage(message);
        }
    }

    /**
     * Runs CLOSE_DELAY after a non-success result, sends a what 0 message to return the door to
     * idle, and stops any Bluetooth discovery still in progress.
     */
    private class ResetDoorTask implements Runnable{

        private int doorIndex;

        public ResetDoorTask(int doorIndex){
            this.doorIndex = doorIndex;
        }

        @Override
        public void run() {
            Message message = Message.obtain();
            message.what = 0;
            message.obj = doorIndex;
            handler.sendMessage(message);
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if(adapter.isDiscovering()){
                adapter.cancelDiscovery();
            }
        }
    }
}
