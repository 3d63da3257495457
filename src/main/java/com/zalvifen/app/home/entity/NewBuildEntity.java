/*
 * Holds one new-build record as plain strings with matching getters and setters. None of them add
 * defaults or checks. The class is Serializable, so an instance can pass through standard Java
 * serialization.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

public class NewBuildEntity implements Serializable {
	/**
	 * The JVM compares this value when deserializing. Changing it makes data written with the old
	 * value fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String address;
	private String can_x;
	private String content;
	private String createtime;
	/**
	 * date, createtime and openingdate are kept as raw strings; nothing here parses them or checks
	 * their format.
	 */
	private String date;
	private String id;
	private String img1;
	private String openingdate;
	private String title;

	public String getAddress() {
		return address;
	}

	public String getCan_x() {
		return can_x;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDate() {
		return date;
	}

	public String getId() {
		return id;
	}

	public String getImg1() {
		return img1;
	}

	public String getOpeningdate() {
		return openingdate;
	}

	public String getTitle() {
		return title;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCan_x(String can_x) {
		this.can_x = can_x;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public void setOpeningdate(String openingdate) {
		this.openingdate = openingdate;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
