/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves here: a plain
 * stand-in written from the app's calls only. No QQ/WeChat/Weibo app or account is reachable:
 * the share board opens and reports the platform chosen, and every share or authorization then
 * reports cancel.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * One share: open() shows the share board with the platforms of the display list and tells the
 * board listener which one was picked; share() sends the media to the platform, which here is
 * never reachable, so the callback hears onStart and then onCancel.
 */
public class ShareAction {

	private final Activity activity;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private ShareBoardlistener boardListener;
	private SHARE_MEDIA platform;
	private Object media;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		boardListener = listener;
		return this;
	}

	public ShareAction withMedia(Object media) {
		this.media = media;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public Object getMedia() {
		return media;
	}

	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < displayList.length; i++) {
			names[i] = displayList[i].toSnsPlatform().mShowWord;
		}
		new AlertDialog.Builder(activity)
				.setTitle("分享到")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SHARE_MEDIA picked = displayList[which];
						if (boardListener != null) {
							boardListener.a(picked.toSnsPlatform(), picked);
						} else {
							setPlatform(picked).share();
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	public void share() {
		if (callback == null) {
			return;
		}
		final UMShareListener listener = callback;
		final SHARE_MEDIA target = platform;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(target);
				listener.onCancel(target);
			}
		});
	}
}
