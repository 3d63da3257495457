/*
 * Serializable profile record in which every field is a String. Each getter returns its field
 * unchanged, except getIsSetPaypwd, which substitutes "0" when the field is null. The rest of the
 * class is plain accessors.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
 * removing members therefore changes the ID and stops earlier serialized instances from being read
 * back.
 */
public class UserInfoEntity implements Serializable{
	private String hangye;
	private String id;
	//是否设置过支付密码，未返回时按"0"处理
	private String is_setPaypwd;
	private String jiaxiang;
	private String m_comface;
	private String newfans;
	private String nickname;
	private String qianming;
	private String qinggan;
	private String s_comface;
	private String sex;
	private String shouhuo_addr;
	private String shuoming;
	private String userid;
	private String xingqu;
	private String xingzuo;
	
	public String getHangye() {
		return hangye;
	}
	public String getId() {
		return id;
	}
	
	public String  getIsSetPaypwd() {
		// If is_setPaypwd was never filled, this returns "0". If it holds "1", it returns "1". Any
		// non-null string, including an empty one, passes through unchanged.
		if(null == is_setPaypwd){
			return "0";
		}
		
		return is_setPaypwd;
	}
	
	public String getJiaxiang() {
		return jiaxiang;
	}
	public String getM_comface() {
		return m_comface;
	}
	public String getNewfans() {
		return newfans;
	}
	public String getNickname() {
		return nickname;
	}
	public String getQianming() {
		return qianming;
	}
	public String getQinggan() {
		return qinggan;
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
	public String getUserid() {
		return userid;
	}
	public String getXingqu() {
		return xingqu;
	}
	public String getXingzuo() {
		return xingzuo;
	}
	public void setHangye(String hangye) {
		this.hangye = hangye;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setJiaxiang(String jiaxiang) {
		this.jiaxiang = jiaxiang;
	}
	public void setM_comface(String m_comface) {
		this.m_comface = m_comface;
	}
	public void setNewfans(String newfans) {
		this.newfans = newfans;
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
