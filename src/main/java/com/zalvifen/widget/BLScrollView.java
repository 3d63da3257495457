/*
 * Extends ScrollView with scroll-idle detection. Lifting the finger records the offset and posts a
 * check that samples the offset every 100 ms. The check reports onScrolling while the offset still
 * changes and onScrollIdle once two samples match. onScrollChanged forwards each raw position
 * change to the same listener. isAtTop, isAtBottom and isViewVisible are separate position
 * queries, and every listener call is skipped while no listener is set.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class BLScrollView extends ScrollView {

	/**
	 * Offset from the previous sample; written on finger lift and by each check that sees
	 * movement.
	 */
	private int lastScrollY;
	private static final long SCROLL_SETTLE_DELAY_MS = 100;
	private OnScrollListener scrollListener;
	private Runnable scrollCheckTask;

	public BLScrollView(Context context) {
		super(context);
		initListeners();
	}

	public BLScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	public BLScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	private void initListeners() {
		// The check reposts itself only while the offset changes, so it stops after the first
		// matching sample. For example, samples 0, 300, 300 give onScrolling once and then
		// onScrollIdle. If the view is already still when the finger lifts, onScrollIdle fires on
		// the first check.
		scrollCheckTask = new Runnable() {
			public void run() {
				final int scrollY = BLScrollView.this.getScrollY();

				if (lastScrollY == scrollY) {
					if (scrollListener != null)
						scrollListener.onScrollIdle();

				} else {
					if (scrollListener != null)
						scrollListener.onScrolling();
					lastScrollY = getScrollY();
					postDelayed(scrollCheckTask, SCROLL_SETTLE_DELAY_MS);
				}
			}
		};
		setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// finger lifted, start checking for a stop
					lastScrollY = getScrollY();
					postDelayed(scrollCheckTask, SCROLL_SETTLE_DELAY_MS);
				}
				// Returning false leaves the event unconsumed, so ScrollView's own touch handling
				// still scrolls the content.
				return false;
			}
		});
	}

	/**
	 * 判断scrollview是否滑动到顶部
	 */
	public boolean isAtTop() {
		// Offsets of zero or below both count as top.
		if (getScrollY() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isViewVisible(View v) {
		if (v == null) {
			return false;
		}
		Rect rect = new Rect();
		getHitRect(rect);
		// The result comes from getLocalVisibleRect, which reports whether any part of v is
		// currently visible and writes that area into rect.
		return v.getLocalVisibleRect(rect);
	}

	/**
	 * 判断scrollview是否滑动到底部
	 */
	public boolean isAtBottom() {
		int scrollViewHeight = getHeight();
		// Content bottom is the last child's bottom plus bottom padding, and the test needs exact
		// equality. With content 1500 and height 800, only scrollY 700 returns true. The view
		// needs at least one child here.
		int scrollContentHeight = getChildAt(getChildCount() - 1).getBottom() + getPaddingBottom();
		int scrollYHeight = getScrollY() + scrollViewHeight;
		if (scrollContentHeight == scrollYHeight) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Runs for every position change, including flings and programmatic scrolls, not only
		// touch-driven ones.
		if (scrollListener != null)
			scrollListener.onScrolled(l, t, oldl, oldt);
	}

	/**
	 * Setter for the scroll listener.
	 */
	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * A simple interface to listen for scroll events.
	 */
	public interface OnScrollListener {

		/**
		 * This method is called while scrolling.
		 */
		public void onScrolling();

		/**
		 * This method is called when scroll is idle.
		 */
		public void onScrollIdle();

		/**
		 * This method is called when scroll position have changed.
		 */
		public void onScrolled(int l, int t, int oldl, int oldt);
	}
}
