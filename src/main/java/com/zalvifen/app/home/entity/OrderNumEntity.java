/*
 * Holds order counts as strings, one per order state. Each getter substitutes "0" for a missing
 * value, so a caller can show or parse the result directly. The first six getters treat null or
 * the empty string as missing. getWaitpay and getWaitreceipt leave that judgement to
 * DataUtils.isBlank.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.utils.DataUtils;

/**
 * 订单数量实体
 * 
 */
public class OrderNumEntity {

	/** 待付款 */
	private String daifukuan;
	/** 待接单 */
	private String daijiedan;
	/** 待确认 */
	private String newLgConfirm;
	/** 待付款 */
	private String newLgPay;
	/**
	 * Defaults to "0", so isShowOldLgOrder is false unless the stored value is exactly "1". Any
	 * other text, such as "true", also gives false.
	 */
	private String old_lg_order_show = "0";

	private String veg_daifukuan;
	/** 待收货 */
	private String veg_daishouhuo;
	/** 待付款数量 */
	private String waitpay;
	private String waitreceipt;

	public String getDaifukuan() {
		return daifukuan != null && !"".equals(daifukuan) ? daifukuan : "0";
	}

	public String getDaijiedan() {
		return daijiedan != null && !"".equals(daijiedan) ? daijiedan : "0";
	}

	public String getNewLgConfirm() {
		return newLgConfirm != null && !"".equals(newLgConfirm) ? newLgConfirm : "0";
	}

	public String getNewLgPay() {
		return newLgPay != null && !"".equals(newLgPay) ? newLgPay : "0";
	}

	public String getVeg_daifukuan() {
		return veg_daifukuan != null && !"".equals(veg_daifukuan) ? veg_daifukuan : "0";
	}

	public String getVeg_daishouhuo() {
		return veg_daishouhuo != null && !"".equals(veg_daishouhuo) ? veg_daishouhuo : "0";
	}

	public String getWaitpay() {
		return DataUtils.isBlank(waitpay) ? "0" : waitpay;
	}

	public String getWaitreceipt() {
		return DataUtils.isBlank(waitreceipt) ? "0" : waitreceipt;
	}

	public boolean isShowOldLgOrder() {
		return old_lg_order_show.equals("1");
	}
}
