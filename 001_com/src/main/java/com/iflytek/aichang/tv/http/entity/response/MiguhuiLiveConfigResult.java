/*
 * Holds retCode and uuid as strings, so retCode is compared as text here, not as an int like in
 * other replies.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class MiguhuiLiveConfigResult {
    @Expose
    public String retCode;
    @Expose
    public String uuid;

    public static final TypeToken<MiguhuiLiveConfigResult> getTypeToken() {
        return new TypeToken<MiguhuiLiveConfigResult>() {
        };
    }
}
