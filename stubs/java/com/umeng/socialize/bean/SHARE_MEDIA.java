/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves here: a plain
 * stand-in written from the app's calls only. No QQ/WeChat/Weibo app or account is reachable:
 * the share board opens and reports the platform chosen, and every share or authorization then
 * reports cancel.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

/** The platforms a share or login can go to. toSnsPlatform is also called a. */
public enum SHARE_MEDIA {
	GENERIC("通用"), QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_CIRCLE("朋友圈"), SINA("新浪微博"),
	TENCENT("腾讯微博"), SMS("短信"), EMAIL("邮件"), MORE("更多"), FLICKR("Flickr"), FOURSQUARE("Foursquare"),
	TUMBLR("Tumblr"), POCKET("Pocket"), PINTEREST("Pinterest"), INSTAGRAM("Instagram"),
	GOOGLEPLUS("Google+"), YNOTE("有道云笔记"), EVERNOTE("印象笔记");

	private final String showWord;

	SHARE_MEDIA(String showWord) {
		this.showWord = showWord;
	}

	public SnsPlatform toSnsPlatform() {
		return new SnsPlatform(this, showWord);
	}

	public SnsPlatform a() {
		return toSnsPlatform();
	}
}
