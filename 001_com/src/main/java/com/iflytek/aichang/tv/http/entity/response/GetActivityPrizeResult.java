package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class GetActivityPrizeResult {

    public static final TypeToken<GetActivityPrizeResult> getTypeToken() {
        return new TypeToken<GetActivityPrizeResult>() {
        };
    }

    /**
     * The prize notice shown in the roll title, blank when there is none.
     */
    @Expose
    @SerializedName("info")
    public String info;
}
