/*
 * Holds one goods item from a search result as ten read-only strings with no setters. Every getter
 * turns a null field into an empty string, so callers can display or compare values without null
 * checks.
 */
package com.zalvifen.app.shopping.entity;

/**
 * 商品详情中实体类
 */
public class SearchGoodsEntity {

	private String avgscore;
	private String buynum;
	private String cmtnum;
	private String id;
	private String name;
	private String old_price;
	private String price;
	private String score;
	private String shop_id;
	private String thumbnail_url;
	public String getAvgscore() {
		return avgscore == null ? "" : avgscore;
	}
	public String getBuynum() {
		return buynum == null ? "" : buynum;
	}
	public String getCmtnum() {
		return cmtnum == null ? "" : cmtnum;
	}
	public String getId() {
		return id == null ? "" : id;
	}
	public String getName() {
		return name == null ? "" : name;
	}
	/**
	 * Prices, scores and counts are kept as text, so a missing old price reads as "" rather than
	 * "0"; parse only after checking for empty.
	 */
	public String getOld_price() {
		return old_price == null ? "" : old_price;
	}
	public String getPrice() {
		return price == null ? "" : price;
	}
	public String getScore() {
		return score == null ? "" : score;
	}
	public String getShop_id() {
		return shop_id == null ? "" : shop_id;
	}
	public String getThumbnail_url() {
		return thumbnail_url == null ? "" : thumbnail_url;
	}
	
}
