/*
 * Holds a payment record of three strings: WIDout_trade_no, WIDtotal_fee and status.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

/**
 * 欠费模块的信息实体类
 * 
 * 
 */
public class QianFeiEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String WIDout_trade_no;

	private String WIDtotal_fee;

	private String status;

	public String getStatus() {
		return status;
	}

	public String getWIDout_trade_no() {
		return WIDout_trade_no;
	}

	public String getWIDtotal_fee() {
		return WIDtotal_fee;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The parameter's first letter differs in case from the field's, so the bare assignment
	 * reaches the field. If the names matched exactly, this line would assign the parameter to
	 * itself.
	 */
	public void setWIDout_trade_no(String wIDout_trade_no) {
		WIDout_trade_no = wIDout_trade_no;
	}

	public void setWIDtotal_fee(String wIDtotal_fee) {
		WIDtotal_fee = wIDtotal_fee;
	}

}
