package com.zalvifen.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 提供一些格式的 date+MyId 加密key
 */
public class TokenUtils {
	/**
	 * 今天日期（按 月+日）拼接 MyId，以此加密为最终key
	 * 
	 * @param MyId
	 * @return result
	 */
	public static String buildDailyKey(String MyId) {
		Calendar calendar = Calendar.getInstance();

		String dailyKey = "" + (calendar.get(Calendar.MONTH) + 1)
				+ calendar.get(Calendar.DAY_OF_MONTH) + MyId;

		return EncryptUtil.encrypt(dailyKey);
	}

	/**
	 * 今天日期（按 年+小时 取值，等于一小时一个key）拼接 MyId，以此加密为最终的key
	 * 
	 * @param MyId
	 * @return result
	 */
	private static String buildHourKey(String MyId) {
		Calendar calendar = Calendar.getInstance();

		String dailyKey = "" + calendar.get(Calendar.YEAR) + (new Date().getHours())
				+ MyId;

		return EncryptUtil.encrypt(dailyKey);
	}

	public static String buildKey(String MyId, String imei) {
		return buildDailyKey(MyId) + buildHourKey(imei);
	}

}
