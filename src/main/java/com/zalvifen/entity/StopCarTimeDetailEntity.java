/*
 * Plain holder for the payload nested in StopCarDetailEntity: eight string fields, each read and
 * written through a matching getter and setter, with toString listing them all. Every value, money
 * and balance included, is kept as text, so callers must parse numbers themselves and expect null
 * for any field the source did not supply.
 */
package com.zalvifen.entity;

public class StopCarTimeDetailEntity {
	private String stime;
	private String paytime;
	private String number;
	private String money;
	private String expir;
	private String autopay;
	private String balance;
	private String cardtype;

	public String getAutopay() {
		return autopay;
	}

	public String getBalance() {
		return balance;
	}

	public String getCardtype() {
		return cardtype;
	}

	public String getExpir() {
		return expir;
	}

	public String getMoney() {
		return money;
	}

	public String getNumber() {
		return number;
	}

	public String getPaytime() {
		return paytime;
	}

	public String getStime() {
		return stime;
	}

	public void setAutopay(String autopay) {
		this.autopay = autopay;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public void setExpir(String expir) {
		this.expir = expir;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	@Override
	public String toString() {
		// Each value is wrapped in single quotes, so an unset field prints as 'null' while an
		// empty one prints as ''; for example money "12.5" shows as money='12.5'.
		return "StopCarTimeDetailEntity{" +
				"stime='" + stime + '\'' +
				", paytime='" + paytime + '\'' +
				", number='" + number + '\'' +
				", money='" + money + '\'' +
				", expir='" + expir + '\'' +
				", autopay='" + autopay + '\'' +
				", balance='" + balance + '\'' +
				", cardtype='" + cardtype + '\'' +
				'}';
	}
}
