/*
 * Gson model holding the page read from the tvPageSetting field; getTypeToken supplies the type
 * that SinglePageRequest parses replies into.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class SinglePageResult {
    @SerializedName("tvPageSetting")
    @Expose
    public SinglePage data;

    public final static TypeToken<SinglePageResult> getTypeToken() {
        return new TypeToken<SinglePageResult>() {
        };
    }
}
