/*
 * Describes one listed type by id, name, and a minimum and maximum price, all kept as strings,
 * with plain accessors and a readable toString.
 */
package com.zalvifen.app.home.entity;

public class TypeListEntity {
	private String id;
	private String name;
	private String min_price;
	private String max_price;
	public String getId() {
		return id;
	}
	public String getMax_price() {
		return max_price;
	}
	public String getMin_price() {
		return min_price;
	}
	public String getName() {
		return name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMax_price(String max_price) {
		this.max_price = max_price;
	}
	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Produces text such as TypeListEntity{id='3', name='x', min_price='10', max_price='20'}, and
	 * any null field prints as null.
	 */
	@Override
	public String toString() {
		return "TypeListEntity{id='" + id + "', name='" + name + "', min_price='"
				+ min_price + "', max_price='" + max_price + "'}";
	}
	
}
