/*
 * One shop's block in an order request: the shop id, a mark text and the goods to order from that
 * shop, set only through setters.
 */
package com.zalvifen.app.shopping.entity;

import java.util.List;

public class TescoCreateOrderShopEntity {

	private String shop_id;
	private String mark;
	private List<TescoCreateOrderGoodEntity> goods_list;
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public void setGoods_list(List<TescoCreateOrderGoodEntity> goods_list) {
		this.goods_list = goods_list;
	}

	
	
}
