package com.zalvifen.widget.sticky;

import android.support.v7.widget.RecyclerView;

/**
 * The section header decoration (com.zalvifen.widget.decoration) under the name the goods list
 * uses.
 */
public class StickyHeaderDecoration extends com.zalvifen.widget.decoration.StickyHeaderDecoration {

	public StickyHeaderDecoration(RecyclerView recyclerView, StickyHeaderCallback callback, boolean sticky,
			RecyclerView.Adapter adapter) {
		super(recyclerView, callback, sticky, adapter);
	}
}
