/*
 * Mutable holder of four strings, mid, paytype, price and type, with plain getters and setters and
 * no checks; price stays text, so callers must parse it for arithmetic.
 */
package com.zalvifen.entity;

public class RechargeEntity {
	private String mid;
	private String paytype;
	private String price;
	private String type;
	public String getMid() {
		return mid;
	}
	public String getPaytype() {
		return paytype;
	}
	public String getPrice() {
		return price;
	}
	public String getType() {
		return type;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
