/*
 * Carries a shop home-page response: the shop detail, which may be null, and an info text that
 * reads as "" when absent.
 */
package com.zalvifen.app.shopping.entity;

import com.zalvifen.entity.MessageResponseEntity;

/**
 * 功能描述:店铺首页
 */
public class StroeDetailResponseEntity extends MessageResponseEntity {

	private StoreDetailEntity shopdetail;
	private String info;
	public StoreDetailEntity getShopdetail() {
		return shopdetail;
	}
	public String getInfo() {
		return info == null ? "" : info;
	}
	
	
	
}
