/*
 * Order-creation request holding per-shop goods and marks, chosen vouchers and recipient info. It
 * has setters and no getters, so its fields can only be read back through reflection.
 */
package com.zalvifen.app.shopping.entity;

import java.util.List;

/**
 * 功能描述:创建订单中有请求服务器的方法,基本model，用于发送到服务器
 */
public class TescoCreateOrderEnity {
	private List<TescoCreateOrderShopEntity> goods_info;//商店的goodid，以及店铺标注，
	private List<TescoCreateOrderVoucherEntity> voucher;//商店的标注voucher
	private TescoCreateOrderRecipientsInfoEntity user_info;// 收货人信息
	
	public void setGoods_info(List<TescoCreateOrderShopEntity> goods_info) {
		this.goods_info = goods_info;
	}
	public void setVoucher(List<TescoCreateOrderVoucherEntity> voucher) {
		this.voucher = voucher;
	}
	public void setUser_info(TescoCreateOrderRecipientsInfoEntity user_info) {
		this.user_info = user_info;
	} 
	
	
}
