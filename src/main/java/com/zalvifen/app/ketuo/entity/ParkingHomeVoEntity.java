/*
 * Holds car park summary data: free and total spaces, park id, pay rule and a picture path, all as
 * strings.
 */
package com.zalvifen.app.ketuo.entity;

import com.zalvifen.entity.UrlData;

public class ParkingHomeVoEntity {
	
	private String freenum;//剩余车位
	private String parkid;//车场ID
	private String payrule;//停车规则
	private String picurl;//车场图片路径
	private String totalnum;//总车位
	
	public String getFreenum() {
		return freenum == null ? "" : freenum;
	}
	public String getParkid() {
		return parkid == null ? "" : parkid;
	}
	public String getPayrule() {
		return payrule == null ? "" : payrule;
	}
	/**
	 * Builds a full address on every call by putting UrlData.SERVER_IMAGE_URL before the stored
	 * path; for example, a stored "p/1.jpg" reads back as SERVER_IMAGE_URL + "p/1.jpg", while a
	 * null path gives "" with no prefix.
	 */
	public String getPicurl() {
		return picurl == null ? "" : UrlData.SERVER_IMAGE_URL + picurl;
	}
	public String getTotalnum() {
		return totalnum == null ? "" : totalnum;
	}
	
	public void setFreenum(String freenum) {
		this.freenum = freenum;
	}
	
	public void setParkid(String parkid) {
		this.parkid = parkid;
	}
	
	public void setPayrule(String payrule) {
		this.payrule = payrule;
	}
	
	/**
	 * Stores the raw path, so passing getPicurl's result back in would add the prefix twice.
	 */
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	
	public void setTotalnum(String totalnum) {
		this.totalnum = totalnum;
	}
	
}
