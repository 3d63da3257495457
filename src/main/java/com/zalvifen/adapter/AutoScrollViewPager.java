package com.zalvifen.adapter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The auto-turning banner pager (com.zalvifen.widget.AutoScrollViewPager) under the name the
 * business page uses.
 */
public class AutoScrollViewPager extends com.zalvifen.widget.AutoScrollViewPager {

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
