/*
 * Parses the order list response through JsonUtils; volist holds the orders, and
 * ServiceOrderFragment checks the inherited status for "0".
 */
package com.zalvifen.app.order.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 服务订单列表响应实体
 */
public class ServiceOrderResponseEntity extends MessageResponseEntity {
	public static ServiceOrderResponseEntity getIntance(String json) {
		return JsonUtils.fromJson(json, ServiceOrderResponseEntity.class);
	}

	/**
	 * May be null or empty when a page has no orders; the fragment checks both cases.
	 */
	private ArrayList<ServiceOrderEntity> volist;

	public ArrayList<ServiceOrderEntity> getVolist() {
		return volist;
	}
}
