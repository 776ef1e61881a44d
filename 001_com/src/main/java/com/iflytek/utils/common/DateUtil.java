/*
 * Static date helpers for server strings and display. Formatting and parsing build a new
 * SimpleDateFormat with Locale.CHINA on each call, so no format object is shared between threads.
 * parseDate without a pattern picks known patterns by string length and falls back to epoch
 * numbers, and isExpired builds on it. Age and constellation read their fields through a Calendar
 * in the default time zone.
 */
package com.iflytek.utils.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：格式化、解析、年龄与星座、过期判断。
 */
public class DateUtil {

    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_SERVER = "yyyyMMddHHmmss";

    /** 服务端下发的日期字符串可能使用的格式，按顺序尝试 */
    private static final String[] KNOWN_PATTERNS = {PATTERN_SERVER, PATTERN_DATE_TIME, "yyyy-MM-dd HH:mm", PATTERN_DATE, "yyyyMMdd"};

    /**
     * Thirteen entries, one more than there are months, so the second half of December wraps to
     * the first sign again at index 12.
     */
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** 每月中星座交替的日期 */
    private static final int[] CONSTELLATION_EDGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    // ---------------------------------------------------------------- format

    public static String format(Date date) {
        return format(date, PATTERN_DATE);
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDate(Date date) {
        return format(date, PATTERN_DATE);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String fmtDateToStr(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String fmtDateToYMD(Date date) {
        return format(date, PATTERN_DATE);
    }

    public static String formatBirthday(Date birthday) {
        return format(birthday, "MM月dd日");
    }

    /**
     * 播放时长：毫秒转 "mm:ss"，一小时以上为 "h:mm:ss"
     */
    public static String formatTime(int millis) {
        return formatTime((long) millis);
    }

    public static String formatTime(long millis) {
        if (millis < 0) {
            millis = 0;
        }
        // Example: 3,725,000 ms is 3725 s, that is 1 h, 2 min and 5 s, giving "1:02:05"; 65,000 ms
        // gives "01:05". Negative input is clamped to zero first and shows "00:00".
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * 时刻：Date 转 "HH:mm"
     */
    public static String formatTime(Date date) {
        return format(date, "HH:mm");
    }

    // ---------------------------------------------------------------- parse

    /**
     * 按格式解析，失败返回 null
     */
    public static Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text) || pattern == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year.
        format.setLenient(false);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String text, String pattern) {
        return parse(text, pattern);
    }

    public static Date parseDateWithFormat(String text, String pattern) {
        return parse(text, pattern);
    }

    public static Date fmtStrToDate(String text, String pattern) {
        return parse(text, pattern);
    }

    /**
     * 不指定格式：依次尝试已知格式，纯数字且不是已知格式时按时间戳（秒或毫秒）解析
     */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String value = text.trim();
        for (String pattern : KNOWN_PATTERNS) {
            // Only patterns as long as the input are tried: 14 characters for the server form, and
            // 19, 16, 10 and 8 for the others. Each length therefore picks at most one pattern.
            if (pattern.replace("'", "").length() == value.length()) {
                Date date = parse(value, pattern);
                if (date != null) {
                    return date;
                }
            }
        }
        // Digit strings of 9 to 13 characters are epoch times: up to 10 digits are seconds and are
        // multiplied by 1000, and longer ones are milliseconds. A 10-digit number first fails the
        // strict 10-character date pattern and then lands here. 8 or 14 digits that fail their
        // pattern return null.
        if (value.matches("\\d{9,13}")) {
            long time = Long.parseLong(value);
            return new Date(value.length() <= 10 ? time * 1000L : time);
        }
        return null;
    }

    /**
     * 按格式解析为毫秒时间戳，失败返回 0
     */
    public static long parseTime(String text, String pattern) {
        Date date = parse(text, pattern);
        // 0 also serves as the failure value, so a caller cannot tell it apart from the epoch
        // itself.
        return date == null ? 0L : date.getTime();
    }

    // ---------------------------------------------------------------- compare

    /**
     * @return 负数表示 first 早于 second，0 相等，正数晚于；null 视为最早
     */
    public static int compareDates(Date first, Date second) {
        if (first == null) {
            return second == null ? 0 : -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    /**
     * 从 from 到 to（毫秒时间戳）的秒数，已过去则为负
     */
    public static int getSecondsBetween(Date from, long to) {
        // A null from means now. The difference is truncated toward zero, so 1,900 ms ahead gives
        // 1 and 1,900 ms past gives -1.
        long start = from == null ? System.currentTimeMillis() : from.getTime();
        return (int) ((to - start) / 1000L);
    }

    /**
     * 时间点 time（服务端日期字符串）是否已被 now 越过；空或无法解析视为已过期
     */
    public static boolean isExpired(Date now, String time) {
        Date date = parseDate(time);
        if (date == null) {
            return true;
        }
        long current = now == null ? System.currentTimeMillis() : now.getTime();
        // The comparison is strictly greater, so at the exact instant of time it is not yet
        // expired; a null now uses the system clock.
        return current > date.getTime();
    }

    public static boolean isOutOfTime(Date now, String time) {
        return isExpired(now, time);
    }

    public static boolean isPast(Date now, String time) {
        return isExpired(now, time);
    }

    // ---------------------------------------------------------------- age / constellation

    /**
     * 周岁：now 时 birthday 的年龄，生日未到减一；参数为 null 返回 0
     */
    public static int getAge(Date birthday, Date now) {
        if (birthday == null || now == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar current = Calendar.getInstance();
        current.setTime(now);
        int age = current.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // One year is taken off while now's month and day come before the birthday's, for example
        // birth at month index 5 day 10 against now at month 5 day 9. A birthday in the future
        // clamps to 0.
        if (current.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (current.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && current.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    public static int calculateAge(Date birthday, Date now) {
        return getAge(birthday, now);
    }

    /**
     * Counts whole years by the same birthday rule and returns 0 when to is before from.
     */
    public static int getYearsBetween(Date from, Date to) {
        return getAge(from, to);
    }

    public static String getConstellation(Date birthday) {
        if (birthday == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthday);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Each edge day is the first day of the later sign: month index 2 with edge 21 gives index
        // 2 for day 20 and index 3 for day 21.
        return day < CONSTELLATION_EDGE_DAYS[month] ? CONSTELLATIONS[month] : CONSTELLATIONS[month + 1];
    }

    public static String date2Constellation(Date birthday) {
        return getConstellation(birthday);
    }
}
