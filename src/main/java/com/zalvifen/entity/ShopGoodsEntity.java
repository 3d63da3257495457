/*
 * Micro shop goods: the inherited name, price and image, plus the goods id.
 */
package com.zalvifen.entity;

/**
 * 微店商品：商品id，以及与商家商品相同的名称、价格、图片
 */
public class ShopGoodsEntity extends BusinessGoodsEntity {
	private String id;

	public String getId() {
		return id;
	}
}
