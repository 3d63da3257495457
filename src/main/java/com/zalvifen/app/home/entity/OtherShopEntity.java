/*
 * Holds one shop listing as eleven string fields with plain getters and setters. Values pass
 * straight through with no defaults or checks, so any getter may return null.
 */
package com.zalvifen.app.home.entity;

public class OtherShopEntity {
	private String chaping;
	private String city;
	private String createtime;
	private String haoping;
	private String id;
	private String name;
	private String picurl;
	/**
	 * Every value here, including pingfen and pinglunnum, is a string. Any numeric use requires
	 * the caller to parse it first and to handle null or malformed text.
	 */
	private String pingfen;
	private String pinglunnum;
	private String url;
	private String zhongping;

	public String getChaping() {
		return chaping;
	}

	public String getCity() {
		return city;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getHaoping() {
		return haoping;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getPingfen() {
		return pingfen;
	}

	public String getPinglunnum() {
		return pinglunnum;
	}

	public String getUrl() {
		return url;
	}

	public String getZhongping() {
		return zhongping;
	}

	public void setChaping(String chaping) {
		this.chaping = chaping;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setHaoping(String haoping) {
		this.haoping = haoping;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setPingfen(String pingfen) {
		this.pingfen = pingfen;
	}

	public void setPinglunnum(String pinglunnum) {
		this.pinglunnum = pinglunnum;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setZhongping(String zhongping) {
		this.zhongping = zhongping;
	}
}
