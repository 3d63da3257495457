/*
 * Holds four read-only strings, and unlike the news entity, createtime is returned raw, not
 * formatted.
 */
package com.zalvifen.entity;

public class NeighborPersonalDynamicEntity {
	
	private String content;
	private String createtime;
	private String img1;
	private String title;
	
	public String getContent() {
		return content;
	}
	public String getCreatetime() {
		return createtime;
	}
	public String getImg1() {
		return img1;
	}
	public String getTitle() {
		return title;
	}
	

}
