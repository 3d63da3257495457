/*
 * Holds one shop voucher: its id, discount amount, minimum spend and whether the user already has
 * it, with plain accessors and no null defaults.
 */
package com.zalvifen.app.shopping.entity;

/**
 * 功能描述:优惠卷model
 */
public class StoreVoucherEntity {

	private String id;//优惠券id
	private String price;//优惠券抵钱数
	private String start_price;//优惠券使用条件
	/**
	 * A primitive int, so it is 0 until set; the other values it can take are not fixed here.
	 */
	private int is_get;//是否领取过
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getStart_price() {
		return start_price;
	}
	public void setStart_price(String start_price) {
		this.start_price = start_price;
	}
	public int getIs_get() {
		return is_get;
	}
	public void setIs_get(int is_get) {
		this.is_get = is_get;
	}
	
	
}
