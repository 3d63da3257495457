/*
 * Serializable holder for one sub-item of an order: service name, quantity, unit price and total,
 * all kept as strings. Each getter returns "" in place of null, so callers can show or compare the
 * values without null checks.
 */
package com.zalvifen.app.lifeSteward.entity;

import java.io.Serializable;

public class ChildListEntity implements Serializable {
	
	/**
	 * 服务名称
	 */
	private String serve_name;
	/**
	 * 数量
	 */
	private String num;
	/**
	 * 单价
	 */
	private String price;
	/**
	 * 总价
	 */
	private String all_price;
	
	public ChildListEntity() {
		
	}

	/**
	 * The total is stored as received; it is not computed here from num and price.
	 */
	public String getAll_price() {
		if(null == all_price) {
			return "";
		}
		return all_price;
	}

	public String getNum() {
		if(null == num) {
			return "";
		}
		return num;
	}

	public String getPrice() {
		if(null == price) {
			return "";
		}
		return price;
	}

	public String getServe_name() {
		if(null == serve_name) {
			return "";
		}
		return serve_name;
	}

	public void setAll_price(String all_price) {
		this.all_price = all_price;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setServe_name(String serve_name) {
		this.serve_name = serve_name;
	}
	
}
