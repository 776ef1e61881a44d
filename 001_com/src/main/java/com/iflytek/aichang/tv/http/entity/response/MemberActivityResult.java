/*
 * Holds an activity check reply: a name, a channel, a device-check flag, an int retCode, and two
 * URL strings, sentUrl and overUrl. retCode is compared against the five constants, 0 through 4. A
 * missing retCode parses as 0, the NO_ACTIVITY value.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class MemberActivityResult {
    @Expose
    @SerializedName("activityName")
    public String activityName;
    @Expose
    @SerializedName("channel")
    public String channel;
    @Expose
    @SerializedName("deviceCheck")
    public boolean deviceCheck;
    @Expose
    @SerializedName("retCode")
    public int retCode;
    @Expose
    @SerializedName("sentUrl")
    public String sentUrl;
    @Expose
    @SerializedName("overUrl")
    public String overUrl;

    public static final int NO_ACTIVITY = 0;//无活动
    public static final int HAS_PRIZE = 1;//有奖
    public static final int NO_PRIZE = 2;//无奖
    public static final int HAS_WRITE = 3;//已领过奖
    public static final int TRY_LATER = 4;//稍后重试

    public static final TypeToken<MemberActivityResult> getTypeToken() {
        return new TypeToken<MemberActivityResult>() {
        };
    }


}
