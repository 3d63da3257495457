package com.zalvifen.utils;

/**
 * ImageLoader2 under the name some screens use.
 */
public class ImageLoaderUtil extends ImageLoader2 {

	protected ImageLoaderUtil(int placeholderRes) {
		super(placeholderRes);
	}
}
