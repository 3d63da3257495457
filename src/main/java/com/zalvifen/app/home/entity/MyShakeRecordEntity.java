/*
 * Holds one shake record as six string fields. The four prize getters turn a null field into an
 * empty string. getIdate and getUserid return the field as stored, so those two can still give
 * null.
 */
package com.zalvifen.app.home.entity;

/**
 * 我的摇一摇记录
 * 
 */
public class MyShakeRecordEntity {
	private String idate;
	private String prize_condition;
	private String prize_name;
	private String prize_type;
	private String prize_val;
	private String userid;

	public String getIdate() {
		return idate;
	}

	public String getPrize_condition() {
		// Returning "" here lets callers join or compare the value without a null check. The same
		// rule holds for the other three prize getters below.
		return prize_condition != null ? prize_condition : "";
	}

	public String getPrize_name() {
		return prize_name != null ? prize_name : "";
	}

	public String getPrize_type() {
		return prize_type != null ? prize_type : "";
	}

	public String getPrize_val() {
		return prize_val != null ? prize_val : "";
	}

	public String getUserid() {
		return userid;
	}

	public void setIdate(String idate) {
		this.idate = idate;
	}

	public void setPrize_condition(String prize_condition) {
		this.prize_condition = prize_condition;
	}

	public void setPrize_name(String prize_name) {
		this.prize_name = prize_name;
	}

	public void setPrize_type(String prize_type) {
		this.prize_type = prize_type;
	}

	public void setPrize_val(String prize_val) {
		this.prize_val = prize_val;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
