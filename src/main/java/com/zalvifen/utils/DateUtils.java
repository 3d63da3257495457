/*
 * Converts between second-based timestamp strings, Date objects and formatted text.
 * parseToTimestamp reads text as GMT+8, while formatTimestamp, parse and format use the device's
 * default zone, so a round trip matches only when the device runs in GMT+8. Other members strip
 * weekday words, pick a weekday name from a small table, and parse the date picker's "date
 * [weekday] [time]" text.
 */
package com.zalvifen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间戳与日期字符串的相互转换
 */
public class DateUtils {

    /**
     * Formats the current second-based timestamp and parses the text back to show the round trip.
     * The seconds survive because the pattern includes them.
     */
    public static void printTimeConversionDemo(String[] args) {
        //测试时间戳转换成时间字符串
        String timeStamp = currentTimeSeconds();
        System.out.println("timeStamp=" + timeStamp);

        String pattern = "yyyy-MM-dd HH:mm:ss";
        String date = formatTimestamp(timeStamp, pattern);
        System.out.println("date=" + date);
        //测试时间字符串转换成时间戳
        String dateTime = date;
        String timestamp = parseToTimestamp(dateTime, pattern);
        System.out.println(timestamp);
    }

    /**
     * 获取当前时间, 精确到秒
     */
    public static String currentTimeSeconds() {
        // Dividing by 1000 truncates the milliseconds, e.g. 1700000000999 becomes "1700000000".
        long currentTime = System.currentTimeMillis(); // 可精确到毫秒
        String timeStampString = String.valueOf(currentTime / 1000);
        return timeStampString;
    }

    /**
     * 获取当前日期和时间
     */
    public static String getCurrentDate() {
        long current = System.currentTimeMillis();
        // Fourteen digits, year to second, with no separators, in the default zone.
        String currentDateTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(current));
        return currentDateTime;
    }

    /**
     * Java 时间转时间戳
     *
     * @param dateTime 日期字符串
     * @param pattern 日期格式: "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "MM-dd HH:mm", "HH:mm",
     * @return 时间戳
     */
    public static String parseToTimestamp(String dateTime, String pattern) {
        String result = "";
        try {
            String _pattern = pattern;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(_pattern);
            // The text is read as GMT+8 whatever the device zone. A null or unparsable text or a
            // bad pattern is printed, and the unset result is returned.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            // 转换成时间戳
            Date date = simpleDateFormat.parse(dateTime);
            result = String.valueOf(date.getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String stripSymbols(String str) {
        // Removes each weekday token, 周一 through 周日, wherever it occurs, and leaves the
        // surrounding spaces in place.
        str = str.replace("周一", "");
        str = str.replace("周二", "");
        str = str.replace("周三", "");
        str = str.replace("周四", "");
        str = str.replace("周五", "");
        str = str.replace("周六", "");
        str = str.replace("周日", "");
        return str;
    }

    /**
     * Java 时间戳转日期
     *
     * @param timestamp
     *            时间戳字符串(秒)
     * @param pattern
     *            日期格式, 为空时使用 "yyyy-MM-dd HH:mm:ss"
     * @return
     */
    public static String formatTimestamp(String timestamp, String pattern) {

        String result = "";

        // A fractional part is cut first, so "1700000000.5" is read as 1700000000. Null, empty or
        // the literal text "null" then yield the unset result.
        if (timestamp != null && timestamp.contains(".")) {
            timestamp = timestamp.substring(0, timestamp.indexOf("."));
        }

        if (timestamp == null || "".equals(timestamp)
                || timestamp.equals("null")) {
            return result;
        }

        String _pattern = "yyyy-MM-dd HH:mm:ss";

        if (pattern != null && !"".equals(pattern)) {
            _pattern = pattern;
        }

        // 格式化时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(_pattern);

        if (timestamp.contains(".")) {
            String[] timestamp1 = timestamp.split("[.]");
            timestamp = timestamp1[0];
        }

        String time = timestamp;
        // 时间戳转换成时间
        Date date = new Date(Long.valueOf(time) * 1000);
        String currentDate = simpleDateFormat.format(date);
        result = currentDate;

        return result;
    }

    public static String getWeekdayName(Date date) {
        // 0代表星期天
        String[] weeks = { "", "", "", "", "", "", "" };

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index 0 to 6 into
        // weeks.
        int mWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        mWeek = mWeek - 1;

        if (mWeek < 0)
            mWeek = 0;
        // 星期几:
        return weeks[mWeek];
    }

    /**
     * 解析时间选择框写出的文字: "yyyy-MM-dd", 其后可有星期与 "HH:mm", 如 "2024-03-05 周二 10:30".
     * 无法解析时返回 null
     */
    public static Date parse(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        // The first token is always the date. The last token counts as the time only if there are
        // at least two tokens and it contains ":", so "date weekday" or a bare date parses as
        // midnight.
        String[] parts = text.trim().split("\\s+");
        String last = parts[parts.length - 1];
        String time = parts.length > 1 && last.contains(":") ? last : "0:0";
        try {
            // The single-letter pattern also accepts zero-padded fields, and the default zone
            // applies.
            return new SimpleDateFormat("yyyy-M-d H:m").parse(parts[0] + " " + time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text) {
        return parse(text);
    }

    /** 按 pattern 格式化日期, null 得 "" */
    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is made per call, so no formatter is shared between threads.
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

}
