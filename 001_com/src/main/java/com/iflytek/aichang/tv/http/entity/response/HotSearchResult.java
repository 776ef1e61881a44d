/*
 * Holds one hotSearch string from JSON; a missing key leaves it null, and getTypeToken gives Gson
 * the type to build.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class HotSearchResult {
    @Expose
    public String hotSearch;

    public static final TypeToken<HotSearchResult> getTypeToken() {
        return new TypeToken<HotSearchResult>() {
        };
    }
}
