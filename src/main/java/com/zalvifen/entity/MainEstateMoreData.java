/*
 * One extra estate service: relative icon path, name and link URL.
 */
package com.zalvifen.entity;

/**
 * 小区更多服务：图标（相对SERVER_IMAGE_URL）、名称、链接
 */
public class MainEstateMoreData {
	private String icon;
	private String name;
	private String url;

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
