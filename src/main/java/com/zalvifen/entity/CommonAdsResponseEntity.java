/*
 * Ad list response that extends MessageResponseEntity and is filled from JSON text by getInstance
 * through JsonUtils.fromJson. getAdvList returns the stored list object itself.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class CommonAdsResponseEntity extends MessageResponseEntity {
	private ArrayList<CommonAdsEntity> advList;

	public static CommonAdsResponseEntity getInstance(String data) {
		return JsonUtils.fromJson(data,
				CommonAdsResponseEntity.class);
	}

	public ArrayList<CommonAdsEntity> getAdvList() {
		return advList;
	}

}
