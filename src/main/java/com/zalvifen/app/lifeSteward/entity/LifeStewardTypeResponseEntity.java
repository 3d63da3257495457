/*
 * Wraps the parsed JSON reply that lists service types; getIntance passes the string to
 * JsonUtils.fromJson and returns what it builds.
 */
package com.zalvifen.app.lifeSteward.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 管家服务大类列表响应
 * 
 *
 */
public class LifeStewardTypeResponseEntity extends MessageResponseEntity {

	private ArrayList<LifeStewardTypeEntity> data;
	
	public LifeStewardTypeResponseEntity(){
		
	}
	
	public static LifeStewardTypeResponseEntity getIntance(String jsonStr) {
		LifeStewardTypeResponseEntity entity = null;
		entity = JsonUtils.fromJson(jsonStr, LifeStewardTypeResponseEntity.class);
		return entity;
	}

	/**
	 * This is null when the JSON had no data. The wrapper's own list is returned.
	 */
	public ArrayList<LifeStewardTypeEntity> getData() {
		return data;
	}
	
}
