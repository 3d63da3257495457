/*
 * Parses the estate building and room list response into BalconyRoomEntity items.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 小区楼栋房间列表接口返回实体
 */
public class BalconyRoomResponseEntity extends MessageResponseEntity {
	private ArrayList<BalconyRoomEntity> list;

	public static BalconyRoomResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json, BalconyRoomResponseEntity.class);
	}

	/**
	 * Unlike BalconyRoomEntity.getRooms, there is no empty-list fallback here.
	 */
	public ArrayList<BalconyRoomEntity> getList() {
		return list;
	}
}
