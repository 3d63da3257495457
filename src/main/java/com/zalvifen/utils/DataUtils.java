package com.zalvifen.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small checks and formats for the texts and numbers the server sends.
 */
public class DataUtils {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** True for null and "". */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** True for null, "" and text of only white space. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** Up to two decimals, none when they are zero: 12.5 gives "12.5", 8.0 gives "8". */
	public static DecimalFormat createOptionalDecimalFormat() {
		return new DecimalFormat("0.##");
	}

	/** Always two decimals: 12.5 gives "12.50". */
	public static DecimalFormat getDecimalFormat() {
		return new DecimalFormat("0.00");
	}

	/** Two decimals when fixed, otherwise only the ones that are not zero. */
	public static DecimalFormat getDecimalFormat(boolean fixed) {
		return fixed ? getDecimalFormat() : createOptionalDecimalFormat();
	}

	public static DecimalFormat createMoneyFormat(boolean fixed) {
		return getDecimalFormat(fixed);
	}

	/** The whole number in the text, or 0 when it is blank or not a whole number. */
	public static int parseIntSafe(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Only the ASCII digits: "(0123) 456-7" gives "01234567". */
	public static String extractDigits(String text) {
		StringBuilder digits = new StringBuilder();
		if (text != null) {
			for (char c : text.toCharArray()) {
				if (c >= '0' && c <= '9') {
					digits.append(c);
				}
			}
		}
		return digits.toString();
	}

	public static boolean isValidEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}

	/** Drops white space and symbols, keeping letters (Chinese ones too) and digits. */
	public static String cleanText(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder clean = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (Character.isLetterOrDigit(c)) {
				clean.append(c);
			}
		}
		return clean.toString();
	}

	/** The file's content as Base64 text, or "" when it can't be read. */
	public static String encodeFileToBase64(String path) {
		File file = new File(path);
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] content = new byte[(int) file.length()];
			int read = 0;
			while (read < content.length) {
				int n = in.read(content, read, content.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return Base64.encodeToString(content, 0, read, Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/** A time stamp in seconds as "yyyy-MM-dd"; text that is not a number is returned as it is. */
	public static String formatTimestampDate(String seconds) {
		return formatTimestamp(seconds, "yyyy-MM-dd");
	}

	/** A time stamp in seconds as "yyyy-MM-dd HH:mm"; text that is not a number is returned as it is. */
	public static String formatTimestampMinutes(String seconds) {
		return formatTimestamp(seconds, "yyyy-MM-dd HH:mm");
	}

	private static String formatTimestamp(String seconds, String pattern) {
		try {
			long time = Long.parseLong(seconds.trim()) * 1000L;
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
		} catch (RuntimeException e) {
			return seconds == null ? "" : seconds;
		}
	}
}
