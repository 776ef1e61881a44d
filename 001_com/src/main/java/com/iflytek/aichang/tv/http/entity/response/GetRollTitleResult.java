/*
 * Holds roll title data: a list of RollSubtitleInfo lines under info, and a RollConfigInfo under
 * rollConfig.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GetRollTitleResult {

    public static final TypeToken<GetRollTitleResult> getTypeToken() {
        return new TypeToken<GetRollTitleResult>() {
        };
    }

    @Expose
    @SerializedName("info")
    public List<RollSubtitleInfo> info;

    @Expose
    @SerializedName("rollConfig")
    public RollConfigInfo rollConfigInfo;

    /**
     * Static nested class, so Gson can build it without an outer instance; rolltime stays a string
     * and must be parsed before any numeric use.
     */
    public static class RollConfigInfo {
        /**
         * Seconds the roll title stays on screen.
         */
        @Expose
        @SerializedName("rolltime")
        public String rolltime;
    }
}
