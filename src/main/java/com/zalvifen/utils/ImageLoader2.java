package com.zalvifen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows pictures from the server through universal-image-loader, cached in memory and on disk.
 * getInstance gives the loader without a placeholder; the factories taking a drawable id give one
 * that shows that drawable while loading, for an empty url and when loading fails.
 */
public class ImageLoader2 {

	private static ImageLoader2 instance;

	private final DisplayImageOptions options;

	protected ImageLoader2(int placeholderRes) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		if (placeholderRes != 0) {
			builder.showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes)
					.showImageOnFail(placeholderRes);
		}
		options = builder.build();
	}

	public static synchronized ImageLoader2 getInstance() {
		if (instance == null) {
			instance = new ImageLoader2(0);
		}
		return instance;
	}

	public static ImageLoader2 getDefault() {
		return getInstance();
	}

	public static ImageLoader2 getLoader() {
		return getInstance();
	}

	public static ImageLoader2 b() {
		return getInstance();
	}

	public static ImageLoader2 withDefaultImage(int placeholderRes) {
		return new ImageLoader2(placeholderRes);
	}

	public static ImageLoader2 withDefault(int placeholderRes) {
		return new ImageLoader2(placeholderRes);
	}

	public static ImageLoader2 withPlaceholder(int placeholderRes) {
		return new ImageLoader2(placeholderRes);
	}

	public static ImageLoader2 placeholder(int placeholderRes) {
		return new ImageLoader2(placeholderRes);
	}

	public static ImageLoader2 load(int placeholderRes) {
		return new ImageLoader2(placeholderRes);
	}

	public static ImageLoader2 a(int placeholderRes) {
		return new ImageLoader2(placeholderRes);
	}

	public static ImageLoader2 with(int placeholderRes) {
		return new ImageLoader2(placeholderRes);
	}

	public static ImageLoader2 create(int placeholderRes) {
		return new ImageLoader2(placeholderRes);
	}

	public static ImageLoader2 withLoadingImage(int placeholderRes) {
		return new ImageLoader2(placeholderRes);
	}

	public static ImageLoader2 forPlaceholder(int placeholderRes) {
		return new ImageLoader2(placeholderRes);
	}

	public static ImageLoader2 createLoader(int placeholderRes) {
		return new ImageLoader2(placeholderRes);
	}

	public static ImageLoader2 forDrawable(int placeholderRes) {
		return new ImageLoader2(placeholderRes);
	}

	/** The universal-image-loader instance, set up with defaults if the application has not yet. */
	public ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	private static ImageLoader ready(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	public void display(ImageView imageView, String url) {
		ready(imageView.getContext()).displayImage(url, imageView, options);
	}

	public void displayImage(ImageView imageView, String url) {
		display(imageView, url);
	}

	/** The listener hears when the picture has loaded, or failed. */
	public void displayImage(ImageView imageView, String url, ImageLoadingListener listener) {
		ready(imageView.getContext()).displayImage(url, imageView, options, listener);
	}

	public void into(ImageView imageView, String url) {
		display(imageView, url);
	}

	public void load(ImageView imageView, String url) {
		display(imageView, url);
	}

	public void a(ImageView imageView, String url) {
		display(imageView, url);
	}

	/** Loads the picture on the calling thread (not the main one); null when it can't be had. */
	public Bitmap loadBitmap(String url) {
		return ImageLoader.getInstance().loadImageSync(url, options);
	}

	/** A copy of the bitmap with its corners rounded by the given radius in pixels. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
