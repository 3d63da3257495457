/*
 * Runs a background loop that discovers nearby door controllers over classic Bluetooth, connects
 * to the ones the signed-in user has marked for automatic opening, and reports each opening to a
 * server. onStart fetches the user's door list. When an adapter exists, it registers one receiver
 * for discovery, adapter-state and door-state broadcasts, then posts scanRunnable to start an
 * inquiry. The receiver filters found devices by name prefix, signal strength and the fetched id
 * list. onDeviceFound then picks the matching door, and connectDoor hands it either to a
 * BluetoothConnector or to the BLE helper, depending on its snid prefix. The scanAllowed flag
 * gates this path: it is cleared when a door is chosen and set again by the end of discovery, by
 * timeouts, lost links and delayed tasks, while scheduleRescan reposts scanRunnable after the
 * configured delay. A successful opening plays a sound, vibrates, bumps a counter and uploads a
 * use record whose reply may launch a prize screen.
 */
package com.zalvifen.device.door;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.home.ShowPrizeDialogActivity;
import com.zalvifen.device.door.ble.BleFormatter;
import com.zalvifen.device.door.ble.BluetoothLeServiceClass;
import com.zalvifen.device.door.entiy.SmartDoorEntity;
import com.zalvifen.device.door.entiy.SmartDoorResponseEntity;
import com.zalvifen.device.door.entiy.SmartDoorUseInfoEntity;
import com.zalvifen.device.door.smartdoor.DoorPreferences;
import com.zalvifen.device.door.smartdoor.SoundPlayer;
import com.zalvifen.entity.DoorRecordResponseEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.NetworkUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.TickCountdownTimer;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Its DoorCallback methods are the entry points through which connection and door events re-enter
 * the scan loop; initBluetooth passes this service to DoorMessageHandler for that purpose.
 */
public class AutoOpenDoorService extends Service implements DoorCallback {
    public static final String ACTION_DOOR_PREFIX="ACTION_DOOR_";
    public static final String ACTION_ADDRESS="ACTION_ADDRESS";
    public static final int MSG_CONNECT=1;
    private static final int RETRY_COUNT = 2;
    private Vibrator vibrator;
    private BluetoothAdapter bluetoothAdapter;
    private boolean scanEnabled;
    /**门禁设备的地址*/
    private String doorAddress="";
    /**门禁设备的SNID*/
    private String doorSnid="";
    /**门禁设备的EID*/
    private String doorEid="";
    /**-开门方式-*/
    private String openType="1";
    private int retryLimit;
    private int openCount;

    private boolean isOpening;

    private boolean isRetrying;
    private boolean isLeScanning;

    private SmartDoorEntity currentDoor;

