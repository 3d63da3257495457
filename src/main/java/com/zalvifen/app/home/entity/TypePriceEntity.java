/*
 * Holds one price entry (id, price, shuoming, typename, unit), all as strings, so any numeric use
 * of price needs parsing by the caller.
 */
package com.zalvifen.app.home.entity;

public class TypePriceEntity {

	private String id;
	/**
	 * Kept as text, and nothing here checks that it is numeric.
	 */
	private String price;
	private String shuoming;
	private String typename;
	private String unit;
	public String getId() {
		return id;
	}
	public String getPrice() {
		return price;
	}
	public String getShuoming() {
		return shuoming;
	}
	public String getTypename() {
		return typename;
	}
	public String getUnit() {
		return unit;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setShuoming(String shuoming) {
		this.shuoming = shuoming;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	
}
