/*
 * Parses the province list reply through JsonUtils.fromJson. getList returns the stored list
 * unchanged and, unlike the ProvinceEntity getters, gives no empty default.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class ProvinceResponseEntity extends MessageResponseEntity {
	private ArrayList<ProvinceEntity> list;

	public static ProvinceResponseEntity getIntance(String json) {
		return JsonUtils.fromJson(json, ProvinceResponseEntity.class);
	}

	public ArrayList<ProvinceEntity> getList() {
		return list;
	}

}
