/*
 * Parses the service category reply. Each item in data is one service group.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 生活管家服务分类接口返回实体，data为服务分组
 */
public class ServiceMainResponseEntity extends MessageResponseEntity {
	private ArrayList<ServiceMainItemsEntity> data;

	/**
	 * JsonUtils.fromJson builds the instance.
	 */
	public static ServiceMainResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json, ServiceMainResponseEntity.class);
	}

	public ArrayList<ServiceMainItemsEntity> getData() {
		// A missing list becomes a new empty list, so iteration is always safe; items added to
		// that list are not stored.
		return data == null ? new ArrayList<ServiceMainItemsEntity>() : data;
	}
}
