package com.zalvifen.res;

import com.zalvifen.R;

/**
 * The attribute sets of the app's own views (declared in values/core.xml).
 */
public class StyleableAttrs {

	public static final int[] TimeTextView = R.styleable.TimeTextView;

	public static final int[] TimeTextView3 = R.styleable.TimeTextView3;

	/** Index 0: the number of lit stars. */
	public static final int[] StarsView = R.styleable.StarsView;

	/** Index 0: the text style, 1: the first value, 2: the second value. */
	public static final int[] DisplayTime = R.styleable.DisplayTime;
}
