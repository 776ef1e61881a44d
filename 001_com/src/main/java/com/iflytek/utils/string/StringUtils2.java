package com.iflytek.utils.string;

import java.util.regex.Pattern;

/**
 * 字符串操作
 */
public final class StringUtils2 {

    /**
     * toString returns the raw regex, so a constant can be passed wherever a pattern string is
     * expected.
     */
    public static enum RegexPattern {
        EMAIL("^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"),
        CHINESE_CHARACTER("[\\u4E00-\\u9FA5]+");

        private String value;

        private RegexPattern(String string) {
            value = string;
        }

        @Override
        public final String toString() {
            return value;
        }
    }

    /**
     * 去除非数字字符
     * 
     * @param str
     * @return
     */
    public static String removeNonDigits(String str) {
        String target = "";
        if (str != null) {
            final Pattern pattern = Pattern.compile("[^0-9]");
            target = pattern.matcher(str).replaceAll("");
        }
        return target;
    }

    /**
     * 字符串空白判定<br>
     * 1、全为空字符 <br>
     * 2、为空<br>
     * 3、null
     * 
     * @param str
     * @return
     */
    public static boolean isBlank(CharSequence str) {
        boolean flag = true;
        if (str == null) {
            flag = true;
        } else {
            final int strLen = str.length();
            if (strLen != 0) {
                for (int i = 0; i < strLen; i++) {
                    // Only characters Character.isWhitespace accepts count as blank, so a no-break
                    // space makes the string non-blank.
                    if ((Character.isWhitespace(str.charAt(i)) == false)) {
                        flag = false;
                        break;
                    }
                }
            }

        }
        return flag;
    }

    /**
     * 字符串非空白判定，可看做isBlank取反
     * 
     * @param str
     * @return
     */
    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * 字符串替换<br>
     * <li>String.replaceAll中为正则表达式，有些场景无法使用<li>
     * 
     * @param source
     * @param subStr
     * @param desStr
     * @return 新的字符串
     */
    public static String replaceAll2(String source, String subStr, String desStr) {
        // source must be non-null and subStr non-empty. An empty subStr matches at 0 with nothing
        // consumed, so the recursion never ends. Example: ("a.b.c", ".", "-") gives "a-b-c";
        // recursion depth grows with the number of matches.
        String sourceCopy = source;
        if (source.length() != 0) {
            final StringBuilder retVal = new StringBuilder();

            int index = sourceCopy.indexOf(subStr);

            // 替换第一处，前后两段递归处理
            if (index >= 0) {
                final String afterReplaced;

                if (index > 0) {
                    String preReplace = sourceCopy.substring(0, index);

                    afterReplaced = sourceCopy.substring((index + subStr.length()));

                    retVal.append(replaceAll2(preReplace, subStr, desStr));
                } else {
                    afterReplaced = sourceCopy.substring(subStr.length());
                }

                retVal.append(desStr);

                retVal.append(replaceAll2(afterReplaced, subStr, desStr));
            }

            // 如果retVal长度为0，说明source中没有subStr
            if (retVal.length() != 0) {
                sourceCopy = retVal.toString();
            }
        }

        return sourceCopy;
    }

    /**
     * is empty
     * 
     * @param cs the string to check
     * @return {@code true} if the string is empty or null
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * is not empty
     * 
     * @param cs the string to check
     * @return {@code true} if the string is not empty
     */
    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /**
     * whether the input string equal with the destiny string
     * 
     * @param a input
     * @param b destiny
     * @return {@code true} if equals
     */
    public static boolean isEqual(CharSequence a, CharSequence b) {
        // For a String, equals is false when b is any other CharSequence type, so "a" against a
        // StringBuilder holding "a" is false.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        if ((a == null) || (b == null))
            return a == b;
        // Using the longer length makes regionMatches run past the end of the shorter string, so
        // inputs of different lengths never match.
        int len = Math.max(a.length(), b.length());
        if ((a instanceof String && b instanceof String)) {
            return ((String) a).regionMatches(true, 0, (String) b, 0, len);
        }
        return a.toString().regionMatches(true, 0, b.toString(), 0, len);
    }

    /**
     * if input string is null then return empty string ""
     * 
     * @param str input string
     * @return the input string, or "" if it is null
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static <T extends CharSequence> T defaultIfEmpty(T str, T defaultStr) {
        // Whitespace-only input also gets the default, not just null or empty.
        return isBlank(str) ? defaultStr : str;
    }

    /**
     * check contains with a null safe haystack<br>
     * <b>Note:</b>use {@link String#contains(CharSequence)} directly if you can ensure inputs not
     * null.
     * 
     * @param haystack
     * @param needle
     * @return <code>true</code> if and only if haystack contains needle,
     *         <code>false</code> if haystack was null or haystack didn't contain
     *         needle.
     */
    public static boolean containsSafe(String haystack, String needle) {
        // A null needle with a non-null haystack throws NullPointerException from String.contains.
        return haystack == null ? false : haystack.contains(needle);
    }

}
