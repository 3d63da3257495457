/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves here: a plain
 * stand-in written from the app's calls only. No QQ/WeChat/Weibo app or account is reachable:
 * the share board opens and reports the platform chosen, and every share or authorization then
 * reports cancel.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image to share, from a bitmap or a drawable resource. a = setThumb; g_3 = compress style. */
public class UMImage {

	public enum CompressStyle {
		SCALE, QUALITY
	}

	private final Bitmap bitmap;
	private final int resourceId;
	private UMImage thumb;
	public CompressStyle g_3 = CompressStyle.SCALE;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
		this.resourceId = 0;
	}

	public UMImage(Context context, int resourceId) {
		this.bitmap = null;
		this.resourceId = resourceId;
	}

	public void a(UMImage thumb) {
		this.thumb = thumb;
	}

	public UMImage getThumbImage() {
		return thumb;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getResourceId() {
		return resourceId;
	}
}
