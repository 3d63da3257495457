/*
 * Serializable goods item with name, price and relative image path.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 商家商品：名称、价格、图片（相对SERVER_IMAGE_URL）
 */
public class BusinessGoodsEntity implements Serializable {
	private String title;
	private String price;
	private String picurl;

	public String getTitle() {
		return title;
	}

	/**
	 * 价格用于计算总价，没有时为"0"
	 */
	public String getPrice() {
		// A missing price reads as "0", so a price parsed from it adds nothing to a sum and does
		// not fail on null.
		return price == null ? "0" : price;
	}

	public String getPicurl() {
		return picurl;
	}
}
