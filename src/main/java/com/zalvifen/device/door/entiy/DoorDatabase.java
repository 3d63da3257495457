/*
 * Parses a JSON string into a list of lists of SmartDoorEntity, where each inner list is one group
 * of doors, through JsonUtils.fromJson.
 */
package com.zalvifen.device.door.entiy;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 智能门禁数据库
 * 
 */
public class DoorDatabase extends ArrayList<ArrayList<SmartDoorEntity>> {

	/**
	 * 根据json字符串获取智能门禁数据库
	 * @param json
	 * @return
	 */
	public static DoorDatabase getInstance(String json) {
		return (DoorDatabase) JsonUtils.fromJson(json, DoorDatabase.class);
	}
}
