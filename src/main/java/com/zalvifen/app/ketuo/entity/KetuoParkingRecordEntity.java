/*
 * Read-only record of one parking stay, with nine string fields and no setters. It matches the
 * month-card record except that it has an entry time in place of the end times and num.
 */
package com.zalvifen.app.ketuo.entity;

/**
 * 停车记录
 */
public class KetuoParkingRecordEntity {

	private String card;
	private String eid;
	private String entrytime;//进场时间
	private String id;
	private String name;//车场名字
	private String parkid;
	private String payable;
	private String paytime;
	private String paytype;
	
	/**
	 * All getters return "" for a null field, so missing keys read as empty strings.
	 */
	public String getCard() {
		return card == null ? "" : card;
	}
	
	public String getEid() {
		return eid == null ? "" : eid;
	}
	
	public String getEntrytime() {
		return entrytime == null ? "" : entrytime;
	}
	
	public String getId() {
		return id == null ? "" : id;
	}
	
	public String getName() {
		return name == null ? "" : name;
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
