/*
 * One comment with setters, so the app can build an entry locally as well as parse one.
 */
package com.zalvifen.entity;

/**
 * 一条评论
 */
public class ReviewData {
	/**
	 * Ids are ints, unlike the string ids in the post classes.
	 */
	private int id;
	// 评论人id
	private int mid;
	private String content;
	private String nickname;
	// 评论人头像（相对SERVER_IMAGE_URL）
	private String sComface;
	// 评论时间（秒）
	private int createtime;
	// 评论类型：1为带头像的评论
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Unlike DialogDataEntity, this may return null.
	 */
	public String getsComface() {
		return sComface;
	}

	public void setsComface(String sComface) {
		this.sComface = sComface;
	}

	/**
	 * Seconds in an int; multiply by 1000 as a long to avoid overflow.
	 */
	public int getCreatetime() {
		return createtime;
	}

	public void setCreatetime(int createtime) {
		this.createtime = createtime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
