/*
 * One entry of the list_d section, pairing a title, key and more_url with a list of Data items.
 * Only getPicurl alters its value, by prefixing UrlData.SERVER_IMAGE_URL.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.UrlData;

import java.util.ArrayList;

public class ListDEntity {

	private String picurl;

	private String title;

	private String more_url;

	private String key;
	
	private ArrayList<Data> data;

	public String getPicurl() {
		return UrlData.SERVER_IMAGE_URL + picurl;
	}

	public String getTitle() {
		return title;
	}

	public String getMore_url() {
		return more_url;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Returns the stored list itself, so caller edits show up here; the result is null when
	 * nothing assigned it.
	 */
	public ArrayList<Data> getData() {
		return data;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMore_url(String more_url) {
		this.more_url = more_url;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setData(ArrayList<Data> data) {
		this.data = data;
	}

}
