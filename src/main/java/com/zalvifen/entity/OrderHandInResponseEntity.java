/*
 * Wraps a status string and a single OrderHandInEntity held in field list, and is filled only
 * through getInstance.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

public class OrderHandInResponseEntity {

	private OrderHandInEntity list;
	private String status;
	
	public static OrderHandInResponseEntity getInstance(String jsonResult){
		return JsonUtils.fromJson(jsonResult, OrderHandInResponseEntity.class);
	}
	
	public OrderHandInEntity getList() {
		return list;
	}
	public String getStatus() {
		return status;
	}
	
	
}
