package com.zalvifen.widget.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sections of a list: rows with the same header id share one header; -1 means no header.
 */
public interface StickyHeaderCallback {
	long getHeaderId(int position);

	/** The header for the row at position, bound to that row's data. */
	View getHeaderView(RecyclerView parent, int position);
}
