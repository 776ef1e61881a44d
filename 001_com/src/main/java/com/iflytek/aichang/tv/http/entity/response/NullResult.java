/*
 * Gson model for replies that carry no data beyond an optional "toast" string, which stays null
 * when the key is omitted.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class NullResult {
    @Expose
    @SerializedName("toast")
    public String toast;

    public static final TypeToken<NullResult> getTypeToken() {
        return new TypeToken<NullResult>() {
        };
    }
}
