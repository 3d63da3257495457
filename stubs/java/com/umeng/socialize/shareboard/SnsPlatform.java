/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves here: a plain
 * stand-in written from the app's calls only. No QQ/WeChat/Weibo app or account is reachable:
 * the share board opens and reports the platform chosen, and every share or authorization then
 * reports cancel.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** A platform as the share board shows it; f is the same platform as mPlatform. */
public class SnsPlatform {

	public final SHARE_MEDIA mPlatform;
	public final SHARE_MEDIA f;
	public final String mShowWord;

	public SnsPlatform(SHARE_MEDIA platform, String showWord) {
		this.mPlatform = platform;
		this.f = platform;
		this.mShowWord = showWord;
	}
}
