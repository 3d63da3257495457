package com.zalvifen.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height grid (com.zalvifen.adapter.MyGridView) under the name the parking and shop
 * screens use.
 */
public class MyGridView extends com.zalvifen.adapter.MyGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
