/*
 * Read-only product record whose getters never return null.
 */
package com.zalvifen.app.shopping.entity;

/**
 * 功能描述:店铺商品
 */
public class StoreTopicEntity {

	private String id;
	private String name;
	private String cover_img;
	private String price;
	private String score;

	public String getId() {
		return id == null ? "" : id;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public String getCover_img() {
		return cover_img == null ? "" : cover_img;
	}

	public String getPrice() {
		// Only price defaults to "0" instead of "", so a missing price reads as "0" while a
		// missing name reads as "".
		return price == null ? "0" : price;
	}

	public String getScore() {
		return score == null ? "" : score;
	}
}
