/*
 * Holds one record as nineteen string properties, among them an address, coordinates, logos,
 * contact numbers and hours. Each field has a plain getter and setter, and the class does no
 * parsing, validation or conversion of its own.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance go through Java object serialization, and since
 * every field is a String, no field stands in the way.
 */
public class MyVipEntity implements Serializable{
	
	
	private String address;
	private String avg_expense;
	
	private String grade;
	private String id;
	private String introduce;
	private String ishezuo;
	/**
	 * Coordinates are kept as text, so any distance or map calculation must parse lat and lng
	 * first and handle null or non-numeric values itself.
	 */
	private String lat;
	private String lng;
	private String m_logo;
	private String mid;
	private String mobile;
	private String name;
	private String phone;
	private String pnum;
	private String privilege;
	private String s_logo;
	private String shophours;
	/**
	 * updatetime is also plain text. Nothing here turns it into a date, unlike the news and
	 * notification entities, whose createtime getters format the value.
	 */
	private String updatetime;
	private String yezhuyouhui;
	/**
	 * Getters return the stored reference as is, so a field that was never set reads as null
	 * rather than an empty string.
	 */
	public String getAddress() {
		return address;
	}
	public String getAvg_expense() {
		return avg_expense;
	}
	public String getGrade() {
		return grade;
	}
	public String getId() {
		return id;
	}
	public String getIntroduce() {
		return introduce;
	}
	public String getIshezuo() {
		return ishezuo;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
	public String getM_logo() {
		return m_logo;
	}
	public String getMid() {
		return mid;
	}
	public String getMobile() {
		return mobile;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public String getPnum() {
		return pnum;
	}
	public String getPrivilege() {
		return privilege;
	}
	public String getS_logo() {
		return s_logo;
	}
	public String getShophours() {
		return shophours;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public String getYezhuyouhui() {
		return yezhuyouhui;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAvg_expense(String avg_expense) {
		this.avg_expense = avg_expense;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public void setIshezuo(String ishezuo) {
		this.ishezuo = ishezuo;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public void setM_logo(String m_logo) {
		this.m_logo = m_logo;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPnum(String pnum) {
		this.pnum = pnum;
	}
	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}
	public void setS_logo(String s_logo) {
		this.s_logo = s_logo;
	}
	public void setShophours(String shophours) {
		this.shophours = shophours;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setYezhuyouhui(String yezhuyouhui) {
		this.yezhuyouhui = yezhuyouhui;
	}

}
