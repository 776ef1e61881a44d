/*
 * Stand-in for the operator billing SDK's resource look-up helper (outside SDK, not served).
 */
package com.openx.greq.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Styleable lookups by name for the billing SDK's views. Styleables are no resource type that
 * Resources.getIdentifier knows, so they are read by name from the app's generated R.styleable.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * The attribute ids of a declare-styleable, empty when there is none.
     */
    public static int[] getStyleableArray(Context context, String name) {
        Object value = styleable(context, name);
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    /**
     * The index of an attribute within its declare-styleable ("View_attr"), 0 when there is none.
     */
    public static int getStyleable(Context context, String name) {
        Object value = styleable(context, name);
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static Object styleable(Context context, String name) {
        try {
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable", true,
                    context.getClassLoader());
            Field field = styleable.getField(name);
            return field.get(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }
}
