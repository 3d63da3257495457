/*
 * Plain holder for one letter and its sender's details, with every field a string passed through
 * unchanged by its getter and setter; it does not implement Serializable, unlike several other
 * entities in this package.
 */
package com.zalvifen.entity;

/**
 * 管家信件实体类
 *
 */
public class ManagementLetter {
	// 内容
	private String content;
	private String address;
	// 时间
	private String createtime;
	// 微度数
	private String wdCount;
	// 性别
	private String sex;
	// 头像
	private String s_comface;
	// 信件id
	private String mid;
	// 楼栋
	private String balcony;
	// 昵称
	private String nickname;
	// 类型
	private String type;

	/**
	 * Getters return null for any field never set, because no defaults are substituted here,
	 * unlike MessageResponseEntity.
	 */
	public String getAddress() {
		return address;
	}

	public String getBalcony() {
		return balcony;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getMid() {
		return mid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getS_comface() {
		return s_comface;
	}

	public String getSex() {
		return sex;
	}

	public String getType() {
		return type;
	}

	public String getWdCount() {
		return wdCount;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBalcony(String balcony) {
		this.balcony = balcony;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setS_comface(String s_comface) {
		this.s_comface = s_comface;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * wdCount is text, so numeric display or arithmetic needs parsing first, and a non-numeric
	 * value makes Integer.parseInt throw.
	 */
	public void setWdCount(String wdCount) {
		this.wdCount = wdCount;
	}
}
