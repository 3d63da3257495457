/*
 * Holds one shop from a shop search as five read-only strings, and each getter replaces null with
 * a default.
 */
package com.zalvifen.app.shopping.entity;

/**
 * 搜索店铺中实体类
 */
public class SearchShopEntity {

	private String cover_pic;
	private String goods_cnt;
	private String id;
	private String name;
	private String notice_info;

	public String getCover_pic() {
		return cover_pic == null ? "" : cover_pic;
	}
	public String getGoods_cnt() {
		// The goods count falls back to "0" instead of "", so it can be parsed as a number even
		// when absent.
		return goods_cnt == null ? "0" : goods_cnt;
	}
	public String getId() {
		return id == null ? "" : id;
	}
	public String getName() {
		return name == null ? "" : name;
	}
	public String getNotice_info() {
		return notice_info == null ? "" : notice_info;
	}
}