    private SoundPlayer audioPlayer;
    private BroadcastReceiver scanReceiver;
    BluetoothDevice foundDevice;
    private DoorMessageHandler dispatcher;
    private BluetoothConnector doorConnector;
    private BluetoothConnector backupConnector;
    private BleConnectHelper bleHelper;
    /**-用户登录信息-*/
    protected UserPreferences userInfo = UserPreferences.getInstance(this);
    SmartDoorResponseEntity doorResponse;
    ArrayList<SmartDoorEntity> doorList;
    /**
     * Snids of doors whose auto flag is "1", filled by loadDoorInfo; the receiver compares each
     * advertised device name against this list.
     */
    private ArrayList<String> autoOpenIds;
    private TickCountdownTimer countDownTimer;
    /**
     * Gate for acting on found devices: ACTION_FOUND handling only connects while it is true, and
     * clearing it before onDeviceFound stops further matches until discovery ends or a callback
     * reopens it.
     */
    private boolean scanAllowed=true;
    /**
     * Created during field initialization, which for a Service runs on the main thread, so
     * scanRunnable and every delayed rescan run there too.
     */
    private Handler mainHandler = new Handler();
    /**
     * Single shared task for starting discovery; reusing one instance lets removeCallbacks drop a
     * pending rescan before a new one is queued.
     */
    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            restartDiscovery();
        }
    };
    /**
     * Last RSSI in dBm read from an ACTION_FOUND broadcast, overwritten by every device that
     * passes the name filter.
     */
    short rssi = 0;
    private int connectAttempts = 0;
    /**
     * Cancels any running timer so only one countdown exists; the per-second tick does nothing,
     * and on expiry the success counter is reset to zero and a discovery pass is posted.
     */
    private void startCountDown(long time) {
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
        countDownTimer = new TickCountdownTimer(time,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LogUtils.log("","倒计时时间到");
                userInfo.setOpenSuccessTimes(0);
                mainHandler.post(scanRunnable);
            }
        };
        countDownTimer.start();
    }

    private void connectDoor(SmartDoorEntity entity, String address){
        // Snids beginning with "G1" go through the classic BluetoothConnector; every other snid
        // goes through the BLE helper.
        if(entity.getSnid().startsWith("G1")) {
            LogUtils.log("----", "-连接旧设备-");
            // Makes sure the adapter is fetched and, if Bluetooth is on, that doorConnector exists
            // before it is used below.
            checkBluetoothOpen();
            // Only the second address byte changes: "1E:04:AA:BB:CC:DD" becomes "1E:03" plus
            // ":AA:BB:CC:DD", because substring(5) keeps everything from the colon at index 5.
            if(address.startsWith("1E:04")){
                address="1E:03"+address.substring(5);
            }
            // getRemoteDevice throws IllegalArgumentException for a malformed address, so the
            // rewritten string must keep the colon-separated format.
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            // recordOpenDoor later reports these fields, so they must be set before the connection
            // can lead to an opening.
            doorAddress = address;
            doorSnid=entity.getSnid();
            doorEid=entity.getEid();
            connectAttempts = 0;
            doorConnector.connect(device);
        }else{
            LogUtils.log("----","-连接新设备-");
            doorAddress = address;
            doorSnid=entity.getSnid();
            doorEid=entity.getEid();
            connectAttempts = 0;
            if(bleHelper==null){
                bleHelper=new BleConnectHelper();
            }
            // connectDevice creates connectHandler on first use, so it has to run before the
            // message below is sent.
            bleHelper.connectDevice(entity,address);
            ToastUtils.showToastText(this,"正在连接设备中...");
            // The connect attempt itself happens in connectHandler's MSG_CONNECT case, which reads
            // the doorAddress set just above.
            Message msg = new Message();
            msg.what = MSG_CONNECT;
            connectHandler.sendMessage(msg);
        }
    }
    /**
     * -开门后 上传门禁使用记录-
     */
    private void uploadUseRecord(SmartDoorUseInfoEntity smartDoorUseInfoEntity) {
        // Serialises the entity into one JSON payload; a null entity or a null or empty JSON
        // string sends nothing.
        if (smartDoorUseInfoEntity != null) {
            String records = JsonUtils.toJson(smartDoorUseInfoEntity);
            LogUtils.log("-门禁历史记录json-", records);
            if (records != null && !"".equals(records)) {
                RequestParams params = RequestHelper.createParams(this);
                params.put("insert_data", records);
                // is_prize is always sent as "1"; only a reply with status "200" opens the prize
                // screen, and no failure handler is overridden here, so other outcomes show
                // nothing.
                params.put("is_prize","1");
                params.put("mid",""+userInfo.getMid2());
                params.put("userid",userInfo.getUserId());
                RequestHelper.request(this, UrlData.URL_ADD_OPEN_DOOR_RECORD, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        DoorRecordResponseEntity record = DoorRecordResponseEntity.getInstance(content);
                        if (record != null && "200".equals(record.getStatus())) {
                            showPrizeDialog(record.getPrizeName(), record.getPrizeVal(), record.getPrizeType());
                        }
                    }
                });
            }
        }
    }
    /**
     * -开门成功显示获得的奖品-
     */
    private void showPrizeDialog(String goodName, String goodPrice,String prizeType) {
        Intent dialog = new Intent(this, ShowPrizeDialogActivity.class);
        // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK because there
        // is no calling task to join.
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("name", goodName);
        dialog.putExtra("value", goodPrice);
        dialog.putExtra("type", prizeType);
        startActivity(dialog);
    }
    /**
     * -时间是否在两分钟之内-
     */
    public static boolean isWithinTwoMinutes(long time1, long time2) {
        // Integer division truncates to whole minutes before the comparison, so a gap of 179,000
        // ms gives 2 and returns true, while 180,000 ms gives 3 and returns false. The order of
        // the arguments does not matter.
        long diff = time1 > time2 ? (time1 - time2) / (1000 * 60) : (time2 - time1) / (1000 * 60);
        if (diff <= 2) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Compares calendar year, month and day in the default time zone, so two instants minutes
     * apart on either side of local midnight count as different days.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean sameDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        return sameDay;
    }
    /**
     * Cancels any inquiry in progress so a fresh one starts, and reopens the scanAllowed gate
     * first so devices reported by the new pass can be acted on.
     */
    private void restartDiscovery() {
        try {
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                scanAllowed = true;
                bluetoothAdapter.startDiscovery();
            }
        }catch (Exception e){
            if (bluetoothAdapter==null){
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            scanAllowed = true;
            bluetoothAdapter.startDiscovery();
        }

    }
    /**
     * Fetches the door list for the current user and keeps both the response and the auto-open
     * snids; it sends nothing while offline or without a user id.
     */
    private void loadDoorInfo() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_is_disabled);
            return;
        }
        if ("".equals(userInfo.getUserId().trim()) || userInfo.getUserId() == null) {
            return;
        }
        RequestParams params = RequestHelper.createParams(this);
        params.put("userid", userInfo.getUserId());
        params.put("homepage", "1");

        RequestHelper.request(this, UrlData.NEW_URL_SMART_DOOR, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                // A failed request re-issues the same request at once; the network check at the
                // top ends the chain only when the device goes offline.
                super.onFailure(error, content);
                loadDoorInfo();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                //解析JSON
                try {
                    SmartDoorResponseEntity response = SmartDoorResponseEntity.getInstance(content);
                    // The id list is created once and only appended to, so every successful load
                    // adds its snids again; duplicates do not change the contains() check used by
                    // the receiver.
                    if (autoOpenIds==null){
                        autoOpenIds=new ArrayList<String>();
                    }
                    // Statuses "0" and "202" are both accepted as a usable response; any other
                    // status clears doorResponse.
                    if (response != null && "0".equals(response.getStatus())) {
                        doorResponse = response;
                    } else if (response != null && "202".equals(response.getStatus())) {
                        doorResponse = response;
                    } else {
                        doorResponse = null;
                    }
                    ArrayList< SmartDoorEntity > autoIdList=doorResponse.getAuto_info();
                    if (doorResponse!=null){
                        if (autoIdList!=null) {
                            for (SmartDoorEntity entity : autoIdList) {
                                if ("1".equals(entity.getAuto())){
                                    autoOpenIds.add(entity.getSnid());
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }
        });
    }
    /**
     * One receiver instance serves all four filters, and onReceive tells them apart by action.
     */
    private void registerScanReceivers() {
        scanReceiver = new BluetoothScanReceiver();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(scanReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(scanReceiver, filter);
        filter = new IntentFilter(BluetoothLeServiceClass.ACTION_DOOR_STATE);
        // The door-state broadcast is kept app-internal: from TIRAMISU on it is registered as not
        // exported, and on earlier releases only senders holding the package-scoped DOOR_STATE
        // permission are accepted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(scanReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(scanReceiver, filter, getPackageName() + ".permission.DOOR_STATE", null);
        }
        filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(scanReceiver, filter);
    }
    private void cancelDiscovery() {
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
    }
    /**
     * Reopens the scanAllowed gate after delay milliseconds without starting discovery itself; a
     * delay of 5000, for example, logs a pause of 5 seconds.
     */
    private void scheduleResumeScan(int delay) {
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanAllowed = true;
                LogUtils.log("-开始或恢复搜索设备时调用-", "时间到,暂停了" + delay / 1000 + "秒");
            }
        }, delay);
    }

    /**
     * The delay is the open-door-time preference in seconds, so "5" posts scanRunnable 5000 ms
     * later; a value that does not parse as an integer throws inside the try and no rescan is
     * scheduled.
     */
    private void scheduleRescan() {
        try {
            mainHandler.postDelayed(scanRunnable, Integer.valueOf(DoorPreferences.getInstance(this).getOpenDoorTime()) * 1000);
        }catch (Exception exception){
        }
    }

    /**
     * Starts an inquiry and tells the user only when the adapter is on; it leaves scanAllowed
     * unchanged.
     */
    private void startDiscoveryIfEnabled() {
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.startDiscovery();
            ToastUtils.showToastText(this, "正在搜索设备");
        }
    }
    /**
     * Fetches the default adapter if none is held yet; with Bluetooth on it also creates the
     * connectors, and with Bluetooth off it only logs.
     */
    private void checkBluetoothOpen() {
        if (bluetoothAdapter==null){
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (!bluetoothAdapter.isEnabled()) {
            LogUtils.log("-蓝牙未打开-","checkBluetoothIsOpen()");
        } else {
            initConnectors();
            reconnectIfNeeded();
        }
    }
    /**
     * Creates both connectors and the vibrator together, once, guarded by doorConnector, so
     * onDoorOpened2 depends on this having run while Bluetooth was on.
     */
    private void initConnectors() {
        if (doorConnector == null) {
            vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            doorConnector = new BluetoothConnector(this,dispatcher);
            backupConnector = new BluetoothConnector(this, dispatcher);
        }
    }
    private void reconnectIfNeeded() {
        if (doorConnector != null && !bluetoothAdapter.isEnabled() && doorConnector.getState() == BluetoothConnector.STATE_NONE) {
            doorConnector.start();
        }
    }
    /**
     * Builds a one-entry use record from the door fields last set by connectDoor, stamped with the
     * current time in whole seconds (1,234,567 ms gives "1234"), and hands it to uploadUseRecord.
     */
    private void recordOpenDoor(){
        SmartDoorUseInfoEntity useInfoEntity = new SmartDoorUseInfoEntity();
        String openTime = (System.currentTimeMillis() / 1000) + "";
        String userid = userInfo.getUserId();
        LogUtils.log("门禁记录已上传  ","-snid-"+doorSnid +"-address-"+doorAddress);
        SmartDoorEntity current = new SmartDoorEntity(doorSnid, userid, doorEid, openTime, doorAddress, openType);
        useInfoEntity.add(current);
        uploadUseRecord(useInfoEntity);
    }
    Handler delayHandler = new Handler();
    /**
     * The self-repost on the first line is removed again by removeCallbacks at the end, so each
     * external post runs this once and reopens the scanAllowed gate.
     */
    public Runnable resumeScanRunnable = new Runnable() {
        @Override
        public void run() {
            delayHandler.postDelayed(resumeScanRunnable, 5000L);
            scanAllowed = true;
            LogUtils.log("-开始或恢复搜索设备时调用-", "时间到,暂停了5秒");
            if (delayHandler != null) {
                delayHandler.removeCallbacks(resumeScanRunnable);
            }
        }
    };
    /**
     * With no adapter the user is told and neither dispatcher nor receiver is created; otherwise
     * the dispatcher is built with this service for both arguments before the receivers are
     * registered.
     */
    public void initBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.showToastText(this, "该设备不支持蓝牙功能");
        } else {
            dispatcher = new DoorMessageHandler(this, this);
            registerScanReceivers();
        }
    }

    private class BluetoothScanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {// 找到设备广播
                foundDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The name can be null for devices that report none; only names starting with "G1"
                // or "G3" are considered further.
                final String btName = foundDevice.getName();
                final String btAddress = foundDevice.getAddress();
                if(btName!=null&&(btName.startsWith("G1")||btName.startsWith("G3"))){
                    rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                    try {
                        // rssi + 100 > 100 - distance is the same as rssi > -distance: with a
                        // distance preference of "70", an RSSI of -65 gives 35 > 30 and passes,
                        // while -80 gives 20 > 30 and is ignored.
                        if (rssi + 100 > 100 - Integer.valueOf(DoorPreferences.getInstance(context).getOpenDoorDistance())) {// 有效距离内才做动作解析
                            LogUtils.log("-isAutoOpen-", "" + scanAllowed);
                            if (scanAllowed) {
                                LogUtils.log("----过滤后蓝牙设备----", "----btName = " + btName + " address = " + foundDevice.getAddress() + " rssi = " + rssi);
                                LogUtils.log("-执行自动开门-", "autoOpenDoor");
                                // The device name must equal an auto-open snid; discovery is
                                // cancelled and the gate closed before connecting, so the same
                                // pass cannot pick a second device.
                                if (autoOpenIds!=null&&autoOpenIds.contains(foundDevice.getName())) {
                                    cancelDiscovery();
                                    scanAllowed = false;
                                    onDeviceFound(foundDevice);
                                }
                            }
                        }
                    }catch (Exception exception){
                        exception.printStackTrace();
                        mainHandler.postDelayed(scanRunnable, Integer.valueOf(DoorPreferences.getInstance(AutoOpenDoorService.this).getOpenDoorTime()) * 1000);
                    }
                }
            } else if (action.equals(BluetoothLeServiceClass.ACTION_DOOR_STATE)) {
                // The extra uses the action string as its key, and a missing extra counts as a
                // failed opening.
                boolean openSuccess = intent.getBooleanExtra(BluetoothLeServiceClass.ACTION_DOOR_STATE, false);
                if (openSuccess) {// 门开成功 语音播放门已打开
                    // While the door sound is still playing the broadcast is ignored entirely, so
                    // repeated success broadcasts during playback are not recorded again; the
                    // sound preference controls only playback, not the recording.
                    if (!audioPlayer.isPlaying()) {
                        if (DoorPreferences.getInstance(context).isOpenDoorSound()) {
                            audioPlayer.play();
                        }
                        onDoorOpened2();
                    }
                } else {// 门未开
                    ToastUtils.showToastTextWithDuration(context, "开门超时请重试", Toast.LENGTH_SHORT);
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {// 搜索结束
                // cancelDiscovery also ends in this broadcast. When a door was chosen the gate is
                // closed, so no rescan is queued here and the next pass comes from the connection
                // and door callbacks; the gate is reopened either way.
                if (scanAllowed) {
                    scheduleRescan();
                }
                scanAllowed = true;
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    // Switching Bluetooth off drops the pending rescan; switching it on replaces
                    // it with one that fires after the configured delay.
                    case BluetoothAdapter.STATE_OFF:
                        if (mainHandler!=null) {
                            mainHandler.removeCallbacks(scanRunnable);
                        }
                        break;
                    case BluetoothAdapter.STATE_ON:
                        if (mainHandler!=null) {
                            try {
                                mainHandler.removeCallbacks(scanRunnable);
                                scheduleRescan();
                            }catch (Exception exception){

                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Walks the auto_info list and connects to each entry whose snid equals the device name and
     * whose auto flag is "1"; if nothing matches, a rescan is scheduled instead.
     */
    public void onDeviceFound(BluetoothDevice device) {
        checkBluetoothOpen();
        boolean hasDoor=false;
        if (device!=null&&doorResponse!=null){
            doorList=doorResponse.getAuto_info();
            if (doorList!=null) {
                for (int index = 0; index < doorList.size(); index++) {
                    if (device.getName().equals(doorList.get(index).getSnid()) && doorList.get(index).getAuto().equals("1")) {
                        hasDoor=true;
                        // end_time is compared in epoch seconds: for end_time "1000" and a current
                        // time of 2000 s the method returns at once, with no connection and no
                        // rescan.
                        if (System.currentTimeMillis() / 1000 >Long.parseLong(doorList.get(index).getEnd_time())){
                            return;
                        }
                        // A match does not end the loop, so every matching entry is connected in
                        // turn and currentDoor ends up as the last one.
                        currentDoor = doorList.get(index);
                        LogUtils.log("-连接目标门禁-","name："+doorList.get(index).getSnid() +" address："+device.getAddress());
                        connectDoor(doorList.get(index), device.getAddress());
                    }
                }
            }
        }
        if (!hasDoor){
            scheduleRescan();
        }
    }
    @Override
    public void onDeviceFound(String address) {
    }
    @Override
    public void onDoorClosed() {
        // Stops any inquiry and clears scanEnabled; the scanAllowed gate is left as it was.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            scanEnabled = false;
        }
    }
    @Override
    public void onDoorOpened() {
        cancelDiscovery();
    }

    /***
     * -开门失败或超时-
     */
    @Override
    public void onTimeout() {
        // Reopens the gate and queues the next discovery after the configured delay, so scanning
        // resumes after a failed or timed-out opening.
        LogUtils.log("开门超时请重试","-onErrorConnected()-");
        scanAllowed=true;
        scheduleRescan();
    }
    /**
     * Handles the request as a completed opening, recording it, and then queues the next discovery
     * pass.
     */
    @Override
    public void onOpenRequested() {
        onDoorOpened2();
        scheduleRescan();
    }
    /***
     * -开门成功后处理-
     */
    public void onDoorOpened2() {
        ToastUtils.showToastTextWithDuration(this,"开门成功",Toast.LENGTH_SHORT);
        vibrator.vibrate(200);
        // The persisted success counter only goes up here; within this class only startCountDown
        // resets it to zero.
        userInfo.setOpenSuccessTimes(userInfo.getOpenSuccessTimes() + 1);
        recordOpenDoor();
    }
    /**
     * -设备自动断开连接了-
     */
    @Override
    public void onSyncRequired() {
        // Reopens the gate but schedules nothing, so the next inquiry has to come from a pending
        // rescan or another callback.
        cancelDiscovery();
        LogUtils.log("-设备自动断开连接了-", "onConnectLost()");
        scanAllowed = true;

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Only the open-door sound is loaded here; Bluetooth setup happens in onStart.
        LogUtils.log("AutoOpenDoorService", "onCreate");
        audioPlayer = SoundPlayer.loadSound(this, R.raw.door_open_audio);
    }

    @Override
    public void onDestroy() {
        LogUtils.log("AutoOpenDoorService", "onDestroy");
        cancelDiscovery();
        scanAllowed=true;
        // Clears the global auto-open flag set in onStart and, below, removes the pending rescan
        // so the loop stops with the service.
        StaticData.isAutoOpenDoor=false;
        unregisterReceiver(scanReceiver);
        if (mainHandler!=null) {
            mainHandler.removeCallbacks(scanRunnable);
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("-run-","onStartCommand()");
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * Runs on every start request; the door list arrives asynchronously, so the first discovery
     * posted below can finish before autoOpenIds exists, and until then found devices are not
     * acted on.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        // A failure in either setup step is only printed; the flag, the gate and the first
        // discovery post still follow.
        try {
            loadDoorInfo();
            initBluetooth();
        }catch (Exception exception){
            exception.printStackTrace();
        }
        LogUtils.log("AutoOpenDoorService", "onStart");
        StaticData.isAutoOpenDoor = true;
        scanAllowed = true;
        mainHandler.post(scanRunnable);
    }

    /**
     * Drives the BLE path: connectDevice builds a fresh BluetoothLeServiceClass and the connect
     * handler, and a GATT connection leads to discoverServices, which caches characteristics,
     * enables notifications on 2AF0 and writes the init command to 2AF1.
     */
    class BleConnectHelper {
        // 连接回调
        private BluetoothLeServiceClass.GattConnectCallback mConnectCallback=new BluetoothLeServiceClass.GattConnectCallback(){
            @Override
            public void onGattConnect(BluetoothGatt gatt) {
                // A completed GATT connection triggers the walk over the services that the BLE
                // service object reports.
                discoverServices(bleService.getSupportedGattServices());
            }
        };

        BluetoothLeServiceClass.BleStateCallback serviceReadyCallback=new BluetoothLeServiceClass.BleStateCallback(){

            @Override
            public void onBleState() {
                // The BLE service object's state callback closes the GATT link.
                disconnect();
            }
        };

        public void disconnect(){
            bleService.disconnect();
        }

        BluetoothLeServiceClass.GattServicesCallback servicesCallback=new BluetoothLeServiceClass.GattServicesCallback(){
            @Override
            public void onGattServices(BluetoothGatt gatt) {
                // Once services are reported, the next discovery pass is queued after the
                // configured delay.
                scheduleRescan();
            }
        };

        /**
         * Passed to stopLeScan in the connect handler; its own body takes no action.
         */
        private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int signalStrength, byte[] scanRecord) {
                String name = device.getName();
                if (name != null && !name.startsWith("G")) {
                }
            }
        };
        // 获取 GATTServices
        private void discoverServices(List<BluetoothGattService> gattServices) {
            // Without services nothing is cached and no command is written.
            if (gattServices == null) return;

            for (BluetoothGattService gattService : gattServices){
                // Each service, characteristic and descriptor is logged, with BleFormatter
                // rendering the type, permission and property bits.
                Log.w(TAG, "-->service type:" + BleFormatter.getServiceType(gattService.getType()));
                Log.w(TAG, "-->includedServices size:" + gattService.getIncludedServices().size());
                Log.w(TAG, "-->service uuid:" + gattService.getUuid());

                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics){
                    Log.w(TAG, "---->char uuid:" + gattCharacteristic.getUuid());
                    Log.w(TAG, "---->char permission:" + BleFormatter.getCharPermission(gattCharacteristic.getPermissions()));
                    Log.w(TAG, "---->char property:" + BleFormatter.getCharProperty(gattCharacteristic.getProperties()));

                    byte[] data = gattCharacteristic.getValue();
                    if (data != null && data.length > 0){
                        Log.w(TAG, "---->char value:" + new String(data));
                    }

                    // UUID.toString() yields lowercase hex, so the constants compared here must
                    // stay lowercase; a characteristic that is not found keeps whatever the static
                    // field held from an earlier connection.
                    if (gattCharacteristic.getUuid().toString().equals(CHAR_UUID_FFF1)) {
                        characteristicFff1 = gattCharacteristic;
                    }

                    if (gattCharacteristic.getUuid().toString().equals(CHAR_UUID_FFF2)) {
                        characteristicFff2 = gattCharacteristic;
                    }

                    if (gattCharacteristic.getUuid().toString().equals(CHAR_UUID_FFF3)) {
                        characteristicFff3 = gattCharacteristic;
                    }

                    if (gattCharacteristic.getUuid().toString().equals(CHAR_UUID_FFF4)) {
                        characteristicFff4 = gattCharacteristic;
                    }

                    if (gattCharacteristic.getUuid().toString().equals(CHAR_UUID_FFF5)) {
                        characteristicFff5 = gattCharacteristic;
                    }

                    if (gattCharacteristic.getUuid().toString().equals(CHAR_UUID_FFF6)) {
                        characteristicFff6 = gattCharacteristic;
                    }

                    if (gattCharacteristic.getUuid().toString().equals(CHAR_UUID_FFF7)) {
                        characteristicFff7 = gattCharacteristic;
                    }

                    if (gattCharacteristic.getUuid().toString().equals(CHAR_UUID_FFF8)) {
                        characteristicFff8 = gattCharacteristic;
                    }

                    if (gattCharacteristic.getUuid().toString().equals(CHAR_UUID_FFF9)) {
                        characteristicFff9 = gattCharacteristic;
                    }
                    if (gattCharacteristic.getUuid().toString().equals(CHAR_UUID_2AF1)) {
                        characteristic2af1 = gattCharacteristic;
                    }
                    if (gattCharacteristic.getUuid().toString().equals(CHAR_UUID_2AF0)) {
                        characteristic2af0 = gattCharacteristic;
                    }

                    List<BluetoothGattDescriptor> gattDescriptors = gattCharacteristic.getDescriptors();
                    for (BluetoothGattDescriptor gattDescriptor : gattDescriptors){

                        Log.w(TAG, "-------->desc uuid:" + gattDescriptor.getUuid());
                        Log.w(TAG, "-------->desc permission:" + BleFormatter.getDescPermission(gattDescriptor.getPermissions()));

                        byte[] desData = gattDescriptor.getValue();
                        if (desData != null && desData.length > 0){
                            Log.w(TAG, "-------->desc value:" + new String(desData));
                        }
                    }
                }
            }
            // Notifications on 2AF0 are enabled before the init command is written to 2AF1.
            bleService.setCharacteristicNotification(characteristic2af0, true);
            writeInitCommand();
        }

        private void writeInitCommand(){
            // Fixed five-byte command; if 2AF1 was never found nothing is sent, because
            // writeCharacteristic skips a null characteristic.
            byte[] send = {(byte) 0xFE, 0x02, 0x66, 0x17, 0x0A};
            writeCharacteristic(characteristic2af1,send);
        }

        public void connectDevice(final SmartDoorEntity entity, final String address) {
            // A device without the BLE feature only shows a message, and setup continues.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(AutoOpenDoorService.this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            } else {
                Log.i(TAG, "initialize Bluetooth, has BLE system");
            }
            if (bluetoothAdapter == null) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }

            // Checks if Bluetooth is supported on the device.
            if (bluetoothAdapter == null) {
                Toast.makeText(AutoOpenDoorService.this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            } else {
                Log.i(TAG, "mBluetoothAdapter = " + bluetoothAdapter);
                // Asks for the adapter to be switched on before the BLE service object is built; a
                // failed initialize() is only logged.
                bluetoothAdapter.enable();
                Log.i(TAG, "mBluetoothAdapter.enable");
                // Each call replaces the static bleService, so callbacks and later writes go to
                // the newest instance.
                bleService= new BluetoothLeServiceClass(AutoOpenDoorService.this);
                if (!bleService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                Log.i(TAG, "mBLE = e" + bleService);
                bleService.setGattConnectCallback(mConnectCallback);
                bleService.setBleStateCallback(serviceReadyCallback);
                bleService.setGattServicesCallback(servicesCallback);
                // The handler is created only once. It binds to the looper of the thread that
                // first calls this method and keeps the entity from that first call; it connects
                // to doorAddress, which connectDoor sets on every call.
                if (connectHandler==null) {
                    connectHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case MSG_CONNECT:
                                    boolean bRet = false;
                                    if (null != entity) {
                                        if (isLeScanning) {
                                            bluetoothAdapter.stopLeScan(scanCallback);// 停止搜索
                                            isLeScanning = false;
                                        }
                                        try {
                                            // Connects to doorAddress rather than the entity's own
                                            // address; a false result queues a rescan, while an
                                            // exception is only printed.
                                            bRet = bleService.connect(doorAddress);
                                            if (bRet == false) {
                                                scheduleRescan();
                                            }
                                        }catch (Exception exception){
                                            exception.printStackTrace();
                                        }
                                        Log.e(TAG, "connect bRet = " + bRet);
                                    }
                                    break;
                            }
                        }
                    };
                }
            }
        }
        /**
         * Stores the bytes on the characteristic and asks the BLE service to send them; a null
         * characteristic sends nothing.
         */
        public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] byteCommand) {
            Log.e(TAG, "writeCharX = " + characteristic);
            if (characteristic != null) {
                characteristic.setValue(byteCommand);
                bleService.writeCharacteristic(characteristic);
            }
        }
    }

    /**
     * Static, so it is shared by every instance of this service and outlives any one helper.
     */
    private static BluetoothLeServiceClass bleService;

    private static final String TAG = "AutoOpenDoorService";

    /**
     * Set once by connectDevice and reused by connectDoor for every later BLE connection.
     */
    private Handler connectHandler = null;

    boolean autoOpenFlag = false;

    /**
     * These follow the Bluetooth base UUID layout, with the 16-bit value in the first group.
     */
    public static String CHAR_UUID_FFF1="0000fff1-0000-1000-8000-00805f9b34fb";
    public static String CHAR_UUID_FFF2="0000fff2-0000-1000-8000-00805f9b34fb";
    public static String CHAR_UUID_FFF3="0000fff3-0000-1000-8000-00805f9b34fb";
    public static String CHAR_UUID_FFF4="0000fff4-0000-1000-8000-00805f9b34fb";
    public static String CHAR_UUID_FFF5="0000fff5-0000-1000-8000-00805f9b34fb";
    public static String CHAR_UUID_FFF6="0000fff6-0000-1000-8000-00805f9b34fb";
    public static String CHAR_UUID_FFF7="0000fff7-0000-1000-8000-00805f9b34fb";
    public static String CHAR_UUID_FFF8="0000fff8-0000-1000-8000-00805f9b34fb";
    public static String CHAR_UUID_FFF9="0000fff9-0000-1000-8000-00805f9b34fb";

    public static String CHAR_UUID_2AF1="00002af1-0000-1000-8000-00805f9b34fb";
    public static String CHAR_UUID_2AF0="00002af0-0000-1000-8000-00805f9b34fb";

    /**
     * Filled by discoverServices and shared statically; each stays null until a matching
     * characteristic has been found.
     */
    static BluetoothGattCharacteristic characteristicFff1;
    static BluetoothGattCharacteristic characteristicFff2;
    static BluetoothGattCharacteristic characteristicFff3;
    static BluetoothGattCharacteristic characteristicFff4;
    static BluetoothGattCharacteristic characteristicFff5;
    static BluetoothGattCharacteristic characteristicFff6;
    static BluetoothGattCharacteristic characteristicFff7;
    static BluetoothGattCharacteristic characteristicFff8;
    static BluetoothGattCharacteristic characteristicFff9;
    static BluetoothGattCharacteristic characteristic2af1;
    static BluetoothGattCharacteristic characteristic2af0;
}
