/*
 * A mutable bean of member details, all held as Strings. Per the field comments these are ids,
 * nickname, avatar links in three sizes, sex, password, platform and version, a third-party id and
 * type, and a default estate id. QQWeiXinLogEntity holds one of these in its member field, and
 * QQWeiXinPicture holds one in img. Each field starts null and changes only through its setter.
 * toString prints only a subset of the fields.
 */
package com.zalvifen.entity;

public class QQWeiXinMemberEntity {

	/**
	 * 用户eid
	 */
	private String eid;
	/**
	 * 用户id
	 */
	private String id;
	/**
	 * 用户地址信息
	 */
	private String hid;
	/**
	 * 是否隐藏
	 */
	private String isshield;
	/**
	 * 昵称
	 */
	private String nickname;
	/**
	 * 头像
	 */
	private String comface;
	/**
	 * 中头像
	 */
	private String m_comface;
	/**
	 * 小头像
	 */
	private String s_comface;
	/**
	 * 性别
	 */
	private String sex;
	/**
	 * 密码
	 */
	private String password;
	
	/**
	 * 用户ImageId
	 */
	private String pid;
	
	/**
	 * 老版id号
	 */
	private String userid;
	
	/**
	 * 更新日期
	 */
	private String updatetime;
	/**
	 * 平台类型
	 */
	private String phonetype;
	/**
	 * 版本号
	 */
	private String version;
	
	
	/**
	 * 第三方id号
	 */
	private String weiid;
	/**
	 * 第三方类型
	 */
	private String weitype;
	
	/**
	 * 腾讯统计
	 */
	private String uid;
	
	/**
	 * 默认小区
	 */
	private String cureid;
	
	
	/**
	 * snsid has no field comment. Only getSnsid and setSnsid read or write it, and toString leaves
	 * it out.
	 */
	private String snsid;
	



	public String getComface() {
		return comface;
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

	public String getIsshield() {
		return isshield;
	}

	public String getM_comface() {
		return m_comface;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * Returns the password exactly as it was set; nothing in this class transforms it.
	 */
	public String getPassword() {
		return password;
	}

	public String getPhonetype() {
		return phonetype;
	}

	public String getPid() {
		return pid;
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

	public String getUid() {
		return uid;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getUserid() {
		return userid;
	}

	public String getVersion() {
		return version;
	}

	public String getWeiid() {
		return weiid;
	}

	public String getWeitype() {
		return weitype;
	}

	public void setComface(String comface) {
		this.comface = comface;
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

	public void setM_comface(String m_comface) {
		this.m_comface = m_comface;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}

	public void setPid(String pid) {
		this.pid = pid;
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

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setWeiid(String weiid) {
		this.weiid = weiid;
	}

	public void setWeitype(String weitype) {
		this.weitype = weitype;
	}

	/**
	 * Prints nickname, the three avatar fields, sex, pid, updatetime, phonetype, version, id and
	 * userid. It leaves out eid, hid, isshield, password, weiid, weitype, uid, cureid and snsid,
	 * so a printed instance never shows the password. A new field appears in the output only if it
	 * is added here by hand.
	 */
	@Override
	public String toString() {
		return "QQWeiXinMemberEntity [nickname=" + nickname + ", comface="
				+ comface + ", m_comface=" + m_comface + ", s_comface="
				+ s_comface + ", sex=" + sex + ", pid=" + pid + ", updatetime="
				+ updatetime + ", phonetype=" + phonetype + ", version="
				+ version + ", id=" + id + ", userid=" + userid + "]";
	}
	
	
	
}
