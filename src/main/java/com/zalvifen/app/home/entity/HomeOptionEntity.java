/*
 * Describes one home-screen option read through getters. The two picture getters build full image
 * addresses by prefixing UrlData.SERVER_IMAGE_URL, while every other getter returns its field
 * unchanged.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.UrlData;

import java.io.Serializable;

public class HomeOptionEntity implements Serializable{

	private String picurl;

	private String id;

	private String name;

	// 轮播图片，以,隔开
	private String ad_picurl;

	private String type;

	private String message_type;
	private String message_type_name;

	private String url;// 跳转的url

	private String message_content;

	private String isopen;
	private String isopen2;

	public String getIsopen() {
		return isopen;
	}

	private String jump;
	private String picurl2;

	public String getUrl() {
		return url;
	}

	private String describe;// 描述

	private String fuwunum;

	private String healthy_id;

	public String getFuwunum() {
		return fuwunum;
	}

	public String getHealthy_id() {
		return healthy_id;
	}

	/**
	 * Declaring this three-argument constructor leaves the class with no implicit no-argument
	 * constructor. picUrl is stored as given and getPicurl adds the server prefix on read, so pass
	 * a relative path, not a full address.
	 */
	public HomeOptionEntity(String name, String picUrl, String id) {
		this.name = name;
		this.picurl = picUrl;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getMessage_type() {
		return message_type;
	}

	public String getMessage_type_name() {
		return message_type_name;
	}

	public String getDescribe() {
		return describe;
	}

	public String getName() {
		return name;
	}

	public String getIsopen2() {
		return isopen2;
	}

	public String getJump() {
		return jump;
	}

	public void setJump(String jump) {
		this.jump = jump;
	}

	public String getPicurl2() {
		return UrlData.SERVER_IMAGE_URL + picurl2;
	}

	public void setPicurl2(String picurl2) {
		this.picurl2 = picurl2;
	}

	/**
	 * Concatenates the prefix and the stored path, for example prefix + "a.png". A null picurl
	 * yields the prefix followed by the text "null", never null itself.
	 */
	public String getPicurl() {
		return UrlData.SERVER_IMAGE_URL + picurl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage_content() {
		return message_content;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Unlike getPicurl, this returns the value raw, with no image-server prefix added to any of
	 * its comma-separated entries.
	 */
	public String getAd_picurl() {
		return ad_picurl;
	}

}
