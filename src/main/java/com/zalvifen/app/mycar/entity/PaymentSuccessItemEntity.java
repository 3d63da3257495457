/*
 * Holds one item of a successful payment: expiry, pay type, id, eid, type, amount, pay time and
 * renewal time, all as strings. Each field has a plain getter and setter with no checks, so a
 * value keeps whatever text the caller or parser supplies, and an unset field reads null.
 */
package com.zalvifen.app.mycar.entity;

public class PaymentSuccessItemEntity {
	
	private String expir;
	private String paytype;
	private String id;
	private String eid;
	private String type;
	private String paymoney;
	private String paytime;
	private String renewaltime;
	
	public String getEid() {
		return eid;
	}
	public String getExpir() {
		return expir;
	}
	public String getId() {
		return id;
	}
	
	public String getPaymoney() {
		return paymoney;
	}
	public String getPaytime() {
		return paytime;
	}
	public String getPaytype() {
		return paytype;
	}
	public String getRenewaltime() {
		return renewaltime;
	}
	public String getType() {
		return type;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	public void setExpir(String expir) {
		this.expir = expir;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}
	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public void setRenewaltime(String renewaltime) {
		this.renewaltime = renewaltime;
	}
	public void setType(String type) {
		this.type = type;
	}
}
