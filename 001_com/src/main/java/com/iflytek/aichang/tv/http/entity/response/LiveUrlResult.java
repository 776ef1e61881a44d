/*
 * Holds a live stream reply: an int result code from the key resultcode, a description, and a list
 * of RateUrl entries from the key playurl. getTypeToken gives Gson the type to build.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.RateUrl;

import java.util.List;

public class LiveUrlResult {
    @Expose
    @SerializedName("resultcode")
    public int resultCode;
    @Expose
    public String desc;
    @Expose
    @SerializedName("playurl")
    public List<RateUrl> playUrls;

    public static final TypeToken<LiveUrlResult> getTypeToken() {
        return new TypeToken<LiveUrlResult>() {
        };
    }
}
