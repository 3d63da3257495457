/*
 * Turns a JSON string, through JsonUtils.fromJson, into a userid plus a list of DoorEntity sort
 * records, which getData exposes.
 */
package com.zalvifen.device.door.DragListView.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class DoorResponseEntity {
	private String userid;
	private ArrayList<DoorEntity> data;
	
	/**
	 * get实例化对象
	 * @param json
	 * @return
	 */
	public static DoorResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json, DoorResponseEntity.class);
	}

	/**
	 * @return the data
	 */
	public ArrayList<DoorEntity> getData() {
		return data;
	}
}
