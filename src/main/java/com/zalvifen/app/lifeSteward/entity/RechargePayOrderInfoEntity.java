/*
 * Bundles an order id, member id, payment password and amount, set only through the constructor.
 * The class has no getters, so its fields can be read only through reflection.
 */
package com.zalvifen.app.lifeSteward.entity;

/**
 * 功能描述：手机充值、话费充值支付订单信息
 * 
 */
public class RechargePayOrderInfoEntity {
	
	/**
	 * 订单号
	 */
	private String pid;
	/**
	 * 会员ID
	 */
	private String mid;
	/**
	 * 支付密码
	 */
	private String paypwd;
	/**
	 * 实际付款金额
	 */
	private String payprice;
	
	public RechargePayOrderInfoEntity(String pid, String mid, String paypwd, String payprice) {
		this.pid = pid;
		this.mid = mid;
		this.paypwd = paypwd;
		this.payprice = payprice;
	}
	
}
