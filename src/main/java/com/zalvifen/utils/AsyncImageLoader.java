/*
 * Singleton image loader that looks up a bitmap by url in tiers: a soft-reference map, a
 * synchronized in-memory map, then the SQLite table imgdata keyed by UrlData.SERVER_IMAGE_URL plus
 * the url, and finally a background download on a pool of three threads. A downloaded bitmap is
 * put into memoryCache and posted to the caller's listener through a Handler built on the calling
 * thread. Its url is then queued in saveQueue, which a long-lived thread drains every two seconds.
 * That thread PNG-encodes each bitmap from memoryCache into the table and then evicts it from
 * memory. The static stopped flag blocks new downloads, listener callbacks and saving, and
 * loadingUrls lets most variants skip a url that is already downloading.
 */
package com.zalvifen.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.zalvifen.entity.UrlData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步图片加载
 */
public class AsyncImageLoader {
	private static Handler mainHandler;
	private Logger logger = LoggerFactory.getLogger();
	private ArrayList<String> urlQueue;
	private static AsyncImageLoader instance = null;
	/**
	 * At most three downloads run at once; further submitted tasks wait in the pool's queue.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	protected static ImageLoadListener loadListener;
	UserPreferences userPreferences = null;
	/**
	 * Shared by every caller: while true, no download starts, finished downloads are cached but
	 * not reported, and the save loop leaves queued urls untouched.
	 */
	public static boolean stopped = false;
	public static boolean enabled = false;
	/**
	 * Overwritten on each getInstance call, so the save thread opens the database with whichever
	 * context was passed last.
	 */
	private static Context appContext;
	/**
	 * Never returns normally: each pass drains saveQueue from its head, then sleeps, so new urls
	 * wait up to about two seconds before being written.
	 */
	Thread saveThread = new Thread() {
		@Override
		public void run() {
			while (true) {
				SQLiteDatabase database = DatabaseHelper.getDatabase(appContext);
				while (!stopped && saveQueue.size() > 0) {
					// 从内存缓存中得到图片
					Bitmap bm = memoryCache.get(saveQueue.get(0));
					// A missing or null bitmap means it was cleared (for example by
					// clearMemoryCache) or failed to decode, so the url is dropped without
					// writing.
					if (bm == null) {
						// 从缓存中移除
						memoryCache.remove(saveQueue.get(0));
						// 从保存队列中移除
						saveQueue.remove(0);
						continue;
					}
					// 将 bitmap 转 byte[]
					byte[] bytes = bitmapToBytes(bm);
					logger.logInfo("saveToData url==" + saveQueue.get(0));
					// The row key uses the same SERVER_IMAGE_URL prefix as the lookup queries. If
					// this block throws, the head stays queued and the inner loop retries it at
					// once.
					try {
						// 尝试将对象存入数据库
						ContentValues cv = new ContentValues();
						cv.put("url", UrlData.SERVER_IMAGE_URL + saveQueue.get(0));
						cv.put("idata", bytes);
						database.insert("imgdata", null, cv);
						// 从缓存中释放
						memoryCache.remove(saveQueue.get(0));
						// 从保存队列中移除
						saveQueue.remove(0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	};
	/**
	 * Holds strong references to decoded bitmaps. Each overridden method locks the map so that
	 * loader threads, the save thread and callers can share it. Entries leave when saved to the
	 * database, when found null, or on clearMemoryCache.
	 */
	private HashMap<String, Bitmap> memoryCache = new HashMap<String, Bitmap>() {
		@Override
		public synchronized Bitmap get(Object key) {
			return super.get(key);
		}

		@Override
		public synchronized Bitmap put(String key, Bitmap value) {
			return super.put(key, value);
		}

		@Override
		public synchronized Bitmap remove(Object key) {
			return super.remove(key);
		}

		@Override
		public synchronized boolean containsKey(Object key) {
			return super.containsKey(key);
		}

		@Override
		public synchronized void clear() {
			super.clear();
		}
	};
	/**
	 * Filled from database hits in the load methods; the garbage collector may clear a value, and
	 * a cleared reference is removed on the next lookup of its key.
	 */
	private HashMap<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Urls waiting for saveThread, in arrival order; only that thread reads and removes the head.
	 */
	private ArrayList<String> saveQueue = newSyncList();
	/**
	 * Urls whose download task is running; a task adds its url when it starts and removes it when
	 * it ends.
	 */
	private ArrayList<String> loadingUrls = newSyncList();

	/**
	 * Only the overridden methods take the list's own lock, so a contains followed by an add is
	 * two separate locked calls, not one atomic step.
	 */
	private static ArrayList<String> newSyncList() {
		return new ArrayList<String>() {
			@Override
			public synchronized boolean add(String s) {
				return super.add(s);
			}

			@Override
			public synchronized String get(int index) {
				return super.get(index);
			}

			@Override
			public synchronized String remove(int index) {
				return super.remove(index);
			}

			@Override
			public synchronized boolean remove(Object o) {
				return super.remove(o);
			}

			@Override
			public synchronized int size() {
				return super.size();
			}

			@Override
			public synchronized boolean contains(Object o) {
				return super.contains(o);
			}
		};
	}

	/**
	 * Starts the save loop once, as soon as the single instance exists.
	 */
	private AsyncImageLoader() {
		saveThread.start();
	}

	/**
	 * Stores the context on every call, even when the instance already exists, then creates the
	 * loader on first use.
	 */
	public static AsyncImageLoader getInstance(Context context) {
		appContext = context;
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	/**
	 * Synchronous lookup with no download: memoryCache first, then the database. A database hit is
	 * decoded and put into memoryCache under the bare url, so the next call for it is served from
	 * memory; a miss returns null.
	 */
	public Bitmap loadCachedBitmap(final String url, final ImageLoadListener listener, Context context, final int position) {
		userPreferences = UserPreferences.getInstance(context);

		// 先从内存缓存中获取，如果有，返回数据
		if (memoryCache.containsKey(url)) {
			Bitmap bitmap = memoryCache.get(url);
			// A key mapped to null arises when decoding returned null; removing it lets a later
			// call try the database again.
			if (bitmap != null) {
				return bitmap;
			} else {
				// 释放内存
				memoryCache.remove(url);
			}

		}

		// 再从sqlite数据获取
		Bitmap result = null;
		Cursor c = DatabaseHelper.getDatabase(context).rawQuery(
				"select * from imgdata where url=?", new String[] { UrlData.SERVER_IMAGE_URL + url });
		// Only the first matching row is read.
		if (c != null && c.moveToNext()) {
			byte[] in = c.getBlob(c.getColumnIndex("idata"));
			// 将byte[] 转 bitmap
			result = BitmapFactory.decodeByteArray(in, 0, in.length);
			// 再保存到内存
			memoryCache.put(url, result);
			c.close();
		} else {
			c.close();
		}
		return result;

	}

	/**
	 * Returns a cached or stored bitmap at once. Otherwise it returns null and downloads mBaseUrl
	 * + url in the background, and the bitmap later reaches listener.onImageLoaded on the thread
	 * that built the handler.
	 */
	public Bitmap loadImage(final String mBaseUrl, final String url,
			final ImageLoadListener listener, final Context context, final int position) {
		if (null == url) {
			return null;
		} else {
			userPreferences = UserPreferences.getInstance(context);

			// 先从软引用缓存中获取，如果有，返回图片
			if (softCache.containsKey(url)) {
				SoftReference<Bitmap> softReference = softCache.get(url);
				if (softReference.get() != null) {
					return softReference.get();
				} else {
					// 释放软引用
					softCache.remove(url);
				}

			}

			// 再从内存缓存中获取，如果有，返回数据
			if (memoryCache.containsKey(url)) {
				Bitmap bitmap = memoryCache.get(url);
				if (bitmap != null) {
					return bitmap;
				} else {
					// 释放内存
					memoryCache.remove(url);
				}

			}

			// 再从sqlite数据获取
			Bitmap result = null;
			Cursor c = DatabaseHelper.getDatabase(context).rawQuery(
					"select * from imgdata where url=?",
					new String[] { UrlData.SERVER_IMAGE_URL + url });
			if (c != null && c.moveToNext()) {
				byte[] in = c.getBlob(c.getColumnIndex("idata"));
				// 将byte[] 转 bitmap
				result = BitmapFactory.decodeByteArray(in, 0, in.length);
				// 再保存到软引用保存
				softCache.put(c.getString(c.getColumnIndex("url")),
						new SoftReference<Bitmap>(result));
				c.close();
			} else {
				c.close();

				// 加载网络图片
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							// stopped is checked again at delivery time, so a bitmap that arrives
							// after stopping stays in memoryCache but is not reported.
							if (!stopped) {
								synchronized (this) {
									Bitmap bm = (Bitmap) msg.obj;
									if (bm != null) {
										listener.onImageLoaded(url, bm);
									}
								}
							}
							break;
						default:
							break;
						}
					}

				};

				// Returns null with no later callback, so the caller gets nothing for this url
				// until it asks again.
				if (!NetworkUtils.isNetworkAvailable(context)) {
					// 如果没有网络连接，返回空
					return null;
				}
				// Only the first request's listener will be called; the listener passed here is
				// not.
				if (loadingUrls.contains(url)) { // 已经在下载
					return null;
				}
				// 如果图片休眠标志设置了，不去自动加载新图片
				if (stopped) {
					return null;
				}
				// 根据url分开新起一个线程加载所需图片
				executor.submit(new Runnable() {
					@Override
					public void run() {
						logger.logInfo("AsyncImageLoader=" + 10);

						byte[] bytes = null;
						// Lowest priority so downloads yield the CPU to the UI thread.
						android.os.Process
								.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
						loadingUrls.add(url);
						try {

							if (false) {
								throw (IOException) null;
							} else {
								logger.logInfo("img_url=" + mBaseUrl + url);
								bytes = HttpUtils2.fetchBytes(mBaseUrl + url, null, 2);
							}

							// 如果存在图片内容
							if (bytes != null) {
								// 将byte[]数据转换为图片
								Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
								// 同时向内存缓存中添加一份数据实例
								memoryCache.put(url, bm);
								Message msg = handler.obtainMessage(0, bm);
								handler.sendMessage(msg);

							}

						} catch (IOException e) {
							e.printStackTrace();
						}

						// 图片加载后，再将首页图片存储到sqlite中
						if (bytes != null && !saveQueue.contains(url)) {
							logger.logInfo("add to cache--->" + url);
							saveQueue.add(url);
							// 如果缓存线程没有开启，启动
							synchronized (saveQueue) {
								if (!saveThread.isAlive()) {
									saveThread = new Thread(saveThread);
									saveThread.start();
									logger.logInfo("start thread again");
								}
							}
						}
						// Removed whether or not the download succeeded, so a later call can retry
						// a failed url.
						loadingUrls.remove(url);
					}
				});
			}
			return result;
		}
	}

	public void release(Context context) {
	}

	/**
	 * 手动清除内存缓存
	 */
	public void clearMemoryCache() {
		// Queued urls whose bitmaps are cleared here are dropped by the save thread without being
		// written.
		memoryCache.clear();
	}

	/**
	 * The stored bytes are this PNG re-encoding, not the downloaded file; PNG is lossless, so the
	 * quality value of 100 has no effect.
	 */
	public byte[] bitmapToBytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();

	}

	/**
	 * 回调接口,当异步获取网络图片结束后，执行该方法的实例
	 * 
	 */
	// 使用内部类的方式
	public interface ImageLoadListener {
		public void onImageLoaded(String url, Bitmap bitmap);
	}

	// 下载指定的图片,并存入缓存中
	public Bitmap fetchImage(final String url, final ImageLoadListener listener,
			final Context context, final int position) {
		if (null == url) {
			return null;
		} else {
			userPreferences = UserPreferences.getInstance(context);

			// 先从软引用缓存中获取，如果有，返回图片
			if (softCache.containsKey(url)) {
				SoftReference<Bitmap> softReference = softCache.get(url);
				if (softReference.get() != null) {
					return softReference.get();
				} else {
					// 释放软引用
					softCache.remove(url);
				}

			}

			// 再从内存缓存中获取，如果有，返回数据
			if (memoryCache.containsKey(url)) {
				Bitmap bitmap = memoryCache.get(url);
				if (bitmap != null) {
					return bitmap;
				} else {
					// 释放内存
					memoryCache.remove(url);
				}

			}

			// 再从sqlite数据获取
			Bitmap result = null;
			Cursor c = DatabaseHelper.getDatabase(context).rawQuery(
					"select * from imgdata where url=?",
					new String[] { UrlData.SERVER_IMAGE_URL + url });
			if (c != null && c.moveToNext()) {
				byte[] in = c.getBlob(c.getColumnIndex("idata"));
				// 将byte[] 转 bitmap
				result = BitmapFactory.decodeByteArray(in, 0, in.length);
				// 再保存到软引用保存
				softCache.put(c.getString(c.getColumnIndex("url")),
						new SoftReference<Bitmap>(result));
				c.close();
			} else {
				c.close();

				// 加载网络图片
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							if (!stopped) {
								synchronized (this) {
									Bitmap loadedBitmap = (Bitmap) msg.obj;

									// The listener is called even when decoding produced null.
									listener.onImageLoaded(url, loadedBitmap);
								}
							}
							break;
						default:
							break;
						}
					}

				};

				if (!NetworkUtils.isNetworkAvailable(context)) {
					// 如果没有网络连接，返回空
					return null;
				}
				// 如果图片休眠标志设置了，不去自动加载新图片
				if (stopped) {
					return null;
				}
				// 根据url分开新起一个线程加载所需图片
				executor.submit(new Runnable() {
					@Override
					public void run() {
						logger.logInfo("AsyncImageLoader=" + 10);

						byte[] bytes = null;
						android.os.Process
								.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
						try {

							if (false) {
								throw (IOException) null;
							} else {
								logger.logInfo("img_url=" + UrlData.SERVER_IMAGE_URL + url);
								bytes = HttpUtils2.fetchBytes(UrlData.SERVER_IMAGE_URL + url, null, 2);
							}

							// 如果存在图片内容
							if (bytes != null) {
								// 将byte[]数据转换为图片
								Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
								// 同时向内存缓存中添加一份数据实例
								memoryCache.put(url, bm);
								Message msg = handler.obtainMessage(0, bm);
								handler.sendMessage(msg);
							}

						} catch (IOException e) {
							e.printStackTrace();
						}

						// 图片加载后，再将首页图片存储到sqlite中
						if (bytes != null && !saveQueue.contains(url)) {
							logger.logInfo("add to cache--->" + url);
							saveQueue.add(url);
							// 如果缓存线程没有开启，启动
							synchronized (saveQueue) {
								if (!saveThread.isAlive()) {
									saveThread = new Thread(saveThread);
									saveThread.start();
									logger.logInfo("start thread again");
								}
							}
						}
					}
				});
			}
			return result;
		}
	}

	/**
	 * moveToNext runs once, so only the first row of imgdata is decoded into memoryCache, keyed by
	 * the stored url column.
	 */
	public void preloadCache(Context context) {
		Cursor c = DatabaseHelper.getDatabase(context).rawQuery("select * from imgdata", null);
		if (c != null && c.moveToNext()) {
			byte[] in = c.getBlob(c.getColumnIndex("idata"));
			Bitmap result = BitmapFactory.decodeByteArray(in, 0, in.length);
			memoryCache.put(c.getString(c.getColumnIndex("url")), result);
		}
		c.close();
	}

	/**
	 * Same flow as loadImage, but the download base is SERVER_IMAGE_URL and a url already in
	 * loadingUrls is skipped.
	 */
	public Bitmap loadImageTracked(final String url,
			final ImageLoadListener listener, final Context context, final int position) {
		if (null == url) {
			return null;
		} else {
			userPreferences = UserPreferences.getInstance(context);

			// 先从软引用缓存中获取，如果有，返回图片
			if (softCache.containsKey(url)) {
				SoftReference<Bitmap> softReference = softCache.get(url);
				if (softReference.get() != null) {
					return softReference.get();
				} else {
					// 释放软引用
					softCache.remove(url);
				}

			}

			// 再从内存缓存中获取，如果有，返回数据
			if (memoryCache.containsKey(url)) {
				Bitmap bitmap = memoryCache.get(url);
				if (bitmap != null) {
					return bitmap;
				} else {
					// 释放内存
					memoryCache.remove(url);
				}

			}

			// 再从sqlite数据获取
			Bitmap result = null;
			Cursor c = DatabaseHelper.getDatabase(context).rawQuery(
					"select * from imgdata where url=?",
					new String[] { UrlData.SERVER_IMAGE_URL + url });
			if (c != null && c.moveToNext()) {
				byte[] in = c.getBlob(c.getColumnIndex("idata"));
				// 将byte[] 转 bitmap
				result = BitmapFactory.decodeByteArray(in, 0, in.length);
				// 再保存到软引用保存
				softCache.put(c.getString(c.getColumnIndex("url")),
						new SoftReference<Bitmap>(result));
				c.close();
			} else {
				c.close();

				// 加载网络图片
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							if (!stopped) {
								synchronized (this) {
									Bitmap bm = (Bitmap) msg.obj;
									if (bm != null) {
										listener.onImageLoaded(url, bm);
									}
								}
							}
							break;
						default:
							break;
						}
					}

				};

				if (!NetworkUtils.isNetworkAvailable(context)) {
					// 如果没有网络连接，返回空
					return null;
				}
				if (loadingUrls.contains(url)) { // 已经在下载
					return null;
				}
				// 如果图片休眠标志设置了，不去自动加载新图片
				if (stopped) {
					return null;
				}
				// 根据url分开新起一个线程加载所需图片
				executor.submit(new Runnable() {
					@Override
					public void run() {
						logger.logInfo("AsyncImageLoader=" + 10);

						byte[] bytes = null;
						android.os.Process
								.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
						loadingUrls.add(url);
						try {

							if (false) {
								throw (IOException) null;
							} else {
								logger.logInfo("img_url=" + UrlData.SERVER_IMAGE_URL + url);
								bytes = HttpUtils2.fetchBytes(UrlData.SERVER_IMAGE_URL + url, null, 2);
							}

							// 如果存在图片内容
							if (bytes != null) {
								// 将byte[]数据转换为图片
								Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
								// 同时向内存缓存中添加一份数据实例
								memoryCache.put(url, bm);
								Message msg = handler.obtainMessage(0, bm);
								handler.sendMessage(msg);

							}

						} catch (IOException e) {
							e.printStackTrace();
						}

						// 图片加载后，再将首页图片存储到sqlite中
						if (bytes != null && !saveQueue.contains(url)) {
							logger.logInfo("add to cache--->" + url);
							saveQueue.add(url);
							// 如果缓存线程没有开启，启动
							synchronized (saveQueue) {
								if (!saveThread.isAlive()) {
									saveThread = new Thread(saveThread);
									saveThread.start();
									logger.logInfo("start thread again");
								}
							}
						}
						loadingUrls.remove(url);
					}
				});
			}
			return result;
		}
	}

	// 从数据库读取时按 1/2 采样解码
	public Bitmap loadImageSampled(final String url, final ImageLoadListener listener, final Context context, final int position) {
		if (null == url) {
			return null;
		} else {
			userPreferences = UserPreferences.getInstance(context);

			// 先从软引用缓存中获取，如果有，返回图片
			if (softCache.containsKey(url)) {
				SoftReference<Bitmap> softReference = softCache.get(url);
				if (softReference.get() != null) {
					return softReference.get();
				} else {
					// 释放软引用
					softCache.remove(url);
				}

			}

			// 再从内存缓存中获取，如果有，返回数据
			if (memoryCache.containsKey(url)) {
				Bitmap bitmap = memoryCache.get(url);
				if (bitmap != null) {
					return bitmap;
				} else {
					// 释放内存
					memoryCache.remove(url);
				}

			}

			// 再从sqlite数据获取
			Bitmap result = null;
			Cursor c = DatabaseHelper.getDatabase(context).rawQuery(
					"select * from imgdata where url=?",
					new String[] { UrlData.SERVER_IMAGE_URL + url });
			if (c != null && c.moveToNext()) {
				byte[] in = c.getBlob(c.getColumnIndex("idata"));
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				// These flags let the decoder purge pixel data and share the input array on older
				// platforms; newer Android versions ignore both.
				options.inPurgeable = true;
				options.inInputShareable = true;
				// 将byte[] 转 bitmap
				result = BitmapFactory.decodeByteArray(in, 0, in.length, options);
				// 再保存到软引用保存
				softCache.put(c.getString(c.getColumnIndex("url")),
						new SoftReference<Bitmap>(result));
				c.close();
			} else {
				c.close();

				// 加载网络图片
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							if (!stopped) {
								synchronized (this) {
									Bitmap bm = (Bitmap) msg.obj;
									// Unlike loadImage, a null bitmap is passed to the listener
									// too.
									listener.onImageLoaded(url, bm);
								}
							}
							break;
						default:
							break;
						}
					}

				};

				if (!NetworkUtils.isNetworkAvailable(context)) {
					// 如果没有网络连接，返回空
					return null;
				}
				if (loadingUrls.contains(url)) { // 已经在下载
					return null;
				}
				// 如果图片休眠标志设置了，不去自动加载新图片
				if (stopped) {
					return null;
				}
				// 根据url分开新起一个线程加载所需图片
				executor.submit(new Runnable() {
					@Override
					public void run() {
						logger.logInfo("AsyncImageLoader=" + 10);

						byte[] bytes = null;
						android.os.Process
								.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
						loadingUrls.add(url);
						try {

							if (false) {
								throw (IOException) null;
							} else {
								logger.logInfo("img_url=" + UrlData.SERVER_IMAGE_URL + url);
								bytes = HttpUtils2.fetchBytes(UrlData.SERVER_IMAGE_URL + url, null, 2);
							}

							// 如果存在图片内容
							if (bytes != null) {
								// 将byte[]数据转换为图片
								Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
								// 同时向内存缓存中添加一份数据实例
								memoryCache.put(url, bm);
								Message msg = handler.obtainMessage(0, bm);
								handler.sendMessage(msg);
							}

						} catch (IOException e) {
							e.printStackTrace();
						}

						// 图片加载后，再将首页图片存储到sqlite中
						if (bytes != null && !saveQueue.contains(url)) {
							logger.logInfo("add to cache--->" + url);
							saveQueue.add(url);
							// 如果缓存线程没有开启，启动
							synchronized (saveQueue) {
								if (!saveThread.isAlive()) {
									saveThread = new Thread(saveThread);
									saveThread.start();
									logger.logInfo("start thread again");
								}
							}
						}
						loadingUrls.remove(url);
					}
				});
			}
			return result;
		}
	}
}
