package com.zalvifen.device.door.entiy;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * Fixing String as the generic superclass keeps the element type readable at runtime through
 * getGenericSuperclass, which a parse given only the class literal needs.
 */
public class BluetoothAddressList extends ArrayList<String> {

	/**
	 * 获取蓝牙蓝牙地址列表
	 * @param json{@link String} 蓝牙地址列表json字符串
	 * @return 蓝牙地址列表 {@link BluetoothAddressList}
	 */
	public static BluetoothAddressList getInstance(String json) {
		// The cast assumes fromJson returns an instance of the class it is given.
		return (BluetoothAddressList) JsonUtils.fromJson(json, BluetoothAddressList.class);
	}
}
