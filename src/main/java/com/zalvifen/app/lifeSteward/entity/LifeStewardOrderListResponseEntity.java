/*
 * Wraps the parsed JSON reply for an order list; getIntance delegates to JsonUtils.fromJson and
 * returns its result unchanged.
 */
package com.zalvifen.app.lifeSteward.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 管家订单列表响应
 * 
 *
 */
public class LifeStewardOrderListResponseEntity extends MessageResponseEntity {

	private ArrayList<LifeStewardOrderListEntity> data;
	
	public LifeStewardOrderListResponseEntity(){
		
	}
	
	public static LifeStewardOrderListResponseEntity getIntance(String jsonStr) {
		LifeStewardOrderListResponseEntity entity = null;
		entity = JsonUtils.fromJson(jsonStr, LifeStewardOrderListResponseEntity.class);
		return entity;
	}

	/**
	 * The list is null when the JSON had no data, so check it before iterating.
	 */
	public ArrayList<LifeStewardOrderListEntity> getData() {
		return data;
	}
	
}
