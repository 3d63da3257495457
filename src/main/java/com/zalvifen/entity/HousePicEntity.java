/*
 * Describes one picture record by id, hid, picurl and updatetime, all Strings with plain getters
 * and setters, and supports Java serialization.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class HousePicEntity implements Serializable{

	/**
	 * A fixed version id keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private String hid;
	private String id;
	private String picurl;
	private String updatetime;
	public String getHid() {
		return hid;
	}
	public String getId() {
		return id;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setHid(String hid) {
		this.hid = hid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
}
