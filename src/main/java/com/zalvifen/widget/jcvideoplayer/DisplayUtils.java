/*
 * Turns dp into whole pixels: dp times screen density plus 0.5, so 10 dp at density 1.5 gives 15.
 */
package com.zalvifen.widget.jcvideoplayer;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DisplayUtils {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
