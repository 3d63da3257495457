package com.zalvifen.utils;

import android.net.Uri;

/**
 * The stored password is already in its sent form; this only makes it safe inside a URL.
 */
public class PasswordUtil {

	public static String encode(String password) {
		return password == null ? "" : Uri.encode(password);
	}
}
