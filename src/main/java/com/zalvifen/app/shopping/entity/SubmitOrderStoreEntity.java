/*
 * One shop's part of an order submission: the shop name, the shop id and the goods chosen from
 * that shop.
 */
package com.zalvifen.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

public class SubmitOrderStoreEntity {

	private String shop_name;
	private String shop_id;
	private List<SubmitOrderGoodEntity> goods_list;
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public List<SubmitOrderGoodEntity> getGoods_list() {
		// Null yields a fresh empty list on each call, so items added to it are lost; pass a list
		// to setGoods_list instead.
		return goods_list == null ? new ArrayList<SubmitOrderGoodEntity>() : goods_list;
	}
	public void setGoods_list(List<SubmitOrderGoodEntity> goods_list) {
		this.goods_list = goods_list;
	}
	
}
