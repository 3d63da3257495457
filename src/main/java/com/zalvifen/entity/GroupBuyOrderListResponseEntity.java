/*
 * Wraps a group-buy order list response: getInstance hands the JSON text and this class to
 * JsonUtils.fromJson and returns what it builds, and getList exposes the rows, with no setter.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class GroupBuyOrderListResponseEntity extends MessageResponseEntity {
	private ArrayList<GroupBuyOrderListEntity> list;

	public static GroupBuyOrderListResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json,
				GroupBuyOrderListResponseEntity.class);
	}

	public ArrayList<GroupBuyOrderListEntity> getList() {
		return list;
	}
	
	
}
