/*
 * Groups one store's items in a cart list: id, name, price and freight strings, a list of
 * BoughtEntity and a public isSelect flag. It is Serializable, so serializing it needs every
 * BoughtEntity in the list to be serializable too.
 */
package com.zalvifen.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreEntity implements Serializable {
	private String id;
	private String name;
	private String start_price;
	private String total;
	private String freight;
	private ArrayList<BoughtEntity> list;
	private String shop_price;
	private String shop_score;
	/**
	 * Public and true by default, so each new instance starts selected until code sets it to
	 * false.
	 */
	public boolean isSelect = true;

	public String getFreight() {
		return freight;
	}

	public String getId() {
		return id;
	}

	public ArrayList<BoughtEntity> getList() {
		return list;
	}

	public String getName() {
		return name;
	}

	public String getShop_price() {
		return shop_price;
	}

	public String getShop_score() {
		return shop_score;
	}

	public String getStart_price() {
		return start_price;
	}

	public String getTotal() {
		return total;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStart_price(String start_price) {
		this.start_price = start_price;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		// There are no separators: freight "5", id "12", name "A", start_price "30" and total "88"
		// give "512A3088"; a null field adds the text null.
		return freight + id + name + start_price + total;
	}

}
