/*
 * Pairs a deid with a balancePay amount, both kept as unparsed strings with plain accessors and no
 * defaults.
 */
package com.zalvifen.entity;

public class ShoppingBalanceEntity {

	private String deid;

	private String balancePay;

	public String getBalancePay() {
		return balancePay;
	}

	public String getDeid() {
		return deid;
	}

	public void setBalancePay(String balancePay) {
		this.balancePay = balancePay;
	}

	public void setDeid(String deid) {
		this.deid = deid;
	}

}
