/*
 * Parses the neighbour list reply through getInstance; sortName is not computed during parsing, so
 * call setSortName on each volist entry before sorting.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class MyNeighborResponseEntity{
	private ArrayList<MyNeighborEntity> volist;
	private String status;
	private String newfans;
	
	public static MyNeighborResponseEntity getInstance(String jsonStr) {
		return JsonUtils.fromJson(jsonStr,MyNeighborResponseEntity.class);
	}
	public ArrayList<MyNeighborEntity> getVolist() {
		return volist;
	}

	public String getStatus() {
		return status;
	}
	public String getNewfans() {
		return newfans;
	}
	
	
}
