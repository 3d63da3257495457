/*
 * Adds up the bytes in the internal and external cache folders by walking them recursively, and
 * deletes everything inside both. A folder that does not exist counts as empty for both tasks.
 */
package com.zalvifen.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The size of the app's cache folders (internal and external), and emptying them.
 */
public class CacheUtil {

	/** e.g. "0.0M", "12.5M". */
	public static String getCacheSize(Context context) {
		// getExternalCacheDir may be null when there is no external storage; folderSize counts
		// that as 0.
		long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
		// Bytes divided by 1024 twice with one decimal; 13107200 bytes gives "12.5M".
		return new DecimalFormat("0.0").format(size / 1024.0 / 1024.0) + "M";
	}

	public static void clearCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long folderSize(File dir) {
		long size = 0;
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Files that vanish during the walk report length 0 and change nothing.
				size += file.isDirectory() ? folderSize(file) : file.length();
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteContents(file);
				}
				// A folder's contents are removed first, because File.delete fails on a folder
				// that is not empty; the two cache folders themselves are kept.
				file.delete();
			}
		}
	}
}
