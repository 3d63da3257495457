/*
 * Mutable record of a member with twenty text fields, each exposed by a getter and setter that
 * only read or replace it, plus a toString for printing. Several identifiers sit side by side as
 * separate strings (id, userid, uid, eid, cureid, nceid, snsid, hid). Nothing here links them or
 * checks them against one another, and flags such as isRevBKPush and isshield are strings compared
 * by their text rather than booleans.
 */
package com.zalvifen.entity;

public class LogMemberEntity {
	/**
	 * 用户ID
	 */
	private String id;
	/**
	 * 用户返回ID
	 */
	private String userid;

	/**
	 * 性别
	 */
	private String sex;

	/**
	 * 昵称
	 */
	private String nickname;

	/**
	 * Free text with no fixed set of values checked here.
	 */
	private String state;

	/**
	 * 姓名
	 */
	private String name;

	/**
	 * 楼盘ID
	 */
	private String eid;

	/**
	 * 融合楼盘ID
	 */
	private String cureid;

	private String nceid;

	private String m_comface;

	private String s_comface;

	/**
	 * 楼栋单元号
	 */
	private String balcony;

	private String uid;

	/**
	 * 户号
	 */
	private String address;

	/**
	 * 关于自己
	 */
	private String about;

	/**
	 * 是否接收广播
	 */
	private String isRevBKPush;

	/**
	 * 是否屏蔽论坛
	 */
	private String isshield;
	private String snsid;
	/**
	 * Held and returned as the same String it was set to; toString leaves it out.
	 */
	private String password;
	private String hid;

	public String getAbout() {
		return about;
	}

	public String getAddress() {
		return address;
	}

	public String getBalcony() {
		return balcony;
	}

	public String getCureid() {
		return cureid;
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

	public String getIsRevBKPush() {
		return isRevBKPush;
	}

	public String getIsshield() {
		return isshield;
	}

	public String getM_comface() {
		return m_comface;
	}

	public String getName() {
		return name;
	}

	public String getNceid() {
		return nceid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPassword() {
		return password;
	}

	public String getS_comface() {
		return s_comface;
	}

	public String getSex() {
		return sex;
	}

	public String getSnsid() {
		return snsid;
	}

	public String getState() {
		return state;
	}

	public String getUid() {
		return uid;
	}

	public String getUserid() {
		return userid;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBalcony(String balcony) {
		this.balcony = balcony;
	}

	public void setCureid(String cureid) {
		this.cureid = cureid;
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

	public void setIsRevBKPush(String isRevBKPush) {
		this.isRevBKPush = isRevBKPush;
	}

	public void setIsshield(String isshield) {
		this.isshield = isshield;
	}

	public void setM_comface(String m_comface) {
		this.m_comface = m_comface;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNceid(String nceid) {
		this.nceid = nceid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setS_comface(String s_comface) {
		this.s_comface = s_comface;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSnsid(String snsid) {
		this.snsid = snsid;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public String toString() {
		// Prints fifteen of the twenty fields. uid, isshield, snsid, password and hid are left
		// out, so logging the result does not show them.
		return "LogMemberEntity [id=" + id + ", userid=" + userid + ", sex="
				+ sex + ", nickname=" + nickname + ", state=" + state
				+ ", name=" + name + ", eid=" + eid + ", cureid=" + cureid
				+ ", nceid=" + nceid + ", m_comface=" + m_comface
				+ ", s_comface=" + s_comface + ", balcony=" + balcony
				+ ", address=" + address + ", about=" + about
				+ ", isRevBKPush=" + isRevBKPush + "]";
	}

}
