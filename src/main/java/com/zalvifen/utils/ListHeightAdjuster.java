/*
 * Sets a ListView's height to a fixed dp value, converted to pixels through DensityUtils with the
 * context given at construction.
 */
package com.zalvifen.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Gives a list inside a scrolling page a fixed height, in dp.
 */
public class ListHeightAdjuster {

	private final Context context;

	public ListHeightAdjuster(Context context) {
		this.context = context;
	}

	public void adjustHeight(ListView listView, int heightDp) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		int height = DensityUtils.dpToPx(context, heightDp);
		// A view not yet laid out in a parent may have no layout params, so new ones are made with
		// full width.
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		listView.setLayoutParams(params);
	}
}
