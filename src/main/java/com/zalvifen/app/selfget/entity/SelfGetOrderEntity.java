/*
 * Mutable holder of pid, sid and payprice strings. Each has a getter and a setter that store and
 * return the value unchanged.
 */
package com.zalvifen.app.selfget.entity;

public class SelfGetOrderEntity {
	private String pid;
	private String sid;
	private String payprice;
	public String getPid() {
		return pid;
	}
	public String getSid() {
		return sid;
	}
	public String getPayprice() {
		return payprice;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public void setPayprice(String payprice) {
		this.payprice = payprice;
	}
}
