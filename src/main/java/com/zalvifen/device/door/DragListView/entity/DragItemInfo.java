/*
 * Holds an ImageView together with an untyped object in two public fields.
 */
package com.zalvifen.device.door.DragListView.entity;

import android.widget.ImageView;

public class DragItemInfo {
	public ImageView dragImgView;
	public Object obj;
}
