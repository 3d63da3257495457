/*
 * Holds one plate's parking detail: plate, start time, number, money and paymoney, pay time and
 * pay type, status and park name. All nine fields are strings with plain getters and setters and
 * no parsing or checks. Any conversion of times or amounts is left to the code that reads them,
 * and an unset field reads null.
 */
package com.zalvifen.app.mycar.entity;

/**
 * 停车记录的一个车牌的具体信息实体类
 * 
 */
public class StopCarDetailEntity {
	private String card;
	private String stime;
	private String number;
	private String money;
	private String paytime;
	private String paytype;
	private String paymoney;
	private String status;
	private String parkname;
	
	public String getCard() {
		return card;
	}
	public String getMoney() {
		return money;
	}
	
	public String getNumber() {
		return number;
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
	public String getPaytype() {
		return paytype;
	}
	public String getStatus() {
		return status;
	}
	public String getStime() {
		return stime;
	}
	public void setCard(String card) {
		this.card = card;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	
	public void setNumber(String number) {
		this.number = number;
	}
	public void setParkname(String parkname) {
		this.parkname = parkname;
	}
	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}
	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	
	
}
