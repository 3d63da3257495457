package com.zalvifen.widget.convenientbanner.listener;

/**
 * Told the position of the banner page tapped.
 */
public interface OnItemClickListener {
	void onItemClick(int position);
}
