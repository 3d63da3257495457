/*
 * Holds one product line of an order confirmation, all as strings. Getters never return null. The
 * count, price, score and subtotal fall back to "0" and the other fields fall back to an empty
 * string, so a missing amount reads as zero.
 */
package com.zalvifen.app.shopping.entity;

/**
 * 商品信息
 */

public class ConfirmOrderGoodEntity {
	private String buy_type;
	private String id;
	private String name;
	private String nums;
	private String price;
	private String score;
	private String sku_rel_id;
	private String sku_val;
	private String subtotal;
	private String thumbnail_url;
	public String getBuy_type() {
		return buy_type==null?"":buy_type;
	}
	public String getId() {
		return id==null?"":id;
	}
	public String getName() {
		return name==null?"":name;
	}
	public String getNums() {
		return nums==null?"0":nums;
	}
	public String getPrice() {
		return price==null?"0":price;
	}
	public String getScore() {
		return score==null?"0":score;
	}
	public String getSku_rel_id() {
		return sku_rel_id==null?"":sku_rel_id;
	}
	public String getSku_val() {
		return sku_val==null?"":sku_val;
	}
	public String getSubtotal() {
		// The subtotal is returned as received and is not computed here from price and nums.
		return subtotal==null?"0":subtotal;
	}
	public String getThumbnail_url() {
		return thumbnail_url==null?"":thumbnail_url;
	}



}
