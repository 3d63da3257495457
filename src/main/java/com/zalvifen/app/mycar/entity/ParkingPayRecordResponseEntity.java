/*
 * Parses a month-card payment record list response. getInstance passes the JSON text to
 * JsonUtils.fromJson for this class, and getData returns the ParkMonthPayRecordEntity list it
 * carries.
 */
package com.zalvifen.app.mycar.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class ParkingPayRecordResponseEntity extends MessageResponseEntity {

	private ArrayList<ParkMonthPayRecordEntity> data;

	public static ParkingPayRecordResponseEntity getInstance(String json) {
		return JsonUtils
				.fromJson(json, ParkingPayRecordResponseEntity.class);
	}

	public ArrayList<ParkMonthPayRecordEntity> getData() {
		return data;
	}
}
