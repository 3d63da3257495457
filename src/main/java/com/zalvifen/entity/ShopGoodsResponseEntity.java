/*
 * Parses a JSON response into a MessageResponseEntity subtype that holds a list of ShopGoodsEntity
 * items in volist.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class ShopGoodsResponseEntity extends MessageResponseEntity {

	private ArrayList<ShopGoodsEntity> volist;

	public static ShopGoodsResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json, ShopGoodsResponseEntity.class);
	}

	/**
	 * Returns the list as stored, so callers must handle null when volist was never filled.
	 */
	public ArrayList<ShopGoodsEntity> getVolist() {
		return volist;
	}

}
