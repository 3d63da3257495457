/*
 * Parses a response into a list of HouseholdClassEntity items via JsonUtils.fromJson. res is
 * package-private with no setter, and getRes returns the list as stored, or null if it was never
 * assigned.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class HouseholdClassResponseEntity extends MessageResponseEntity {
	
	ArrayList<HouseholdClassEntity> res;
	
	public static HouseholdClassResponseEntity getIntance(String responseData){
		return JsonUtils.fromJson(responseData, HouseholdClassResponseEntity.class);
	}

	public ArrayList<HouseholdClassEntity> getRes() {
		return res;
	}
}
