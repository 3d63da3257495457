/*
 * Serializable record for one fund item. It holds a title, subtitle, content, a picture field,
 * group and owner ids, start, end and update times, and iscancel and ispop flags. All are Strings
 * with direct getters and setters that neither parse nor validate. CitizenFundEntity holds one of
 * these together with a type string.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * Lacks a declared serialVersionUID, so the id is computed from the class shape. Changing the
 * field list breaks reading data serialized under the old shape. CitizenFundEntity serializes an
 * instance of this class as its nested detail.
 */
public class CitizenFundDetailEntity implements Serializable {
	private String id;
	private String title;
	private String content;
	private String picurl;
	private String group_id;
	private String subtitle;
	/**
	 * iscancel and ispop are stored as text with no allowed values enforced. Code that branches on
	 * them compares strings and must handle null, the default before any setter runs.
	 */
	private String iscancel;
	private String updatetime;
	private String endtime;
	private String ispop;
	private String stime;
	private String govid;
	private String xiaofang_id;
	private String daili_id;
	
	
	public String getContent() {
		return content;
	}
	public String getDaili_id() {
		return daili_id;
	}
	public String getEndtime() {
		return endtime;
	}
	public String getGovid() {
		return govid;
	}
	public String getGroup_id() {
		return group_id;
	}
	public String getId() {
		return id;
	}
	public String getIscancel() {
		return iscancel;
	}
	public String getIspop() {
		return ispop;
	}
	public String getPicurl() {
		return picurl;
	}
	public String getStime() {
		return stime;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public String getTitle() {
		return title;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public String getXiaofang_id() {
		return xiaofang_id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDaili_id(String daili_id) {
		this.daili_id = daili_id;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public void setGovid(String govid) {
		this.govid = govid;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIscancel(String iscancel) {
		this.iscancel = iscancel;
	}
	public void setIspop(String ispop) {
		this.ispop = ispop;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setXiaofang_id(String xiaofang_id) {
		this.xiaofang_id = xiaofang_id;
	}
	
	
	
}
