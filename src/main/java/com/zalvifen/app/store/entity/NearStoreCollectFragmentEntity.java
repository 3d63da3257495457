/*
 * Response of status, info and a list of NearStoreCollectFragmentItemTokenEntity entries.
 */
package com.zalvifen.app.store.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 收藏分类Entity
 */
public class NearStoreCollectFragmentEntity {

	private String status;
	private String info;
	private ArrayList<NearStoreCollectFragmentItemTokenEntity> data;

	/**
	 * Parses the JSON text into this class through JsonUtils.fromJson. Status and info come back
	 * as plain strings for the caller to check.
	 */
	public static NearStoreCollectFragmentEntity getInstance(String json) {
		return JsonUtils.fromJson(json, NearStoreCollectFragmentEntity.class);
	}

	public String getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}

	public ArrayList<NearStoreCollectFragmentItemTokenEntity> getData() {
		return data;
	}

}
