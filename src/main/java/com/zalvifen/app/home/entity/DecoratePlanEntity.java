/*
 * Serializable read-only holder of four strings: id, title, picture and content.
 * DecoratePlanDetailEntity builds on it by adding a phone.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

/**
 * 装修方案
 */
public class DecoratePlanEntity implements Serializable {

	private String id;
	private String title;
	private String picture;
	private String content;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}

	public String getContent() {
		return content;
	}

}
