/*
 * Drives opening a door device over Bluetooth: it discovers nearby devices whose names start with
 * "G", matches those names against the locally stored door list, and connects to a match. A door
 * whose name starts with "G1" connects through leConnector by address, and any other door connects
 * through the inner LeScanner and the shared static bleClass. Attempts start from a shake, the
 * door list or openDoor. DiscoveryReceiver, the one-second scanCheckRunnable and the connection
 * callbacks share flags and counters (foundSnids, matchedDoors, matchIndex, scanRound,
 * isOpeningDoor, isDoorOpened) to decide whether to try the next match, rescan or give up. A
 * success vibrates, broadcasts result 2 and uploads an open record, and the server's reply may
 * show a prize or an advert. initBluetoothFeature, run from onActivityCreated after onAttach, must
 * finish first because it creates the adapter, doorHandler, door list, receiver and shake
 * detector.
 */
package com.zalvifen.device.door;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvifen.R;
import com.zalvifen.app.EstateApplication;
import com.zalvifen.app.base.BaseFragment;
import com.zalvifen.app.home.ShowPrizeDialogActivity;
import com.zalvifen.device.door.ble.BleFormatter;
import com.zalvifen.device.door.ble.BluetoothLeClass;
import com.zalvifen.device.door.entiy.EntranceGuardAdvertEntiy;
import com.zalvifen.device.door.entiy.EntranceGuardAdvertParseEntiy;
import com.zalvifen.device.door.entiy.SmartDoorEntity;
import com.zalvifen.device.door.entiy.SmartDoorHistory;
import com.zalvifen.device.door.entiy.SmartDoorResponseEntity;
import com.zalvifen.device.door.entiy.SmartDoorUseInfoEntity;
import com.zalvifen.device.door.smartdoor.DeviceUtils;
import com.zalvifen.device.door.smartdoor.DoorPreferences;
import com.zalvifen.device.door.smartdoor.SoundPlayer;
import com.zalvifen.entity.DoorRecordResponseEntity;
import com.zalvifen.entity.StaticData;
import com.zalvifen.entity.UrlData;
import com.zalvifen.utils.AccountUtils;
import com.zalvifen.utils.JsonUtils;
import com.zalvifen.utils.LogUtils;
import com.zalvifen.utils.RequestHelper;
import com.zalvifen.utils.ToastUtils;
import com.zalvifen.utils.UserPreferences;
import com.zalvifen.widget.dialog.DefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BluetoothChatFragment extends BaseFragment implements BluetoothLeClass.ConnectionCallback, DoorCallback {

    private static final String approveValue = "2496";
    private static final String LOG_TAG = "BluetoothChat";
    private static final boolean DEBUG_LOG = true;
    /**
     * Request code passed to DoorListActivity.startForResult; onActivityResult acts only on
     * REQUEST_ENABLE_BT.
     */
    private static final int REQUEST_CODE_DOOR_LIST = 10;
    /**
     * Request code of the system enable-Bluetooth screen; on RESULT_OK onActivityResult restarts
     * the attempt through openTargetDoor.
     */
    private static final int REQUEST_ENABLE_BT = 2;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;

    public static final int MODE_OTHER = 1;

    // 服务
    public static String uuidFff1 = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static String uuidFff2 = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static String uuidFff3 = "0000fff3-0000-1000-8000-00805f9b34fb";
    public static String uuidFff4 = "0000fff4-0000-1000-8000-00805f9b34fb";
    public static String uuidFff5 = "0000fff5-0000-1000-8000-00805f9b34fb";
    public static String uuidFff6 = "0000fff6-0000-1000-8000-00805f9b34fb";
    public static String uuidFff7 = "0000fff7-0000-1000-8000-00805f9b34fb";
    public static String uuidFff8 = "0000fff8-0000-1000-8000-00805f9b34fb";
    public static String uuidFff9 = "0000fff9-0000-1000-8000-00805f9b34fb";

    /**
     * The characteristic matching uuidNotify is stored in characteristicK, which writeInitCommand
     * writes to; the one matching uuidWrite is stored in characteristicL, on which notifications
     * are enabled.
     */
    public static String uuidNotify = "00002af1-0000-1000-8000-00805f9b34fb";
    public static String uuidWrite = "00002af0-0000-1000-8000-00805f9b34fb";
    /**
     * Static, so characteristics found during one GATT service discovery outlive this fragment and
     * are shared by every instance; each stays null until logServices sees its UUID.
     */
    static BluetoothGattCharacteristic characteristicB = null;
    static BluetoothGattCharacteristic characteristicC = null;
    static BluetoothGattCharacteristic characteristicD = null;
    static BluetoothGattCharacteristic characteristicE = null;
    static BluetoothGattCharacteristic characteristicF = null;
    static BluetoothGattCharacteristic characteristicG = null;
    static BluetoothGattCharacteristic characteristicH = null;
    static BluetoothGattCharacteristic characteristicI = null;
    static BluetoothGattCharacteristic characteristicJ = null;
    static BluetoothGattCharacteristic characteristicK = null;
    static BluetoothGattCharacteristic characteristicL = null;
    /**
     * Created once by initLeConnection and reused for every later BLE connection;
     * writeCharacteristic and logServices call it without a null check, so they rely on
     * initLeConnection having run.
     */
    private static BluetoothLeClass bleClass;

    /**
     * Filled by loadDoorList in initBluetoothFeature; both scan-processing passes iterate it
     * without a null check, so it must be loaded before any scan result is handled.
     */
    public ArrayList<SmartDoorEntity> doorList;// 本地存储的门禁列表
    private BroadcastReceiver discoveryReceiver;

    private Activity hostActivity;

    private BluetoothAdapter bluetoothAdapter;
    public ShakeDetector shakeDetector = null;

    private Vibrator vibrator;// 震动
    public SmartDoorHistory doorHistory;// 历史门禁数据缓存
    private BluetoothConnector leConnector;// 蓝牙连接对象
    private BluetoothConnector secondaryConnector;// 备用蓝牙连接对象
    private SmartDoorEntity currentDoor;// 当前连接的门禁设备
    /**
     * Rebuilt from doorList by refreshAllowedSnids; when non-null, DiscoveryReceiver drops any
     * found device whose name is not in it.
     */
    public ArrayList<String> allowedSnids;// 被允许开门的设备
    private boolean canShake = true;// 摇一摇标志
    private long lastShakeTime = 0;// 上次摇一摇的时间
    private DoorMessageHandler doorHandler;// 消息处理器
    private SoundPlayer soundPlayer;// 开门提示音
    private int connectErrorCount;// 连接错误计数
    private Runnable closeDoorRunnable;// 重新注册摇一摇监听
    private String snid = "",
            address = "",
            openType = "1",
            eid = "";// 开门记录信息
    /**
     * Rearmed at every ACTION_DISCOVERY_FINISHED and cleared by the first accepted ACTION_FOUND,
     * so the receiver starts processScanResultsSync only once per discovery round; later finds in
     * the round go through scanCheckRunnable.
     */
    private boolean firstDiscoveryFound = true;// 本轮扫描是否尚未处理发现的设备
    private boolean connectFailed;// 连接是否失败
    private boolean scanDone;// 一轮扫描是否完成
    /**
     * Reset by onOpenRequested and incremented by onTimeout; once it reaches 2, openTargetDoor
     * stops using the history door and rescans.
     */
    private int failCount;// 连续失败次数
    private boolean resetPending;// 重开标识
    private String targetAddress;// 连接地址
    /**
     * openTargetDoor starts its fresh scan only while this is false and sets it when it does.
     */
    private boolean isRetrying;// 连接重试标签
    private boolean noMatch;// 无匹配门禁
    private ArrayList<SmartDoorEntity> matchedDoors;// 已匹配的门禁
    private SmartDoorEntity historyDoor;// 缓存列表中的门禁
    private LeScanner leScanner;
    private Runnable spareRunnable;
    private boolean isOpeningDoor;
    /**
     * Filled and cleared together with foundSnids, so every name in foundSnids has the address of
     * the first device seen under that name.
     */
    private HashMap<String, String> snidToAddress;// snid对应的目标地址
    private boolean isDoorOpened = false;
    /**
     * Index into matchedDoors of the next door processScanResultsSync will try; it advances after
     * each try so repeated passes walk the matches, and resets to 0 on a round's first find unless
     * the last target was a G1 device.
     */
    private int matchIndex = 0;
    /**
     * Counts one-second ticks with no new device; the tenth tick resets it and ends the attempt,
     * giving about ten seconds of waiting.
     */
    private int scanTick = 0;// 定时器计数
    /**
     * Counts processScanResultsSync passes; scanCheckRunnable compares it with foundSnids.size()
     * to spot unprocessed devices, and onConnectClosed and onTimeout keep retrying only while it
     * is below 4.
     */
    private int scanRound = 0;
    /**
     * Incremented each time onTimeout restarts classic discovery for a G1 target; when a round's
     * first find sees it at 5 it resets along with isOldDevice, and sendDoorListBroadcast also
     * zeroes it.
     */
    private int discoveryCount = 0;
    private int retryCount = 0;
    /**
     * Names starting with "G" found in the current scan, without duplicates, fed by both
     * DiscoveryReceiver and the LE scan callback; created lazily with snidToAddress and emptied by
     * clearScanResults.
     */
    private ArrayList<String> foundSnids;
    /**
     * Set to 1 by connectDevice when initLeConnection found an adapter and configured bleClass,
     * else 0; only on 1 is the connect message sent.
     */
    public int connectState = 0;
    private boolean isScanning = false;
    /**
     * Set while the current target's name starts with "G1"; onTimeout then restarts classic
     * discovery instead of scheduling a scan check, and a round's first find keeps scanRound and
     * matchIndex as they are.
     */
    private boolean isOldDevice = false;
    /**
     * Created lazily inside initLeConnection on the thread that first calls it; connectDevice
     * sends it what=1 to start bleClass.connect.
     */
    private Handler connectHandler = null;
    boolean flagP = false;
    Handler resumeHandler = new Handler();// onResume中延时任务使用的Handler
    private Runnable resetFlagsRunnable = new Runnable() {// 重置标识
        public void run() {
            resetPending = false;
            scanDone = true;
        }
    };

    /**
     * Posted on doorHandler scanTimeout ms after startScan begins discovery, and once more by
     * processScanResults when its first pass finds no match.
     */
    private Runnable retryDiscoveryRunnable = new Runnable() {// 重试的runnable
        @Override
        public void run() {
            try {
                processScanResults();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Runnable emptyRunnable = new Runnable() { // 什么都不做的runnable

        @Override
        public void run() {
        }
    };

    private Runnable scanCheckRunnable = new Runnable() {// 1000ms执行一次，10s没检测到就停止扫描
        public void run() {
            try {
                // Takes the fragment's monitor, the same one processScanResultsSync uses, so a
                // tick cannot interleave with a pass from the receiver; the nested call re-enters
                // the lock.
                synchronized (BluetoothChatFragment.this) {
                    // More names found than passes made means some devices are unprocessed; e.g.
                    // foundSnids of size 3 with scanRound 2 runs one more pass, which tries
                    // matchedDoors[matchIndex].
                    if (foundSnids.size() > scanRound) {
                        processScanResultsSync();
                    } else if (++scanTick == 10) {
                        scanTick = 0;
                        stopScanAndClose();
                    } else {
                        // Otherwise it reposts itself, so the check keeps ticking once a second
                        // until a pass runs, the tenth idle tick ends the attempt, or
                        // stopScanCheck removes it.
                        scheduleScanCheck();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reports whether this app's package owns the top activity of the most recent running task; an
     * empty task list counts as background. getRunningTasks is restricted on newer Android
     * versions to the caller's own tasks.
     */
    public boolean isAppInBackground(Activity context) {
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            LogUtils.debug("---------------包名-----------", tasksInfo.get(0).topActivity.getPackageName());
            // 应用程序位于堆栈的顶层
            if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
                return false;

            }
            return true;
        }
        return true;
    }


    /**
     * Shared success path for onOpenRequested and the ACTION_DOOR_STATE broadcast: broadcasts
     * result 2 to the door list, uploads a record built from the snid, address and eid stored by
     * connectDevice, then vibrates for 200 ms.
     */
    public void onSuccessOpenDoor() {

        sendDoorListBroadcast(true);
        saveOpenRecord();
        vibrator.vibrate(200L);
        LogUtils.debug("-执行回调-", "onSuccessOpenDoor()");

    }

    /**
     * Treated as a successful open: clears failure state, adds currentDoor to doorHistory, stops
     * discovery and the scan check, and sets isDoorOpened so onConnectClosed no longer retries.
     */
    @Override
    public void onOpenRequested() {
        noMatch = false;
        canShake = true;
        // connectErrorCount cycles here: 0 becomes 1, and 1 becomes 2 and is then reset to 0.
        connectErrorCount += 1;
        failCount = 0;
        if (connectErrorCount > 1) {
            connectErrorCount = 0;
        }
        doorHistory.addOneHistory(currentDoor);
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        isDoorOpened = true;
        stopScanCheck();
        onSuccessOpenDoor();
    }

    /**
     * Only stops any running classic discovery; the attempt's flags are left unchanged.
     */
    @Override
    public void onSyncRequired() {
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            LogUtils.debug("-执行回调-", "onConnectLost()");
        }
    }

    /**
     * Marks the attempt as finished so onConnectClosed will not retry, and stops the scan check;
     * discovery is cancelled only when auto open is off.
     */
    @Override
    public void onDisconnectedByUser() {
        if (!StaticData.isAutoOpenDoor) {
            if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
        isDoorOpened = true;
        stopScanCheck();
    }

    /**
     * With auto open off and the door not yet opened, a shake-started attempt with fewer than four
     * passes returns to the one-second scan check to try the next matched door; every other case
     * ends the attempt with the not-found report.
     */
    @Override
    public void onConnectClosed(BluetoothGatt gatt) {
        if (!StaticData.isAutoOpenDoor && !isDoorOpened) {
            if (isOpeningDoor && scanRound < 4) {
                scheduleScanCheck();
            } else {
                stopScanAndClose();
            }
        }
    }

    @Override
    public void onDoorClosed() {
        if (bluetoothAdapter != null) {
            connectFailed = false;
        }
    }

    @Override
    public void onDoorOpened() {

    }

    /**
     * Counts the failure, then gives up when the attempt was not shake-started or four passes are
     * done; otherwise a G1 target bumps discoveryCount and restarts classic discovery, and any
     * other target waits on the scan check. E.g. a shake attempt at scanRound 2 retries.
     */
    @Override
    public void onTimeout() {
        connectFailed = true;
        canShake = true;
        connectErrorCount += 1;
        failCount += 1;
        if (!isOpeningDoor || scanRound >= 4) {
            stopScanAndClose();
        } else {
            if (isOldDevice) {
                discoveryCount += 1;
                bluetoothAdapter.startDiscovery();
            } else {
                scheduleScanCheck();
            }
        }
        LogUtils.debug("-执行回调-", "onErrorConnected()");
    }

    /**
     * Removes pending scanCheckRunnable posts so the one-second loop stops; retryDiscoveryRunnable
     * lives on doorHandler and is not affected.
     */
    private void stopScanCheck() {
        if (mainHandler != null)
            mainHandler.removeCallbacks(scanCheckRunnable);
    }

    /**
     * Ends an attempt: a toast only for shake-started attempts, broadcast result 3 (which also
     * clears isOldDevice and discoveryCount), cancel discovery and stop the scan check.
     */
    private void stopScanAndClose() {
        if (isOpeningDoor) {
            ToastUtils.showCustomToast(hostActivity, "未搜索到门禁，请手动点击开门");
        }
        sendDoorListBroadcast(false);
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {

            bluetoothAdapter.cancelDiscovery();
        }
        stopScanCheck();
    }

    /**
     * Handles the three actions registered in registerDiscoveryReceiver: found devices feed
     * foundSnids and start a round's first pass, the door-state broadcast reports success or
     * failure, and discovery end reports failure for an empty shake attempt.
     */
    private class DiscoveryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // 自动开门开启时不处理扫描到的设备
            if (!StaticData.isAutoOpenDoor && BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // getName() may be null for an unnamed device, hence the null check below; only
                // names starting with "G" are treated as doors, and the name itself serves as the
                // snid.
                String btName = device.getName();
                LogUtils.debug("----蓝牙设备列表",
                        "----btName = " + btName + " address = "
                                + device.getAddress());
                if (btName != null && btName.startsWith("G")) {
                    if (allowedSnids != null
                            && !allowedSnids.contains(btName)) {
                        return;
                    }
                    if (foundSnids == null) {
                        snidToAddress = new HashMap<String, String>();
                        foundSnids = new ArrayList<String>();
                    }
                    // A repeated ACTION_FOUND for the same name keeps the first address recorded.
                    if (!foundSnids.contains(btName)) {
                        foundSnids.add(btName);
                        snidToAddress.put(btName, device.getAddress());
                    }
                    try {
                        if (firstDiscoveryFound) {
                            firstDiscoveryFound = false;
                            if (!isOldDevice) {
                                scanRound = 0;// 扫描次数
                                matchIndex = 0;// 获取目标查询索引
                            }
                            // After five G1 rediscoveries the counter and the G1 flag are reset
                            // here; the check above has already run, so the reset takes effect
                            // from the next round's first find.
                            if (discoveryCount == 5) {

                                // 重置discoveryCount
                                discoveryCount = 0;
                                isOldDevice = false;

                            }

                            // Runs only on the round's first find; later names in the same round
                            // are picked up when scanCheckRunnable sees foundSnids.size() exceed
                            // scanRound.
                            processScanResultsSync();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if (action.equals(BluetoothLeClass.ACTION_DOOR_STATE)) {
                // The extra's key is the action name itself. On true the sound plays if enabled,
                // and success handling runs only while the sound is not already playing, which
                // blocks repeats during playback.
                boolean isopen = intent.getBooleanExtra(BluetoothLeClass.ACTION_DOOR_STATE,
                        false);
                if (isopen) {
                    if (!soundPlayer.isPlaying()) {
                        if (DoorPreferences.getInstance(context).isOpenDoorSound()) {
                            soundPlayer.play();
                        }
                        onSuccessOpenDoor();

                    }
                } else {
                    if (isOpeningDoor)
                        ToastUtils.showCustomToast(context, "未搜索到门禁，请手动点击开门");
                    sendDoorListBroadcast(false);
                }
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                // Discovery ended with no accepted device during a shake attempt: report failure
                // and clear isOpeningDoor. firstDiscoveryFound is rearmed in every case so the
                // next discovery's first find starts a new pass.
                if (firstDiscoveryFound && isOpeningDoor) {
                    ToastUtils.showCustomToast(context, "未搜索到门禁，请手动点击开门");
                    sendDoorListBroadcast(false);
                    stopScanCheck();
                    isOpeningDoor = false;
                }
                firstDiscoveryFound = true;
            }
        }
    }

    /**
     * Registered against hostActivity; onDestroy unregisters the instance kept in
     * discoveryReceiver.
     */
    private void registerDiscoveryReceiver() {
        discoveryReceiver = new DiscoveryReceiver();
        IntentFilter discoveryFilter = new IntentFilter();
        discoveryFilter.addAction(BluetoothDevice.ACTION_FOUND);
        discoveryFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        discoveryFilter.addAction(BluetoothLeClass.ACTION_DOOR_STATE);
        hostActivity.registerReceiver(discoveryReceiver, discoveryFilter);
    }

    /**
     * 延迟将标志位恢复(延迟时间为开门间隔)
     *
     * @param delayTime
     */
    private void postResumeFlagReset(int delayTime) {
        // delayTime is in milliseconds; callers multiply the seconds from
        // DoorPreferences.getOpenDoorTime() by 1000, so "3" gives 3000 ms.
        resumeHandler.postDelayed(new Runnable() {
            public void run() {
                canShake = true;
                LogUtils.debug("-onResume-", "恢复时调用" + canShake);
            }
        }, delayTime);
    }

    /**
     * Serialises the record to JSON and posts it with user id and mid; a parsed status of "200"
     * opens the prize dialog, and any other reply goes to showAdvert as raw text. Nothing is sent
     * when serialisation yields null or an empty string.
     */
    private void uploadOpenRecord(SmartDoorUseInfoEntity openRecords) {
        if (openRecords == null)
            return;
        // 上传开门记录
        String result = JsonUtils.toJson(openRecords);
        LogUtils.debug("-门禁历史记录json-", result);

        if (result != null && !"".equals(result)) {
            RequestParams params = RequestHelper
                    .getRequestParams(activity);
            params.put("insert_data", result);
            params.put("is_prize", "1");
            params.put("mid", "" + prefs.getMid2());

            params.put("userid", prefs.getUserId());

            // 上传记录
            RequestHelper.post(
                    activity,
                    UrlData.URL_ADD_OPEN_DOOR_RECORD,
                    params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            DoorRecordResponseEntity record = DoorRecordResponseEntity.getInstance(content);
                            if (record != null && "200".equals(record.getStatus())) {
                                showPrizeDialog(record.getPrizeName(), record.getPrizeVal(), record.getPrizeType());
                            } else {
                                showAdvert(content);
                            }
                        }
                    });
        }
    }

    /**
     * Passes the prize fields to ShowPrizeDialogActivity as string extras under the keys name,
     * value and type.
     */
    private void showPrizeDialog(String name, String value, String type) {
        Intent intent = new Intent(hostActivity, ShowPrizeDialogActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("value", value);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Starts classic discovery and schedules processScanResults through retryDiscoveryRunnable;
     * while Bluetooth is off it does nothing.
     */
    private void startScan(boolean force) {

        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.startDiscovery();

            // scanTimeout starts at 8000 ms, but the LE scan callback zeroes it on a new name,
            // after which this post runs at once.
            doorHandler.postDelayed(retryDiscoveryRunnable, scanTimeout);
        }
    }

    /**
     * Shows the advert only when the parsed status is not "200" and an ad object exists; linktype
     * "0" takes the title extra from contenttitle, any other value takes it from title.
     */
    private void showAdvert(String result) {
        EntranceGuardAdvertParseEntiy entity = JsonUtils
                .fromJson(result, EntranceGuardAdvertParseEntiy.class);

        if (entity == null
                || entity.getStatus().equals("200")) {
            return;
        }
        EntranceGuardAdvertEntiy advert = entity.getAd();
        if (advert == null) {
            return;
        }
        String picturePath = advert.getPicture();
        String content = advert.getContent();
        String linkType = advert.getLinktype();
        String url = advert.getUrl();
        String title = advert.getTitle();
        String contentTitle = advert.getContenttitle();

        Intent intent = new Intent(activity, EntranceGuardAdvertActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("linkType", linkType);
        intent.putExtra("pic_ture", picturePath);
        intent.putExtra("title", linkType.equals("0") ? contentTitle : title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Broadcasts DoorListActivity.DOOR_ACTION with data 2 for success or 3 for failure, and clears
     * isOldDevice and discoveryCount so each finished attempt starts the G1 retry logic afresh.
     */
    private void sendDoorListBroadcast(boolean isOpenSuccess) {
        isOldDevice = false;
        discoveryCount = 0;
        Intent i = new Intent(DoorListActivity.DOOR_ACTION);
        if (isOpenSuccess) {
            i.putExtra("data", 2);
        } else {
            i.putExtra("data", 3);
        }

        getActivity().sendBroadcast(i);
    }

    /**
     * When Bluetooth is off it shows the system enable screen and returns; the answer reaches
     * onActivityResult, which calls openTargetDoor. When on, it makes sure the connectors exist
     * and starts leConnector if idle.
     */
    private void ensureBluetoothEnabled() {
        if (bluetoothAdapter == null)
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {
            initConnectors();
            connectIfEnabled();
        }
    }

    /**
     * Tries the door from doorHistory first. No history door, or two or more consecutive failures,
     * leads to one rescan guarded by isRetrying and by current discovery; a history door without
     * an address also rescans; otherwise it connects unless end_time has passed.
     */
    private void openTargetDoor() {
        ensureBluetoothEnabled();
        ArrayList<SmartDoorEntity> targetDoors = doorHistory.getTargetDoor();
        // 扫描完成
        scanDone = true;
        if (targetDoors.size() == 0 || failCount >= 2) {
            noMatch = true;
            if (!bluetoothAdapter.isDiscovering() && !isRetrying) {
                isRetrying = true;
                clearScanResults();
                startScan(false);
            }
            return;
        }
        currentDoor = targetDoors.get(0);
        if (currentDoor != null) {
            if (currentDoor.getAddress().equals("")) {
                clearScanResults();
                startScan(false);
            } else {

                long now = System.currentTimeMillis() / 1000;

                // end_time is read as epoch seconds; with end_time "100" and now 101 the expiry
                // toast shows. Unlike openDoor, a value of "0" gets no exemption here.
                if (now > Long.parseLong(currentDoor.getEnd_time())) {
                    ToastUtils.showCustomToast(hostActivity, "门禁权限已到期，请联系物业重新办理");
                } else {
                    connectDevice(currentDoor, currentDoor.getAddress());
                }

            }
        }
    }

    /**
     * Creates the vibrator and both connectors in one step, guarded only by leConnector being
     * null; both connectors report to doorHandler.
     */
    private void initConnectors() {
        if (leConnector == null) {
            vibrator = (Vibrator) hostActivity
                    .getSystemService(Context.VIBRATOR_SERVICE);
            leConnector = new BluetoothConnector(hostActivity, doorHandler);
            secondaryConnector = new BluetoothConnector(hostActivity,
                    doorHandler);
        }
    }

    /**
     * Starts leConnector only when Bluetooth is on and the connector reports STATE_NONE, so
     * repeated calls do not restart a running connector.
     */
    private void connectIfEnabled() {
        if (leConnector == null)
            return;

        if (bluetoothAdapter.isEnabled() && leConnector.getState() == BluetoothConnector.STATE_NONE) {
            leConnector.start();
        }
    }

    /**
     * Builds a one-entry record from the snid, eid and address last stored by connectDevice, the
     * user id, the time in epoch seconds as text, and openType, which nothing here changes from
     * "1", then uploads it.
     */
    private void saveOpenRecord() {
        SmartDoorUseInfoEntity addOpenDoor = new SmartDoorUseInfoEntity();
        UserPreferences prefs = UserPreferences
                .getInstance(hostActivity);
        String times = "" + System.currentTimeMillis() / 1000;
        String userid = prefs.getUserId();
        // 记录
        LogUtils.debug("门禁记录已上传  ", "-snid-" + snid + "-address-" + address);


        // 保存成功记录
        addOpenDoor.add(new SmartDoorEntity(snid, userid, eid, times, address,
                openType));

        uploadOpenRecord(addOpenDoor);
    }

    /**
     * Pass run by retryDiscoveryRunnable without the fragment lock: matches found names to
     * doorList, then either retries once, gives up, or connects to the first match rather than
     * matchedDoors[matchIndex], unless its end_time has passed.
     */
    private void processScanResults() {
        if (matchedDoors == null) {
            matchedDoors = new ArrayList<SmartDoorEntity>();
        }

        // 遍历本地门禁数据
        for (SmartDoorEntity entity : doorList) {
            String doorSnid = entity.getSnid();
            if (doorSnid == null || "".equals(doorSnid)) {
                continue;
            }
            if (foundSnids == null || foundSnids.size() == 0) {
                // No devices found yet, so no entry can match; matchedDoors keeps whatever it
                // already held.
                break;
            }
            if (foundSnids.contains(doorSnid)) {
                String str = snidToAddress.get(doorSnid);
                // One historyDoor object is reused; each match overwrites its address and snid
                // before it is passed to addOneHistory.
                if (historyDoor == null) {
                    historyDoor = new SmartDoorEntity();
                }
                historyDoor.setAddress(str);
                historyDoor.setSnid(doorSnid);
                doorHistory.addOneHistory(historyDoor);
                // Writes the found address into the doorList entry itself, so connectDevice
                // receives it through getAddress().
                entity.setAddress(str);
                // contains relies on SmartDoorEntity equality to avoid adding an entry twice
                // across passes.
                if (!matchedDoors.contains(entity))
                    matchedDoors.add(entity);
            }
        }

        if (matchedDoors.isEmpty()) {
            // Allows exactly one retry: the first empty pass sets retryCount to 1 and reposts
            // itself after scanTimeout, and the second empty pass reports not found, cancels
            // discovery and resets the count; connectDevice also resets it.
            if (retryCount >= 1) {
                ToastUtils.showCustomToast(hostActivity, "在您附近未搜索到门禁");
                sendDoorListBroadcast(false);
                bluetoothAdapter.cancelDiscovery();
                retryCount = 0;
            } else {
                if (retryCount == 0) {
                    retryCount = 1;
                    doorHandler.postDelayed(retryDiscoveryRunnable, scanTimeout);
                }
            }
        } else {

            if (matchedDoors != null && matchedDoors.size() >= 1) {
                noMatch = false;
                currentDoor = matchedDoors.get(0);
                if (currentDoor != null) {
                    long now = System.currentTimeMillis() / 1000;
                    if (now > Long.parseLong(currentDoor.getEnd_time())) {
                        ToastUtils.showCustomToast(hostActivity, "门禁权限已到期，请联系物业重新办理");
                    } else {

                        connectDevice(currentDoor, currentDoor.getAddress());
                    }
                }
            }

        }
    }

    /**
     * Same matching as processScanResults but under the fragment lock, and it tries
     * matchedDoors[matchIndex] and advances the index, so each call tries the next match; used by
     * the receiver and scanCheckRunnable.
     */
    private void processScanResultsSync() {
        synchronized (this) {
            if (matchedDoors == null)
                matchedDoors = new ArrayList<SmartDoorEntity>();

            for (SmartDoorEntity entity : doorList) {
                String doorSnid = entity.getSnid();

                if (doorSnid == null || "".equals(doorSnid)) {
                    continue;
                }
                if (foundSnids == null || foundSnids.size() == 0) {
                    break;
                }
                if (foundSnids.contains(doorSnid)) {
                    String str = snidToAddress.get(doorSnid);
                    if (historyDoor == null) {
                        historyDoor = new SmartDoorEntity();
                    }
                    historyDoor.setAddress(str);
                    historyDoor.setSnid(doorSnid);
                    doorHistory.addOneHistory(historyDoor);
                    entity.setAddress(str);
                    if (!matchedDoors.contains(entity))
                        matchedDoors.add(entity);

                }
            }

            // No untried match: after more than four passes the attempt ends, otherwise the scan
            // check waits for more devices. E.g. with 2 matches already tried, scanRound 3
            // reschedules while scanRound 5 stops without counting a pass.
            if (matchedDoors == null || matchedDoors.size() <= matchIndex) {
                if (scanRound > 4) {
                    stopScanAndClose();
                    return;
                } else {
                    scheduleScanCheck();
                }


            } else {


                noMatch = false;
                currentDoor = matchedDoors.get(matchIndex);
                matchIndex++;
                if (currentDoor != null) {

                    long now = System.currentTimeMillis() / 1000;
                    // An expired door returns before scanRound++ and starts nothing further, even
                    // though matchIndex has already moved past it.
                    if (now > Long.parseLong(currentDoor.getEnd_time())) {
                        ToastUtils.showCustomToast(hostActivity, "门禁权限已到期，请联系物业重新办理");
                        return;
                    } else {

                        // Clearing isDoorOpened lets onConnectClosed and onTimeout retry if this
                        // connection fails.
                        isDoorOpened = false;

                        connectDevice(currentDoor, currentDoor.getAddress());

                    }
                }

            }
            // Counts every pass that gets here, whether it connected or only rescheduled the
            // check.
            scanRound++;
        }

    }

    /**
     * One tick one second later on mainHandler, the handler stopScanCheck clears.
     */
    private void scheduleScanCheck() {
        mainHandler.postDelayed(scanCheckRunnable, 1000L);
    }

    /**
     * Delay in ms before retryDiscoveryRunnable runs; the LE scan callback subtracts it from
     * itself, leaving 0.
     */
    private long scanTimeout = 8000;


    /**
     * Opens a given door, or the door list when target is null. end_time "0" skips the expiry
     * check, and a door with an empty address triggers a rescan instead of a connect. Clearing
     * isOpeningDoor means a failed connect here ends the attempt rather than looping through the
     * scan check.
     */
    public void openDoor(SmartDoorEntity target) {
        if (target != null) {
            if (!"0".equals(target.getEnd_time())) {
                long now = System.currentTimeMillis() / 1000;
                if (now > Long.parseLong(target.getEnd_time())) {
                    ToastUtils.showCustomToast(hostActivity, "门禁权限已到期，请联系物业重新办理");
                    return;
                }
            }

            if (target != null && target.getAddress().equals("")) {
                ensureBluetoothEnabled();
                clearScanResults();
                startScan(false);

                return;
            }
        }

        isOpeningDoor = false;
        isDoorOpened = false;

        if (target != null) {

            this.currentDoor = target;

            connectDevice(currentDoor, currentDoor.getAddress());

        } else {
            openDoorByList();

        }
    }

    /**
     * Bound to the thread that creates the fragment; it carries only scanCheckRunnable.
     */
    Handler mainHandler = new Handler();

    /**
     * Builds a new shake detector on every resume and re-enables shaking after the configured
     * interval in seconds; a non-numeric setting throws NumberFormatException, caught below.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            initShakeDetector();

            DoorPreferences.getInstance(hostActivity);
            postResumeFlagReset(Integer.valueOf(DoorPreferences.getOpenDoorTime()).intValue() * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stops leConnector and unregisters the shake sensor and the discovery receiver; canShake is
     * left true.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (leConnector != null) {
            leConnector.stop();
        }
        if (shakeDetector != null) {
            shakeDetector.unregisterSensor();
        }

        if (discoveryReceiver != null) {
            hostActivity.unregisterReceiver(discoveryReceiver);
        }
        canShake = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Rebuilds allowedSnids from doorList's non-null snids. With a null or empty doorList it only
     * clears an existing list, and that empty but non-null list makes DiscoveryReceiver reject
     * every device, while a never-created list accepts all.
     */
    public void refreshAllowedSnids() {
        if (allowedSnids != null) {
            allowedSnids.clear();
        }
        if (doorList == null || doorList.isEmpty()) {
            return;
        }
        if (allowedSnids == null) {
            allowedSnids = new ArrayList<String>();
        }
        for (SmartDoorEntity door : doorList) {
            if (door.getSnid() != null) {
                allowedSnids.add(door.getSnid());
            }
        }
    }


    /**
     * Builds a fresh ShakeDetector on each call, wires its listener and publishes this fragment as
     * EstateApplication.bluetoothFragment. closeDoorRunnable re-registers the sensor and is posted
     * by openDoorByList two seconds after that method unregisters it.
     */
    public void initShakeDetector() {
        vibrator = (Vibrator) hostActivity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        closeDoorRunnable = new Runnable() {
            @Override
            public void run() {
                shakeDetector.registerSensor();
            }
        };
        shakeDetector = new ShakeDetector(hostActivity);
        shakeDetector.setListener(new ShakeDetector.ShakeListener() {


            @Override
            public void onShake() {

                try {
                    // 两次摇一摇的间隔需超过2秒
                    if (System.currentTimeMillis() - lastShakeTime > 2000) {

                        LogUtils.debug("-isShakeToOpen-", canShake + "");

                        // canShake goes false while a shake is handled and true again at the end
                        // of the same call, so within one call it only blocks re-entry; the
                        // lasting throttle is lastShakeTime, updated only after the 2 s window has
                        // passed.
                        if (canShake) {

                            canShake = false;
                            LogUtils.debug("-执行-", "shakeToOpenDoor");
                            // 蓝牙未开启时提示打开蓝牙
                            final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                                final DefaultDialog dialog = new DefaultDialog(activity, R.style.CustomDialog);
                                dialog.setCancelable(false);
                                dialog.setTitleVisible(false);
                                dialog.setTitle(R.string.title_tip);
                                dialog.setMessage(R.string.is_to_open_bluetooth);
                                dialog.setTwoButtons(R.string.btnCancel, R.string.sure, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DefaultDialog.BUTTON_RIGHT) {
                                            // enable() turns the radio on without further UI; the
                                            // shake itself is not replayed afterwards.
                                            mBluetoothAdapter.enable();
                                        }
                                    }
                                });
                                dialog.create().show();
                                // Returning here skips the reset below, so canShake stays false
                                // and later shakes are ignored until postResumeFlagReset restores
                                // it, as on the next onResume.
                                return;
                            }
                            if (!StaticData.isAutoOpenDoor) {
                                shakeToOpenDoor();
                            } else {
                                ToastUtils.showToast(activity, R.string.auto_door_isopen);
                            }
                        }
                        canShake = true;
                        lastShakeTime = System.currentTimeMillis();
                    } else {
                        LogUtils.debug("-onShake()-", "请勿频繁操作");
                    }
                } catch (Exception e) {
                    // Any failure re-enables shaking at once and again after the configured
                    // interval; if reading that interval throws, the exception leaves onShake.
                    canShake = true;
                    DoorPreferences.getInstance(hostActivity);
                    postResumeFlagReset(Integer.valueOf(DoorPreferences.getOpenDoorTime()).intValue() * 1000);
                    LogUtils.debug("-执行异常-", "shakeToOpenDoor开门异常");
                    e.printStackTrace();
                }
            }
        });
        ((EstateApplication) hostActivity.getApplication()).bluetoothFragment = this;
    }


    /**
     * Calls onPause directly and unregisters the sensor. With limit-open on and a stored door
     * response it opens DoorListActivity with that list and returns without re-registering; the
     * permission, screen and openTargetDoor steps are reached only without a stored response, and
     * each re-registers the sensor after 2 s. With limit-open off the sensor stays unregistered.
     */
    public void openDoorByList() {
        onPause();
        shakeDetector.unregisterSensor();
        DoorPreferences prefs = DoorPreferences.getInstance(hostActivity);
        if (prefs.isLimitOpen()) {
            SmartDoorResponseEntity smartDoor = DoorPreferences.getInstance(activity).getSmartDoor();
            if (smartDoor != null) {
                DoorListActivity.startForResult(BluetoothChatFragment.this, REQUEST_CODE_DOOR_LIST,
                        smartDoor.getList(), 1);
                return;
            }
            if (!isDoorPermitted()) {
                doorHandler.postDelayed(closeDoorRunnable, 2000);
                return;
            }
            if (!DeviceUtils.isScreenOn2(hostActivity)) {
                doorHandler.postDelayed(closeDoorRunnable, 2000);
                return;
            }
            openTargetDoor();
            doorHandler.postDelayed(closeDoorRunnable, 2000);
        }
    }


    /**
     * Marks a shake-started attempt (isOpeningDoor enables the retry paths and not-found toasts),
     * unregisters the sensor, and when both open preferences are on, clears old results, starts
     * classic discovery and opens DoorListActivity with a null list; discovery results then flow
     * through DiscoveryReceiver.
     */
    public void shakeToOpenDoor() {
        isOpeningDoor = true;
        onPause();
        shakeDetector.unregisterSensor();

        DoorPreferences prefs = DoorPreferences.getInstance(activity);
        if (!prefs.isOpen()) {
            LogUtils.debug("-BluetoothChatFragment-", "摇一摇开门:isOpenDoor()");

            return;
        }
        prefs = DoorPreferences.getInstance(hostActivity);
        if (!prefs.isLimitOpen()) {
            LogUtils.debug("-BluetoothChatFragment-", "摇一摇开门:isLimitOpenDoor()");
            return;
        }
        {
            LogUtils.debug("-BluetoothChat-", "查找设备");
            ensureBluetoothEnabled();
            clearScanResults();// 清空结果集
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.startDiscovery();// 开始扫描蓝牙
            }
            DoorListActivity.startForResult(BluetoothChatFragment.this, REQUEST_CODE_DOOR_LIST,
                    null, 2);
        }
    }

    /**
     * Returns false when AccountUtils.ensureLoggedIn returns true or when no stored door response
     * or list exists, each missing case with a toast; true otherwise.
     */
    public boolean isDoorPermitted() {
        if (AccountUtils.ensureLoggedIn(activity))
            return false;
        SmartDoorResponseEntity doors = DoorPreferences.getInstance(activity).getSmartDoor();
        if (doors == null) {
            ToastUtils.showCustomToast(hostActivity, "您暂未开通智能门禁，请联系物业办理！");
            return false;
        }
        if (doors.getList() == null) {
            ToastUtils.showCustomToast(hostActivity, "您暂未开通智能门禁，请联系物业办理.");
            return false;
        }
        return true;
    }

    /**
     * Repeat index -1 plays the pattern once; vibrator must already be set by initShakeDetector or
     * initConnectors.
     */
    public void vibrateAlert() {
        // 震动两次
        long[] pattern = {500L, 200L, 500L, 200L}; // OFF/ON/OFF/ON...
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Never returns null: a missing response or list gives a new empty list.
     */
    public ArrayList<SmartDoorEntity> loadDoorList() {
        SmartDoorResponseEntity response = DoorPreferences.getInstance(hostActivity).getSmartDoor();
        ArrayList<SmartDoorEntity> list;
        if (response == null) {
            list = new ArrayList<SmartDoorEntity>();
        } else {
            list = response.getList();
            if (list == null)
                list = new ArrayList<SmartDoorEntity>();
        }
        return list;
    }

    /**
     * Empties the three per-scan collections without discarding them; historyDoor, matchIndex,
     * scanRound and the other counters are left as they are.
     */
    protected void clearScanResults() {
        if (matchedDoors != null) {
            matchedDoors.clear();
        }
        if (foundSnids != null) {
            foundSnids.clear();
        }
        if (snidToAddress != null) {
            snidToAddress.clear();
        }
    }


    /**
     * Stores snid, eid and address for the open record, then picks a transport by name: "G1"
     * devices connect through leConnector by address, and every other device goes through
     * LeScanner, where a successful setup sends what=1 so connectHandler calls bleClass.connect.
     */
    public void connectDevice(SmartDoorEntity currentDoor2, String address2) {
        if (currentDoor2.getSnid().startsWith("G1")) {
            isOldDevice = true;
            LogUtils.debug("-connectDevice-", "-连接旧设备-");
            ensureBluetoothEnabled();

            // E.g. "1E:04:AA:BB:CC:DD" becomes "1E:03" plus substring(5) ":AA:BB:CC:DD", giving
            // "1E:03:AA:BB:CC:DD"; the rewritten address is also what gets recorded.
            if (address2.startsWith("1E:04")) {
                address2 = "1E:03" + address2.substring(5);
            }
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address2);
            this.address = address2;
            this.snid = currentDoor2.getSnid();
            this.eid = currentDoor2.getEid();
            retryCount = 0;
            leConnector.connect(device);

        } else {
            // 直接连接蓝牙
            isOldDevice = false;
            LogUtils.debug("-connectDevice-", "-连接新设备-");
            this.address = address2;
            this.snid = currentDoor2.getSnid();
            this.eid = currentDoor2.getEid();
            retryCount = 0;
            if (leScanner == null) {
                leScanner = new LeScanner();
            }
            connectState = leScanner.initLeConnection(currentDoor2,
                    address2);
            LogUtils.debug("-isInitBleFinish-", "" + connectState);
            // connectHandler is created on the same path that returns 1, so it is non-null here.
            if (connectState == 1) {
                Message msg = new Message();
                msg.what = 1;
                connectHandler.sendMessage(msg);// 蓝牙连接的Handler
            }
        }
    }

    /**
     * Replaces the snid used by the next open record with the value passed to the callback.
     */
    @Override
    public void onDeviceFound(String addr) {
        snid = addr;
        if (snid != null) {
            LogUtils.debug("-回调返回snid-", snid);
        }
    }


    /**
     * BLE path: initLeConnection configures the shared bleClass with this scanner's callbacks and
     * a connect handler; after service discovery, logServices logs the services, caches known
     * characteristics in the static fields, enables notifications and writes the first command.
     */
    class LeScanner {

        /**
         * 发送写命令
         *
         * @param characteristic
         * @param buf
         */
        public void writeCharacteristic(
                android.bluetooth.BluetoothGattCharacteristic characteristic,
                byte[] buf) {
            Log.e(LOG_TAG, "writeCharX = " + characteristic);
            // A characteristic that was never discovered stays null, and the write is skipped
            // without notice.
            if (characteristic != null) {
                characteristic.setValue(buf);
                bleClass.writeCharacteristic(characteristic);
            }
        }

        /**
         * Service discovery triggers the whole post-connect sequence in logServices.
         */
        private BluetoothLeClass.GattCallback gattCallback = new BluetoothLeClass.GattCallback() {

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt) {
                logServices(bleClass.getSupportedGattServices());
            }
        };

        /**
         * GATT classes need API level 18. Logs every service, characteristic and descriptor with
         * its permissions, properties and value, and stores each characteristic whose UUID matches
         * a constant above.
         */
        @RequiresApi(api = 18)
        private void logServices(List<BluetoothGattService> gattSvs) {
            if (gattSvs != null) {
                for (BluetoothGattService s : gattSvs) {
                    Log.w(LOG_TAG,
                            "-->service type:"
                                    + BleFormatter.getServiceType(s.getType()));
                    Log.w(LOG_TAG,
                            "-->includedServices size:"
                                    + s.getIncludedServices().size());
                    Log.w(LOG_TAG, "-->service uuid:" + s.getUuid());
                    for (android.bluetooth.BluetoothGattCharacteristic c : s
                            .getCharacteristics()) {
                        Log.w(LOG_TAG, "---->char uuid:" + c.getUuid());
                        Log.w(LOG_TAG,
                                "---->char permission:"
                                        + BleFormatter.getCharPermission(c.getPermissions()));
                        Log.w(LOG_TAG,
                                "---->char property:"
                                        + BleFormatter.getCharProperty(c.getProperties()));

                        byte[] data = c.getValue();
                        if (data != null && data.length > 0) {
                            Log.w(LOG_TAG, "---->char value:" + new String(data));
                        }
                        // UUID.toString() gives lowercase text, matching the lowercase constants;
                        // if a later service has the same characteristic UUID, it overwrites the
                        // earlier one.
                        if (c.getUuid().toString().equals(uuidFff1)) {
                            characteristicB = c;
                        }
                        if (c.getUuid().toString().equals(uuidFff2)) {
                            characteristicC = c;
                        }
                        if (c.getUuid().toString().equals(uuidFff3)) {
                            characteristicD = c;
                        }
                        if (c.getUuid().toString().equals(uuidFff4)) {
                            characteristicE = c;
                        }
                        if (c.getUuid().toString().equals(uuidFff5)) {
                            characteristicF = c;
                        }
                        if (c.getUuid().toString().equals(uuidFff6)) {
                            characteristicG = c;
                        }
                        if (c.getUuid().toString().equals(uuidFff7)) {
                            characteristicH = c;
                        }
                        if (c.getUuid().toString().equals(uuidFff8)) {
                            characteristicI = c;
                        }
                        if (c.getUuid().toString().equals(uuidFff9)) {
                            characteristicJ = c;
                        }
                        if (c.getUuid().toString().equals(uuidNotify)) {
                            characteristicK = c;
                        }
                        if (c.getUuid().toString().equals(uuidWrite)) {
                            characteristicL = c;
                        }

                        for (BluetoothGattDescriptor d : c.getDescriptors()) {
                            Log.w(LOG_TAG,
                                    "-------->desc uuid:" + d.getUuid());
                            Log.w(LOG_TAG,
                                    "-------->desc permission:"
                                            + BleFormatter.getDescPermission(d
                                            .getPermissions()));

                            byte[] desValue = d.getValue();
                            if (desValue != null && desValue.length > 0) {
                                Log.w(LOG_TAG,
                                        "-------->desc value:"
                                                + new String(desValue));
                            }
                        }
                    }
                }
                // Runs after the loop even when some UUIDs were absent, so characteristicL and
                // characteristicK may be null or still hold values from an earlier device, since
                // the fields are static.
                bleClass.setCharacteristicNotification(characteristicL, true);
                writeInitCommand();
            }
        }

        /**
         * Writes a fixed five-byte command to characteristicK; writeCharacteristic skips it if
         * that characteristic was not found.
         */
        private void writeInitCommand() {
            byte[] buf = new byte[5];
            buf[0] = (byte) 0xFE;
            buf[1] = (byte) 0x02;
            buf[2] = (byte) 0x66;
            buf[3] = (byte) 0x17;
            buf[4] = (byte) 0x0a;
            writeCharacteristic(characteristicK, buf);
        }

        /**
         * On any connection change, refetches the default adapter into bluetoothAdapter.
         */
        BluetoothLeClass.StateListener stateListener = new BluetoothLeClass.StateListener() {
            @Override
            public void onConnectionChanged() {
                clearBluetoothAdapter();
            }
        };

        /**
         * Returns 1 once an adapter exists and bleClass is configured, 0 when the device has no
         * adapter; missing BLE support only shows a toast. It also calls enable() on the adapter
         * and stores address in targetAddress for the connect handler.
         */
        public int initLeConnection(SmartDoorEntity door, String address) {

            int isInitBleFinish = 0;
            targetAddress = address;
            if (!hostActivity.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_BLUETOOTH_LE)) {

                Toast.makeText(hostActivity, R.string.ble_not_supported,
                        Toast.LENGTH_SHORT).show();
            } else {
                Log.i(LOG_TAG, "initialize Bluetooth, has BLE system");
            }

            if (bluetoothAdapter == null) {
                bluetoothAdapter = BluetoothAdapter
                        .getDefaultAdapter();

            }

            if (bluetoothAdapter == null) {
                Toast.makeText(hostActivity,
                        R.string.error_bluetooth_not_supported,
                        Toast.LENGTH_SHORT).show();
            } else {
                Log.i(LOG_TAG, "mBluetoothAdapter = "
                        + bluetoothAdapter);
                bluetoothAdapter.enable();
                Log.i(LOG_TAG, "mBluetoothAdapter.enable");
                if (bleClass == null) {
                    bleClass = new BluetoothLeClass(
                            hostActivity);
                }

                // 初始化设备
                if (!bleClass.initialize()) {

                    Log.e(LOG_TAG, "Unable to initialize Bluetooth");
                }
                Log.i(LOG_TAG, "mBLE = e" + bleClass);
                bleClass.setOnServiceDiscoverListener(gattCallback);
                bleClass
                        .setConnectionCallback(BluetoothChatFragment.this);
                bleClass
                        .setStateListener(stateListener);

                // Created once; it reads targetAddress when the message arrives, so the address
                // from the latest initLeConnection call is used.
                if (connectHandler == null) {

                    connectHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            boolean bRet = false;
                            if (msg.what == 1 && stateListener != null) {
                                // Stops any LE scan flagged by isScanning before connecting.
                                if (isScanning) {
                                    bluetoothAdapter
                                            .stopLeScan(leScanCallback);
                                    isScanning = false;
                                }
                                try {
                                    bRet = bleClass
                                            .connect(targetAddress);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Log.e(LOG_TAG, "connect bRet = "
                                        + bRet);
                            }
                        }
                    };
                }
                isInitBleFinish = 1;
            }

            return isInitBleFinish;

        }

        public void clearBluetoothAdapter() {

            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        /**
         * Feeds the same foundSnids and snidToAddress as the classic receiver, but without the
         * allowedSnids filter.
         */
        private android.bluetooth.BluetoothAdapter.LeScanCallback leScanCallback = new android.bluetooth.BluetoothAdapter.LeScanCallback() {

            @Override
            public void onLeScan(BluetoothDevice device, int rssi,
                                 byte[] scanRecord) {
                String btName = device.getName();

                if (btName != null && btName.startsWith("G")) {
                    if (foundSnids == null) {
                        snidToAddress = new HashMap<String, String>();
                        foundSnids = new ArrayList<String>();
                    }
                    if (!foundSnids.contains(btName)) {
                        foundSnids.add(btName);
                        snidToAddress.put(btName, device.getAddress());
                        // Subtracting the value from itself sets scanTimeout to 0 (8000 - 8000),
                        // so later retryDiscoveryRunnable posts run without delay.
                        scanTimeout -= scanTimeout;
                        LogUtils.debug("-TIME_DISCOVERY-", "" + scanTimeout);
                    }

                }

            }

        };
    }

    /**
     * Any exception during Bluetooth setup is caught here, which can leave doorHandler, the
     * receiver or the shake detector unset.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            initBluetoothFeature();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, "onActivityResult " + resultCode);
        // On RESULT_OK openTargetDoor calls ensureBluetoothEnabled again, now finds Bluetooth on,
        // and creates and starts the connectors.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {

                    try {
                        openTargetDoor();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }


    /**
     * Copies the base class's activity into hostActivity and creates doorHistory, both used by
     * nearly every later step.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = activity;
        doorHistory = new SmartDoorHistory(activity);
    }

    /**
     * Also called directly by openDoorByList and shakeToOpenDoor; it only forwards to the base
     * class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化蓝芽功能
     */
    public void initBluetoothFeature() {// 蓝牙开门功能
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        soundPlayer = SoundPlayer.loadSound(hostActivity, R.raw.door_open_audio);
        // With no adapter only a toast is shown, and doorHandler, the receiver and the shake
        // detector stay unset.
        if (bluetoothAdapter == null) {

            ToastUtils.showCustomToast(hostActivity, "该设备不支持蓝牙功能");

        } else {
            doorHandler = new DoorMessageHandler(hostActivity, this);


            // The door list is loaded only when empty; an already filled doorList and its
            // allowedSnids are kept.
            if (doorList == null || doorList.size() == 0) {

                doorList = loadDoorList();
                refreshAllowedSnids();
            }

            registerDiscoveryReceiver();

            initShakeDetector();

        }
    }

}
