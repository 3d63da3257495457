package com.zalvifen.utils;

/**
 * ImageLoader2 under the name some screens use.
 */
public class ImageLoaderProvider extends ImageLoader2 {

	protected ImageLoaderProvider(int placeholderRes) {
		super(placeholderRes);
	}
}
