/*
 * Gson model for the reply after joining an activity: a lottery map, a number and a uuid, each
 * read from its matching JSON key.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.LotteryMapEntity;

/**
 * 活动参与结果
 */
public class ChannelActivityProcResult {
    @Expose
    @SerializedName("lottery")
    public LotteryMapEntity lotteryMap;
    /**
     * A primitive int, so a missing "num" key leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("num")
    public int num;
    @Expose
    @SerializedName("uuid")
    public String uuid;

    public static final TypeToken<ChannelActivityProcResult> getTypeToken() {
        return new TypeToken<ChannelActivityProcResult>() {
        };
    }
}
