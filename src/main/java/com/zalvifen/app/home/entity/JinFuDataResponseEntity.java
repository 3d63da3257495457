/*
 * Parsed response exposing a JinFuDataEntity plus url and appkey strings; getInstance delegates to
 * JsonUtils.fromJson.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

public class JinFuDataResponseEntity extends MessageResponseEntity {
	
	private JinFuDataEntity data;
	
	private String url;
	private String appkey;
	
	public static JinFuDataResponseEntity getInstance(String responseData){
		return JsonUtils.fromJson(responseData, JinFuDataResponseEntity.class);
	}

	public JinFuDataEntity getData() {
		return data;
	}

	/**
	 * url and appkey both read as "" rather than null when absent, so callers can concatenate or
	 * test length without a null check; data has no such default.
	 */
	public String getUrl() {
		return url == null ? "" : url;
	}

	public String getAppkey() {
		return appkey == null ? "" : appkey;
	}
	

}
