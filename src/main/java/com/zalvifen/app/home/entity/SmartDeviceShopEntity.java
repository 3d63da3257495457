/*
 * Read-only holder of six strings: id, name, describe, picurl, url and link.
 */
package com.zalvifen.app.home.entity;

/**
 * 智能商城条目
 */
public class SmartDeviceShopEntity {

	private String id;
	private String name;
	private String describe;
	private String picurl;
	private String url;
	private String link;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescribe() {
		return describe;
	}

	public String getPicurl() {
		// Unlike ListAEntity, picurl here is returned as stored, with no image server prefix
		// added.
		return picurl;
	}

	public String getUrl() {
		return url;
	}

	public String getLink() {
		return link;
	}

}
