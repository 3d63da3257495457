/*
 * Server response carrying the door list and the automatic opening rules, each a list of
 * SmartDoorEntity; both getters return the field as parsed, which may be null.
 */
package com.zalvifen.device.door.entiy;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 智能门禁接口返回结果实体类
 */
public class SmartDoorResponseEntity extends MessageResponseEntity {

	ArrayList<SmartDoorEntity> list;
	/** 自动开门规则 */
	ArrayList<SmartDoorEntity> auto_info;
	
	public static SmartDoorResponseEntity getInstance(String json) {
		return (SmartDoorResponseEntity) JsonUtils.fromJson(json, SmartDoorResponseEntity.class);
	}

	public ArrayList<SmartDoorEntity> getAuto_info() {
		return auto_info;
	}

	public ArrayList<SmartDoorEntity> getList() {
		return list;
	}
}
