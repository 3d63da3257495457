/*
 * Serializable record describing one shop, with its contact details, logos, hours and pricing
 * text. Apart from id and totalpage, which are ints, every field is a String. It has no logic, so
 * each getter returns what was last stored.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class VipShopData implements Serializable{
	
	/**
	 * Fixed at 1L, so serialized instances survive compatible class changes such as added fields.
	 */
	private static final long serialVersionUID = 1L;
	private String address;
	/**
	 * avg_expense and grade are Strings. Any numeric use must parse them and handle null.
	 */
	private String avg_expense;
	private String card_code;
	private String grade;
	/**
	 * id is an int, so a missing id cannot be told apart from 0.
	 */
	private int id;
	private String introduce;
	private String ishezuo;

	//大图
	private String m_logo;
	private String name;
	private String phone;
	private String privilege;

	//小图
	private String s_logo;
	
	private String shophours;//营业时间
	/**
	 * totalpage sits on each shop record rather than on a separate paging object. When unset, it
	 * reads 0.
	 */
	private int totalpage;
	private String updatetime;
	
	public String getAddress() {
		return address;
	}
	public String getAvg_expense() {
		return avg_expense;
	}
	public String getCard_code() {
		return card_code;
	}
	public String getGrade() {
		return grade;
	}
	public int getId() {
		return id;
	}
	public String getIntroduce() {
		return introduce;
	}
	public String getIshezuo() {
		return ishezuo;
	}
	public String getM_logo() {
		return m_logo;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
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
	
	public int  getTotalpage() {
		return totalpage;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAvg_expense(String avg_expense) {
		this.avg_expense = avg_expense;
	}
	public void setCard_code(String card_code) {
		this.card_code = card_code;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public void setIshezuo(String ishezuo) {
		this.ishezuo = ishezuo;
	}
	public void setM_logo(String m_logo) {
		this.m_logo = m_logo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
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
	
	public void setTotalpage(int totalpage) {
		this.totalpage = totalpage;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	
	
}
