/*
 * Adds a store record, an image list and a type list to the common reply fields.
 */
package com.zalvifen.entity;

import com.zalvifen.utils.JsonUtils;

import java.util.ArrayList;

public class MicroShopInfoResponseEntity extends MessageResponseEntity {
	private MicroShopInfoEntity store;
	private ArrayList<ImgEntity> img;
	private ArrayList<String> typelist;
	/**
	 * This is static, so it hides the parent's getInstance rather than overriding it, and
	 * MessageResponseEntity.getInstance still yields only the base fields.
	 */
	public static MicroShopInfoResponseEntity getInstance(String jsonStr) {
		return JsonUtils.fromJson(jsonStr,MicroShopInfoResponseEntity.class);
	}
	public MicroShopInfoEntity getStore() {
		return store;
	}
	public void setStore(MicroShopInfoEntity store) {
		this.store = store;
	}
	public ArrayList<ImgEntity> getImg() {
		return img;
	}
	public ArrayList<String> getTypelist() {
		return typelist;
	}
	
}
