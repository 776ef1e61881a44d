/*
 * Gson model for a reply carrying a single exposed URL string, with getTypeToken supplying the
 * type to parse into.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class MkfUrlResult {

    @Expose
    public String mikeCodeUrl;

    public static final TypeToken<MkfUrlResult> getTypeToken() {
        return new TypeToken<MkfUrlResult>() {
        };
    }
}
