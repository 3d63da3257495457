/*
 * Parses the launch ad response. The status comes from the parent class and the ad itself from
 * list.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

/**
 * 启动页广告接口返回实体，status为"200"时list为当前广告
 */
public class AdsResponseEntity extends MessageResponseEntity {
	private AdsResponseListEntity list;

	/**
	 * Delegates to JsonUtils.fromJson, so how malformed JSON is handled depends on that helper.
	 */
	public static AdsResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json, AdsResponseEntity.class);
	}

	public AdsResponseListEntity getList() {
		return list;
	}
}
