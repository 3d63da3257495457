package com.zalvifen.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid layout for a list placed inside a scrolling page: the grid measures all its rows, so
 * wrapped in the page it shows every one of them.
 */
public class OhhGridview extends GridLayoutManager {

	public OhhGridview(Context context, int spanCount) {
		super(context, spanCount);
		setAutoMeasureEnabled(true);
	}

	public OhhGridview(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
		setAutoMeasureEnabled(true);
	}
}
