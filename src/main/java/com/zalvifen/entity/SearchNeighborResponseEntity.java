/*
 * Response wrapper of msg, status and a volist of SearchNeighborEntity, built by getInstance
 * passing the raw text to JsonUtils.parseJson; it has getters but no setters.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class SearchNeighborResponseEntity {
	private String msg;
	private String status;
	private ArrayList<SearchNeighborEntity> volist;
	public static SearchNeighborResponseEntity getInstance(String result){
		return JsonUtils.parseJson(result, SearchNeighborResponseEntity.class);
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
	public ArrayList<SearchNeighborEntity> getVolist() {
		return volist;
	}
	
}
