/*
 * Holds a user's editable profile as strings; getters return the stored values unchanged, and
 * toString prints every field for logging.
 */
package com.zalvifen.entity;

public class MineInformationEntity {
	private String hangye;// 行业
	private String id;// sid
	private String jiaxiang;// 家乡
	private String m_comface;// 图片相对路径
	private String nickname;// 昵称
	private String qianming;// 签名
	private String qinggan;// 情感
	/**
	 * Both face fields hold relative paths, and unlike MemberEntity.getM_comface nothing here adds
	 * the server image prefix, so callers must build the full address themselves.
	 */
	private String s_comface;// 图片相对路径
	private String sex;// 性别
	private String shouhuo_addr;// 收货地址
	private String shuoming;// 说明
	private String userid;// 用户id
	private String xingqu;// 兴趣
	/**
	 * Shares field names such as xingzuo and qinggan with MemberEntity, but the two classes share
	 * no type, so values have to be copied field by field.
	 */
	private String xingzuo;// 星座

	public String getHangye() {
		return hangye;
	}

	public String getId() {
		return id;
	}

	public String getJiaxiang() {
		return jiaxiang;
	}

	public String getM_comface() {
		return m_comface;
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

	/**
	 * Lists all fourteen fields in an order different from their declaration, with null shown as
	 * the text null; because shouhuo_addr is included, logging this prints the shipping address.
	 */
	@Override
	public String toString() {
		return "MineInformationEntity [id=" + id + ", userid=" + userid
				+ ", nickname=" + nickname + ", sex=" + sex + ", s_comface="
				+ s_comface + ", m_comface=" + m_comface + ", qianming="
				+ qianming + ", hangye=" + hangye + ", xingzuo=" + xingzuo
				+ ", jiaxiang=" + jiaxiang + ", qinggan=" + qinggan
				+ ", xingqu=" + xingqu + ", shuoming=" + shuoming
				+ ", shouhuo_addr=" + shouhuo_addr + "]";
	}

}
