/*
 * Manages one GATT client link to a door device. initialize obtains the adapter and must run
 * first, or connect returns false. connect opens a GATT handle or reuses the current one, service
 * discovery starts once the link is up, and the caller then enables notifications and writes a
 * command. The device's reply arrives as a characteristic change, is rebroadcast with action
 * ACTION_NAME_STATE and a boolean extra, and then the link is dropped. Work coming back from the
 * GATT callback is posted to the main thread through mainHandler before listeners or the handle
 * are touched.
 */
package com.zalvifen.device.door.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.UUID;

/**
 * 门禁（新设备）的低功耗蓝牙连接：连接 GATT、发现服务、打开通知、写入命令；
 * 门禁对命令的应答以广播 "ACTION_NAME_STATE" 通知首页的开门界面。
 */
public class BluetoothLeClass {

    private static final String TAG = "BluetoothLeClass";
    /** 客户端特征配置描述符 */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The same string serves as the broadcast action and as the key of its boolean extra.
     */
    public static final String ACTION_DOOR_STATE = "ACTION_NAME_STATE";

    /** 服务发现完成 */
    public interface GattCallback {
        void onServicesDiscovered(BluetoothGatt gatt);
    }

    /** 连接断开 */
    public interface ConnectionCallback {
        /** 门禁应答后主动断开 */
        void onDisconnectedByUser();

        /** 连接已关闭 */
        void onConnectClosed(BluetoothGatt gatt);
    }

    /** 连接出错，蓝牙适配器需要重新获取 */
    public interface StateListener {
        void onConnectionChanged();
    }

    private final Context context;
    /**
     * Bound to the main looper so that GATT callbacks, which arrive off the main thread, reach
     * listeners on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * Remembered so that a second connect to the same address reconnects the existing handle
     * instead of opening another one.
     */
    private String deviceAddress;
    private GattCallback gattCallback;
    private ConnectionCallback connectionCallback;
    private StateListener stateListener;

    public BluetoothLeClass(Context context) {
        this.context = context;
    }

    public void setOnServiceDiscoverListener(GattCallback callback) {
        this.gattCallback = callback;
    }

    public void setConnectionCallback(ConnectionCallback callback) {
        this.connectionCallback = callback;
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Returns false when the Bluetooth system service or its adapter is missing. bluetoothAdapter
     * then stays null, and connect refuses every address.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            Log.e(TAG, "Unable to initialize BluetoothManager.");
            return false;
        }
        bluetoothAdapter = manager.getAdapter();
        return bluetoothAdapter != null;
    }

    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        // Same address with a live handle means a reconnect on that handle. After close the handle
        // is null, so the same address takes the full path below.
        if (address.equals(deviceAddress) && bluetoothGatt != null) {
            return bluetoothGatt.connect();
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // Releases any earlier client before opening a new one, so this object holds at most one
        // GATT handle.
        close();
        // autoConnect is false, so this is a direct connection attempt; its outcome arrives in
        // callback.
        bluetoothGatt = device.connectGatt(context, false, callback);
        deviceAddress = address;
        return bluetoothGatt != null;
    }

    public void disconnect() {
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.disconnect();
        // onDisconnectedByUser fires as soon as the disconnect is requested, before the stack
        // confirms it. onConnectClosed follows later from onConnectionStateChange.
        if (connectionCallback != null) {
            connectionCallback.onDisconnectedByUser();
        }
    }

    /**
     * Releases the handle and clears the field without calling disconnect first.
     */
    public void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null until connect has produced a handle. The list only holds services after discovery
        // has finished.
        return bluetoothGatt == null ? null : bluetoothGatt.getServices();
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothGatt == null || characteristic == null) {
            return;
        }
        // Enabling this locally only routes incoming notifications to callback. The descriptor
        // write below is what tells the device to send them. If there is no CLIENT_CONFIG
        // descriptor, only the local flag changes.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Sends whatever value was set on the characteristic beforehand. The call is ignored
        // before connect or after close.
        if (bluetoothGatt != null) {
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery starts as soon as the link is up. Callers learn of the services
                // through GattCallback.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A disconnect with a non-success status is treated as a link error, so
                        // the listener can re-acquire the adapter. A normal disconnect skips this
                        // step.
                        if (status != BluetoothGatt.GATT_SUCCESS && stateListener != null) {
                            stateListener.onConnectionChanged();
                        }
                        if (connectionCallback != null) {
                            connectionCallback.onConnectClosed(gatt);
                        }
                        // Close only if the callback belongs to the current handle. A late
                        // disconnect from a handle that connect has already replaced must not
                        // close the new one.
                        if (gatt == bluetoothGatt) {
                            close();
                        }
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            // A failed discovery posts nothing, so no listener hears about it.
            if (status == BluetoothGatt.GATT_SUCCESS && gattCallback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        gattCallback.onServicesDiscovered(gatt);
                    }
                });
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // 门禁对开门命令的应答
            byte[] value = characteristic.getValue();
            // Any non-empty reply counts as opened and its bytes are not inspected. A null or
            // empty value sends false.
            final boolean opened = value != null && value.length > 0;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ACTION_DOOR_STATE);
                    intent.putExtra(ACTION_DOOR_STATE, opened);
                    context.sendBroadcast(intent);
                    // Each reply ends the session. After the broadcast the link is dropped, which
                    // in turn triggers onConnectClosed and close.
                    disconnect();
                }
            });
        }
    };
}
