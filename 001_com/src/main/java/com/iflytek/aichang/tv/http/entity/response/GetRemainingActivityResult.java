/*
 * Gson model holding only the lottery map read from "lottery", the same key and type that
 * ChannelActivityProcResult and UploadCoverResult use.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.LotteryMapEntity;

public class GetRemainingActivityResult {
    @Expose
    @SerializedName("lottery")
    public LotteryMapEntity lotteryMap;

    public static final TypeToken<GetRemainingActivityResult> getTypeToken() {
        return new TypeToken<GetRemainingActivityResult>() {
        };
    }
}
