/*
 * Holds the detail of one item: eight String fields for ids, pictures, text and a creation time,
 * each with a plain getter and setter. Unlike HandpickLifeEntity, its getters do no null handling,
 * so getId and getTitle return null when those fields were never set. It has no goodnum, badnum or
 * isgood fields, and it does not implement Serializable.
 */
package com.zalvifen.entity;

public class HandpickLifeInfoNewEntity {
	private String b_picture;
	private String content;
	private String createtime;
	private String id;
	private String m_picture;
	private String review;
	private String s_picture;
	private String title;

	public String getB_picture() {
		return b_picture;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getId() {
		return id;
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

	public String getTitle() {
		return title;
	}

	public void setB_picture(String b_picture) {
		this.b_picture = b_picture;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setM_picture(String m_picture) {
		this.m_picture = m_picture;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public void setS_picture(String s_picture) {
		this.s_picture = s_picture;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
