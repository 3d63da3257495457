/*
 * Turns a JSON response into a MessageResponseEntity subtype whose info field carries a list of
 * ImgEntity items.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class ShopAdsResponseEntity extends MessageResponseEntity {

	/**
	 * Stays null until assigned; getInfo does not replace a missing list with an empty one.
	 */
	private ArrayList<ImgEntity> info;

	/**
	 * Parses json through JsonUtils.
	 */
	public static ShopAdsResponseEntity getInstance(String json) {
		return JsonUtils.fromJson(json,ShopAdsResponseEntity.class);
	}

	public ArrayList<ImgEntity> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<ImgEntity> info) {
		this.info = info;
	}

}
