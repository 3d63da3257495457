/*
 * Turns numeric GATT service types, characteristic permissions and properties, and descriptor
 * permissions into readable text for logs. Each of the three flag methods pairs an array of
 * platform bit constants with a name array in the same order and passes both to join. join tests
 * each bit and joins the names of the set bits with '|', in array order. Service types are single
 * values rather than flags, so getServiceType compares them for equality instead.
 */
package com.zalvifen.device.door.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

/**
 * 把 GATT 服务类型、特征权限与属性、描述符权限的数值转成可读文字（用于日志）
 */
public class BleFormatter {

    /**
     * Any value other than primary or secondary is returned as UNKNOWN with its number, so 5 gives
     * UNKNOWN(5).
     */
    public static String getServiceType(int type) {
        if (type == BluetoothGattService.SERVICE_TYPE_PRIMARY) {
            return "PRIMARY";
        }
        if (type == BluetoothGattService.SERVICE_TYPE_SECONDARY) {
            return "SECONDARY";
        }
        return "UNKNOWN(" + type + ")";
    }

    public static String getCharPermission(int permission) {
        // Both arrays must keep the same length and order, because the name at index i labels the
        // constant at index i; a shifted entry would mislabel every bit after it.
        return join(permission, new int[]{
                BluetoothGattCharacteristic.PERMISSION_READ,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM,
                BluetoothGattCharacteristic.PERMISSION_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED,
                BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM,
                BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED,
                BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED_MITM}, new String[]{
                "READ", "READ_ENCRYPTED", "READ_ENCRYPTED_MITM", "WRITE", "WRITE_ENCRYPTED",
                "WRITE_ENCRYPTED_MITM", "WRITE_SIGNED", "WRITE_SIGNED_MITM"});
    }

    public static String getCharProperty(int property) {
        return join(property, new int[]{
                BluetoothGattCharacteristic.PROPERTY_BROADCAST,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_INDICATE,
                BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE,
                BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS}, new String[]{
                "BROADCAST", "READ", "WRITE_NO_RESPONSE", "WRITE", "NOTIFY", "INDICATE",
                "SIGNED_WRITE", "EXTENDED_PROPS"});
    }

    public static String getDescPermission(int permission) {
        return join(permission, new int[]{
                BluetoothGattDescriptor.PERMISSION_READ,
                BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED,
                BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED_MITM,
                BluetoothGattDescriptor.PERMISSION_WRITE,
                BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED,
                BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED_MITM,
                BluetoothGattDescriptor.PERMISSION_WRITE_SIGNED,
                BluetoothGattDescriptor.PERMISSION_WRITE_SIGNED_MITM}, new String[]{
                "READ", "READ_ENCRYPTED", "READ_ENCRYPTED_MITM", "WRITE", "WRITE_ENCRYPTED",
                "WRITE_ENCRYPTED_MITM", "WRITE_SIGNED", "WRITE_SIGNED_MITM"});
    }

    /**
     * Output follows the order of the flags array, not the bit positions. For example,
     * PROPERTY_READ combined with PROPERTY_NOTIFY gives READ|NOTIFY.
     */
    private static String join(int value, int[] flags, String[] names) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < flags.length; i++) {
            if ((value & flags[i]) != 0) {
                if (builder.length() > 0) {
                    builder.append('|');
                }
                builder.append(names[i]);
            }
        }
        // When no listed bit is set, as with 0 or a value whose bits are all outside the table,
        // the plain decimal value is returned instead of an empty string. When at least one listed
        // bit matches, unlisted bits are left out of the text.
        return builder.length() == 0 ? String.valueOf(value) : builder.toString();
    }
}
