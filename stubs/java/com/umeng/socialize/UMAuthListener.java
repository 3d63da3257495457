/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves here: a plain
 * stand-in written from the app's calls only. No QQ/WeChat/Weibo app or account is reachable:
 * the share board opens and reports the platform chosen, and every share or authorization then
 * reports cancel.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
	void onStart(SHARE_MEDIA platform);

	void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

	void onError(SHARE_MEDIA platform, int action, Throwable t);

	void onCancel(SHARE_MEDIA platform, int action);
}
