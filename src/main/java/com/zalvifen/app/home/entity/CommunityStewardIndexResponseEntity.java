/*
 * getInstance fills this response through JsonUtils.fromJson. It carries the is_yezhu value as
 * text alongside the CommunityStewardIndexEntity list. Both getters return the fields unchanged,
 * so either can be null.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 
* @category 社区管家首页返回类
 */

public class CommunityStewardIndexResponseEntity extends MessageResponseEntity {

	public static CommunityStewardIndexResponseEntity getInstance(String json){
		return JsonUtils.fromJson(json, CommunityStewardIndexResponseEntity.class);
	}
	
	private String is_yezhu;
	
	private ArrayList<CommunityStewardIndexEntity> list;

	public String getIs_yezhu() {
		return is_yezhu;
	}

	public ArrayList<CommunityStewardIndexEntity> getList() {
		return list;
	}

	

}
