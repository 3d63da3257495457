/*
 * Mutable holder of id, num and sku_rel_id strings, each with a plain getter and setter. num is
 * kept as text.
 */
package com.zalvifen.app.shopping.entity;

public class SubmitOrderGoodEntity {

	private String id;
	private String num;
	private String sku_rel_id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getSku_rel_id() {
		return sku_rel_id;
	}
	public void setSku_rel_id(String sku_rel_id) {
		this.sku_rel_id = sku_rel_id;
	}
	
}
