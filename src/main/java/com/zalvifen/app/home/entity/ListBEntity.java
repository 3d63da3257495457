/*
 * One entry of the list_b section of HomeModuleResponseEntity. Its getters shape values for
 * display: the two colour fields default to "" and the picture path gains the image-server prefix.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.UrlData;

import java.io.Serializable;

public class ListBEntity implements Serializable {
	
	private String font_color;
	private String num_color;
	
	private String picurl;

	private String title;

	private String data;

	private String key;
	
	public String getFont_color() {
		return font_color == null ? "" : font_color;
	}

	public String getNum_color() {
		return num_color == null ? "" : num_color;
	}

	/**
	 * The setter stores a raw path and this getter prefixes it on every read, so passing
	 * getPicurl() back into setPicurl would add the prefix twice.
	 */
	public String getPicurl() {
		return UrlData.SERVER_IMAGE_URL + picurl;
	}

	public String getTitle() {
		return title;
	}

	public String getData() {
		return data;
	}

	public String getKey() {
		return key;
	}

	public void setFont_color(String font_color) {
		this.font_color = font_color;
	}

	public void setNum_color(String num_color) {
		this.num_color = num_color;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
