/*
 * Two-field record pairing deid with voucherPay, both stored as Strings and exposed through plain
 * accessors.
 */
package com.zalvifen.entity;

public class VoucherUseEntity {

	private String deid;
	private String voucherPay;
	public String getDeid() {
		return deid;
	}
	public String getVoucherPay() {
		return voucherPay;
	}
	public void setDeid(String deid) {
		this.deid = deid;
	}
	public void setVoucherPay(String voucherPay) {
		this.voucherPay = voucherPay;
	}
	
	
	
}
