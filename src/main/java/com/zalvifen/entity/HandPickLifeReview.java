package com.zalvifen.entity;

/**
 * There are no setters, so values come only from JSON deserialization. Every getter may return
 * null.
 */
public class HandPickLifeReview{
	private String content;
	private String createtime;
	private String id;
	private String mid;
	private String nickname;
	private String s_comface;
	private String type;
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @return the createtime
	 */
	public String getCreatetime() {
		return createtime;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the mid
	 */
	public String getMid() {
		return mid;
	}
	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}
	/**
	 * @return the s_comface
	 */
	public String getS_comface() {
		return s_comface;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	
}
