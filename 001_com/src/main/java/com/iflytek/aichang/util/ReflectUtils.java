/*
 * Subclass of ReflectHelper adding two alias names: getFieldMap returns getFields, and
 * newDefaultInstance calls newInstance with no arguments, so only a zero-parameter constructor can
 * match.
 */
package com.iflytek.aichang.util;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * ReflectHelper under the names some callers use.
 */
public final class ReflectUtils extends ReflectHelper {

    private ReflectUtils() {
    }

    public static HashMap<String, Field> getFieldMap(Class<?> clazz) {
        return getFields(clazz);
    }

    public static Object newDefaultInstance(Class<?> clazz) {
        return newInstance(clazz);
    }
}
