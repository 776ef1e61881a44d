/*
 * Holds the reply for one activity: an ActInfo parsed from the JSON object under the key activity,
 * null when the key is absent.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.ActInfo;

public class GetActivityInfoResult {

    public static final TypeToken<GetActivityInfoResult> getTypeToken() {
        return new TypeToken<GetActivityInfoResult>() {
        };
    }

    @Expose
    @SerializedName("activity")
    public ActInfo activity;
}
