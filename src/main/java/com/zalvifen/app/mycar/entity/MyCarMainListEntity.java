/*
 * Holds one car entry of the car main screen. Plate, id, card type, start, expiry and current
 * times, type and money are kept as strings; month, day, is_card_info and expir_status are ints
 * and read 0 when unset. It implements Serializable and every field is a String or int, so the
 * whole object can go into an Intent extra or a Bundle. Each field has a plain getter and setter
 * with no validation.
 */
package com.zalvifen.app.mycar.entity;

import java.io.Serializable;

public class MyCarMainListEntity implements Serializable {

	private String id;
	private String card;
	private String stime;
	private String expir;
	private int month;
	private int day;
	private String type;
	private String money;
	private int is_card_info;
	private int expir_status;
	private String cardtype;
	private String nowtime;


	public String getCard() {
		return card;
	}

	public String getCardtype() {
		return cardtype;
	}
	
	public int getDay() {
		return day;
	}

	public String getExpir() {
		return expir;
	}

	public int getExpir_status() {
		return expir_status;
	}

	public String getId() {
		return id;
	}

	public int getIs_card_info() {
		return is_card_info;
	}

	public String getMoney() {
		return money;
	}

	public int getMonth() {
		return month;
	}

	public String getNowtime() {
		return nowtime;
	}

	public String getStime() {
		return stime;
	}

	public String getType() {
		return type;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}
	
	public void setDay(int day) {
		this.day = day;
	}

	public void setExpir(String expir) {
		this.expir = expir;
	}

	public void setExpir_status(int expir_status) {
		this.expir_status = expir_status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_card_info(int is_card_info) {
		this.is_card_info = is_card_info;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setNowtime(String nowtime) {
		this.nowtime = nowtime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public void setType(String type) {
		this.type = type;
	}

}
