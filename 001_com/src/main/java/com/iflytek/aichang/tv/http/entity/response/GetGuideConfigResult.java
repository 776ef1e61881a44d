/*
 * Gson model for a guide configuration: a type code, a list of pictures, an audio string, a
 * duration, and a begin and end window with an interval.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GetGuideConfigResult {

    @Expose
    @SerializedName("type")
    public int type;
    @Expose
    @SerializedName("uuid")
    public String uuid;
    @Expose
    @SerializedName("pic")
    public List<String> pic;
    @Expose
    @SerializedName("audio")
    public String audio;
    /**
     * Primitive fields such as seconds and interval read as 0 when their keys are absent, so a
     * real 0 cannot be told apart from a missing value.
     */
    @Expose
    @SerializedName("seconds")
    public int seconds;
    /**
     * Stored as long; nothing here interprets or compares beginTime and endTime.
     */
    @Expose
    @SerializedName("beginTime")
    public long beginTime;
    @Expose
    @SerializedName("endTime")
    public long endTime;
    @Expose
    @SerializedName("interval")
    public int interval;

    public static final TypeToken<GetGuideConfigResult> getTypeToken() {
        return new TypeToken<GetGuideConfigResult>() {
        };
    }
}
