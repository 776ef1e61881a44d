/*
 * Defines a reply type with no fields, plus a Gson TypeToken for it.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.reflect.TypeToken;

public class SystemTimeResult {

    public static final TypeToken<SystemTimeResult> getTypeToken() {
        return new TypeToken<SystemTimeResult>() {
        };
    }
}
