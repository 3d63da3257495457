/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves here: a plain
 * stand-in written from the app's calls only. No QQ/WeChat/Weibo app or account is reachable:
 * the share board opens and reports the platform chosen, and every share or authorization then
 * reports cancel.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
	void onStart(SHARE_MEDIA platform);

	void onResult(SHARE_MEDIA platform);

	void onError(SHARE_MEDIA platform, Throwable t);

	void onCancel(SHARE_MEDIA platform);
}
