/*
 * Pairs a shop id with a chosen voucher id for an order request, set only through setters.
 */
package com.zalvifen.app.shopping.entity;

public class TescoCreateOrderVoucherEntity {
	private String shop_id;
	private String vid;
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	
	
}
