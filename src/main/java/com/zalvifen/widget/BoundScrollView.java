/*
 * A ScrollView with elastic edges. When the content sits at its top or bottom edge, finger moves
 * shift the first child by a quarter of the drag, and lifting or cancelling animates it back.
 * contentRect holds the child's original bounds and also serves as the pulled flag, where empty
 * means not dragged. The elastic handling runs before ScrollView's own on each touch event, and
 * only once inflation has found a child.
 */
package com.zalvifen.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BoundScrollView extends ScrollView {

	// 在手指滑动的时候，view的滑动速度为手指速度的1/DRAG_DIVISOR。
	private static final int DRAG_DIVISOR = 4;
	/**
	 * Y of the previous down or move event; each move is turned into a delta against it.
	 */
	private float lastTouchY;
	private View contentView;
	// 初始化起来，还没有滑动，这是一个空Rect()。
	private Rect contentRect = new Rect();

	public BoundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void resetPosition() {
		// Animates vertically between the current top and the saved top over 200 ms. layout()
		// below snaps the real bounds back at once, and clearing the rect then marks the view as
		// not pulled.
		TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), contentRect.top);
		animation.setDuration(200);
		contentView.startAnimation(animation);
		contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
		contentRect.setEmpty();
	}

	public void handleTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentTouchY = ev.getY();
			// The delta is positive when the finger moves up. For example, 100 to 60 gives 40,
			// then 10 after the divide, so the child moves up 10 px. Integer division turns a
			// per-event move under 4 px into 0.
			int movedY = (int) (lastTouchY - currentTouchY);
			movedY = movedY / DRAG_DIVISOR;
			lastTouchY = currentTouchY;
			// 只有滚动到顶部或底部时才拖动contentView。
			if (isAtEdge()) {
				// The first move at an edge only records the bounds; displacement starts with the
				// next move event.
				if (contentRect.isEmpty()) {
					// 记录下来contentView一开始的位置。
					contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
				} else {
					// 移动view的位置。
					int toTop = contentView.getTop() - movedY;
					int toBottom = contentView.getBottom() - movedY;
					this.contentView.layout(contentView.getLeft(), toTop, contentView.getRight(), toBottom);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 把contentView慢慢恢复到原来的位置。
			if (hasPulled()) {
				resetPosition();
			}
			break;
		}
	}

	public boolean hasPulled() {
		return !this.contentRect.isEmpty();
	}

	public boolean isAtEdge() {
		// The bottom limit is the child's measured height minus this view's height. Only an exact
		// match at 0 or at that value counts as an edge.
		int offset = contentView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		boolean isAtEdge = (scrollY == 0 || scrollY == offset);
		return isAtEdge;
	}

	@Override
	protected void onFinishInflate() {
		// Only the first child is tracked; with no child, contentView stays null and onTouchEvent
		// skips the elastic handling.
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null)
			return super.onTouchEvent(ev);
		else {
			handleTouch(ev);
			return super.onTouchEvent(ev);
		}
	}
}
