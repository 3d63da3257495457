/*
 * Bundles a page address, an optional title and the share flag into one Serializable object; the
 * shorter constructors pass on to the three-argument one.
 */
package com.zalvifen.entity;

import java.io.Serializable;

/**
 * 打开网页时通过Intent("webIntentEntity")传递的参数：地址、标题、是否显示分享
 */
public class WebIntentEntity implements Serializable {
	// 网页地址，不以http://开头时作为html内容加载
	private String url;
	// 标题
	private String title;
	// 是否显示分享按钮
	private boolean showShare;

	/**
	 * Leaves the title null and the share button hidden.
	 */
	public WebIntentEntity(String url) {
		this(url, null, false);
	}

	public WebIntentEntity(String url, String title) {
		this(url, title, false);
	}

	public WebIntentEntity(String url, String title, boolean showShare) {
		this.url = url;
		this.title = title;
		this.showShare = showShare;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public boolean isShowShare() {
		return showShare;
	}
}
