/*
 * Provides a GATT client for the automatic door-opening service. connect opens or reuses a handle,
 * discovery starts on connect, and results reach three listeners on the main thread. A reply from
 * the device is broadcast with action ACTION_NAME_STATE_SERVICE and then reported through
 * BleStateCallback. This class does not disconnect after a reply, so ending the link is left to
 * that listener. When the link drops, the callback closes the reporting handle itself and clears
 * the field if it is still the current one.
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
 * 自动开门服务使用的低功耗蓝牙连接：连接 GATT、发现服务、打开通知、写入命令；
 * 门禁的应答以广播 "ACTION_NAME_STATE_SERVICE" 通知自动开门服务。
 */
public class BluetoothLeServiceClass {

    private static final String TAG = "BluetoothLeServiceClass";
    /**
     * Client Characteristic Configuration descriptor; writing it switches notifications on the
     * device on or off.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The same string is used as the broadcast action and as its boolean extra key.
     */
    public static final String ACTION_DOOR_STATE = "ACTION_NAME_STATE_SERVICE";

    /** 已连接且服务已发现 */
    public interface GattConnectCallback {
        void onGattConnect(BluetoothGatt gatt);
    }

    /** 门禁已应答，可以断开 */
    public interface BleStateCallback {
        void onBleState();
    }

    /** 连接已关闭 */
    public interface GattServicesCallback {
        void onGattServices(BluetoothGatt gatt);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * Kept so that connecting again to the same address reuses the open handle.
     */
    private String deviceAddress;
    private GattConnectCallback connectCallback;
    private BleStateCallback stateCallback;
    private GattServicesCallback servicesCallback;

    public BluetoothLeServiceClass(Context context) {
        this.context = context;
    }

    public void setGattConnectCallback(GattConnectCallback callback) {
        this.connectCallback = callback;
    }

    public void setBleStateCallback(BleStateCallback callback) {
        this.stateCallback = callback;
    }

    public void setGattServicesCallback(GattServicesCallback callback) {
        this.servicesCallback = callback;
    }

    /**
     * Must be called before connect. A null adapter makes connect return false.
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
        // Reuses the open handle when the address matches. After a disconnect callback the handle
        // is null, so a new client is opened instead.
        if (address.equals(deviceAddress) && bluetoothGatt != null) {
            return bluetoothGatt.connect();
        }
        // Drops and releases the previous client first, because the field is overwritten just
        // below and the old handle would no longer be reachable.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        bluetoothGatt = device.connectGatt(context, false, callback);
        deviceAddress = address;
        return bluetoothGatt != null;
    }

    public void disconnect() {
        // Only requests the disconnect and tells no listener. Closure is reported later, when
        // onConnectionStateChange sees STATE_DISCONNECTED.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before a handle exists; the list is only filled after discovery.
        return bluetoothGatt == null ? null : bluetoothGatt.getServices();
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothGatt == null || characteristic == null) {
            return;
        }
        // Sets local routing of notifications and writes the CLIENT_CONFIG descriptor so the
        // device sends them. Without that descriptor, only the local flag changes.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Writes the value already stored in the characteristic; the call is ignored when there is
        // no handle.
        if (bluetoothGatt != null) {
            bluetoothGatt.writeCharacteristic(characteristic);
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery starts on connect, and onGattConnect is called only after it succeeds.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (servicesCallback != null) {
                            // The listener runs before close, so it still receives a handle that
                            // has not yet been released.
                            servicesCallback.onGattServices(gatt);
                        }
                        // Always closes the handle that reported the disconnect, but clears the
                        // field only if it still points to that handle. This way a newer
                        // connection started in the meantime keeps its own handle.
                        gatt.close();
                        if (bluetoothGatt == gatt) {
                            bluetoothGatt = null;
                        }
                    }
                });
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            // A failed discovery posts nothing.
            if (status == BluetoothGatt.GATT_SUCCESS && connectCallback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        connectCallback.onGattConnect(gatt);
                    }
                });
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // 门禁对开门命令的应答
            byte[] value = characteristic.getValue();
            // A non-empty reply means true and a null or empty one means false; the content itself
            // is not read.
            final boolean opened = value != null && value.length > 0;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ACTION_DOOR_STATE);
                    intent.putExtra(ACTION_DOOR_STATE, opened);
                    context.sendBroadcast(intent);
                    // Called after the broadcast has been sent, so receivers already hold the
                    // result when the listener acts.
                    if (stateCallback != null) {
                        stateCallback.onBleState();
                    }
                }
            });
        }
    };
}
