/*
 * Holds the dry-clean catalogue response: status and msg, an intro text, a balance and the info
 * list of clothing categories, each a GanXiTypesEntity with its own items. Plain getters and
 * setters pass the list reference through.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

/**
 * 干洗衣服的实体类<br/>
 */
public class GanXiEntity {

	private String status;//返回的状态
	private String msg;//返回的信息
	private String intro;
	private String balance;
	private ArrayList<GanXiTypesEntity> info;//干洗的衣服的类

	public String getBalance() {
		return balance;
	}
	public ArrayList<GanXiTypesEntity> getInfo() {
		return info;
	}
	public String getIntro() {
		return intro;
	}
	public String getMsg() {
		return msg;
	}
	public String getStatus() {
		return status;
	}
	
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setInfo(ArrayList<GanXiTypesEntity> info) {
		this.info = info;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Leaves intro and balance out of the printed form.
	 */
	@Override
	public String toString() {
		return "GanXiEntity [status=" + status + ", msg=" + msg + ", info=" + info + "]";
	}
}
