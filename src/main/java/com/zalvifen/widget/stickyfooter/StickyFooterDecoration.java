/*
 * Reserves a gap under the last row of each section and draws that section's footer view in it,
 * using a StickyHeaderHelper in atEnd mode for both the choice of rows and the views.
 * registerObserver forwards adapter changes to the helper so cached footer views are rebuilt after
 * the data changes.
 */
package com.zalvifen.widget.stickyfooter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvifen.widget.sticky.StickyHeaderCallback;
import com.zalvifen.widget.sticky.StickyHeaderHelper;

/**
 * Draws each section's footer in the space below the section's last row (a section being the
 * rows with the same header id).
 */
public class StickyFooterDecoration extends RecyclerView.ItemDecoration {
	private final StickyHeaderHelper helper;

	public StickyFooterDecoration(RecyclerView recyclerView, StickyHeaderCallback callback) {
		// True makes the helper pick the last row of each section instead of the first.
		helper = new StickyHeaderHelper(recyclerView, callback, true);
	}

	public StickyHeaderHelper getHelper() {
		return helper;
	}

	/**
	 * Each call adds one more observer to the adapter, so it is meant to be called once per
	 * adapter.
	 */
	public void registerObserver(RecyclerView.Adapter adapter) {
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				helper.onDataChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				helper.onItemRangeChanged(positionStart, itemCount);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				helper.onItemRangeInserted(positionStart, itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				helper.onItemRangeRemoved(positionStart, itemCount);
			}
		});
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
		// A row being removed is judged by its layout position, so its gap stays during the
		// removal animation.
		boolean hasFooter = params.isItemRemoved() ? helper.hasHeaderWhenRemoved(holder) : helper.hasHeader(holder);
		// The gap under the row is the footer's measured height, and zero for rows that end no
		// section.
		outRect.set(0, 0, 0, hasFooter ? helper.getHeaderHeight(holder) : 0);
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		RecyclerView.LayoutManager manager = parent.getLayoutManager();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// Invalid and removed children are skipped, so no footer is drawn for rows on their
			// way out.
			if (params.isViewInvalid() || params.isItemRemoved()) {
				continue;
			}
			RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
			if (!helper.hasHeader(holder)) {
				continue;
			}
			View footer = helper.getHeaderView(holder);
			c.save();
			// Example: decorated bottom 500, footer height 40, translationY 10 puts the footer's
			// top at 470, so it moves with the row's animation.
			c.translate(child.getLeft(), manager.getDecoratedBottom(child) - footer.getMeasuredHeight() + child.getTranslationY());
			footer.draw(c);
			c.restore();
		}
	}
}
