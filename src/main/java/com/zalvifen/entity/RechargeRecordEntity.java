/*
 * One recharge record: method, amount and time of success.
 */
package com.zalvifen.entity;

/**
 * 充值记录：充值方式、金额、成功时间（秒）
 */
public class RechargeRecordEntity {
	private String recharge_type;
	private String price;
	private String successdate;

	public String getRecharge_type() {
		return recharge_type;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Seconds as a string; convert it before formatting.
	 */
	public String getSuccessdate() {
		return successdate;
	}
}
