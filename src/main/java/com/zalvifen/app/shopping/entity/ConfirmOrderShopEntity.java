/*
 * Holds one shop's part of an order confirmation: id, name, score, postage, totals, the goods
 * bought and vouchers. Getters turn null into "0" for subsocre and total_cost, into an empty
 * string for the other text fields, and into a new empty list for goods_list and voucher. Only
 * postage and total_cost have setters.
 */
package com.zalvifen.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家信息
 */

public class ConfirmOrderShopEntity {
	private String shop_id;
	private String shop_name;
	private String subsocre;
	private String postage;
	private String postage_enough;
	private String total_cost;
	private List<ConfirmOrderGoodEntity> goods_list;
	public String getPostage() {
		// Postage falls back to an empty string rather than "0", unlike the other amounts.
		return postage==null?"":postage;
	}
	public String getPostage_enough() {
		return postage_enough==null?"":postage_enough;
	}
	public void setPostage(String postage) {
		this.postage = postage;
	}
	private List<TescoVoucherEntity> voucher;

	public String getShop_id() {
		return shop_id==null?"":shop_id;
	}



	public String getShop_name() {
		return shop_name==null?"":shop_name;
	}

	public String getSubsocre() {
		return subsocre==null?"0":subsocre;
	}



	public String getTotal_cost() {
		return total_cost==null?"0":total_cost;
	}

	public void setTotal_cost(String total_cost) {
		this.total_cost = total_cost;
	}

	public List<ConfirmOrderGoodEntity> getGoods_list() {
		// When goods_list is null, the list returned is fresh and not stored, so changes to it are
		// lost.
		return goods_list==null?new ArrayList<ConfirmOrderGoodEntity>():goods_list;
	}

	public List<TescoVoucherEntity> getVoucher() {
		return voucher==null?new ArrayList<TescoVoucherEntity>():voucher;
	}
}
