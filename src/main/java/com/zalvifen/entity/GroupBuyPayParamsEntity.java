/*
 * Gathers the values for paying a group-buy order in one mutable object, with a getter and setter
 * per field and no checks. Ids, counts and paytype are ints, and balance and scoreprice are
 * doubles, so unset ones read as 0 or 0.0 rather than null, while address, buy_score, mark, name
 * and phone stay null until set.
 */
package com.zalvifen.entity;

public class GroupBuyPayParamsEntity {
	private String address;
	private double balance;
	/**
	 * buy_score is a String while score is an int, so the two cannot be compared or combined
	 * without parsing.
	 */
	private String buy_score;
	private int deid;
	private int eid;
	private int id;
	private String mark;
	private int mid;
	private String name;
	private int num;
	private int paytype;
	private String phone;
	private int score;
	/**
	 * A double, so sums built from it can carry binary rounding; for example, 0.1 + 0.2 yields
	 * 0.30000000000000004.
	 */
	private double scoreprice;

	public String getAddress() {
		return address;
	}

	public double getBalance() {
		return balance;
	}

	public String getBuy_score() {
		return buy_score;
	}

	public int getDeid() {
		return deid;
	}

	public int getEid() {
		return eid;
	}

	public int getId() {
		return id;
	}

	public String getMark() {
		return mark;
	}

	public int getMid() {
		return mid;
	}

	public String getName() {
		return name;
	}

	public int getNum() {
		return num;
	}

	public int getPaytype() {
		return paytype;
	}

	public String getPhone() {
		return phone;
	}

	public int getScore() {
		return score;
	}

	public double getScoreprice() {
		return scoreprice;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setBuy_score(String buy_score) {
		this.buy_score = buy_score;
	}

	public void setDeid(int deid) {
		this.deid = deid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setScoreprice(double scoreprice) {
		this.scoreprice = scoreprice;
	}

}
