/*
 * Gson model holding a text para and an integer state, with getTypeToken for parsing.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class ScPayTypeResult {

    @Expose
    public String para;
    @Expose
    public int state;

    public static final TypeToken<ScPayTypeResult> getTypeToken() {
        return new TypeToken<ScPayTypeResult>() {
        };
    }
}
