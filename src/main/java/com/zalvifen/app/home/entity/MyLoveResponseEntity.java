/*
 * Parses a response into allLove, a list of HomeOptionEntity items, via JsonUtils.fromJson;
 * getAllLove returns that list itself, or null if nothing assigned it.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class MyLoveResponseEntity extends MessageResponseEntity {
	
	private ArrayList<HomeOptionEntity> allLove;
	
	public static MyLoveResponseEntity getInstance(String responseData){
		return JsonUtils.fromJson(responseData, MyLoveResponseEntity.class);
	}

	public ArrayList<HomeOptionEntity> getAllLove() {
		return allLove;
	}

}
