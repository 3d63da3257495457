/*
 * Parses a parking record list response. getInstance passes the JSON text to JsonUtils.fromJson
 * for this class, and getData returns the ParkingRecordEntity list.
 */
package com.zalvifen.app.mycar.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class ParkingRecordResponseEntity extends MessageResponseEntity {

	private ArrayList<ParkingRecordEntity> data;

	public static ParkingRecordResponseEntity getInstance(final String json) {
		return JsonUtils.fromJson(json, ParkingRecordResponseEntity.class);
	}

	public ArrayList<ParkingRecordEntity> getData() {
		return data;
	}
}
