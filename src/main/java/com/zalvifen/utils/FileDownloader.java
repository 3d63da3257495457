package com.zalvifen.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes pictures and received voice or picture bytes to files, and reads files back as bytes.
 * Missing parent folders are created.
 */
public class FileDownloader {

	/** Writes the bitmap as a JPEG to path; the file, or null when it can't be written. */
	public static File saveBitmap(Bitmap bitmap, String path) {
		File file = new File(path);
		OutputStream out = null;
		try {
			makeParent(file);
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				return null;
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(out);
		}
	}

	public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
		return saveBitmap(bitmap, new File(dir, fileName).getPath()) != null;
	}

	public static File saveFile(Bitmap bitmap, String path) {
		return saveBitmap(bitmap, path);
	}

	public static File saveToFile(Bitmap bitmap, String path) {
		return saveBitmap(bitmap, path);
	}

	public static File saveToFile(byte[] data, String path) {
		File file = new File(path);
		return writeBytes(data, file) ? file : null;
	}

	public static boolean saveFile(byte[] data, String dir, String fileName) {
		return writeBytes(data, new File(dir, fileName));
	}

	public static boolean download(byte[] data, String dir, String fileName) {
		return writeBytes(data, new File(dir, fileName));
	}

	private static boolean writeBytes(byte[] data, File file) {
		OutputStream out = null;
		try {
			makeParent(file);
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/** The whole file, or null when it can't be read. */
	public static byte[] readBytes(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	public static byte[] readFileBytes(File file) {
		return readBytes(file);
	}

	/** Deletes the files inside the folder, and those of its sub-folders; the folder stays. */
	public static void clearDirectory(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				clearDirectory(file.getPath());
			}
			file.delete();
		}
	}

	private static void makeParent(File file) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("can't create " + parent);
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
