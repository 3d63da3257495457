/*
 * Parses the repair-type reply through JsonUtils.fromJson with this class as the target. getList
 * returns the stored RepairTypeEntity list as is, which is null if never filled.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class RepairTypeResponseEntity extends MessageResponseEntity {
	private ArrayList<RepairTypeEntity> list;

	public static RepairTypeResponseEntity getIntance(String json) {
		return JsonUtils.fromJson(json, RepairTypeResponseEntity.class);
	}

	public ArrayList<RepairTypeEntity> getList() {
		return list;
	}

}
