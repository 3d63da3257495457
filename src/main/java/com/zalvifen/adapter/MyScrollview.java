/*
 * Scroll view that takes over a gesture only when the movement is mostly vertical. A gesture
 * detector judges each scroll step, so mostly horizontal drags are left to child views. Fading
 * edges are turned off.
 */
package com.zalvifen.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollview extends ScrollView {
	private GestureDetector gestureDetector;
	public MyScrollview(Context context) {
		super(context);
		init();
	}

	public MyScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
		init();
	}
	
	private void init() {
		gestureDetector = new GestureDetector(this.getContext(), new ScrollGestureListener());
		setFadingEdgeLength(0);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Thanks to short-circuiting, the detector sees only events the scroll view itself would
		// intercept. Both checks must agree before the scroll view takes the gesture.
		return super.onInterceptTouchEvent(ev)
				&& gestureDetector.onTouchEvent(ev);
	}

	private class ScrollGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// Vertical movement must be at least as large as horizontal. For example, dy 10 and dx
			// 4 gives true, so the scroll view intercepts. dx 12 and dy 5 gives false, so the
			// gesture stays with the child.
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}

}
