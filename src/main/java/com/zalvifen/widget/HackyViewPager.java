package com.zalvifen.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo pager that survives zoom gestures (com.zalvifen.adapter.HackyViewPager) under the
 * name the photo screens use.
 */
public class HackyViewPager extends com.zalvifen.adapter.HackyViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
