/*
 * Serializable service company shown on the order page. Its intro is HTML and its sub-items are a
 * string list.
 */
package com.zalvifen.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务下单页面中的一家服务公司
 */
public class ServiceOrderEntity implements Serializable {
	// 公司id
	private String id;
	// 公司名称
	private String nickname;
	// 头像（相对SERVER_IMAGE_URL）
	private String picurl;
	// 公司logo（相对SERVER_IMAGE_URL）
	private String logo;
	/**
	 * title and title2 are returned as stored and have no null fallback.
	 */
	private String title;
	private String title2;
	// 家政服务人员数
	private String num;
	// 公司介绍（html）
	private String con_info;
	// 服务子项
	private ArrayList<String> sub;

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getLogo() {
		return logo;
	}

	public String getTitle() {
		return title;
	}

	public String getTitle2() {
		return title2;
	}

	public String getNum() {
		return num;
	}

	/**
	 * HTML text; render it as HTML, not plain text.
	 */
	public String getCon_info() {
		return con_info;
	}

	/**
	 * Can be null when the company lists no sub-items.
	 */
	public ArrayList<String> getSub() {
		return sub;
	}
}
