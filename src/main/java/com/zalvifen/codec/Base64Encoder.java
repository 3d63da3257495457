package com.zalvifen.codec;

import android.util.Base64;

/**
 * Base64 text for binary content (voice clips and pictures sent inside JSON), and back.
 */
public class Base64Encoder {

	/** A null or empty array gives an empty string. */
	public static String encode(byte[] data) {
		if (data == null || data.length == 0) {
			return "";
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** A null or empty string gives an empty array; line breaks in the text are skipped. */
	public static byte[] decode(String text) {
		if (text == null || text.length() == 0) {
			return new byte[0];
		}
		return Base64.decode(text, Base64.DEFAULT);
	}
}
