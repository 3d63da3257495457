/*
 * Plain mutable record of one post with thirteen text fields, each reached through a getter and
 * setter that only read or replace it. No field is checked or converted, so amounts such as price
 * and balance and the time values fuwutime and fuwuhour stay as strings, and any arithmetic needs
 * the caller to parse them.
 */
package com.zalvifen.entity;

public class JiaZhengPostEntity {

	private String eid;
	private String mid;
	private String userid;
	private String name;
	private String address;
	private String content;
	private String jzid;
	/**
	 * Kept as text, so an empty or non-numeric value is stored as given and only fails when a
	 * caller parses it.
	 */
	private String price;
	private String fuwutime;
	private String fuwuhour;
	private String balance;
	private String paytype;
	private String nceid;
	public String getAddress() {
		return address;
	}
	public String getBalance() {
		return balance;
	}
	public String getContent() {
		return content;
	}
	public String getEid() {
		return eid;
	}
	public String getFuwuhour() {
		return fuwuhour;
	}
	public String getFuwutime() {
		return fuwutime;
	}
	public String getJzid() {
		return jzid;
	}
	public String getMid() {
		return mid;
	}
	public String getName() {
		return name;
	}
	public String getNceid() {
		return nceid;
	}
	public String getPaytype() {
		return paytype;
	}
	public String getPrice() {
		return price;
	}
	public String getUserid() {
		return userid;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	public void setFuwuhour(String fuwuhour) {
		this.fuwuhour = fuwuhour;
	}
	public void setFuwutime(String fuwutime) {
		this.fuwutime = fuwutime;
	}
	public void setJzid(String jzid) {
		this.jzid = jzid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNceid(String nceid) {
		this.nceid = nceid;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	@Override
	public String toString() {
		// Builds a bracketed name=value list of twelve of the thirteen fields; nceid is left out,
		// so two posts differing only in nceid print the same.
		return "JiaZhengPostEntity [eid=" + eid + ", mid=" + mid + ", userid="
				+ userid + ", name=" + name + ", address=" + address
				+ ", content=" + content + ", jzid=" + jzid + ", price="
				+ price + ", fuwutime=" + fuwutime + ", fuwuhour=" + fuwuhour
				+ ", balance=" + balance + ", paytype=" + paytype + "]";
	}
	
	
}
