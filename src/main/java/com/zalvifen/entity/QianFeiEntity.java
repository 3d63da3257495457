/*
 * Serializable bean of three Strings: a status and, per the field comments, an order number and a
 * total price. The price stays text, so callers convert it before doing arithmetic.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class QianFeiEntity implements Serializable {
	/**
	 * A fixed serialVersionUID of 1 keeps the serialized form readable across edits that Java
	 * serialization treats as compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 反馈结果
	 */
	private String status;
	/**
	 * 单号
	 */
	private String WIDout_trade_no;
	/**
	 * 总价
	 */
	private String WIDtotal_fee;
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
	 * The parameter names differ from the capitalised fields only in case, so these assignments
	 * need no this qualifier.
	 */
	public void setWIDout_trade_no(String wIDout_trade_no) {
		WIDout_trade_no = wIDout_trade_no;
	}
	public void setWIDtotal_fee(String wIDtotal_fee) {
		WIDtotal_fee = wIDtotal_fee;
	}
}
