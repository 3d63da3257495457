/*
 * Serializable record for one home-page item with id, state, title, datetime, content, review, two
 * picture fields, timeTag, is_reply and h5content. All are Strings read and replaced through plain
 * accessors, with no parsing of dates or flags.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the fields changes the computed id and
 * prevents reading data written before the change.
 */
public class CitizenHomeEntity implements Serializable {
	private String id;
	private String state;
	private String title;
	private String datetime;
	/**
	 * content and h5content are separate fields. Setting one leaves the other as it was, and
	 * neither getter falls back to the other.
	 */
	private String content;
	private String review;
	/**
	 * s_picurl and m_picurl are kept independently. When one is null, its getter returns null
	 * rather than the other value.
	 */
	private String s_picurl;
	private String m_picurl;
	private String timeTag;
	private String is_reply;
	private String h5content;
	
	

	public String getContent() {
		return content;
	}
	public String getDatetime() {
		return datetime;
	}
	public String getH5content() {
		return h5content;
	}
	public String getId() {
		return id;
	}
	public String getIs_reply() {
		return is_reply;
	}
	public String getM_picurl() {
		return m_picurl;
	}
	public String getReview() {
		return review;
	}
	public String getS_picurl() {
		return s_picurl;
	}
	public String getState() {
		return state;
	}
	public String getTimeTag() {
		return timeTag;
	}
	public String getTitle() {
		return title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public void setH5content(String h5content) {
		this.h5content = h5content;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}
	public void setM_picurl(String m_picurl) {
		this.m_picurl = m_picurl;
	}
	public void setReview(String review) {
		this.review = review;
	}
	public void setS_picurl(String s_picurl) {
		this.s_picurl = s_picurl;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setTimeTag(String timeTag) {
		this.timeTag = timeTag;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	

}
