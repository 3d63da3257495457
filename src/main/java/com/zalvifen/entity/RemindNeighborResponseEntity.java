/*
 * Response wrapper of msg, status and a volist of RemindNeighborEntity, built by getInstance
 * passing the raw text to JsonUtils.parseJson; it has getters but no setters.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class RemindNeighborResponseEntity {
	private String msg;
	private String status;
	private ArrayList<RemindNeighborEntity> volist;
	public static RemindNeighborResponseEntity getInstance(String result){
		return JsonUtils.parseJson(result, RemindNeighborResponseEntity.class);
	}
	public String getMsg() {
		return msg;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * Returns the stored list itself, null included.
	 */
	public ArrayList<RemindNeighborEntity> getVolist() {
		return volist;
	}
	
}
