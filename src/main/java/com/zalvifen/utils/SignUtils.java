package com.zalvifen.utils;

/**
 * The request signature: the MD5 of the time stamp joined with the shared secret.
 */
public class SignUtils {

	public static String sign(String content) {
		return EncryptUtil.encrypt(content);
	}
}
