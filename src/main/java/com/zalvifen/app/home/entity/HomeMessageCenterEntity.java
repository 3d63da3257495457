/*
 * Message-center block holding a title and a list of MessageCenterEntity items. getInstance builds
 * it through JsonUtils.fromJson, and it also appears nested in HomeMessageCenterResponseEntity.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.app.mine.entity.MessageCenterEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class HomeMessageCenterEntity{
	
	public static HomeMessageCenterEntity getInstance(String json){
		return JsonUtils.fromJson(json, HomeMessageCenterEntity.class);
	}
	
	private ArrayList<MessageCenterEntity> data;

	private String title;

	public ArrayList<MessageCenterEntity> getData() {
		return data;
	}

	public String getTitle() {
		return title;
	}

}
