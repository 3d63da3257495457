/*
 * Serializable record of an item's id, title, first image, link and creation time, all kept as
 * strings. No constructor or setter here assigns them.
 */
package com.zalvifen.app.home.entity;

import java.io.Serializable;

/**
 * 首页卡片模块的条目
 */
public class Data implements Serializable {

	private String id;
	private String title;
	private String img1;
	private String url;
	private String createtime;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg1() {
		return img1;
	}

	public String getUrl() {
		return url;
	}

	public String getCreatetime() {
		return createtime;
	}

}
