package com.iflytek.utils.json;

/**
 * JsonUtils under the name some callers use.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return JsonUtils.fromJson(json, classOfT, null);
    }

    public static String toJson(Object object) {
        return JsonUtils.toJson(object);
    }
}
