package com.zalvifen.utils;

import java.util.regex.Pattern;

/**
 * FormValidator under the name some screens use, plus a number check.
 */
public class FieldValidator extends FormValidator {

	private static final Pattern NUMBER = Pattern.compile("^\\d+(\\.\\d+)?$");

	/** A non-negative number, with or without decimals: "12", "12.5". */
	public static boolean isNumber(String text) {
		return text != null && NUMBER.matcher(text).matches();
	}
}
