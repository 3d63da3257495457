package com.zalvifen.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar view (com.zalvifen.widget.CircularImage) under the name some screens use.
 */
public class CircularImage extends com.zalvifen.widget.CircularImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
