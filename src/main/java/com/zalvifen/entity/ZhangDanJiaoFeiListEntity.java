/*
 * Carries one billing list entry as five plain string ids plus a list of phone strings, with a
 * getter and setter for each field and a toString that prints every field in order.
 */
package com.zalvifen.entity;

import java.util.ArrayList;

public class ZhangDanJiaoFeiListEntity {

	/**
	 * Unlike the other fields this one is package-private, so classes in the same package can read
	 * or replace it without the getter.
	 */
	ArrayList<String> phone;
	private String eid;
	private String hid;
	private String uid;
	private String cttid;
	private String id;
	public String getCttid() {
		return cttid;
	}
	public String getEid() {
		return eid;
	}
	public String getHid() {
		return hid;
	}
	public String getId() {
		return id;
	}
	public ArrayList<String> getPhone() {
		return phone;
	}
	public String getUid() {
		return uid;
	}
	public void setCttid(String cttid) {
		this.cttid = cttid;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	public void setHid(String hid) {
		this.hid = hid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPhone(ArrayList<String> phone) {
		this.phone = phone;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	@Override
	public String toString() {
		return "ZhangDanJiaoFeiListEntity{" +
				"phone=" + phone +
				", eid='" + eid + '\'' +
				", hid='" + hid + '\'' +
				", uid='" + uid + '\'' +
				", cttid='" + cttid + '\'' +
				", id='" + id + '\'' +
				'}';
	}
}
