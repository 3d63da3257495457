package com.zalvifen.widget.convenientbanner.holder;

/**
 * The picture page under the name the Tesco home banner uses.
 */
public class LocalImageHolderView extends ImageHolderView {

	public LocalImageHolderView(int placeholderRes) {
		super(placeholderRes);
	}
}
