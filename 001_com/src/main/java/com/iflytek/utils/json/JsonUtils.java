/*
 * Converts between objects and JSON with Gson, building a fresh Gson per call that handles only
 * @Expose fields and uses a date pattern defaulting to yyyy-MM-dd HH:mm:ss. Serialization goes
 * through toJsonWith, which falls back to {} or, for collection-like objects, [] when Gson throws.
 * Both fromJson overloads return null for blank input or a parse failure, logging the JSON text
 * and the target type.
 */
package com.iflytek.utils.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.utils.string.StringUtils2;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * JSON 工具类
 */
public final class JsonUtils {

    /**
     * 把对象转换为 JSON 字符串（使用默认日期格式）
     */
    public static String toJson(Object object) {
        String dateFormat = null;
        if (null == object) {
            // A null object yields {} rather than the JSON literal null.
            return "{}";
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat(StringUtils2.isBlank(null) ? "yyyy-MM-dd HH:mm:ss" : dateFormat);
        // Fields without @Expose are skipped, so an object with no annotated fields serializes to
        // {}.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        return toJsonWith(object, gsonBuilder);
    }

    /**
     * 把给定 JSON 转换为指定 Type 对象
     * @param json JSON 字符串
     * @param typeOfT 转换后的类型
     * @param dateFormat 日期格式
     * @param <T> 转后后的类型
     */
    public static <T> T fromJson(String json, TypeToken<T> typeOfT, String dateFormat) {
        T t = null;
        // Blank input skips parsing and returns null, the same result as a parse failure.
        if (!StringUtils2.isBlank(json)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
            Gson gson = gsonBuilder
                    .setDateFormat(StringUtils2.isBlank(dateFormat) ? "yyyy-MM-dd HH:mm:ss" : dateFormat)
                    .create();
            try {
                // The TypeToken keeps generic arguments such as List<String> that a plain Class
                // would lose to erasure.
                t = gson.fromJson(json, typeOfT.getType());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(json + " 无法转换为 " + typeOfT.getRawType().getName() + " 对象!", e.getMessage());
            }
        }
        return t;
    }

    /**
     * 把给定 JSON 转换为指定 Type 对象
     * @param json JSON 字符串
     * @param classOfT 转换后的类型
     * @param dateFormat 日期格式
     */
    public static <T> T fromJson(String json, Class<T> classOfT, String dateFormat) {
        T t = null;
        // Same flow as the TypeToken overload; fields without @Expose keep their default values
        // after parsing.
        if (!StringUtils2.isBlank(json)) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat(StringUtils2.isBlank(dateFormat) ? "yyyy-MM-dd HH:mm:ss" : dateFormat);
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();

            Gson gson = gsonBuilder.create();

            try {
                t = gson.fromJson(json, classOfT);
            } catch (Exception e) {
                Log.e(json + " 无法转换为 " + classOfT.getName() + " 对象!", e.getMessage());
            }
        }
        return t;
    }

    private static String toJsonWith(Object o, GsonBuilder gsonBuilder) {
        // Repeats the null guard so this helper is self-contained for any caller.
        if (null == o) {
            return "{}";
        }
        Gson gson = gsonBuilder.create();
        // Starts at {} so a failed conversion of an ordinary object still returns that value.
        String json = "{}";
        try {
            json = gson.toJson(o);
        } catch (Exception e) {
            Log.w("目标对象 " + o.getClass().getName() + " 转换 JSON 字符串时，发生异常！", e.getMessage());
            // Collections, iterators, enumerations and arrays fall back to [] to keep an array
            // shape; e.g. a failing List gives [], a failing plain object {}.
            if (o instanceof Collection || o instanceof Iterator || o instanceof Enumeration
                    || o.getClass().isArray()) {
                json = "[]";
            }
        }
        return json;
    }

}
