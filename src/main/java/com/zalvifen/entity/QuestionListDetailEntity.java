/*
 * A Serializable bean for one reply, per the field comments. It holds the estate that sent the
 * question, the reply content and time, gmid, the question id in govid, and the estate's name and
 * picture. Every value is a String that is stored and returned verbatim, and no field is parsed or
 * checked. Each field starts null until its setter runs.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class QuestionListDetailEntity implements Serializable {
	/**
	 * Every field is a String, so Java serialization of this class needs nothing extra from its
	 * members.
	 */
	private String id;
	/**
	 * 投递咨询的小区
	 */
	private String mid;
	/**
	 * 答复详情
	 */
	private String content;
	/**
	 * 答复时间
	 */
	private String createtime;
	/**
	 * 共有一个社区
	 */
	private String  gmid;
	/**
	 * 提问咨询的id号
	 */
	private String govid;

	/**
	 * 小区名称
	 */
	private String name;
	/**
	 * 小区图片
	 */
	private String mypic;

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getGmid() {
		return gmid;
	}

	/**
	 * QuestionListEntity has a field with the same name, but nothing in either class links or
	 * checks the two values.
	 */
	public String getGovid() {
		return govid;
	}

	public String getId() {
		return id;
	}

	public String getMid() {
		return mid;
	}

	public String getMypic() {
		return mypic;
	}

	public String getName() {
		return name;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * createtime is text stored as given; any ordering by time needs parsing first, because string
	 * order differs from time order whenever the formats are not zero-padded alike.
	 */
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setGmid(String gmid) {
		this.gmid = gmid;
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

	public void setMypic(String mypic) {
		this.mypic = mypic;
	}

	public void setName(String name) {
		this.name = name;
	}

}
