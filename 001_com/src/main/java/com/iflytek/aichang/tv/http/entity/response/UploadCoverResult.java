/*
 * Gson model pairing a cover entity from "cover" with a lottery map from "lottery", both parsed
 * from one response; either stays null if its key is absent.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.LotteryMapEntity;

public class UploadCoverResult {
    @SerializedName("cover")
    @Expose
    public CoverEntity coverEntity;
    @SerializedName("lottery")
    @Expose
    public LotteryMapEntity lotteryMapEntity;

    public static final TypeToken<UploadCoverResult> getTypeToken() {
        return new TypeToken<UploadCoverResult>() {
        };
    }
}
