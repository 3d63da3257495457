/*
 * Wraps the parsed JSON reply for one order detail; getIntance hands the string to JsonUtils and
 * returns whatever it builds. The data field is null unless the JSON supplied it.
 */
package com.zalvifen.app.lifeSteward.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

/**
 * 管家订单详情响应
 *
 */
public class LifeStewardOrderDetailResponseEntity extends MessageResponseEntity {

	private LifeStewardOrderDetailEntity data;
	
	public LifeStewardOrderDetailResponseEntity(){
		
	}
	
	public static LifeStewardOrderDetailResponseEntity getIntance(String jsonStr) {
		LifeStewardOrderDetailResponseEntity entity = null;
		entity = JsonUtils.fromJson(jsonStr, LifeStewardOrderDetailResponseEntity.class);
		return entity;
	}

	/**
	 * Callers should check for null before reading the detail.
	 */
	public LifeStewardOrderDetailEntity getData() {
		return data;
	}
	
}
