/*
 * Holds a month-card renewal response: status and message, account balance, a list of
 * MonthDataEntity items, the supported pay types and an autopay flag. Every field has a plain
 * getter and setter. autopay is an int, so it reads 0 when never set, while the object fields read
 * null.
 */
package com.zalvifen.app.mycar.entity;

import java.util.ArrayList;

/**
 * 月卡续费信息
 */
public class MonthRenewEntity {
	private String status;
	/**
	 *  message
	 */
	private String msg;
	/**
	 * 账号余额
	 */
	private String balance;
	/**
	 * 信息体
	 */
	private ArrayList<MonthDataEntity> data;
	/**
	 * 月卡续费支持的支付方式
	 */
	private ArrayList<String> paytype;
	/**
	 * 是否开通自动续费
	 */
	private int autopay;
	
	public int getAutopay(){
		return autopay;
	}
	
	public String getBalance() {
		return balance;
	}

	public ArrayList<MonthDataEntity> getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<String> getPaytype() {
		return paytype;
	}

	public String getStatus() {
		return status;
	}
	
	public void setAutopay(int autopay){
		this.autopay = autopay;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setData(ArrayList<MonthDataEntity> data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPaytype(ArrayList<String> paytype) {
		this.paytype = paytype;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
