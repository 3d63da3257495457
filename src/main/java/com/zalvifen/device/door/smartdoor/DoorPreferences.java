/*
 * Lazily created singleton that stores door JSON, Bluetooth addresses, open-door history and
 * on/off flags in one private SharedPreferences file. Entity getters read a JSON string with
 * getString and hand it to that entity's getInstance parser; setters write through putString or
 * putBoolean, which commit synchronously. The SharedPreferences handle is static and is only
 * assigned in getInstance. So getInstance must run before any other method, including the static
 * getOpenDoorDistance and getOpenDoorTime, or those calls hit a null prefs.
 */
package com.zalvifen.device.door.smartdoor;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvifen.device.door.entiy.BluetoothAddressList;
import com.zalvifen.device.door.entiy.OpenDoorHistoryList;
import com.zalvifen.device.door.entiy.SmartDoorResponseEntity;
import com.zalvifen.device.door.entiy.SmartDoorUseInfoEntity;
import com.zalvifen.utils.JsonUtils;

/**
 * 智能门的擦偶作类，用于将数据保存到手机
 * 
 */
public class DoorPreferences{
	private static DoorPreferences instance;
	/**
	 * Static although it is assigned through the instance; only the Context passed to the first
	 * getInstance call is used, and later contexts are ignored.
	 */
	private static SharedPreferences prefs;

	private static final String PREF_FILE_NAME = "cachePreference";
	private static final String KEY_SMART_DOOR = "smartDoor";// 用户的智能门json数据
	private static final String KEY_SMART_DOOR_USE_INFO = "smartDoorUseInfo";// 用户的智能门json数据
	private static final String KEY_BLUETOOTH_ADDRESS = "bluetoothAddress";
	private static final String KEY_IS_OPEN = "isOpen";
	private static final String KEY_IS_AUTO_OPEN = "isAutoOpen";
	private static final String KEY_IS_LIMIT_OPEN = "isLimitOpen";//禁止开门，true表示能开门，false代表禁止开门
	private static final String KEY_IS_OPEN_DOOR_SOUND = "isOpenDoorSound";
	private static final String KEY_OPEN_DOOR_HISTORY_LIST = "openDoorHistoryList";// 开门历史列表
	private static final String KEY_OPEN_DOOR_DISTANCE = "open_door_distance";// 开门距离
	private static final String KEY_OPEN_DOOR_TIME = "open_door_time";// 开门时间
	
	private DoorPreferences() {
		
	}
	
	/**
	 * 获取 智能门设置类的单例模式对象
	 * @param context
	 * @return
	 */
	public static DoorPreferences getInstance(Context context) {
		if(instance == null) {
			instance = new DoorPreferences();
			instance.prefs = context.getSharedPreferences(PREF_FILE_NAME, 
					Context.MODE_PRIVATE);
		}
		
		return instance;
	}
	
	/**
	 * get
	 * @return
	 */
	public static String getOpenDoorDistance() {
		// Returned as a string, not a number; the default is "85" until setOpenDoorDistance stores
		// a value.
		return prefs.getString(KEY_OPEN_DOOR_DISTANCE, "85");
	}

	public static String getOpenDoorTime() {
		// Defaults to "3" when setOpenDoorTime has never stored a value.
		return prefs.getString(KEY_OPEN_DOOR_TIME, "3");
	}

	public SmartDoorResponseEntity getSmartDoor() {
		SmartDoorResponseEntity instance = SmartDoorResponseEntity.getInstance(getString(KEY_SMART_DOOR));
		return instance;
	}

	/***
	 * set
	 */
	
	public void saveOpenDoorHistoryList(OpenDoorHistoryList info) {
		// Serialised with JsonUtils.toJson and stored under the history key, replacing any earlier
		// list.
		putString(KEY_OPEN_DOOR_HISTORY_LIST, JsonUtils.toJson(info));
	}

	public void saveSmartDoor(String jsonString) {
		instance.putString(KEY_SMART_DOOR, jsonString);
	}
	
