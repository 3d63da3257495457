/*
 * Read-only ad record of nine strings: id, title, picture, content, linktype, url, isapp, jumpto
 * and param_id.
 */
package com.zalvifen.app.shopping.entity;

/**
 * 乐购首页广告
 */
public class TescoAdsEntity {
	private String id;
	private String title;
	private String picture;
	private String content;
	/**
	 * linktype, isapp and jumpto are returned as raw strings, and choosing what a tap does from
	 * them is left to the caller.
	 */
	private String linktype;
	private String url;
	private String isapp;
	private String jumpto;
	private String param_id;
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getPicture() {
		return picture;
	}
	public String getContent() {
		return content;
	}
	public String getLinktype() {
		return linktype;
	}
	public String getUrl() {
		return url;
	}
	public String getIsapp() {
		return isapp;
	}
	public String getJumpto() {
		return jumpto;
	}
	public String getParam_id() {
		return param_id;
	}
}
