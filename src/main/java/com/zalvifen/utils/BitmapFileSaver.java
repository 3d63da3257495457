package com.zalvifen.utils;

/**
 * FileDownloader under the name some screens use.
 */
public class BitmapFileSaver extends FileDownloader {
}
