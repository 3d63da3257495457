package com.zalvifen.widget.scrollableLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A page whose first child is a header that scrolls away before the list below it scrolls. Drags
 * move the page until the header is gone (maxY); then the list provided to the helper scrolls.
 * Dragging down first brings the list to its top, then the header back. The listener hears every
 * change of the page's scroll with the current and the largest value.
 */
public class ScrollableLayout extends LinearLayout {
	private final ScrollableHelper helper = new ScrollableHelper();
	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private VelocityTracker velocityTracker;
	private OnScrollListener onScrollListener;
	/** -1: the header's height. */
	private int fixedMaxY = -1;
	private int maxY;
	private float downX;
	private float downY;
	private float lastY;
	private boolean dragging;

	public ScrollableLayout(Context context) {
		this(context, null);
	}

	public ScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public ScrollableHelper getHelper() {
		return helper;
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.onScrollListener = listener;
	}

	/** The distance the header may scroll away; -1 for the header's whole height. */
	public void setMaxY(int maxY) {
		this.fixedMaxY = maxY;
		requestLayout();
	}

	public int getMaxY() {
		return maxY;
	}

	/** The header is fully shown and the list is at its top: a pull-to-refresh may start. */
	public boolean isAtTop() {
		return getScrollY() <= 0 && helper.isAtTop();
	}

	/** Same as isAtTop(). */
	public boolean c() {
		return isAtTop();
	}

	public boolean isHeaderGone() {
		return getScrollY() >= maxY;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View header = getChildCount() > 0 ? getChildAt(0) : null;
		if (header != null) {
			measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
			maxY = fixedMaxY >= 0 ? fixedMaxY : (header.getVisibility() == GONE ? 0 : header.getMeasuredHeight());
		} else {
			maxY = 0;
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
		if (getScrollY() > maxY) {
			scrollTo(0, maxY);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		int clamped = Math.max(0, Math.min(maxY, y));
		if (clamped != getScrollY()) {
			super.scrollTo(x, clamped);
		}
		if (onScrollListener != null) {
			onScrollListener.onScroll(clamped, maxY);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = lastY = ev.getY();
			dragging = false;
			scroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - downY;
			float dx = ev.getX() - downX;
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
				boolean up = dy < 0;
				if ((up && !isHeaderGone()) || (!up && getScrollY() > 0 && helper.isAtTop())) {
					dragging = true;
					lastY = ev.getY();
				}
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (lastY - ev.getY());
			lastY = ev.getY();
			scrollTo(0, getScrollY() + delta);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocity = (int) -velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			if (Math.abs(velocity) > minFlingVelocity) {
				scroller.fling(0, getScrollY(), 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
				postInvalidateOnAnimation();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			if (y >= maxY && scroller.getFinalY() > maxY) {
				scrollTo(0, maxY);
				int remaining = (int) scroller.getCurrVelocity();
				scroller.forceFinished(true);
				helper.fling2(remaining, 0, remaining);
				return;
			}
			scrollTo(0, y);
			postInvalidateOnAnimation();
		}
	}

	public interface OnScrollListener {
		void onScroll(int currentY, int maxY);
	}
}
