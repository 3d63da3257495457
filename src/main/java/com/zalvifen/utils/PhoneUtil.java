package com.zalvifen.utils;

/**
 * PhoneUtils under the name some screens use, with the phone number checks.
 */
public class PhoneUtil extends PhoneUtils {

	private static final FormValidator validator = new FormValidator();

	public static boolean isValidPhone(String phone) {
		return validator.isValidPhone(phone);
	}

	public static boolean isMobileNumber(String phone) {
		return validator.isValidPhone(phone);
	}

	public static boolean isPhoneNumber(String phone) {
		return validator.isValidPhone(phone);
	}
}
