/*
 * getIntance builds this response from JSON through JsonUtils.fromJson. getVolist returns the list
 * of AppliancesMaintainTypeEntity items unchanged, so the result can be null.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * <p>
 * 型号列表
 * 
 */
public class AppliancesCleanTypeResponseEntity extends MessageResponseEntity {

	public static AppliancesCleanTypeResponseEntity getIntance(String json) {
		return JsonUtils.fromJson(json,
				AppliancesCleanTypeResponseEntity.class);
	}

	private ArrayList<AppliancesMaintainTypeEntity> volist;

	/**
	 * @return the volist
	 */
	public ArrayList<AppliancesMaintainTypeEntity> getVolist() {
		return volist;
	}
}
