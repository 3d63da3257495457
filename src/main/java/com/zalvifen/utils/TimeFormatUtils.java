/*
 * Formats and compares time values, almost all of them pinned to GMT+8. Most formatters take
 * seconds since the epoch and multiply by 1000 before building a Date; formatDate, getDayLabel and
 * parseIsoTime work in milliseconds instead. The relative formatters turn an age into a days,
 * hours, minutes or seconds phrase, and fall back to a pattern for anything older or in the
 * future. getNowDateTime and formatSmartDate rely on DateUtils.parseToTimestamp and
 * DateUtils.formatTimestamp.
 */
package com.zalvifen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatUtils {
	public static final String DEFAULT_TEXT_A = "";
	public static final String DEFAULT_TEXT_B = "";
	private static final String[] WEEK_NAMES = new String[] { "", "", "", "", "", "", "" };

	public static int getDaysInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// Month is 1-based here and converted to Calendar's 0-based value. The day is set to 1 so
		// that a current day such as the 31st cannot roll the calendar into the next month before
		// the maximum is read. Example: month 2 of a leap year gives 29.
		calendar.set(year, month - 1, 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		return days;
	}

	public static long parseIsoTime(String dateStr) {
		long timestamp = 0;
		try {
			// Everything from the first '.' is dropped, so the input needs a fractional part.
			// Without one, indexOf gives -1, substring throws, and the catch returns 0. The result
			// is in milliseconds, parsed in the default zone.
			int index = dateStr.indexOf('.');
			dateStr = dateStr.substring(0, index);
			// 格式化时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			timestamp = sdf.parse(dateStr).getTime();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return timestamp;
	}

	/**
	 * 获取当前日期和时间
	 * 
	 * @return 当前日期和时间的字符串
	 */
	public static String getCurrentDateTimeWithWeek() {

		String currentDate = "";

		String _pattern = "yyyy-MM-dd";
		long currentTime = System.currentTimeMillis() ;

		SimpleDateFormat sdf = new SimpleDateFormat(_pattern);
		// 东八区
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		Date date = new Date(currentTime);
		currentDate = sdf.format(date);
		// Appends the label for offset 0 with no relative prefix, i.e. today's weekday in GMT+8.
		currentDate += " " + TimeFormatUtils.getWeekdayLabel(0, "");
		return currentDate;
	}

	public static String getWeekdayLabel(int i, String relativeDate) {

		String weekLabel;
		// 当前时间:
		Calendar calendar = Calendar.getInstance();

		// 设置时区
		TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
		calendar.setTimeZone(timeZone);
		// 星期映射
		// 1=星期日;2=星期一;3=星期二;4=星期三;5=星期四;6=星期五;7=星期六;2 -1 =1;3-1=2;4-1=3;5-1=4;6-1=5;7-1=6;1-1=0;
		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);// 1.得到完成星期值
		// 向后偏移 i 天
		int weekDay = (day_of_week + i);
		// DAY_OF_WEEK is 1 to 7, and one subtraction of 7 wraps the sum back into range, so i must
		// lie between 0 and 7. Example: Saturday (7) plus 2 gives 9, which wraps to 2, Monday.
		if (weekDay > 7) {
			weekDay = weekDay - 7;
		}
		// The 1-based weekday becomes a 0-based index, and relativeDate is put in front of the
		// name.
		weekLabel = WEEK_NAMES[weekDay - 1];
		weekLabel = relativeDate + weekLabel;
		return weekLabel;
	}

	public static String getDayLabel(long timeStamp) {
		String dayLabel = "";
		if(timeStamp == 0){
			return dayLabel;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		// 东八区
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// 获得现在的时间
		Date nowDate = new Date(System.currentTimeMillis());
		// 获得传过来的时间戳
		Date oldDate = new Date(timeStamp);
		// Only the two-digit day of the month is compared, in GMT+8, so the difference ignores
		// month and year. Example: now 05 and given 04 gives 1. A timestamp of 0 returns before
		// this point.
		int now = Integer.parseInt(sdf.format(nowDate));
		int old = Integer.parseInt(sdf.format(oldDate));
		int between = now - old;
		// Differences other than 0, 1 and 2, including negative ones across a month boundary, keep
		// the initial label.
		switch (between) {
		case 0:
			dayLabel = DEFAULT_TEXT_A;
			break;
		case 1:
			dayLabel = DEFAULT_TEXT_B;
			break;
		case 2:
			dayLabel = "";
			break;
		default:
			break;
		}
		return dayLabel;
	}

	/**
	 * 按给定格式格式化秒级时间戳
	 * 
	 * @param time_stamp
	 * @param time_formater
	 * @return
	 */
	public static String formatEpochWithPattern(long time_stamp, String time_formater) {
		SimpleDateFormat sdf = new SimpleDateFormat(time_formater);

		// 东八区
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		// Seconds are scaled to milliseconds here, so an argument already in milliseconds lands
		// far in the future.
		return sdf.format(new Date(time_stamp * 1000));
	}

	public static String formatRelativeTime(long long_date, long nowTimeStamp, String time_formater) {
		String showDate = "";
		// long_date is in seconds and nowTimeStamp in milliseconds, so valueDate is the age in
		// milliseconds.
		long valueDate = nowTimeStamp - (long_date * 1000);
		// 大于一天
		long dateValue = Math.round(valueDate / 1000 / 24 / 3600);
		// 大于一小时
		long hourValue = Math.round(valueDate / 1000 / 3600);
		// 大于一分钟
		long minuteValue = Math.round(valueDate / 1000 / 60);
		// 大于一秒
		long secondValue = Math.round(valueDate / 1000);
		// Integer division truncates before Math.round sees the value, so each count is floored.
		// An age of 90000000 ms gives 1 day, "1天前"; 7200000 ms gives 0 days and 2 hours, "2小时前".
		// Ages of two days or more fail every test and fall through to the pattern. Future times
		// do the same unless they are under one second away, which give "刚刚".
		if (dateValue > 0 && dateValue < 2) {
			showDate = dateValue + "天前";
		} else {
			if (dateValue <= 0 && hourValue > 0) {
				showDate = hourValue + "小时前";
			} else {
				if (hourValue <= 0 && minuteValue > 0) {
					showDate = minuteValue + "分钟前";
				} else {
					if (minuteValue <= 0 && secondValue > 0) {
						showDate = secondValue + "秒前";
					} else {
						if (secondValue == 0) {
							// 刚刚
							showDate = "刚刚";
						} else {
							SimpleDateFormat sdf = new SimpleDateFormat(time_formater);
							// 东八区
							sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
							showDate = sdf.format(new Date(long_date * 1000));
						}
					}
				}
			}
		}
		return showDate;
	}

	public static String formatDuration(Long time) {
		long hour2 = 0, min2 = 0, sec2 = 0;
		String totalrTime;
		// time is unboxed, so null throws NullPointerException. Example: 3725000 ms is 3725 s,
		// then 62 min 5 s, then 1 h 2 min, giving "01:02:05". 100 hours or more yields three hour
		// digits.
		sec2 = time / 1000;
		if (sec2 >= 60) {
			min2 = sec2 / 60;

			sec2 = sec2 % 60;

		}
		if (min2 >= 60) {

			hour2 = min2 / 60;
			min2 = min2 % 60;

		}
		totalrTime = padTwoDigits(hour2) + ":" + padTwoDigits(min2) + ":" + padTwoDigits(sec2);
		return totalrTime;
	}

	/** 剩余毫秒数显示为 "HH:mm:ss" */
	public static String formatCountdown(long millis) {
		return formatDuration(millis);
	}

	/** 按给定格式格式化秒级时间戳 */
	public static String formatTime(long timeStamp, String pattern) {
		return formatEpochWithPattern(timeStamp, pattern);
	}

	public static String getWeekdayOf(Date date) {
		String weekday = "";
		/* 星期映射 */
		String[] weeks = { "", "", "", "", "", "", "" };
		String[] weeks_alias = { "0", "1", "2", "3", "4", "5", "6" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Same 1-to-7 mapping as DateUtils.getWeekdayName, shifted to a 0-based index into weeks.
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		dayOfWeek = dayOfWeek - 1;
		weekday = weeks[dayOfWeek];
		return weekday;
	}

	/**
	 * 获取当天日期对应的时间戳
	 * 
	 * @return 秒级时间戳字符串
	 */
	public static String getNowDateTime() {
		String ret = null;

		/* 日期格式 */
		String date_format = "yyyy-MM-dd";

		try {
			Calendar cale = Calendar.getInstance();
			int year = cale.get(Calendar.YEAR);
			int month = cale.get(Calendar.MONTH) + 1;
			int day = cale.get(Calendar.DATE);
			// Builds an unpadded year-month-day from the device calendar. parseToTimestamp still
			// accepts it with "yyyy-MM-dd" and reads it as midnight GMT+8, returning a seconds
			// string.
			String date = year + "-" + month + "-" + day + "";
			ret = DateUtils.parseToTimestamp(date, date_format);
		} catch (Exception e) {
		}

		return ret;
	}

	public static String formatDate(long timestamp) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// 东八区
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// Unlike its neighbours, this method uses the argument as milliseconds without scaling.
		return sdf.format(new Date(timestamp));

	}

	public static String formatSecondsAgo(String pubdate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// 东八区
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		long timesamp = 0;
		try {
			// A parse failure is only printed and leaves timesamp at 0, so the age is then
			// measured from the epoch.
			timesamp = sdf.parse(pubdate).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long time = System.currentTimeMillis();// 当前毫秒时间戳
		String str = null;
		int week = 0;
		week = (int) ((time - timesamp) / 1000);
		// Only the number is returned, with no unit. Under 60 s it counts seconds, under an hour
		// minutes, under a day hours, and otherwise days; e.g. 10800 s gives "3". Future times
		// give a negative age and fall to the days branch.
		if (week >= 0 && week < 60) {
			str = week + "";
		} else if (week >= 60 && week < 60 * 60) {
			str = week / 60 + "";
		} else if (week >= 60 * 60 && week < 60 * 60 * 24) {
			str = week / (60 * 60) + "";
		} else {
			str = week / (60 * 60 * 24) + "";
		}
		return str;
	}

	public static String formatEpochSeconds(long pubdate_long, String time_formater) {

		// Same conversion as formatEpochWithPattern: seconds times 1000, formatted in GMT+8.
		SimpleDateFormat sdf = new SimpleDateFormat(time_formater);

		/* 日期 */
		// 毫秒
		Date date = new Date(pubdate_long * 1000);

		// 东八区
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);
	}

	public static String formatEpochSecondsRaw(long pubdate_long) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		/* 日期 */
		// 毫秒
		Date date = new Date(pubdate_long * 1000);
		// 东八区
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);
	}

	/**
	 * The argument is multiplied by 1000 like the others, so it is taken as seconds; only hour and
	 * minute are shown.
	 */
	public static String formatEpochMillisRaw(long pubdate_long) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		/* 日期 */
		// 毫秒
		Date date = new Date(pubdate_long * 1000);

		// 东八区
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);
	}

	public static String formatDay(long pubdate_long) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		/* 日期 */
		// 毫秒
		Date date = new Date(pubdate_long * 1000);

		// 东八区
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);
	}

	public static String formatDateTime(long pubdate_long) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		/* 日期 */
		// 毫秒
		Date date = new Date(pubdate_long * 1000);

		// 东八区
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);
	}

	public static String formatDateMinute(long pubdate_long) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		/* 日期 */
		// 毫秒
		Date date = new Date(pubdate_long * 1000);

		// 东八区
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return sdf.format(date);
	}

	public static String getNowDateTimeLogged() {
		String ret = null;

		/* 日期格式 */
		String date_format = "yyyy-MM-dd HH:mm:ss";

		try {
			Calendar cale = Calendar.getInstance();
			int year = cale.get(Calendar.YEAR);
			int month = cale.get(Calendar.MONTH) + 1;
			int day = cale.get(Calendar.DATE);
			int hour = cale.get(Calendar.HOUR_OF_DAY);
			int minute = cale.get(Calendar.MINUTE);
			int second = cale.get(Calendar.SECOND);
			LogUtils.log("-year-", "" + year);
			LogUtils.log("-month-", "" + month);
			LogUtils.log("-day-", "" + day);
			LogUtils.log("-hour-", "" + hour);
			LogUtils.log("-minute-", "" + minute);
			LogUtils.log("-second-", "" + second);
			// The fields come from the device's default zone, but parseToTimestamp reads the text
			// as GMT+8. The result therefore equals the current second only when the device runs
			// in GMT+8. Each field is logged first.
			String date = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
			ret = DateUtils.parseToTimestamp(date, date_format);
		} catch (Exception e) {
		}

		return ret;
	}

	public static String formatTimeAgo(long long_date, String time_formater) {

		String showDate = "";

		// Same ladder as formatRelativeTime, with the current clock as the reference time.
		long timeStamp = System.currentTimeMillis();

		long valueDate = timeStamp - long_date * 1000;

		// 大于一天
		long dateValue = Math.round(valueDate / 1000 / 24 / 3600);

		// 大于一小时
		long hourValue = Math.round(valueDate / 1000 / 3600);

		// 大于一分钟
		long minuteValue = Math.round(valueDate / 1000 / 60);

		// 大于一秒
		long secondValue = Math.round(valueDate / 1000);

		if (dateValue > 0 && dateValue < 2) {
			showDate = dateValue + "天前";
		} else if (dateValue <= 0 && hourValue > 0) {
			showDate = hourValue + "小时前";
		} else if (hourValue <= 0 && minuteValue > 0) {
			showDate = minuteValue + "分钟前";
		} else if (minuteValue <= 0 && secondValue > 0) {
			showDate = secondValue + "秒前";
		} else if (secondValue == 0) {
			// 刚刚
			showDate = "刚刚";
		} else {
			// 以上情况都不存在则对会话时间按照时间格式处理
			SimpleDateFormat sdf = new SimpleDateFormat(time_formater);
			// 东八区
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			showDate = sdf.format(new Date(long_date * 1000));
		}

		return showDate;
	}

	public static String formatElapsedSince(long long_date) {
		String showDate = "";

		long timeStamp = System.currentTimeMillis();

		long valueDate = timeStamp - long_date * 1000;

		// 大于一天
		long dateValue = valueDate / 86400000;

		// 大于一小时
		long hourValue = valueDate / 3600000;

		// 大于一分钟
		long minuteValue = valueDate / 60000;

		// 大于一秒
		long secondValue = valueDate / 1000;

		// Plain division by the milliseconds in a day, an hour and a minute gives the same floored
		// counts as the Math.round version. Anything two days old or more, or in the future, is
		// shown as "yyyy-MM-dd HH:mm".
		if (dateValue > 0 && dateValue < 2) {
			showDate = dateValue + "天前";
		} else if (dateValue <= 0 && hourValue > 0) {
			showDate = hourValue + "小时前";
		} else if (hourValue <= 0 && minuteValue > 0) {
			showDate = minuteValue + "分钟前";
		} else if (minuteValue <= 0 && secondValue > 0) {
			showDate = secondValue + "秒前";
		} else if (secondValue == 0) {
			// 刚刚
			showDate = "刚刚";
		} else {
			// 以上情况都不存在则对会话时间按照时间格式处理
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// 东八区
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			showDate = sdf.format(new Date(long_date * 1000));
		}

		return showDate;
	}

	public static String formatIfOlderThanDay(long long_date) {

		String showDate = "今天";

		long timeStamp = System.currentTimeMillis();

		// Ages of 24 hours or less, including future times, keep "今天". After that only month and
		// day are shown; e.g. an age of 25 hours gives the MM-dd form.
		long valueDate = timeStamp - long_date * 1000;

		// 大于一小时
		long hourValue = Math.round(valueDate / 1000 / 3600);

		// 大于一天
		if (hourValue > 24) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
			// 东八区
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			showDate = sdf.format(new Date(long_date * 1000));
		}

		return showDate;
	}

	public static String padZero(String str) {
		// Only a one-character string gets a leading "0". Empty or longer strings are returned
		// unchanged, and null throws.
		switch (str.length()) {
		case 1:
			str = "0" + str;
			break;
		default:
			break;
		}
		return str;
	}

	public static String padTwoDigits(long value) {
		// Values below 10 get a leading zero, so 5 becomes "05" and 12 stays "12".
		return value < 10 ? "0" + value : value + "";
	}

	/**
	 * 将秒级时间戳格式化为带星期的日期时间
	 * 
	 * @param timestr
	 *            秒级时间戳字符串
	 * @return
	 */
	public static String formatSmartDate(String timestr) {

		String dataTemp = "";
		try {
			if (timestr.contains(".")) {
				timestr = timestr.substring(0, timestr.indexOf("."));
			}
			// A fractional part is dropped first. A non-numeric string throws, and the catch
			// returns the unset result.
			long long_date = Long.valueOf(timestr) * 1000;
			Date date = new Date(long_date);

			// '*' is not a pattern letter, so it stays as a literal marker where the weekday or
			// nothing will go.
			String date_format1 = "yyyy-MM-dd * HH:mm";
			String date_format2 = "yyyy-MM-dd *";

			// DateUtils.formatTimestamp formats in the default zone, while the midnight reference
			// used below is GMT+8.
			dataTemp = DateUtils.formatTimestamp(timestr, date_format1);

			String datePart = DateUtils.formatTimestamp(timestr, date_format2);

			String week = DateUtils.getWeekdayName(date);

			// Counts the hours from today's midnight in GMT+8 to the timestamp; a negative value
			// means the timestamp falls after that midnight. Integer division truncates toward
			// zero before the round.
			long hour = Math.round((Long.valueOf(TimeFormatUtils.getNowDateTime()) * 1000 - long_date) / 1000 / 3600);

			// Within 24 hours after midnight, or between 24 and 48 hours after it, the "date *"
			// prefix is removed, leaving " HH:mm". Anything else, including past times and exactly
			// 24 hours, gets the weekday name in place of "*".
			if (hour < 0 && Math.abs(hour) < 24) {
				dataTemp = dataTemp.replace(datePart, "");
			} else if (hour < 0 && Math.abs(hour) > 24 && Math.abs(hour) < 48) {
				dataTemp = dataTemp.replace(datePart, "");
			} else {
				dataTemp = dataTemp.replace("*", week);
			}
		} catch (Exception e) {
			dataTemp = "";
			e.printStackTrace();
		}
		return dataTemp;
	}

}
