/*
 * Parsed response that adds a list of ExpressCollectionEntity records to the fields of
 * MessageResponseEntity.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.ExpressCollectionEntity;
import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 代收快递记录列表返回类
 */
public class ExpressCollectionListEntity extends MessageResponseEntity {

	private ArrayList<ExpressCollectionEntity> data;

	/**
	 * Hands the whole JSON text to JsonUtils.fromJson with this class as the target type, and
	 * getData then returns the list it filled.
	 */
	public static ExpressCollectionListEntity getInstanceFromJson(String json) {
		return JsonUtils.fromJson(json, ExpressCollectionListEntity.class);
	}

	public ArrayList<ExpressCollectionEntity> getData() {
		return data;
	}

}
