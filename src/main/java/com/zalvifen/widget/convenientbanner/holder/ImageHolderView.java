package com.zalvifen.widget.convenientbanner.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalvifen.utils.ImageLoader2;

/**
 * A banner page showing the picture at a URL, with the placeholder until it is loaded.
 */
public class ImageHolderView implements Holder<String> {
	private final int placeholderRes;
	private ImageView imageView;

	public ImageHolderView(int placeholderRes) {
		this.placeholderRes = placeholderRes;
	}

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(placeholderRes);
		return imageView;
	}

	@Override
	public void UpdateUI(Context context, int position, String url) {
		ImageLoader2.withPlaceholder(placeholderRes).display(imageView, url);
	}
}
