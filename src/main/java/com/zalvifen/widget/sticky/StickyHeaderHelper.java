/*
 * Decides which rows carry a section header, or a footer when atEnd is set, by comparing the
 * callback's header ids of neighbouring rows, and hands out the callback's header views.
 * Decorations use hasHeader for offsets and drawing, and touch handling uses
 * findHeaderPositionUnder. The data-change hooks drop the views cached by a StickyHeaderAdapter
 * callback so they are inflated and bound again.
 */
package com.zalvifen.widget.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Works out which rows carry a section header and gives their header views. A row carries one
 * when its header id is not -1 and differs from the row before it (with atEnd, from the row after
 * it: the section's last row, for footers).
 */
public class StickyHeaderHelper {
	private final RecyclerView recyclerView;
	private final StickyHeaderCallback callback;
	private final boolean atEnd;

	public StickyHeaderHelper(RecyclerView recyclerView, StickyHeaderCallback callback, boolean atEnd) {
		this.recyclerView = recyclerView;
		this.callback = callback;
		this.atEnd = atEnd;
	}

	public StickyHeaderCallback getCallback() {
		return callback;
	}

	/**
	 * Reads the count from whatever adapter is attached now; with none attached the count is 0, so
	 * hasHeader is false for every position.
	 */
	private int itemCount() {
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		return adapter == null ? 0 : adapter.getItemCount();
	}

	public boolean hasHeader(int position) {
		int count = itemCount();
		if (position < 0 || position >= count) {
			return false;
		}
		long id = callback.getHeaderId(position);
		if (id == -1) {
			return false;
		}
		// Example with ids [1, 1, 2]: without atEnd positions 0 and 2 carry one, and with atEnd
		// positions 1 and 2 do.
		if (atEnd) {
			return position == count - 1 || callback.getHeaderId(position + 1) != id;
		}
		return position == 0 || callback.getHeaderId(position - 1) != id;
	}

	public boolean hasHeader(RecyclerView.ViewHolder holder) {
		return hasHeader(holder.getAdapterPosition());
	}

	/**
	 * A removed row has no adapter position (NO_POSITION), so the layout position it still has on
	 * screen is used to keep its gap while it animates out.
	 */
	public boolean hasHeaderWhenRemoved(RecyclerView.ViewHolder holder) {
		return hasHeader(holder.getLayoutPosition());
	}

	public View getHeaderView(int position) {
		return callback.getHeaderView(recyclerView, position);
	}

	/**
	 * Falls back to the layout position when the row no longer has an adapter position, as during
	 * a removal.
	 */
	public View getHeaderView(RecyclerView.ViewHolder holder) {
		int position = holder.getAdapterPosition();
		return getHeaderView(position == RecyclerView.NO_POSITION ? holder.getLayoutPosition() : position);
	}

	/**
	 * Only meaningful if the callback returns an already measured view, as
	 * StickyHeaderAdapter.getHeaderView does.
	 */
	public int getHeaderHeight(RecyclerView.ViewHolder holder) {
		return getHeaderView(holder).getMeasuredHeight();
	}

	public long getHeaderId(int position) {
		return callback.getHeaderId(position);
	}

	/** The position of the row whose header is drawn under the point, or NO_POSITION. */
	public int findHeaderPositionUnder(float x, float y) {
		// Hit box of a header: full child width, and in height the header's measured height at the
		// top of the row's decorated area, or at its bottom for footers.
		for (int i = 0; i < recyclerView.getChildCount(); i++) {
			View child = recyclerView.getChildAt(i);
			RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
			int position = holder.getAdapterPosition();
			if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
				continue;
			}
			int height = getHeaderView(position).getMeasuredHeight();
			RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
			// Example for a footer of height 40 on a row whose decorated bottom is 500: the band
			// checked is 460 up to 500.
			int top = atEnd ? manager.getDecoratedBottom(child) - height : manager.getDecoratedTop(child);
			if (y >= top && y < top + height && x >= child.getLeft() && x < child.getRight()) {
				return position;
			}
		}
		return RecyclerView.NO_POSITION;
	}

	/**
	 * Only StickyHeaderAdapter caches views; any other callback is left as it is.
	 */
	private void refresh() {
		if (callback instanceof StickyHeaderAdapter) {
			((StickyHeaderAdapter) callback).clearHeaders();
		}
	}

	/**
	 * Each change hook clears the whole cache whatever the range, since an edit can shift which
	 * row starts each section.
	 */
	public void onDataChanged() {
		refresh();
	}

	public void onItemRangeChanged(int positionStart, int itemCount) {
		refresh();
	}

	public void onItemRangeInserted(int positionStart, int itemCount) {
		refresh();
	}

	public void onItemRangeRemoved(int positionStart, int itemCount) {
		refresh();
	}

	public void onItemRangeMoved(int fromPosition, int toPosition) {
		refresh();
	}
}
