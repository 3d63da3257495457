/*
 * Holds one item with picture, count and text fields, all Strings and mostly read-only. Only
 * goodnum, isgood and review have setters, so these are the only values a caller can update in
 * place after the object is built.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class HandpickLifeEntity implements Serializable{
	private String b_picture;
	private String badnum;
	private String content;
	private String deviceid;
	private String goodnum;
	private String id;
	private String isgood;
	private String m_picture;
	private String review;
	private String s_picture;
	private String sendtime;
	private String title;

	public String getB_picture() {
		return b_picture;
	}
	public String getBadnum() {
		return badnum;
	}
	public String getContent() {
		return content;
	}
	public String getDeviceid() {
		return deviceid;
	}
	public String getGoodnum() {
		return goodnum;
	}
	
	public String getId() {
		// Returns "" when id is missing so callers can concatenate or compare without a null
		// check; getTitle does the same, but the other getters may return null.
		return id == null ? "" : id;
	}
	public String getIsgood() {
		return isgood;
	}
	public String getM_picture() {
		return m_picture;
	}
	public String getReview() {
		return review;
	}
	public String getS_picture() {
		return s_picture;
	}
	public String getSendtime() {
		return sendtime;
	}
	public String getTitle() {
		return title == null ? "" : title;
	}

	public void setGoodnum(String goodnum) {
		this.goodnum = goodnum;
	}
	public void setIsgood(String isgood) {
		this.isgood = isgood;
	}
	public void setReview(String review) {
		this.review = review;
	}
}
