/*
 * Read-only holder of four strings: title, tip, url and imageUrl. None of them is defaulted or
 * prefixed on read.
 */
package com.zalvifen.app.home.entity;

/**
 * 授权钥匙的分享内容
 */
public class SmartHomeKingRootPermissionShareDateEntity {

	private String title;
	private String tip;
	private String url;
	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public String getTip() {
		return tip;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
