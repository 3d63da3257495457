/*
 * Response of just status and info strings, built from JSON by getInstance through
 * JsonUtils.fromJson.
 */
package com.zalvifen.app.store.entity;

import com.zalvifen.utils.JsonUtils;

/**
 * 删除收藏返回信息
 */
public class NearStoreDellectInfoEntity {

	private String status;
	private String info;

	public static NearStoreDellectInfoEntity getInstance(String json) {
		return JsonUtils.fromJson(json, NearStoreDellectInfoEntity.class);
	}

	public String getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}

}
