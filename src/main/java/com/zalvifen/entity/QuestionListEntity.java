/*
 * A Serializable bean for one entry in a question list. It holds content, a creation time, govid,
 * id, mid, a picture URL, pingfen and an approval state, all as Strings. Nothing here parses or
 * checks them, so createtime, pingfen and state come back exactly as they were set, and callers
 * must interpret them. Each field stays null until its setter runs.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class QuestionListEntity implements Serializable {
	private String content;
	private String createtime;
	private String govid;
	private String id;
	private String mid;
	private String picurl;
	private String pingfen;
	/**
	 * 审批是否通过
	 */
	private String state;

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getGovid() {
		return govid;
	}

	public String getId() {
		return id;
	}

	public String getMid() {
		return mid;
	}

	public String getPicurl() {
		return picurl;
	}

	/**
	 * pingfen is a String, so averaging or comparing it numerically needs a parse, and an unset
	 * value reads as null.
	 */
	public String getPingfen() {
		return pingfen;
	}

	public String getState() {
		return state;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setGovid(String govid) {
		this.govid = govid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setPingfen(String pingfen) {
		this.pingfen = pingfen;
	}

	public void setState(String state) {
		this.state = state;
	}

}
