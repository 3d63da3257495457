package com.zalvifen.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the member types into forms.
 */
public class FormValidator {

	/** A mainland mobile number: 11 digits starting with 1 and a digit from 3 to 9. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 6 to 16 letters, digits or underscores. */
	private static final Pattern USERNAME = Pattern.compile("^\\w{6,16}$");

	public boolean isValidPhone(String phone) {
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}

	public boolean isPhoneNumber(String phone) {
		return isValidPhone(phone);
	}

	public boolean isMobileNumber(String phone) {
		return isValidPhone(phone);
	}

	public boolean isMobilePhone(String phone) {
		return isValidPhone(phone);
	}

	public boolean isValidUsername(String text) {
		return text != null && USERNAME.matcher(text).matches();
	}
}
