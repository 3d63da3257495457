/*
 * Holds a post-list response with an int status and a list of GenTieData. getInstance builds it
 * from JSON, and it is read only through getters.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class GenTieEntity {

	private int status;
	private ArrayList<GenTieData> list;
	
	public GenTieEntity(){}
	
	public static GenTieEntity getInstance(String json){
		
		return JsonUtils.fromJson(json, GenTieEntity.class);
	}
	
	public ArrayList<GenTieData> getList() {
		return list;
	}
	
	public int getStatus() {
		return status;
	}
	
}
