/*
 * Holds ksongEndTime as a long, so values beyond int range parse without overflow; getTypeToken
 * gives Gson the type.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class KSongTimeResult {

    @Expose
    public long ksongEndTime;


    public static final TypeToken<KSongTimeResult> getTypeToken() {
        return new TypeToken<KSongTimeResult>() {
        };
    }
}
