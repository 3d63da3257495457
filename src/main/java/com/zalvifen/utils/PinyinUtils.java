/*
 * Converts Chinese text to toneless lowercase pinyin or to pinyin initials with pinyin4j, and
 * offers character tests and a hex dump of a string's bytes. Characters without a pinyin reading
 * pass through unchanged.
 */
package com.zalvifen.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Pinyin util
 */
public class PinyinUtils {

	/**
	 * Compares the pinyin spellings, ignoring case, so Chinese names sort alphabetically among
	 * Latin text.
	 */
	public static int compareByPinyin(String s1, String s2) {
		return toPinyin(s1).compareToIgnoreCase(toPinyin(s2));
	}

	/**
	 * Uses the first reading of each character, writes ü as v and drops tones. For example, "小明"
	 * becomes "xiaoming", and digits or Latin letters are copied as they are.
	 */
	public static String toPinyin(String word) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		try {
			for (char one : word.toCharArray()) {
				String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(one,
						format);
				if (pinyin != null) {
					sb.append(pinyin[0]);
				} else {
					sb.append(one);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public static void printPinyinDemo(String[] args) {
		System.out.println(toPinyin("小明"));
	}

	/**
	 * Matches only the basic CJK range U+4E00–U+9FA5.
	 */
	public static boolean isChineseChar(char c) {
		String s = Character.toString(c);
		return s.matches("[\\u4E00-\\u9FA5]+");
	}

	/**
	 * True only for a non-empty string made entirely of A–Z; lowercase letters and "" give false.
	 */
	public static boolean isAllUpperCase(String s) {
		return s.matches("[\\u0041-\\u005A]+");
	}

	public static boolean isLetter(String s) {
		return isAllUpperCase(s);
	}

	public static boolean containsChinese(String s) {
		boolean v = false;
		char[] ca = s.toCharArray();
		for (char c : ca) {
			if (isChineseChar(c)) {
				v = true;
				break;
			}
		}
		return v;
	}

	/**
	 * 取拼音首字母
	 * 
	 * @param text
	 * @return
	 */
	public static String toPinyinInitials(String text) {
		StringBuilder sb = new StringBuilder();
		// Takes the first letter of the first reading, so "小明" gives "xm". The default format is
		// enough because only that letter is kept.
		for (char one : text.toCharArray()) {
			String[] array = PinyinHelper.toHanyuPinyinStringArray(one);
			if (array != null) {
				sb.append(array[0].charAt(0));
			} else {
				sb.append(one);
			}
		}
		return sb.toString();
	}

	/**
	 * 取拼音首字母
	 * @param s
	 * @return
	 */
	public static String getPinyinInitial(String s) {
		// Throws StringIndexOutOfBoundsException for "".
		return toPinyinInitials(s).substring(0, 1);
	}

	/**
	 * 字符转成16进制
	 * 
	 * @param s
	 * @return
	 */
	public static String toHexString(String s) {
		String str = "";
		StringBuffer hex = new StringBuffer();
		// Uses the platform default charset. Each byte becomes unpadded hex, so "A" gives "41" and
		// bytes below 0x10 give a single digit.
		byte[] b = s.getBytes();
		for (int i = 0; i < b.length; i++) {
			str = Integer.toHexString(b[i] & 0xFF);
			hex.append(str);
		}
		return hex.toString();
	}

}
