/*
 * Mutable holder of six string fields (paytype, mid, pid, balance, paypwd and shop_id), each with
 * a plain getter and setter; nothing is validated or defaulted, so an unset field reads as null.
 */
package com.zalvifen.app.selfget.entity;

public class SelfGetOrderPayBalancePayEntity {
	private String paytype;
	private String mid;
	private String pid;
	private String balance;
	private String paypwd;
	private String shop_id;
	public String getBalance() {
		return balance;
	}
	public String getMid() {
		return mid;
	}
	public String getPaypwd() {
		return paypwd;
	}
	public String getPaytype() {
		return paytype;
	}
	public String getPid() {
		return pid;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setPaypwd(String paypwd) {
		this.paypwd = paypwd;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

}
