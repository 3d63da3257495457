/*
 * Serializable card of key, title, info and picurl strings. Only getPicurl changes its value on
 * the way out.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.UrlData;

import java.io.Serializable;

/**
 * 首页物业服务卡片。picurl 取值时拼上图片服务器地址。
 */
public class ListCEntity implements Serializable {

	private String key;
	private String title;
	private String info;
	private String picurl;

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getInfo() {
		return info;
	}

	public String getPicurl() {
		// The stored picurl stays relative and the prefix is added on every read. A null picurl
		// reads back as the prefix plus the text null.
		return UrlData.SERVER_IMAGE_URL + picurl;
	}

}
