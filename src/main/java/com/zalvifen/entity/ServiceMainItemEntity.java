/*
 * Mutable record of ten string fields with plain accessors and a toString that lists every field;
 * unlike ServiceItemsEntity, getPicurl and getPicurl2 return the stored paths unchanged.
 */
package com.zalvifen.entity;

public class ServiceMainItemEntity {

	private String id;
	private String name;
	private String istop;
	private String type;
	private String isshow;
	private String picurl;
	private String picurl2;
	private String updatetime;
	private String uid;
	private String isopen;

	public String getId() {
		return id;
	}

	public String getIsopen() {
		return isopen;
	}

	public String getIsshow() {
		return isshow;
	}

	public String getIstop() {
		return istop;
	}

	public String getName() {
		return name;
	}

	/**
	 * No UrlData prefix is added and no query part is stripped, so callers needing a full URL must
	 * build it themselves.
	 */
	public String getPicurl() {
		return picurl;
	}

	public String getPicurl2() {
		return picurl2;
	}

	public String getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setId(String id) {

		this.id = id;
	}

	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setPicurl2(String picurl2) {
		this.picurl2 = picurl2;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	@Override
	public String toString() {
		return "ServiceMainItemEntity [id=" + id + ", name=" + name + ", istop=" + istop + ", type=" + type + ", isshow=" + isshow + ", picurl=" + picurl
				+ ", picurl2=" + picurl2 + ", updatetime=" + updatetime + ", uid=" + uid + ", isopen=" + isopen + "]";
	}

}
