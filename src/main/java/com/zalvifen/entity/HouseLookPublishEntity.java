/*
 * Keeps id, title, is_check, checkcom and picurl as Strings with plain getters and setters, and
 * supports Java serialization.
 */
package com.zalvifen.entity;

import java.io.Serializable;

public class HouseLookPublishEntity implements Serializable {
	/**
	 * A fixed version id means serialization does not derive one from the class shape, so adding a
	 * field alone does not break reading older stored objects.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as "" rather than null, as picurl does; a setter can still store null.
	 */
	private String checkcom = "";  
	private String id;
	private String is_check;
	private String picurl = "";
	
	private String title;
	public String getCheckcom() {
		return checkcom;
	}
	public String getId() {
		return id;
	}
	public String getIs_check() {
		return is_check;
	}

	public String getPicurl() {
		return picurl;
	}
	public String getTitle() {
		return title;
	}
	
	public void setCheckcom(String checkcom) {
		this.checkcom = checkcom;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
