/*
 * Mutable record of one item. Apart from canuse, its fields are Strings passed through getters and
 * setters with no defaults, conversion or validation. It is the element type of both
 * KimsSecuritieResponseEntity and KimsSecuritiesResponseEntity.
 */
package com.zalvifen.app.home.entity;

public class KimsSecuritiesEntity {
	
	private String id;
	private String chitname;
	private String status;
	/**
	 * This is the only primitive field, so it defaults to 0 rather than null when never set, and a
	 * 0 cannot be told apart from an absent value.
	 */
	private int canuse;
	private String exchangeMoney;
	/**
	 * stime and etime are kept as raw strings; any comparison or date parsing is left to callers.
	 */
	private String stime;
	private String etime;
	private String mid;
	private String fanwei;
	private String chitmoney;
	private String detail;
	private String chitnumber;
	public String getId() {
		return id;
	}
	public String getChitname() {
		return chitname;
	}
	public String getStatus() {
		return status;
	}
	public int getCanuse() {
		return canuse;
	}
	public String getExchangeMoney() {
		return exchangeMoney;
	}
	public String getStime() {
		return stime;
	}
	public String getEtime() {
		return etime;
	}
	public String getMid() {
		return mid;
	}
	public String getFanwei() {
		return fanwei;
	}
	public String getChitmoney() {
		return chitmoney;
	}
	public String getDetail() {
		return detail;
	}
	public String getChitnumber() {
		return chitnumber;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setChitname(String chitname) {
		this.chitname = chitname;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setCanuse(int canuse) {
		this.canuse = canuse;
	}
	public void setExchangeMoney(String exchangeMoney) {
		this.exchangeMoney = exchangeMoney;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public void setEtime(String etime) {
		this.etime = etime;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setFanwei(String fanwei) {
		this.fanwei = fanwei;
	}
	public void setChitmoney(String chitmoney) {
		this.chitmoney = chitmoney;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setChitnumber(String chitnumber) {
		this.chitnumber = chitnumber;
	}


}
