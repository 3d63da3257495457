package com.zalvifen.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A banner pager that turns to the next page every interval while auto scrolling is on. A finger
 * on the pager holds the turning until it is lifted; the last page turns to the first.
 */
public class AutoScrollViewPager extends ViewPager {
	public static final long DEFAULT_INTERVAL = 4000;

	private long interval = DEFAULT_INTERVAL;
	private boolean autoScroll;
	private boolean touching;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable turner = new Runnable() {
		@Override
		public void run() {
			if (!autoScroll) {
				return;
			}
			if (!touching) {
				scrollOnce();
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public long getInterval() {
		return interval;
	}

	public boolean isAutoScrolling() {
		return autoScroll;
	}

	/** Turns one page forward, from the last page back to the first. */
	public void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	public void startAutoScroll() {
		autoScroll = true;
		handler.removeCallbacks(turner);
		handler.postDelayed(turner, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(turner);
	}

	/** Starts turning again if it was stopped. */
	public void resumeAutoScroll() {
		if (!autoScroll) {
			startAutoScroll();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(turner);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			startAutoScroll();
		}
	}
}
