/*
 * Pairs a picture id with its picurl as two plain strings, with getters and setters and no checks.
 */
package com.zalvifen.entity;

public class NeighborPersonalInfoPictureEntity {
	private String id;
	private String picurl;
	public String getId() {
		return id;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	
    
}
