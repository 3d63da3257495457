/*
 * Read-only record of one month-card payment, with eleven string fields and no setters, so values
 * arrive only through deserialization or reflection.
 */
package com.zalvifen.app.ketuo.entity;

public class KetuoParkingMonthCardRecordEntity {
	
	private String card;
	private String eid;
	private String endtime;
	private String id;
	private String name;
	private String new_endtime;
	private String num;
	private String parkid;
	private String payable;
	private String paytime;
	private String paytype;
	
	/**
	 * Each getter returns "" for a null field, so a record whose JSON lacks a key still yields
	 * non-null strings.
	 */
	public String getCard() {
		return card == null ? "" : card;
	}
	
	public String getEid() {
		return eid == null ? "" : eid;
	}
	
	public String getEndtime() {
		return endtime == null ? "" : endtime;
	}
	
	public String getId() {
		return id == null ? "" : id;
	}
	
	public String getName() {
		return name == null ? "" : name;
	}
	
	/**
	 * The getter keeps the underscore name and is separate from getEndtime; no code here links the
	 * two values.
	 */
	public String getNew_endtime() {
		return new_endtime == null ? "" : new_endtime;
	}
	
	public String getNum() {
		return num == null ? "" : num;
	}
	
	public String getParkid() {
		return parkid == null ? "" : parkid;
	}
	
	public String getPayable() {
		return payable == null ? "" : payable;
	}
	
	public String getPaytime() {
		return paytime == null ? "" : paytime;
	}
	
	public String getPaytype() {
		return paytype == null ? "" : paytype;
	}
	
}
