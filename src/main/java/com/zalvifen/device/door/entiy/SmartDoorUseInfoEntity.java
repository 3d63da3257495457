/*
 * Flat list of door usage records, built from a JSON array string by getInstance through
 * JsonUtils.fromJson.
 */
package com.zalvifen.device.door.entiy;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 智能门禁操作记录
 */
public class SmartDoorUseInfoEntity extends ArrayList<SmartDoorEntity> {

	/**
	 * 通过json字符串获取智能门禁操作记录
	 * @param json
	 * @return
	 */
	public static SmartDoorUseInfoEntity getInstance(String json) {
		return (SmartDoorUseInfoEntity) JsonUtils.fromJson(json, SmartDoorUseInfoEntity.class);
	}
}