	public void putString(String key, String value){
		SharedPreferences.Editor editor = DoorPreferences.prefs.edit();
		// A null value is stored as "", the same value getString returns for a missing key, so
		// readers cannot tell the two apart.
		editor.putString(key, value == null ? "" : value);
		// commit writes synchronously on the calling thread and returns whether the write
		// succeeded; that result is discarded here.
		editor.commit();
	}
	
	public void putBoolean(String key, boolean value){
		SharedPreferences.Editor editor = DoorPreferences.prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void setLimitOpen(boolean aBoolean) {
		putBoolean(KEY_IS_LIMIT_OPEN, aBoolean);
	}

	public SmartDoorUseInfoEntity getSmartDoorUseInfo() {

		SmartDoorUseInfoEntity instance = SmartDoorUseInfoEntity.getInstance(getString(KEY_SMART_DOOR_USE_INFO));
		return instance;
	}

	public void saveSmartDoorUseInfo(String jsonString) {
		instance.putString(KEY_SMART_DOOR_USE_INFO, jsonString);
	}

	public void setOpen(boolean aBoolean) {
		putBoolean(KEY_IS_OPEN, aBoolean);
	}

	public String getSmartDoorUseInfoJson() {
		return getString(KEY_SMART_DOOR_USE_INFO);
	}

	public void saveBluetoothAddress(String jsonString) {
		instance.putString(KEY_BLUETOOTH_ADDRESS, jsonString);
	}

	public void setAutoOpen(boolean aBoolean) {
		putBoolean(KEY_IS_AUTO_OPEN, aBoolean);
    }

	public String getString(String key){
		// Missing keys read as "", which is what the entity getters then pass to their parsers.
		return DoorPreferences.prefs.getString(key, "");
	}

	public void setOpenDoorSound(boolean b) {
		putBoolean(KEY_IS_OPEN_DOOR_SOUND, b);
	}

	/***
	 * get
	 */
	public boolean isLimitOpen() {
		return getBooleanOrTrue(KEY_IS_LIMIT_OPEN);
	}

	public boolean isOpen() {
		return getBooleanOrTrue(KEY_IS_OPEN);
	}

	public boolean getBooleanOrTrue(String key){
		// isLimitOpen, isOpen and isOpenDoorSound all go through this method, so each reads true
		// until it is explicitly set false.
		return DoorPreferences.prefs.getBoolean(key, true);//默认是可以打开智能门的
	}

	public boolean isAutoOpen() {
		// Unlike the flags above, auto-open reads false until setAutoOpen(true) is stored.
		return getBooleanOrFalse(KEY_IS_AUTO_OPEN);
	}

	public boolean getBooleanOrFalse(String key){
		return DoorPreferences.prefs.getBoolean(key, false);
	}

	public void setOpenDoorDistance(String bluetoothRssi) {
		putString(KEY_OPEN_DOOR_DISTANCE,bluetoothRssi);
	}

	public boolean isOpenDoorSound() {
		return getBooleanOrTrue(KEY_IS_OPEN_DOOR_SOUND);
	}

	public BluetoothAddressList getBluetoothAddressList() {
		BluetoothAddressList instance = BluetoothAddressList.getInstance(getString(KEY_BLUETOOTH_ADDRESS));
		return instance;
	}

	public void setOpenDoorTime(String openDoorTime) {
		putString(KEY_OPEN_DOOR_TIME,openDoorTime);
	}

	/**
	 * 清空开门记录
	 */
	public void clearOpenDoorHistoryList() {
		// Writes "", the same value as a never-saved history, rather than removing the key.
		putString(KEY_OPEN_DOOR_HISTORY_LIST,"");
	}

	public OpenDoorHistoryList getOpenDoorHistoryList() {
		OpenDoorHistoryList obj = OpenDoorHistoryList.getInstance(getString(KEY_OPEN_DOOR_HISTORY_LIST));
		return obj;
	}


}
