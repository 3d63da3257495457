/*
 * Serializable profile record for one consulting contact. It holds identity, login, contact,
 * schedule, rule and display values, all as Strings, each with one plain getter and setter. No
 * setter validates, trims or cross-checks anything, so related values can disagree unless callers
 * keep them aligned. Examples are the full start and end times against their separate hour and
 * minute parts. Every field defaults to null until set.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that id, and previously serialized instances then fail to
 * deserialize.
 */
public class CitizenConsultPerson implements Serializable {
	private String id;
	private String name;
	/**
	 * Not marked transient, so it is written out with every other field whenever an instance is
	 * serialized, and getPassword returns it unchanged.
	 */
	private String password;
	private String account;
	private String phone;
	private String city;
	private String detail;
	private String picurl;
	/**
	 * stime is stored apart from stimehour and stimemin. Each setter changes only its own field,
	 * so a caller that updates the start time has to set all three to keep them in step.
	 */
	private String stime;
	/**
	 * endtime relates to endtimehour and endtimemin in the same way: each of the three fields
	 * changes independently.
	 */
	private String endtime;
	private String f_id;
	private String clientid;
	private String createtime;
	private String phonetype;
	private String login_num;
	private String last_logintime;
	private String daili_id;
	private String top;
	/**
	 * The four rule_ fields are independent Strings. The class limits none of their values and
	 * links none of them to another field.
	 */
	private String rule_inform;
	private String rule_msg;
	private String rule_member;
	private String rule_erweima;
	private String stimehour;
	private String stimemin;
	private String endtimehour;
	private String endtimemin;
	private String zhengzhou1;
	private String unread;
	private String pingfen;
	


	
	
	
	public String getAccount() {
		return account;
	}
	public String getCity() {
		return city;
	}
	public String getClientid() {
		return clientid;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getDaili_id() {
		return daili_id;
	}
	public String getDetail() {
		return detail;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getEndtimehour() {
		return endtimehour;
	}
	public String getEndtimemin() {
		return endtimemin;
	}
	public String getF_id() {
		return f_id;
	}
	public String getId() {
		return id;
	}
	public String getLast_logintime() {
		return last_logintime;
	}
	public String getLogin_num() {
		return login_num;
	}
	public String getName() {
		return name;
	}
	public String getPassword() {
		return password;
	}
	public String getPhone() {
		return phone;
	}
	public String getPhonetype() {
		return phonetype;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getPingfen() {
		return pingfen;
	}
	public String getRule_erweima() {
		return rule_erweima;
	}
	public String getRule_inform() {
		return rule_inform;
	}
	public String getRule_member() {
		return rule_member;
	}
	public String getRule_msg() {
		return rule_msg;
	}
	public String getStime() {
		return stime;
	}
	public String getStimehour() {
		return stimehour;
	}
	public String getStimemin() {
		return stimemin;
	}
	public String getTop() {
		return top;
	}
	public String getUnread() {
		return unread;
	}
	public String getZhengzhou1() {
		return zhengzhou1;
	}
	
	public void setAccount(String account) {
		this.account = account;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setClientid(String clientid) {
		this.clientid = clientid;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public void setDaili_id(String daili_id) {
		this.daili_id = daili_id;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setEndtimehour(String endtimehour) {
		this.endtimehour = endtimehour;
	}
	public void setEndtimemin(String endtimemin) {
		this.endtimemin = endtimemin;
	}
	public void setF_id(String f_id) {
		this.f_id = f_id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLast_logintime(String last_logintime) {
		this.last_logintime = last_logintime;
	}
	public void setLogin_num(String login_num) {
		this.login_num = login_num;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public void setPingfen(String pingfen) {
		this.pingfen = pingfen;
	}
	public void setRule_erweima(String rule_erweima) {
		this.rule_erweima = rule_erweima;
	}
	public void setRule_inform(String rule_inform) {
		this.rule_inform = rule_inform;
	}
	public void setRule_member(String rule_member) {
		this.rule_member = rule_member;
	}
	public void setRule_msg(String rule_msg) {
		this.rule_msg = rule_msg;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public void setStimehour(String stimehour) {
		this.stimehour = stimehour;
	}
	public void setStimemin(String stimemin) {
		this.stimemin = stimemin;
	}
	public void setTop(String top) {
		this.top = top;
	}
	public void setUnread(String unread) {
		this.unread = unread;
	}
	public void setZhengzhou1(String zhengzhou1) {
		this.zhengzhou1 = zhengzhou1;
	}
	

	
	

}
