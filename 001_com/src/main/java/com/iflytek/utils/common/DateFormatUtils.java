package com.iflytek.utils.common;

/**
 * DateUtil under the name some callers use.
 */
public class DateFormatUtils extends DateUtil {
}
