/*
 * Holds one int pay type parsed from JSON; getTypeToken gives Gson the type to build.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class CheckPayResult {
    /**
     * Stays 0 when the key is absent, because Gson leaves primitives at their default.
     */
    @Expose
    public int payType;

    public static final TypeToken<CheckPayResult> getTypeToken() {
        return new TypeToken<CheckPayResult>() {
        };
    }
}
