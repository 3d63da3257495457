package com.zalvifen.utils;

import java.security.MessageDigest;

/**
 * The app's one-way digest: the lower-case hex MD5 of the UTF-8 text. Passwords are sent and kept
 * in this form, and request tokens carry it (RSA-encrypted) for the JSON they sign.
 */
public class EncryptUtil {

	public static String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encode(String text) {
		return encrypt(text);
	}

	public static String encryptData(String data) {
		return encrypt(data);
	}

	public static String digest(String text) {
		return encrypt(text);
	}

	public static String sign(String data) {
		return encrypt(data);
	}

	/** The form sent to the server. */
	public static String encryptPassword(String password) {
		return encrypt(password);
	}

	/** The form kept in the preferences; the same as the one sent, so it can be sent again. */
	public static String encryptLocalPassword(String password) {
		return encryptPassword(password);
	}
}
