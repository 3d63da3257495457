/*
 * Plain holder for two Strings, WIDout_trade_no and WIDtotal_fee. The fee stays text, so nothing
 * here parses or checks it.
 */
package com.zalvifen.entity;

public class BillOrderEntity
{
	private String WIDout_trade_no;
	private String WIDtotal_fee;

	public String getWIDout_trade_no() {
		return WIDout_trade_no;
	}

	public String getWIDtotal_fee() {
		return WIDtotal_fee;
	}

	public void setWIDout_trade_no(String value) {
		this.WIDout_trade_no = value;
	}

	public void setWIDtotal_fee(String value) {
		this.WIDtotal_fee = value;
	}
}
