/*
 * Mutable service item with plain string accessors, except that both picture getters strip any
 * query part from the stored path and prefix UrlData.SERVER_IMAGE_URL.
 */
package com.zalvifen.entity;

public class ServiceItemsEntity {

	private String fid;
	private String fuwunum;
	private String id;
	private String isshow;
	private String istop;
	private String jump;
	private String name;
	private String picurl;
	private String picurl2;
	private String type;
	private String uid;
	private String updatetime;

	public String getFid() {
		return fid;
	}

	public String getFuwunum() {
		return fuwunum;
	}

	public String getId() {
		return id;
	}

	public String getIsshow() {
		return isshow;
	}

	public String getIstop() {
		return istop;
	}

	public String getJump() {
		return jump;
	}

	public String getName() {
		return name;
	}

	public String getPicurl() {
		// Only non-empty paths are split; an empty picurl yields the bare SERVER_IMAGE_URL.
		if (picurl.length() > 0) {
			// Keeps the text before the first '?', e.g. a.png?v=2 becomes a.png, and writes it
			// back to the field, so repeated calls return the same URL.
			picurl = picurl.split("\\?")[0];
		}
		return UrlData.SERVER_IMAGE_URL + picurl;
	}

	public String getPicurl2() {
		// A null picurl2 returns the bare SERVER_IMAGE_URL and leaves the field untouched.
		if (picurl2 == null) {
			return UrlData.SERVER_IMAGE_URL;
		}
		if (picurl2.length() > 0) {
			// As in getPicurl, the stripped path replaces the stored value, so only a later
			// setPicurl2 brings back the query part.
			picurl2 = picurl2.split("\\?")[0];
		}
		return UrlData.SERVER_IMAGE_URL + picurl2;
	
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

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setFuwunum(String fuwunum) {
		this.fuwunum = fuwunum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public void setJump(String jump) {
		this.jump = jump;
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

}
