/*
 * Mutable holder of cardid, mid and password strings with plain getters and setters; nothing is
 * validated, so null or empty values pass through unchanged.
 */
package com.zalvifen.entity;

public class RechargeWithCardEntity {
	private String cardid;
	private String mid;
	private String password;

	public String getCardid() {
		return cardid;
	}

	public String getMid() {
		return mid;
	}

	public String getPassword() {
		return password;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
