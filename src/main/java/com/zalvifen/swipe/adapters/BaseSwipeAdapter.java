/*
 * getView builds a row once through generateView, finds its SwipeLayout through
 * getSwipeLayoutResourceId, attaches one listener to it, and then lets fillValues fill in the
 * data. That listener keeps openLayout, the one row that is open now, and closes it when another
 * row starts or ends opening. Reused rows are closed at once before they are filled, and
 * closeAllItems closes the tracked row from outside.
 */
package com.zalvifen.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvifen.swipe.SimpleSwipeListener;
import com.zalvifen.swipe.SwipeLayout;

/**
 * A list adapter for rows holding a SwipeLayout: a subclass makes a row (generateView) and fills
 * it (fillValues); rows are reused. Only one row stays open: opening one closes the others.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
	/**
	 * A view-tag key that marks a SwipeLayout as already holding this adapter's listener, so
	 * reused rows do not collect one more listener on each getView.
	 */
	private static final int TAG_WATCHED = 0x7f5e0001;
	/**
	 * The row last reported open, or null; set in onOpen and cleared when that same row reports
	 * onClose.
	 */
	private SwipeLayout openLayout;

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = generateView(position, parent);
		}
		// The id may differ per position; if no SwipeLayout is found, the row is still filled,
		// only without swipe handling.
		View swipe = view.findViewById(getSwipeLayoutResourceId(position));
		if (swipe instanceof SwipeLayout) {
			SwipeLayout swipeLayout = (SwipeLayout) swipe;
			if (swipeLayout.getTag(TAG_WATCHED) == null) {
				swipeLayout.setTag(TAG_WATCHED, Boolean.TRUE);
				swipeLayout.addSwipeListener(new SimpleSwipeListener() {
					@Override
					public void onStartOpen(SwipeLayout layout) {
						// Closing the other row as soon as the drag starts means two rows are
						// never seen open together.
						closeOthers(layout);
					}

					@Override
					public void onOpen(SwipeLayout layout) {
						closeOthers(layout);
						openLayout = layout;
					}

					@Override
					public void onClose(SwipeLayout layout) {
						// Only the tracked row clears the field, so a late close from an older row
						// does not forget the one open now.
						if (openLayout == layout) {
							openLayout = null;
						}
					}
				});
			}
			// A reused row may still be open from its old position; it is shut without animation
			// so the new data never shows half-open.
			if (convertView != null) {
				swipeLayout.close(false);
			}
		}
		fillValues(position, view);
		return view;
	}

	private void closeOthers(SwipeLayout layout) {
		// The row that is opening is left alone, so it does not close itself.
		if (openLayout != null && openLayout != layout) {
			openLayout.close();
		}
	}

	/**
	 * Animates the open row shut and forgets it straight away instead of waiting for its onClose.
	 */
	public void closeAllItems() {
		if (openLayout != null) {
			openLayout.close();
			openLayout = null;
		}
	}
}
