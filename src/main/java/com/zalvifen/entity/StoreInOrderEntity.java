/*
 * Describes one store's part of an order: store and order ids, price, freight, score and payment
 * strings, an address and a list of BoughtInOrderEntity items. Three getters substitute defaults
 * for missing values, so display code receives text instead of null for address, freight and
 * price.
 */
package com.zalvifen.entity;

import java.util.List;

public class StoreInOrderEntity {

	private String pid;// 店铺id
	private String shopname;// 店铺名称
	private String price;// 店铺总计
	private String freight;// 快递费用
	private String start_price;// 起送价
	private String deid;// 订单id
	private String buy_score; // 购买积分
	private String payprice; // 支付金额
	private String address;// 快递地址


	private List<BoughtInOrderEntity> list;

	public String getAddress() {
		// Returns "" when address is null, so callers can show it without a null check.
		return address== null ? "" : address;
	}

	public String getBuy_score() {
		return buy_score;
	}


	public String getDeid() {
		return deid;
	}



	public String getFreight() {
		// Only null is replaced by "0"; an empty freight string comes back as "", unlike in
		// getPrice.
		return freight == null ? "0" : freight;
	}

	public List<BoughtInOrderEntity> getList() {
		return list;
	}


	public String getPayprice() {
		return payprice;
	}


	public String getPid() {
		return pid;
	}


	public String getPrice() {
		// Both null and "" become "0", so a price never set returns "0", ready for numeric
		// parsing.
		return price == null || "".equals(price) ? "0" : price;
	}



	public String getShopname() {
		return shopname;
	}





	public String getStart_price() {
		return start_price;
	}


	public void setBuy_score(String buy_score) {
		this.buy_score = buy_score;
	}


	public void setDeid(String deid) {
		this.deid = deid;
	}


	public void setFreight(String freight) {
		this.freight = freight;
	}




	public void setList(List<BoughtInOrderEntity> list) {
		this.list = list;
	}



	public void setPayprice(String payprice) {
		this.payprice = payprice;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPrice(String price) {
		this.price = price;
	}




	public void setShopname(String shopname) {
		this.shopname = shopname;
	}



	public void setStart_price(String start_price) {
		this.start_price = start_price;
	}




}
