/*
 * Keeps the wheel's state as currentItem plus scrollOffset, a pixel shift smaller than one item's
 * height. Touch moves and fling steps go through doScroll, which turns whole items of offset into
 * currentItem changes, and justify snaps what is left to zero when the finger lifts or the fling
 * ends. onDraw draws the items round currentItem, shifted by the offset. Scrolling listeners hear
 * when a drag starts and when the wheel settles; item texts come only from the adapter, by index,
 * wrapped on a cyclic wheel.
 */
package com.zalvifen.widget.dateview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the adapter's items are drawn one under another with the current item in the
 * middle band. Dragging or flinging moves the wheel item by item; each change of the current item
 * is reported to the changing listeners with the old and the new index.
 */
public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int TEXT_COLOR = 0xFF999999;
	private static final int SELECTED_TEXT_COLOR = 0xFF333333;
	private static final int LINE_COLOR = 0xFFDDDDDD;

	private WheelAdapter adapter;
	private int currentItem;
	/**
	 * How many rows the measured height holds when the parent does not fix it.
	 */
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean cyclic;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	/**
	 * Row height, 2.2 times the text size; it is the pixel unit of all scrolling.
	 */
	private int itemHeight;

	/** Pixels the items are moved from their rest position; positive moves them down. */
	private int scrollOffset;
	private float lastTouchY;
	/**
	 * Keeps the started and finished callbacks paired, so each fires once per drag and settle.
	 */
	private boolean scrolling;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	/**
	 * The scroller's last y, so that each fling step moves by the difference; it is reset to 0
	 * before each fling.
	 */
	private int lastScrollerY;
	private final int minFlingVelocity;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		textPaint.setTextSize(textSize);
		textPaint.setColor(TEXT_COLOR);
		textPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint.setTextSize(textSize * 1.1f);
		selectedPaint.setColor(SELECTED_TEXT_COLOR);
		selectedPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(Math.max(1, textSize / 18));
		// With text at 18 px this is 39 px (39.6 truncated).
		itemHeight = (int) (textSize * 2.2f);
		scroller = new Scroller(context, new DecelerateInterpolator());
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Drops any part-item shift; currentItem is kept.
		scrollOffset = 0;
		describeCurrentItem();
		requestLayout();
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		// Ends any fling in progress; a pending fling step then finds the new, idle scroller and
		// settles the wheel.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index outside the items wraps round on a cyclic wheel and is ignored otherwise. The
	 * listeners hear of the change only when the current item really changes.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps the index into range; with 12 items, -1 becomes 11 and 12 becomes 0.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			describeCurrentItem();
			notifyChangingListeners(old, currentItem);
		}
		// Runs again after the listeners, which may have read other items, so that the current
		// item is the last one fetched.
		describeCurrentItem();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		// Iterates over a copy so that a listener may add or remove listeners during the call.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onWheelChanged(this, oldValue, newValue);
		}
	}

	/**
	 * The current item's text becomes the wheel's description (what accessibility reads). It is
	 * fetched last, so an adapter that remembers the last item it handed out holds the current one.
	 */
	private void describeCurrentItem() {
		setContentDescription(textAt(currentItem));
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/** The text of the item at index, wrapped on a cyclic wheel; null where there is none. */
	private String textAt(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return null;
			}
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			float max = 0;
			for (int i = 0; i < getItemsCount(); i++) {
				String text = adapter.getItem(i);
				if (text != null) {
					max = Math.max(max, selectedPaint.measureText(text));
				}
			}
			// The loop above read every item, so the current one is fetched again to be the last.
			describeCurrentItem();
			// Leaves room for the widest text in the larger selected size, plus one row height of
			// margin.
			int wanted = (int) max + itemHeight + getPaddingLeft() + getPaddingRight();
			width = widthMode == MeasureSpec.AT_MOST ? Math.min(wanted, width) : wanted;
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			// Five rows of 39 px give 195 px, plus padding.
			int wanted = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;
		// Reaches one row past each visible edge so that items sliding in are drawn; 5 visible
		// items draw offsets -3 to 3.
		int half = visibleItems / 2 + 1;
		// The middle item is drawn last, so an adapter that remembers the last item it handed out
		// holds the current one.
		for (int i = -half; i <= half; i++) {
			if (i != 0) {
				drawItem(canvas, i, centerX, centerY, textPaint);
			}
		}
		// The middle item uses the selected style only while it is less than half a row from the
		// centre.
		drawItem(canvas, 0, centerX, centerY,
				Math.abs(scrollOffset) < itemHeight / 2 ? selectedPaint : textPaint);
		// The two lines frame the middle row.
		float top = centerY - itemHeight / 2f;
		float bottom = centerY + itemHeight / 2f;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
	}

	private void drawItem(Canvas canvas, int position, float centerX, int centerY, Paint paint) {
		String text = textAt(currentItem + position);
		if (text == null) {
			return;
		}
		// Each row sits one itemHeight from its neighbour, and all rows are shifted by
		// scrollOffset.
		float y = centerY + position * itemHeight + scrollOffset;
		// Ascent is negative and descent positive, so this shift puts the middle of the glyphs at
		// y rather than the baseline.
		float baseline = y - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(text, centerX, baseline, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			// Returning false lets the touch go to other views.
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops a running fling where it is.
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the vertical drag away.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			startScrolling();
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - lastTouchY);
			lastTouchY = event.getY();
			doScroll(delta);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocity) > minFlingVelocity) {
				lastScrollerY = 0;
				// The fling may run at most 50 rows either way from where the finger left.
				scroller.fling(0, 0, 0, velocity, 0, 0, -itemHeight * 50, itemHeight * 50);
				post(flingRunnable);
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * Moves the items by delta pixels; every whole item passed changes the current item. A
	 * non-cyclic wheel stops at its first and last items.
	 */
	private void doScroll(int delta) {
		scrollOffset += delta;
		int count = getItemsCount();
		// Integer division truncates towards zero, so -85 / 39 is -2 just as 85 / 39 is 2;
		// dragging down (a positive offset) moves to earlier items.
		int steps = scrollOffset / itemHeight;
		int target = currentItem - steps;
		if (!cyclic) {
			// Example: with 39 px rows, current item 1 and offset 85, steps 2 would reach -1, so
			// steps becomes 1 and target 0, leaving offset 46.
			if (target < 0) {
				steps = currentItem;
				target = 0;
			} else if (target >= count) {
				steps = currentItem - count + 1;
				target = count - 1;
			}
		}
		if (steps != 0) {
			scrollOffset -= steps * itemHeight;
			setCurrentItem(target);
		}
		if (!cyclic) {
			// Past the ends the wheel stretches at most half a row; the 46 above is cut to 19.
			int limit = itemHeight / 2;
			if (currentItem == 0 && scrollOffset > limit) {
				scrollOffset = limit;
			} else if (currentItem == count - 1 && scrollOffset < -limit) {
				scrollOffset = -limit;
			}
		}
		invalidate();
	}

	/** Settles the wheel on the nearest item. */
	private void justify() {
		if (Math.abs(scrollOffset) > itemHeight / 2) {
			// More than half a row of shift goes on to the next item: offset 25 with 39 px rows
			// scrolls 14 more, reaching 39, one whole step.
			doScroll(scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset);
		}
		// Any remainder, including a clamped overshoot at an end, is dropped.
		scrollOffset = 0;
		finishScrolling();
	}

	private final Runnable flingRunnable = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			// The scroller reports a position counted from the fling's start, so only the change
			// since the last step is applied.
			int delta = y - lastScrollerY;
			lastScrollerY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// Stops a fling that is pressing against the first or last item of a non-cyclic wheel,
			// instead of letting it run on at the clamp.
			boolean atEnd = !cyclic && (currentItem == 0 && delta > 0
					|| currentItem == getItemsCount() - 1 && delta < 0);
			if (more && !atEnd) {
				post(this);
			} else {
				// Also ends the scroller when the fling stops early at an end, then snaps the
				// wheel to the nearest item.
				scroller.forceFinished(true);
				justify();
			}
		}
	};
}
