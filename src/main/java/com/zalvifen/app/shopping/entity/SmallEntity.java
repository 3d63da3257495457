/*
 * Holds a compact goods item (id, name, image, current and old price, score, buy type) in
 * read-only fields whose getters return "" for null.
 */
package com.zalvifen.app.shopping.entity;

public class SmallEntity {

	private String id;
	private String price;
	private String name;
	private String thumbnail_url;
	private String old_price;
	private String score;
	private String buy_type;
	public String getBuy_type() {
		// Buy type defaults to "" here, while the cart line defaults it to "0", so a check for "0"
		// misses a missing value.
		return buy_type == null ? "" : buy_type;
	}
	public String getId() {
		return id == null ? "" : id;
	}
	public String getName() {
		return name == null ? "" : name;
	}
	public String getOld_price() {
		return old_price == null ? "" : old_price;
	}
	public String getPrice() {
		return price == null ? "" : price;
	}
	public String getScore() {
		return score == null ? "" : score;
	}
	public String getThumbnail_url() {
		return thumbnail_url == null ? "" : thumbnail_url;
	}

	
}
