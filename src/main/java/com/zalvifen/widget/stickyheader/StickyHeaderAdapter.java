package com.zalvifen.widget.stickyheader;

import java.util.List;

/**
 * The section headers of com.zalvifen.widget.sticky under the name the store lists use.
 */
public abstract class StickyHeaderAdapter<T> extends com.zalvifen.widget.sticky.StickyHeaderAdapter<T> {

	public StickyHeaderAdapter(List<T> data, int layoutId) {
		super(data, layoutId);
	}
}
