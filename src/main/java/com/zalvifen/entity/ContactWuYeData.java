/*
 * Serializable contact record with id, name, phone, start and end times, detail, picture, city,
 * pingfen, an int types, f_id and unread, each with a plain getter and setter. Two public string
 * constants are declared alongside the data.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class ContactWuYeData implements Serializable {
	/**
	 * TYPE and DATA hold the literal strings "type" and "ContactWuYeData". Nothing inside this
	 * class reads them, so only callers give them meaning.
	 */
	public static final String TYPE = "type";
	public static final String DATA = "ContactWuYeData";
	/**
	 * Pinned at 1L, so the serialized version id stays the same when fields are added. Removing a
	 * field or changing a field's type, such as types from int, still makes older serialized data
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String phone;
	private String stime;
	private String endtime;
	private String detail;
	private String picurl;
	private String city;
	private String pingfen;
	/**
	 * An int, so it reads as 0 when never set, whereas every other field here is a String that
	 * reads as null.
	 */
	private int types;
	private String f_id;
	private String unread;
	
	

	public String getCity() {
		return city;
	}

	public String getDetail() {
		return detail;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getF_id() {
		return f_id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getPingfen() {
		return pingfen;
	}

	public String getStime() {
		return stime;
	}

	public int getTypes() {
		return types;
	}

	public String getUnread() {
		return unread;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setF_id(String f_id) {
		this.f_id = f_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setPingfen(String pingfen) {
		this.pingfen = pingfen;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public void setTypes(int types) {
		this.types = types;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}

	

}
