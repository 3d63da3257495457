/*
 * Parses a shop-list reply through JsonUtils.fromJson with this class as the target. getVolist
 * returns the stored list as is, which is null when it was never filled.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.MessageResponseEntity;
import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class OtherShopResponseEntity extends MessageResponseEntity {
	private ArrayList<OtherShopEntity> volist;

	public static OtherShopResponseEntity getIntance(String json) {
		return JsonUtils.fromJson(json, OtherShopResponseEntity.class);
	}

	public ArrayList<OtherShopEntity> getVolist() {
		return volist;
	}

}
