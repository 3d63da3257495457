/*
 * Mutable bean holding a user's profile fields, plus an old and a new password for a password
 * change. It has no logic, so every getter returns exactly what the matching setter last stored.
 * Unset String fields stay null, and mid stays 0.
 */
package com.zalvifen.entity;

public class UserEntity {
	private String password;//修改密码，原来密码
	private String newpassword;//修改密码，新密码

	private String hangye;
	/**
	 * mid is the only primitive field, so an unset value reads as 0 rather than null. Callers
	 * cannot tell a missing mid from a real 0.
	 */
	private int mid;
	private String nickname;
	/**
	 * The pictures are six separate slots rather than a list. Code that fills them must choose the
	 * slot by number, and there is no slot beyond pic6.
	 */
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private String pic5;
	private String pic6;
	private String qianming;
	private String qinggan;
	private String sex;
	private String shouhuo_addr;
	/**
	 * userid is a String while mid is an int. The two are independent fields, and nothing in this
	 * class links or checks them against each other.
	 */
	private String userid;
	private String xingqu;
	private String xingzuo;

	public String getHangye() {
		return hangye;
	}

	public int getMid() {
		return mid;
	}

	public String getNewpassword() {
		return newpassword;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPassword() {
		return password;
	}

	public String getPic1() {
		return pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public String getPic5() {
		return pic5;
	}

	public String getPic6() {
		return pic6;
	}

	public String getQianming() {
		return qianming;
	}

	public String getQinggan() {
		return qinggan;
	}

	public String getSex() {
		return sex;
	}

	public String getShouhuo_addr() {
		return shouhuo_addr;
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

	public void setMid(int mid) {
		this.mid = mid;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public void setPic5(String pic5) {
		this.pic5 = pic5;
	}

	public void setPic6(String pic6) {
		this.pic6 = pic6;
	}

	public void setQianming(String qianming) {
		this.qianming = qianming;
	}

	public void setQinggan(String qinggan) {
		this.qinggan = qinggan;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setShouhuo_addr(String shouhuo_addr) {
		this.shouhuo_addr = shouhuo_addr;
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
