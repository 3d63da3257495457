/*
 * Parses a welfare list reply by handing the JSON to JsonUtils.fromJson with this class as the
 * target. getList returns the stored list unchanged, so it is null if never filled.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 我的福利响应实体
 * 
 * 
 */
public class MyWelfaresResponseEntity extends MessageResponseEntity {
	private ArrayList<MyWelfaresEntity> list;

	public static MyWelfaresResponseEntity getIntance(String json) {
		return JsonUtils.fromJson(json, MyWelfaresResponseEntity.class);
	}

	public ArrayList<MyWelfaresEntity> getList() {
		return list;
	}

}
