/*
 * Read-only advert record with six text fields and no setters, so values arrive only through
 * deserialization; each getter turns a null field into an empty string, so display code never
 * receives null.
 */
package com.zalvifen.device.door.entiy;

/**
 * 门禁相关广告
 */
public class EntranceGuardAdvertEntiy {
	
	private String content;
	private String contenttitle;
	private String linktype;
	private String picture;
	private String title;
	private String url;
	
	public String getContent() {
		return content == null ? "" : content;
	}
	public String getContenttitle() {
		return contenttitle == null ? "" : contenttitle;
	}
	public String getLinktype() {
		return linktype == null ? "" : linktype;
	}
	public String getPicture() {
		return picture == null ? "" : picture;
	}
	public String getTitle() {
		return title == null ? "" : title;
	}
	public String getUrl() {
		return url == null ? "" : url;
	}
}
