/*
 * A ViewDragHelper drives the row: touch events pass through onInterceptTouchEvent and
 * onTouchEvent into the helper, DragCallback keeps the surface's left edge between paddingLeft
 * minus the actions' width and paddingLeft, and on release it picks a target that the helper
 * reaches frame by frame through computeScroll. open and close move the surface the same way, or
 * at once when not animated. Every position change runs dispatchStatus, which compares the status
 * with lastStatus and tells the listeners only when it differs. onLayout pins the actions view to
 * the right edge and puts back the surface's drag offset after each layout pass.
 */
package com.zalvifen.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that slides left to uncover actions. The first child is the actions view, kept at the
 * right edge; the last child is the row itself, which the finger drags. Let go past half the
 * actions' width (or flung left) it stays open, otherwise it closes again.
 */
public class SwipeLayout extends FrameLayout {
	/**
	 * Open means the surface is moved left by the full actions width, Close means it sits at the
	 * left padding, and Middle is any position between them.
	 */
	public enum Status {
		Open, Close, Middle
	}

	private final ViewDragHelper dragHelper;
	private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
	private boolean swipeEnabled = true;
	/**
	 * The last status reported to the listeners; dispatchStatus uses it to report each change once
	 * and to tell a start of opening from a start of closing.
	 */
	private Status lastStatus = Status.Close;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sensitivity 1 is the helper's default touch slop; DragCallback decides which child can
		// be dragged and how far.
		dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
	}

	public void addSwipeListener(SwipeListener listener) {
		swipeListeners.add(listener);
	}

	public void removeSwipeListener(SwipeListener listener) {
		swipeListeners.remove(listener);
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	public boolean isSwipeEnabled() {
		return swipeEnabled;
	}

	/** Same as setSwipeEnabled. */
	public void b(boolean enabled) {
		setSwipeEnabled(enabled);
	}

	private View getSurfaceView() {
		// The last child is the surface; with one child that child is the surface and no actions
		// view exists.
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	private View getBottomView() {
		// The first child is the actions view only when at least two children exist.
		return getChildCount() < 2 ? null : getChildAt(0);
	}

	/**
	 * Equals the actions view's measured width, so it is 0 before measuring or without an actions
	 * view.
	 */
	private int getDragDistance() {
		View bottom = getBottomView();
		return bottom == null ? 0 : bottom.getMeasuredWidth();
	}

	public Status getOpenStatus() {
		View surface = getSurfaceView();
		if (surface == null) {
			return Status.Close;
		}
		// Measured from the left padding, so padding does not change the result; for example, with
		// actions 200 px wide, 0 gives Close, -200 gives Open and -80 gives Middle.
		int left = surface.getLeft() - getPaddingLeft();
		if (left == 0) {
			return Status.Close;
		}
		return left == -getDragDistance() ? Status.Open : Status.Middle;
	}

	public void open() {
		open(true);
	}

	public void open(boolean smooth) {
		// Puts the surface's left edge one actions width to the left of the padding, the same
		// position that releasing a drag settles to when opening.
		moveSurfaceTo(getPaddingLeft() - getDragDistance(), smooth);
	}

	public void close() {
		close(true);
	}

	public void close(boolean smooth) {
		moveSurfaceTo(getPaddingLeft(), smooth);
	}

	/** Same as close(). */
	public void f() {
		close();
	}

	public void toggle() {
		if (getOpenStatus() == Status.Open) {
			close();
		} else {
			open();
		}
	}

	private void moveSurfaceTo(int left, boolean smooth) {
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		// Animates only when attached and laid out; otherwise the surface jumps to its target and
		// the listeners are told right away.
		if (smooth && isAttachedToWindow() && getWidth() > 0) {
			// smoothSlideViewTo returns true while movement is still needed; the invalidate starts
			// the computeScroll loop that moves it each frame.
			if (dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
				ViewCompat.postInvalidateOnAnimation(this);
			}
		} else {
			// Shifts by the difference between the target and the current left edge, so the same
			// call works from any starting position.
			surface.offsetLeftAndRight(left - surface.getLeft());
			dispatchStatus();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View surface = getSurfaceView();
		// The drag offset is read before super.onLayout, because FrameLayout puts each child back
		// at its gravity position and the row would snap shut on every layout pass.
		int surfaceLeft = surface == null ? 0 : surface.getLeft() - getPaddingLeft();
		super.onLayout(changed, l, t, r, b);
		View bottom = getBottomView();
		if (bottom != null) {
			int right = getWidth() - getPaddingRight();
			// Keeps the actions view flush with the right edge inside the padding, whatever
			// gravity it was laid out with.
			bottom.layout(right - bottom.getMeasuredWidth(), bottom.getTop(), right, bottom.getBottom());
		}
		if (surface != null && surfaceLeft != 0) {
			// Puts the drag offset back, never further left than the actions width; for example, a
			// saved -250 with actions now 200 wide becomes -200.
			surface.offsetLeftAndRight(Math.max(-getDragDistance(), surfaceLeft));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Without an actions view, or with swiping off, the touch is left to the children and the
		// row does not slide.
		if (!swipeEnabled || getBottomView() == null) {
			return false;
		}
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!swipeEnabled || getBottomView() == null) {
			return super.onTouchEvent(event);
		}
		dragHelper.processTouchEvent(event);
		// Once a drag has begun, the parent, for example a scrolling list, is asked not to take
		// the rest of the gesture.
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null
				&& dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// Takes every event, so the helper sees the whole gesture from its first down event.
		return true;
	}

	@Override
	public void computeScroll() {
		// Moves the settling surface one step each frame and asks for another frame until it
		// arrives.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/**
	 * Reports only changes: Open and Close go to onOpen and onClose, while Middle gives
	 * onStartOpen when coming from Close and onStartClose otherwise.
	 */
	private void dispatchStatus() {
		Status status = getOpenStatus();
		if (status == lastStatus) {
			return;
		}
		// Walks a copy of the list, so a listener may add or remove listeners while being called.
		for (SwipeListener listener : new ArrayList<SwipeListener>(swipeListeners)) {
			if (status == Status.Open) {
				listener.onOpen(this);
			} else if (status == Status.Close) {
				listener.onClose(this);
			} else if (lastStatus == Status.Close) {
				listener.onStartOpen(this);
			} else {
				listener.onStartClose(this);
			}
		}
		lastStatus = status;
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the surface can be grabbed, and only while swiping is on and an actions view
			// exists.
			return swipeEnabled && child == getSurfaceView() && getBottomView() != null;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			int min = getPaddingLeft() - getDragDistance();
			// Keeps the left edge in the allowed range; for example, with padding 0 and actions
			// 200 wide, -260 becomes -200 and 30 becomes 0.
			return Math.max(min, Math.min(getPaddingLeft(), left));
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A range above zero lets the helper treat sideways moves as a drag; with 0 the row
			// cannot be dragged.
			return getDragDistance();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			for (SwipeListener listener : new ArrayList<SwipeListener>(swipeListeners)) {
				// Offsets are passed relative to the padding, so the left offset runs from 0 when
				// closed to minus the actions width when open.
				listener.onUpdate(SwipeLayout.this, left - getPaddingLeft(), top - getPaddingTop());
			}
			dispatchStatus();
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			for (SwipeListener listener : new ArrayList<SwipeListener>(swipeListeners)) {
				listener.onHandRelease(SwipeLayout.this, xvel, yvel);
			}
			int offset = releasedChild.getLeft() - getPaddingLeft();
			// A left fling faster than four times the helper's minimum velocity opens at once;
			// otherwise the row opens only if the finger is not moving right and the row is past
			// half. With actions 200 wide, offset -120 at rest opens, -80 closes, and any
			// rightward velocity closes.
			boolean open = xvel < -dragHelper.getMinVelocity() * 4
					|| (xvel <= 0 && -offset > getDragDistance() / 2);
			int target = getPaddingLeft() - (open ? getDragDistance() : 0);
			// The helper then moves the surface toward the target through computeScroll, and the
			// listeners hear Open or Close when it arrives.
			dragHelper.settleCapturedViewAt(target, releasedChild.getTop());
			invalidate();
		}
	}

	/**
	 * Callbacks for a row's movement; BaseSwipeAdapter uses them to keep only one row open.
	 */
	public interface SwipeListener {
		void onStartClose(SwipeLayout layout);

		void onClose(SwipeLayout layout);

		void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

		void onStartOpen(SwipeLayout layout);

		void onOpen(SwipeLayout layout);

		void onHandRelease(SwipeLayout layout, float xvel, float yvel);
	}
}
