/*
 * Parses integers with 0 as the fallback for null or malformed text, and formats counts as whole
 * numbers up to ten thousand or as one-decimal 万 values above it.
 */
package com.iflytek.utils.lang;

import com.iflytek.utils.string.StringUtils2;

import java.text.DecimalFormat;

/**
 * 数字操作
 */
public final class NumberUtils {

    /**
     * 将字符串转化为整型，如果转化出错，则返回0.
     * 
     * @param str 目标字符串
     * @return 字符串对应的整型
     */
    public static final int parseIntOrZero(String str) {
        int value = 0;
        try {
            if (str != null) {
                value = Integer.parseInt(str);
            }
        } catch (NumberFormatException e) {
            // ignore
        }
        return value;
    }

    /**
     * 格式：<=10000 —> 整数, >10000 —> x.x万
     * 
     * @param strNum 数字字符串
     * @return 格式化后的字符串，空白输入返回""
     */
    public static String formatCount(String strNum) {
        String ret = "";
        
        if (StringUtils2.isNotBlank(strNum)) {
            double num = Double.parseDouble(strNum);

            if (num > 10000) {
                // For example, 12345 becomes 1.2345, which is formatted as "1.2万".
                Double w = num / 10000d;
                DecimalFormat df = new DecimalFormat("0.0");
                ret = df.format(w) + "万";
            } else {
                // The cast drops any fraction, so "9999.9" gives "9999", and exactly 10000 stays
                // "10000".
                ret = "" + (int) num;
            }
        }
        
        return ret;
    }
    
}
