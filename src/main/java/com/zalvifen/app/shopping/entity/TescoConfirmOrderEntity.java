/*
 * Holds the confirm-order data: the recipient address, total price, total score, total postage,
 * per-shop goods and available vouchers. Totals default to "0" and both lists default to new empty
 * lists when absent, but the address is returned as stored and may be null.
 */
package com.zalvifen.app.shopping.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:确认订单能接收到的最外层实体类
 */
public class TescoConfirmOrderEntity {
	private TescoCreateOrderRecipientsInfoEntity address; //收货人信息
	private String total_price;//商品总价格
	private String total_score;//商品总积分
	private String total_postage;//商品总邮费
	private List<ConfirmOrderShopEntity> goods_data;//商品信息
	private List<TescoVoucherEntity> voucher;//代金券信息
	
	
	public TescoCreateOrderRecipientsInfoEntity getAddress() {
		return address;
	}
	public List<ConfirmOrderShopEntity> getGoods_data() {
		// A fresh list is built on each null read, so two calls return different objects and
		// additions are not kept.
		return goods_data == null ? new ArrayList<ConfirmOrderShopEntity>() : goods_data;
	}
	public String getTotal_postage() {
		return total_postage == null ? "0" : total_postage;
	}
	public String getTotal_price() {
		return total_price == null ? "0" : total_price;
	}
	public String getTotal_score() {
		return total_score == null ? "0" : total_score;
	}
	public List<TescoVoucherEntity> getVoucher() {
		return voucher == null ? new ArrayList<TescoVoucherEntity>() : voucher;
	}
	
	
	
	
}
