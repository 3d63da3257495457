/*
 * Parses a response into a name and a list of ListEntity items via JsonUtils.fromJson. There are
 * no setters, and both getters return null when their fields were never assigned.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class ListResponseEntity extends MessageResponseEntity {

	private String name;

	private ArrayList<ListEntity> list;

	public static ListResponseEntity getIntance(String responseData) {
		return JsonUtils.fromJson(responseData, ListResponseEntity.class);
	}

	public String getName() {
		return name;
	}

	public ArrayList<ListEntity> getList() {
		return list;
	}

}
