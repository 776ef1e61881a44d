/*
 * Gson model wrapping the object under "activityInfo", with toString forwarding to that object.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.ActivityInfoEntity;

public class GetLotteryInfoResult {
    @Expose
    @SerializedName("activityInfo")
    public ActivityInfoEntity activityInfo;

    public static final TypeToken<GetLotteryInfoResult> getTypeToken() {
        return new TypeToken<GetLotteryInfoResult>() {
        };
    }

    /**
     * Delegates to activityInfo when it is present; when the key was missing and the field stayed
     * null, it falls back to Object's class-name-and-hash text instead of throwing.
     */
    @Override
    public String toString() {
        if (activityInfo != null) {
            return activityInfo.toString();
        } else {
            return super.toString();
        }
    }

}
