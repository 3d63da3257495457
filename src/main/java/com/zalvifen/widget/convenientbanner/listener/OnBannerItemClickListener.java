package com.zalvifen.widget.convenientbanner.listener;

/**
 * Told the position of the banner page tapped.
 */
public interface OnBannerItemClickListener {
	void onBannerItemClick(int position);
}
