/*
 * String checks and path helpers: the blank, empty and equality tests pass straight to
 * StringUtils2, while default values and splitting a path at its last slash or backslash are done
 * here.
 */
package com.iflytek.utils.string;

/**
 * 字符串判断与处理：已有的判断交给 StringUtils2。
 */
public class StringUtil {

    public static boolean isBlank(CharSequence str) {
        return StringUtils2.isBlank(str);
    }

    public static boolean isNotBlank(CharSequence str) {
        return StringUtils2.isNotBlank(str);
    }

    public static boolean isEmpty(CharSequence str) {
        return StringUtils2.isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return StringUtils2.isNotEmpty(str);
    }

    /**
     * equals and isEqual both call StringUtils2.isEqual, so they always agree.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        return StringUtils2.isEqual(a, b);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return StringUtils2.isEqual(a, b);
    }

    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        return StringUtils2.equalsIgnoreCase(a, b);
    }

    /**
     * null 变为 ""
     */
    public static String defaultString(String str) {
        return StringUtils2.nullToEmpty(str);
    }

    /**
     * Only null is replaced; an empty or blank str is returned as it is, unlike in defaultIfBlank.
     */
    public static String defaultString(String str, String defaultStr) {
        return str == null ? defaultStr : str;
    }

    /**
     * 空白（null、空串或全为空白字符）时返回 defaultStr
     */
    public static String defaultIfBlank(String str, String defaultStr) {
        return isBlank(str) ? defaultStr : str;
    }

    /**
     * 路径的最后一段："lib/armeabi/a.so" 得到 "a.so"
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // Both separators are checked so mixed paths split alike: for "a\b/c" the two indexes are
        // 1 and 3, and the later one, 3, gives "c".
        int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        // A path that ends in a separator gives an empty name, because substring starts past the
        // last character.
        return index < 0 ? path : path.substring(index + 1);
    }

    /**
     * 路径去掉最后一段："lib/armeabi/a.so" 得到 "lib/armeabi"，没有上级时为 ""
     */
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        // A leading separator also gives an empty parent: "/a.so" has index 0, so the result is
        // substring(0, 0).
        return index < 0 ? "" : path.substring(0, index);
    }

    /**
     * 只保留数字字符
     */
    public static String extractNumber(String str) {
        return StringUtils2.removeNonDigits(str);
    }
}
