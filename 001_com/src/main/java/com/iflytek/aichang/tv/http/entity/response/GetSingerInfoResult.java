/*
 * Gson model that unwraps the singer object under the "singer" key; the field stays null when the
 * key is absent.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.SingerEntity;

public class GetSingerInfoResult {
    @SerializedName("singer")
    @Expose
    public SingerEntity singer;

    public static final TypeToken<GetSingerInfoResult> getTypeToken() {
        return new TypeToken<GetSingerInfoResult>() {
        };
    }
}
