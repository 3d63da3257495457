/*
 * Parses a response into a private list of HouseholdEntity items via JsonUtils.fromJson; getRes
 * returns that list as stored, or null if nothing assigned it.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class HouseholdResponseEntity extends MessageResponseEntity {
	
	private ArrayList<HouseholdEntity> res;
	
	public static HouseholdResponseEntity getIntance(String responseData){
		return JsonUtils.fromJson(responseData, HouseholdResponseEntity.class);
	}

	public ArrayList<HouseholdEntity> getRes() {
		return res;
	}
}
