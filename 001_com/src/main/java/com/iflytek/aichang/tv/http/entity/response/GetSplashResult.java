/*
 * Defines a reply type with no fields, with a TypeToken for Gson to parse it.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.reflect.TypeToken;

public class GetSplashResult {

    public static final TypeToken<GetSplashResult> getTypeToken() {
        return new TypeToken<GetSplashResult>() {
        };
    }
}
