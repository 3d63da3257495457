package com.zalvifen.widget.selectimagehelper.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from files on the device. loadImage decodes a small copy on a few worker threads
 * (the newest request first with LIFO) and puts it in the view if the view still waits for that
 * file; copies are kept in a memory cache. showImage decodes a screen-sized copy at once.
 */
public class LocalImageLoader {
	public enum QueueType {
		FIFO, LIFO
	}

	private static final int THUMB_SIZE = 240;
	private static LocalImageLoader instance;

	private final LruCache<String, Bitmap> cache;
	private final ExecutorService pool;
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private final QueueType type;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private LocalImageLoader(int threadCount, QueueType type) {
		this.type = type;
		pool = Executors.newFixedThreadPool(Math.max(1, threadCount));
		int maxMemory = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory());
		cache = new LruCache<String, Bitmap>(maxMemory / 8) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static synchronized LocalImageLoader getInstance(int threadCount, QueueType type) {
		if (instance == null) {
			instance = new LocalImageLoader(threadCount, type);
		}
		return instance;
	}

	/** Decodes the file at path scaled down so neither side is below reqSize; null if unreadable. */
	public static Bitmap decode(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The largest power of two that keeps the picture at least as big as asked. */
	static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
		int sample = 1;
		while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	public void loadImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		Bitmap cached = cache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		synchronized (tasks) {
			Runnable task = new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = decode(path, THUMB_SIZE, THUMB_SIZE);
					if (bitmap == null) {
						return;
					}
					cache.put(path, bitmap);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (path.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				}
			};
			if (type == QueueType.LIFO) {
				tasks.addFirst(task);
			} else {
				tasks.addLast(task);
			}
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable next;
				synchronized (tasks) {
					next = tasks.poll();
				}
				if (next != null) {
					next.run();
				}
			}
		});
	}

	/** Shows the file at path in the view at screen size; false when it cannot be read. */
	public boolean showImage(ImageView imageView, String path) {
		DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
		Bitmap bitmap = decode(path, metrics.widthPixels, metrics.heightPixels);
		if (bitmap == null) {
			return false;
		}
		imageView.setImageBitmap(bitmap);
		return true;
	}
}
