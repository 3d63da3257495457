/*
 * Wraps msg, status and a list of NearNeighborEntity, and is built only through getInstance
 * because it has no setters.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class NearNeighborResponseEntity {

	private String msg;
	private String status;
	private ArrayList<NearNeighborEntity> volist;
	/**
	 * Hands the raw string and this class to JsonUtils.fromJson and returns the result unchanged.
	 */
	public static NearNeighborResponseEntity getInstance(String result){
		return JsonUtils.fromJson(result, NearNeighborResponseEntity.class);
	}
	public String getMsg() {
		return msg;
	}
	public String getStatus() {
		return status;
	}
	public ArrayList<NearNeighborEntity> getVolist() {
		return volist;
	}
	
}
