package com.zalvifen.widget.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zalvifen.widget.sticky.StickyHeaderHelper;

/**
 * Turns taps on the section headers a decoration draws into calls of the tap listener, with the
 * tap's place inside the header; such taps do not reach the rows.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
	private final RecyclerView recyclerView;
	private final StickyHeaderHelper helper;
	private final GestureDetector gestureDetector;
	private OnItemTapListener onItemTapListener;

	public RecyclerTouchListener(RecyclerView recyclerView, StickyHeaderHelper helper) {
		this.recyclerView = recyclerView;
		this.helper = helper;
		gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return handleTap(e.getX(), e.getY());
			}
		});
	}

	public void setOnItemTapListener(OnItemTapListener listener) {
		this.onItemTapListener = listener;
	}

	/** Reports a tap at (x, y) of the list if it falls on a header; true when it did. */
	boolean handleTap(float x, float y) {
		int position = helper.findHeaderPositionUnder(x, y);
		if (position == RecyclerView.NO_POSITION || onItemTapListener == null) {
			return false;
		}
		View header = helper.getHeaderView(position);
		RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
		View child = holder == null ? null : holder.itemView;
		float left = child == null ? 0 : child.getLeft();
		float top = child == null ? 0 : recyclerView.getLayoutManager().getDecoratedTop(child);
		onItemTapListener.onItemTap(header, helper.getHeaderId(position), x - left, y - top);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		if (helper.findHeaderPositionUnder(e.getX(), e.getY()) == RecyclerView.NO_POSITION) {
			return false;
		}
		return gestureDetector.onTouchEvent(e);
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		gestureDetector.onTouchEvent(e);
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
