package com.iflytek.utils.common;

/**
 * DateUtil under the name some callers use.
 */
public class DateUtils extends DateUtil {
}
