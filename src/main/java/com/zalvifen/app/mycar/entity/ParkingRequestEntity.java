/*
 * Reads a reply that has only a status and a message. getInstance hands the JSON text to
 * JsonUtils.fromJson, and the class exposes only getters.
 */
package com.zalvifen.app.mycar.entity;

import com.zalvifen.utils.JsonUtils;

public class ParkingRequestEntity{
	
	private String status;
	private String msg;
	public static ParkingRequestEntity getInstance(final String json){
		return JsonUtils.fromJson(json, ParkingRequestEntity.class);
	}
	public String getMsg() {
		return msg;
	}
	public String getStatus() {
		return status;
	}
	
}
