/*
 * Parses a response holding a single KimsSecuritiesEntity in vo through JsonUtils.fromJson;
 * KimsSecuritiesResponseEntity holds a list of the same entity instead.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class KimsSecuritieResponseEntity extends MessageResponseEntity {
	
	private KimsSecuritiesEntity vo;
	
	public static KimsSecuritieResponseEntity getInstance(String responseData){
		return JsonUtils.fromJson(responseData, KimsSecuritieResponseEntity.class);
	}

	public KimsSecuritiesEntity getVo() {
		return vo;
	}
}
