/*
 * Parses the order-count reply through JsonUtils.fromJson with this class as the target. getVo
 * returns the counts object unchanged and has no setter.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

/**
 * 订单数量
 * 
 * 
 */
public class OrderNumResponseEntity extends MessageResponseEntity {
	private OrderNumEntity vo;

	public static OrderNumResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json, OrderNumResponseEntity.class);
	}

	public OrderNumEntity getVo() {
		return vo;
	}
}
