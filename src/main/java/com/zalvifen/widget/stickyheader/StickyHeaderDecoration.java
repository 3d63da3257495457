package com.zalvifen.widget.stickyheader;

import android.support.v7.widget.RecyclerView;

import com.zalvifen.widget.sticky.StickyHeaderCallback;

/**
 * The section header decoration (com.zalvifen.widget.decoration) under the name the store lists
 * use; setAdapter keeps the headers in step with the list's adapter.
 */
public class StickyHeaderDecoration extends com.zalvifen.widget.decoration.StickyHeaderDecoration {

	public StickyHeaderDecoration(RecyclerView recyclerView, StickyHeaderCallback callback, boolean sticky) {
		super(recyclerView, callback, sticky);
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		registerObserver(adapter);
	}
}
