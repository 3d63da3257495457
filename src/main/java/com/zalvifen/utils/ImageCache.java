package com.zalvifen.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The pictures picked on the current form (repair, complaint, post …) and their file paths, shared
 * between the form and its picture screens; each form clears them when it starts.
 */
public class ImageCache {

	public static ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

	public static ArrayList<String> imagePaths = new ArrayList<String>();
}
