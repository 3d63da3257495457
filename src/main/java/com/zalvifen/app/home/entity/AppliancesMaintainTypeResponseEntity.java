/*
 * Same shape as AppliancesCleanTypeResponseEntity: getIntance parses through JsonUtils.fromJson
 * and getVolist returns the list as is. Each item can nest more items in its guzhang list.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class AppliancesMaintainTypeResponseEntity extends MessageResponseEntity {

	public static AppliancesMaintainTypeResponseEntity getIntance(String json){
		return JsonUtils.fromJson(json, AppliancesMaintainTypeResponseEntity.class);
	}
	
	private ArrayList<AppliancesMaintainTypeEntity> volist;

	/**
	 * @return the volist
	 */
	public ArrayList<AppliancesMaintainTypeEntity> getVolist() {
		return volist;
	}
	
	
	
}
