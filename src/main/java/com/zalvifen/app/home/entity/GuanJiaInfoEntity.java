/*
 * Plain holder for a name, a phone and an stime/etime pair, each with a getter and setter that
 * pass the value through.
 */
package com.zalvifen.app.home.entity;

public class GuanJiaInfoEntity {
	private String name;

	/**
	 * stime and etime are kept as unchecked strings, so comparing or ordering them needs parsing
	 * by the caller.
	 */
	private String stime;

	private String etime;

	private String phone;

	public String getEtime() {
		return etime;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getStime() {
		return stime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

}
