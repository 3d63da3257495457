/*
 * A Scroller whose startScroll durations are multiplied by a settable factor; the default of 1
 * leaves them unchanged.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

	private double scale = 1;

	public ScaledScroller(Context context) {
		super(context);
	}

	public ScaledScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScale(double s) {
		scale = s;
	}

	/**
	 * A requested 250 ms at scale 1.5 becomes 375 ms. The product is truncated toward zero by the
	 * int cast.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		// Scale the requested duration
		super.startScroll(startX, startY, dx, dy,
				(int) (duration * scale));
	}
}
