/*
 * Animates a view's bottom margin from one value to another by writing into its LinearLayout
 * layout params on each frame and requesting a new layout. The view's params must be
 * LinearLayout.LayoutParams, since setUp casts them, and a run lasts 180 ms unless a duration is
 * given.
 */
package com.zalvifen.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class MarginAnimation extends Animation {
	private static final int DEFAULT_DURATION = 180;
	private View view = null;
	private LinearLayout.LayoutParams layoutParams = null;
	// 起始底边距
	private int fromMargin = 0;
	// 目标底边距
	private int toMargin = 0;
	
	public MarginAnimation(View view, int fromMargin, int toMargin){
		this(view, DEFAULT_DURATION, fromMargin, toMargin);
	}
	
	public MarginAnimation(View view, int duration, int fromMargin, int toMargin){
		setUp(view, duration, fromMargin, toMargin);
	}
	
	private void setUp(View view, int duration, int fromMargin, int toMargin){
		this.setDuration(duration);
		this.view = view;
		// The params object is kept and changed in place, so each frame reaches the view through
		// requestLayout alone.
		layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
		this.fromMargin = fromMargin;
		this.toMargin = toMargin;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// Example: from 0 to 100 at interpolated time 0.25 gives 0 + (int)(100 * 0.25) = 25; the
		// cast truncates, so the last frame assigns toMargin directly to land exactly on the
		// target.
		if (interpolatedTime < 1.0f) {
			layoutParams.bottomMargin = fromMargin + (int)((toMargin - fromMargin)*interpolatedTime);
			view.requestLayout();
	    } else {
	    	layoutParams.bottomMargin = toMargin;
	    	view.requestLayout();
	    }
	}
	
	
}
