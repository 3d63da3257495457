/*
 * Serializable advertisement record with id, picture, title, content, type, total, update time,
 * url, a nested AdsPJsonEntity in pjson, linktype and lock_click. Only content, linktype and url
 * have setters in this class. The other fields are readable only through getters.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class CommonAdsEntity implements Serializable {
	private String id;
	private String picture;
	private String title;
	private String content;
	private String type;
	private String total;
	private String updatetime;
	private String url;
	private AdsPJsonEntity pjson;
	private String linktype;
	private String lock_click;
	
	
	public String getContent() {
		return content;
	}
	public String getId() {
		return id;
	}
	public String getLinktype() {
		return linktype;
	}
	public String getLock_click() {
		// Turns a null lock_click into "", so callers can call equals or length on the result
		// without a null check. Most other getters, getTitle for example, can still return null.
		return lock_click == null ? "" : lock_click;
	}
	public String getPicture() {
		return picture;
	}
	public AdsPJsonEntity getPjson() {
		return pjson;
	}
	public String getTitle() {
		return title;
	}
	public String getTotal() {
		return total;
	}
	/**
	 * Applies the same null-to-empty rule as getLock_click. An unset type therefore reads as "".
	 */
	public String getType() {
		return type == null ? "" : type;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public String getUrl() {
		return url;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setLinktype(String linktype) {
		this.linktype = linktype;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
