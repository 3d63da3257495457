/*
 * Serializable entry of six string fields; the getters return id, name, url and zbid exactly as
 * stored.
 */
package com.zalvifen.app.home.entity;

import com.zalvifen.entity.UrlData;

import java.io.Serializable;

/**
 * 首页生活服务宫格选项。is_jyg 缺省时为 ""；picurl 取值时拼上图片服务器地址。
 */
public class ListAEntity implements Serializable {

	private String id;

	private String name;

	private String picurl;

	private String url;

	private String is_jyg;

	private String zbid;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicurl() {
		// There is no null default here, unlike getIs_jyg, so a missing picurl reads back as the
		// UrlData.SERVER_IMAGE_URL prefix followed by the text null.
		return UrlData.SERVER_IMAGE_URL + picurl;
	}

	public String getUrl() {
		return url;
	}

	public String getIs_jyg() {
		return is_jyg == null ? "" : is_jyg;
	}

	public String getZbid() {
		return zbid;
	}

}
