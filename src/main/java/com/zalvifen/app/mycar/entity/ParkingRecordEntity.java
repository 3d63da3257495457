/*
 * Holds one parking record, with every field as a string and no setters. ParkingRecordAdapter
 * parses createtime and paytime with Long.valueOf without catching failures, so both must be
 * numeric text for a row to draw.
 */
package com.zalvifen.app.mycar.entity;

/**
 * 停车记录
 */
public class ParkingRecordEntity {
	private String id;
	private String card;
	private String stime;
	private String month;
	private String type;
	private String money;
	private String paytime;
	private String createtime;
	private String parkname;
	private String cardtype;
	
	public String getCard() {
		return card;
	}

	public String getCardtype() {
		return cardtype;
	}
	
	public String getCreatetime() {
		return createtime;
	}

	public String getId() {
		return id;
	}

	public String getMoney() {
		return money;
	}

	public String getMonth() {
		return month;
	}

	public String getParkname() {
		return parkname;
	}

	public String getPaytime() {
		return paytime;
	}

	public String getStime() {
		return stime;
	}

	public String getType() {
		return type;
	}

}
