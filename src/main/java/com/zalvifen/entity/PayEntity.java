/*
 * Holds three strings, WIDout_trade_no, WIDsubject and WIDtotal_fee, with plain setters and
 * getters. The fee stays text, with no formatting or checks.
 */
package com.zalvifen.entity;

public class PayEntity{

	private String WIDout_trade_no;
	private String WIDsubject;
	private String WIDtotal_fee;

	public void setWIDout_trade_no(String WIDout_trade_no) {
		this.WIDout_trade_no = WIDout_trade_no;
	}
	public void setWIDsubject(String WIDsubject) {
		this.WIDsubject = WIDsubject;
	}
	public void setWIDtotal_fee(String WIDtotal_fee) {
		this.WIDtotal_fee = WIDtotal_fee;
	}

	public String getWIDout_trade_no() {
		return WIDout_trade_no;
	}
	public String getWIDsubject() {
		return WIDsubject;
	}
	public String getWIDtotal_fee() {
		return WIDtotal_fee;
	}
}
