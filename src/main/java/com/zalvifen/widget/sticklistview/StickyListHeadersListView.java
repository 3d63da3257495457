/*
 * Wraps a ListView in a FrameLayout and lays the sticky header on top of it as a second child.
 * SectionAdapter gives the list vertical LinearLayout rows, each with the adapter's item view and,
 * for a section's first row, its header above it. On every scroll, updateStickyHeader gets the
 * first visible position, fetches a new header view when that row's header id changes, and slides
 * it up by its overlap with the next section's first row. A stickyHeaderId of Long.MIN_VALUE means
 * no header is known, and it is reset by clearing, a new adapter or a data change.
 */
package com.zalvifen.widget.sticklistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose rows are grouped under section headers (from a StickyHeaderAdapter). Each section's
 * first row carries its header; with sticky headers on, the header of the section at the top stays
 * pinned until the next section's header pushes it up. Positions and items are the adapter's own.
 */
public class StickyListHeadersListView extends FrameLayout {
	/** Tag key marking the rows this list builds. */
	private static final int TAG_ROW = 0x7f7e0001;
	private final ListView listView;
	private StickyHeaderAdapter adapter;
	private SectionAdapter sectionAdapter;
	private View stickyHeader;
	private long stickyHeaderId = Long.MIN_VALUE;
	private boolean areHeadersSticky = true;
	/**
	 * True: the header floats over the list's top rows; false: the list is padded down by the
	 * header's height.
	 */
	private boolean drawingListUnderStickyHeader = true;

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Runs on each scroll, so the pinned header and its push-up offset follow the list
				// frame by frame.
				updateStickyHeader(firstVisibleItem);
			}
		});
	}

	public ListView getWrappedList() {
		return listView;
	}

	public void setAdapter(StickyHeaderAdapter adapter) {
		// Detaches the old adapter's observer so its changes stop refreshing this list.
		if (sectionAdapter != null) {
			sectionAdapter.inner.unregisterDataSetObserver(sectionAdapter.observer);
		}
		this.adapter = adapter;
		sectionAdapter = adapter == null ? null : new SectionAdapter(adapter);
		listView.setAdapter(sectionAdapter);
		clearStickyHeader();
	}

	public StickyHeaderAdapter getAdapter() {
		return adapter;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setSelection(int position) {
		listView.setSelection(position);
	}

	public void setAreHeadersSticky(boolean sticky) {
		areHeadersSticky = sticky;
		if (!sticky) {
			clearStickyHeader();
		} else {
			updateStickyHeader(listView.getFirstVisiblePosition());
		}
	}

	public boolean areHeadersSticky() {
		return areHeadersSticky;
	}

	public void setDrawingListUnderStickyHeader(boolean drawUnder) {
		drawingListUnderStickyHeader = drawUnder;
		updateStickyHeader(listView.getFirstVisiblePosition());
	}

	/** Whether the row at position opens a section and so shows its header. */
	boolean startsSection(int position) {
		// Example: header ids 1, 1, 2 make positions 0 and 2 start sections, but not position 1.
		return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
	}

	private void clearStickyHeader() {
		if (stickyHeader != null) {
			removeView(stickyHeader);
			stickyHeader = null;
		}
		stickyHeaderId = Long.MIN_VALUE;
		// With no header left, any padding reserved for it is dropped.
		listView.setPadding(0, 0, 0, 0);
	}

	private void updateStickyHeader(int firstVisible) {
		// Clears the header when stickiness is off, there is no adapter or no rows, or the
		// position is past the end.
		if (!areHeadersSticky || adapter == null || adapter.getCount() == 0 || firstVisible >= adapter.getCount()) {
			if (stickyHeader != null) {
				clearStickyHeader();
			}
			return;
		}
		long headerId = adapter.getHeaderId(firstVisible);
		// A header view is fetched only on a section change; the current header is passed as
		// convertView so the adapter may rebind it.
		if (stickyHeader == null || headerId != stickyHeaderId) {
			View header = adapter.getHeaderView(firstVisible, stickyHeader, this);
			// If the adapter returned the same view it stays attached; otherwise the new view
			// replaces the old child.
			if (header != stickyHeader) {
				if (stickyHeader != null) {
					removeView(stickyHeader);
				}
				stickyHeader = header;
				addView(stickyHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			stickyHeaderId = headerId;
			// Measured by hand so its height is known before layout; width is exact and height
			// unbounded. Before the first layout getWidth() is 0.
			stickyHeader.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		int headerHeight = stickyHeader.getMeasuredHeight();
		if (!drawingListUnderStickyHeader) {
			listView.setPadding(0, headerHeight, 0, 0);
		} else {
			listView.setPadding(0, 0, 0, 0);
		}
		float offset = 0;
		// Example: a 50 px header and a next-section row whose top is at 30 px give offset -20, so
		// the header slides up 20 px; a top of 50 px or more gives 0.
		int next = firstVisible + 1;
		if (next < adapter.getCount() && startsSection(next)) {
			// Adapter position minus the first visible position is the child index; null when that
			// row is not laid out.
			View nextRow = listView.getChildAt(next - listView.getFirstVisiblePosition());
			if (nextRow != null && nextRow.getTop() < headerHeight) {
				offset = nextRow.getTop() - headerHeight;
			}
		}
		stickyHeader.setTranslationY(offset);
	}

	/** The adapter's rows, each with its section header above it when it opens a section. */
	private class SectionAdapter extends BaseAdapter {
		private final StickyHeaderAdapter inner;
		private DataSetObserver observer;

		SectionAdapter(StickyHeaderAdapter inner) {
			this.inner = inner;
			inner.registerDataSetObserver(observer = new DataSetObserver() {
				@Override
				public void onChanged() {
					// Forgetting the id makes the next scroll fetch a fresh header for the changed
					// data.
					stickyHeaderId = Long.MIN_VALUE;
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return inner.getItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return inner.isEnabled(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return inner.areAllItemsEnabled();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only rows this adapter built, recognised by the tag, are reused; any other recycled
			// view is ignored.
			LinearLayout row = convertView instanceof LinearLayout && convertView.getTag(TAG_ROW) != null
					? (LinearLayout) convertView : null;
			View oldHeader = null;
			View oldItem = null;
			if (row == null) {
				row = new LinearLayout(parent.getContext());
				row.setOrientation(LinearLayout.VERTICAL);
				row.setTag(TAG_ROW, Boolean.TRUE);
			} else {
				// A reused row with two children had a header at index 0; the item is always the
				// last child.
				oldHeader = row.getChildCount() == 2 ? row.getChildAt(0) : null;
				oldItem = row.getChildAt(row.getChildCount() - 1);
			}
			// Both views are fetched before the row is emptied, so the adapter can rebind the old
			// ones.
			View item = inner.getView(position, oldItem, row);
			View header = startsSection(position) ? inner.getHeaderView(position, oldHeader, row) : null;
			// The row is rebuilt each time, so the header appears or disappears as this position
			// starts a section or not.
			row.removeAllViews();
			if (header != null) {
				row.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			row.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			return row;
		}
	}
}
