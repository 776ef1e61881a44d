package com.iflytek.utils.string;

/**
 * StringUtil under the name some callers use, plus id comparison.
 */
public class StringUtils extends StringUtil {

    /**
     * 两个 id 非空且相同
     */
    public static boolean isSameId(String id, String other) {
        return isNotEmpty(id) && id.equals(other);
    }
}
