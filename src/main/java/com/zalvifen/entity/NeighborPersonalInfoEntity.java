/*
 * Describes one person's profile as twenty-two string fields with getters and setters. Four
 * getters replace null with a default so callers can use the value directly: getF_id, getNickname
 * and getSnsid return an empty string, and getUnread returns "0". Every other getter returns null
 * when its field is unset.
 */
package com.zalvifen.entity;

public class NeighborPersonalInfoEntity {

	private String f_id;
	private String hangye;
	private String id;
	private String ismyblack;
	private String ismyfriend;
	private String jiaxiang;
	private String m_comface;
	private String nickname;
	private String qianming;
	private String qinggan;
	private String readid;
	private String remark;
	private String s_comface;
	private String sex;
	private String shouhuo_addr;
	private String shuoming;
	private String snsid;
	private String trendnum;
	private String unread;
	private String userid;
	private String xingqu;
	private String xingzuo;
	
	public String getF_id() {
		// A null f_id reads as "", so callers see an unset id and one explicitly set to empty in
		// the same way.
		if (f_id == null) {
			return "";
		}
		return f_id;
	}
	public String getHangye() {
		return hangye;
	}
	public String getId() {
		return id;
	}
	/**
	 * ismyblack and ismyfriend are strings, not booleans, so whatever flag values arrive are
	 * passed through as text without interpretation.
	 */
	public String getIsmyblack() {
		return ismyblack;
	}
	public String getIsmyfriend() {
		return ismyfriend;
	}
	public String getJiaxiang() {
		return jiaxiang;
	}
	
	public String getM_comface() {
		return m_comface;
	}
	
	public String getNickname() {
		// nickname follows the same null-to-empty rule, so concatenating the result or checking
		// its length never hits null. setNickname(null) still stores null, because the
		// substitution happens only on read.
		if(nickname == null){
			return "";
		}
		return nickname;
	}
	public String getQianming() {
		return qianming;
	}
	public String getQinggan() {
		return qinggan;
	}
	public String getReadid() {
		return readid;
	}
	public String getRemark() {
		return remark;
	}
	public String getS_comface() {
		return s_comface;
	}
	public String getSex() {
		return sex;
	}
	public String getShouhuo_addr() {
		return shouhuo_addr;
	}
	public String getShuoming() {
		return shuoming;
	}
	public String getSnsid() {
		// snsid follows the same rule, so a stored null comes back as "".
		if(snsid == null){
			return "";
		}
		return snsid;
	}
	public String getTrendnum() {
		return trendnum;
	}
	public String getUnread() {
		// unread defaults to "0" instead of "", so an unset value still parses as a number: null
		// reads as "0", and Integer.parseInt("0") gives 0.
		if(unread == null){
			return "0";
		}
		return unread;
	}
	public String getUserid() {
		return userid;
	}
	public String getXingqu() {
		return xingqu;
	}
	public String getXingzuo() {
		return xingzuo;
	}
	public void setF_id(String f_id) {
		this.f_id = f_id;
	}
	public void setHangye(String hangye) {
		this.hangye = hangye;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsmyblack(String ismyblack) {
		this.ismyblack = ismyblack;
	}
	public void setIsmyfriend(String ismyfriend) {
		this.ismyfriend = ismyfriend;
	}
	public void setJiaxiang(String jiaxiang) {
		this.jiaxiang = jiaxiang;
	}
	public void setM_comface(String m_comface) {
		this.m_comface = m_comface;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setQianming(String qianming) {
		this.qianming = qianming;
	}
	public void setQinggan(String qinggan) {
		this.qinggan = qinggan;
	}
	public void setReadid(String readid) {
		this.readid = readid;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setS_comface(String s_comface) {
		this.s_comface = s_comface;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setShouhuo_addr(String shouhuo_addr) {
		this.shouhuo_addr = shouhuo_addr;
	}
	public void setShuoming(String shuoming) {
		this.shuoming = shuoming;
	}
	public void setSnsid(String snsid) {
		this.snsid = snsid;
	}
	public void setTrendnum(String trendnum) {
		this.trendnum = trendnum;
	}
	public void setUnread(String unread) {
		this.unread = unread;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setXingqu(String xingqu) {
		this.xingqu = xingqu;
	}
	public void setXingzuo(String xingzuo) {
		this.xingzuo = xingzuo;
	}
}
