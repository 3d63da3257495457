package com.zalvifen.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The grid that does not scroll by touch (com.zalvifen.adapter.GrapeGridview) under the name the
 * picture-upload screens use.
 */
public class GrapeGridview extends com.zalvifen.adapter.GrapeGridview {

	public GrapeGridview(Context context) {
		super(context);
	}

	public GrapeGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GrapeGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
