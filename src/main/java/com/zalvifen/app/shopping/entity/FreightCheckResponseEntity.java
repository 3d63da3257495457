/*
 * Reads a freight check response from JSON, adding is_change to the inherited message fields.
 */
package com.zalvifen.app.shopping.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

/**
 * 校验运费响应实体
 */
public class FreightCheckResponseEntity extends MessageResponseEntity {
	private String is_change;
	
	public static FreightCheckResponseEntity getInstance(String json){
		return JsonUtils.fromJson(json, FreightCheckResponseEntity.class);
	}

	public String getIs_change() {
		// Unlike most getters here, this one returns null when is_change is absent.
		return is_change;
	}

	
}
