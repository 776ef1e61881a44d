/*
 * Holds two lottery flags from JSON; getTypeToken gives Gson the type. Missing keys leave both
 * flags false, which reads as not started and limit not reached.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class H5ActivityResult {
    @Expose
    @SerializedName("lotteryBegin")
    public boolean lotteryBegin; //false未开始（活动未开启或活动时间不符合）
    @Expose
    @SerializedName("maxLottery")
    public boolean maxLottery; //false未达到最大抽奖次数

    public static final TypeToken<H5ActivityResult> getTypeToken() {
        return new TypeToken<H5ActivityResult>() {
        };
    }
}
