/*
 * Holds a member's public profile; only the avatar getter transforms its value, and the other
 * getters return what was set.
 */
package com.zalvifen.entity;

public class MemberEntity {
	private String nickname;
	private String m_comface;
	private String xingzuo;
	private String qinggan;
	private String sex;
	private String weitype;
	private String snsid;
	
	public String getNickname() {
		return nickname;
	}
	/**
	 * Resolves the avatar to a usable address: null gives an empty string, a value containing
	 * "http" anywhere is returned as is, and anything else gets UrlData.SERVER_IMAGE_URL
	 * prepended, so "a/b.jpg" becomes that prefix followed by "a/b.jpg".
	 */
	public String getM_comface() {
		if(m_comface==null){
			return "";
		}else if(m_comface.contains("http")){
			return m_comface;
		}else{
			return UrlData.SERVER_IMAGE_URL+m_comface;
		}
	}
	public String getXingzuo() {
		return xingzuo;
	}
	public String getQinggan() {
		return qinggan;
	}
	public String getSex() {
		return sex;
	}
	public String getWeitype() {
		return weitype;
	}
	public String getSnsid() {
		return snsid;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setM_comface(String m_comface) {
		this.m_comface = m_comface;
	}
	public void setXingzuo(String xingzuo) {
		this.xingzuo = xingzuo;
	}
	public void setQinggan(String qinggan) {
		this.qinggan = qinggan;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setWeitype(String weitype) {
		this.weitype = weitype;
	}
	public void setSnsid(String snsid) {
		this.snsid = snsid;
	}
	
	
}
