/*
 * Holds one roll title line, the subtitle string, as an item of GetRollTitleResult.info; it also
 * gives a TypeToken to parse it alone.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class RollSubtitleInfo {

    public static final TypeToken<RollSubtitleInfo> getTypeToken() {
        return new TypeToken<RollSubtitleInfo>() {
        };
    }

    @Expose
    @SerializedName("subtitle")
    public String subtitle;
}
