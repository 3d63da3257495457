package com.zalvifen.widget.stickyheader;

import android.view.View;

/**
 * Told of a tap on a section header: the header view, its id and the tap's place inside it.
 */
public interface OnItemTapListener {
	void onItemTap(View view, long id, float x, float y);
}
