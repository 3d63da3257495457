/*
 * Serializable service entry filled through its six-argument constructor; the other fields have no
 * setters here, and getPicurl joins the stored path onto UrlData.SERVER_IMAGE_URL.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class ServiceDataEntity implements Serializable{
	private String fuwunum;
	private String id;
	private String istop;
	private String name;
	private String picurl;
	private String picurl2;
	private String type;
	private String uid;
	private String updatetime;
	private String url;
	private String isopen;
	private String isopen2;
	
	/**
	 * Sets only id, name, picurl, isopen, isopen2 and fuwunum; istop, picurl2, type, uid,
	 * updatetime and url are not set by this constructor.
	 */
	public ServiceDataEntity(String id,String name,String picurl,String isopen,
			String isopen2,String fuwunum) {
		this.id = id;
		this.name = name;
		this.picurl = picurl;
		this.isopen = isopen;
		this.isopen2 = isopen2;
		this.fuwunum = fuwunum;
	}
	public String getFuwunum() {
		return fuwunum;
	}
	public String getId() {
		return id;
	}
	public String getIsopen() {
		return isopen;
	}
	public String getIsopen2() {
		return isopen2;
	}
	public String getIstop() {
		return istop;
	}
	public String getName() {
		return name;
	}
	public String getPicurl() {
		// A picurl of a.png gives SERVER_IMAGE_URL followed by a.png; getPicurl2, by contrast,
		// returns its field with no prefix.
		return UrlData.SERVER_IMAGE_URL+picurl;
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

	public String getUrl() {
		return url;
	}

}
