/*
 * Mutable record of an estate with fourteen text fields, each with a getter and setter that only
 * read or replace it. The coordinates lng and lat stay strings, so a caller that needs numbers
 * parses them and must expect null or non-numeric text.
 */
package com.zalvifen.entity;

public class LogEstateEntity {
	/**
	 * 楼盘ID
	 */
	private String id;
	private String name;

	private String city;

	private String company;

	private String on_square;


	private String m_comface;

	private String s_comface;

	private String address;

	private String tel;

	private String regcode;

	/**
	 * 经度
	 * */
	private String lng;


	/**
	 * 纬度
	 * */
	private String lat;


	/**
	 * Held as text, not a boolean, so any check against it compares strings.
	 */
	private String  is_jzy;



	/**
	 * The field name is capitalized, so setOrgID assigns it without this.
	 */
	private String OrgID;
	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getCompany() {
		return company;
	}

	public String getId() {
		return id;
	}

	public String getIs_jzy() {
		return is_jzy;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getM_comface() {
		return m_comface;
	}

	public String getName() {
		return name;
	}

	public String getOn_square() {
		return on_square;
	}

	public String getOrgID() {
		return OrgID;
	}

	public String getRegcode() {
		return regcode;
	}

	public String getS_comface() {
		return s_comface;
	}

	public String getTel() {
		return tel;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_jzy(String is_jzy) {
		this.is_jzy = is_jzy;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setM_comface(String m_comface) {
		this.m_comface = m_comface;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOn_square(String on_square) {
		this.on_square = on_square;
	}

	public void setOrgID(String orgID) {
		OrgID = orgID;
	}

	public void setRegcode(String regcode) {
		this.regcode = regcode;
	}

	public void setS_comface(String s_comface) {
		this.s_comface = s_comface;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	@Override
	public String toString() {
		// Prints twelve of the fourteen fields; is_jzy and OrgID are left out, so two estates
		// differing only there print the same.
		return "LogEstateEntity [id=" + id + ", name=" + name + ", city="
				+ city + ", company=" + company + ", on_square=" + on_square
				+ ", m_comface=" + m_comface + ", s_comface=" + s_comface
				+ ", address=" + address + ", tel=" + tel + ", regcode="
				+ regcode + ", lng=" + lng + ", lat=" + lat + "]";
	}


		
}
