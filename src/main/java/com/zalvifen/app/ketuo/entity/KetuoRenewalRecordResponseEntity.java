/*
 * Parses a JSON reply into a MessageResponseEntity subtype that holds a list of
 * KetuoRenewalRecordEntity items.
 */
package com.zalvifen.app.ketuo.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class KetuoRenewalRecordResponseEntity extends MessageResponseEntity {
	
	public static KetuoRenewalRecordResponseEntity getIntance(String json) {
		KetuoRenewalRecordResponseEntity response = JsonUtils
				.fromJson(json, KetuoRenewalRecordResponseEntity.class);

		return response;
	}

	
	private ArrayList<KetuoRenewalRecordEntity> data;

	/**
	 * Returns the list itself; it is null if the JSON had no such value, since the field has no
	 * default.
	 */
	public ArrayList<KetuoRenewalRecordEntity> getData() {
		return data;
	}
	
}
