/*
 * Holds one service posting as plain string fields with getters and setters. Nothing is checked,
 * converted or defaulted, so each getter returns exactly what was last set, null included, and
 * toString joins all nine fields into one line.
 */
package com.zalvifen.entity;

public class ServicePostEntity {
	
	
	private String eid;
	private String nceid;
	private String mid;
	private String userid;
	private String name;                         //姓名
	private String address;                      //地址
	private String content;
	private String jzid;
	/**
	 * Kept as a String rather than a number, so any arithmetic or formatting needs the caller to
	 * parse it and handle empty or malformed text.
	 */
	private String price;		                    //价格
	
	
	
	public String getAddress() {
		return address;
	}


	public String getContent() {
		return content;
	}


	public String getEid() {
		return eid;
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


	public String getPrice() {
		return price;
	}


	public String getUserid() {
		return userid;
	}


	public void setAddress(String address) {
		this.address = address;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public void setEid(String eid) {
		this.eid = eid;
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


	public void setPrice(String price) {
		this.price = price;
	}


	public void setUserid(String userid) {
		this.userid = userid;
	}



	@Override
	public String toString() {
		// Built by string concatenation, which writes unset fields as the word null instead of
		// failing.
		return "ServicePostEntity [eid=" + eid + ", nceid=" + nceid + ", mid="
				+ mid + ", userid=" + userid + ", name=" + name + ", address="
				+ address + ", content=" + content + ", jzid=" + jzid
				+ ", price=" + price + "]";
	}

	
	
}
