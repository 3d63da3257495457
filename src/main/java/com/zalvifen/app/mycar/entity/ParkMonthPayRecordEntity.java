/*
 * Holds one month-card payment record, with every field as a string. Only getters exist, and
 * nothing in the class assigns a field. ParkMonthPayRecordAdapter parses createtime and expir with
 * Long.valueOf and compares status with "0" to "3", so those fields are expected to hold numeric
 * text.
 */
package com.zalvifen.app.mycar.entity;

/**
 * 车辆信息交费记录实体类
 */
public class ParkMonthPayRecordEntity {
	private String id;
	private String renewaltime;
	private String card;
	private String paymoney;
	private String paytime;
	private String status;
	private String createtime;
	private String expir;
	private String parkname;
	private String type;
	private String cardtype;

	public String getCard() {
		return card;
	}

	public String getCardtype(){
		return cardtype;
	}
	
	public String getCreatetime() {
		return createtime;
	}

	public String getExpir() {
		return expir;
	}

	public String getId() {
		return id;
	}

	public String getParkname() {
		return parkname;
	}
	

	public String getPaymoney() {
		return paymoney;
	}

	public String getPaytime() {
		return paytime;
	}

	public String getRenewaltime() {
		return renewaltime;
	}

	public String getStatus() {
		return status;
	}
	
	public String getType(){
		return type;
	}

}
