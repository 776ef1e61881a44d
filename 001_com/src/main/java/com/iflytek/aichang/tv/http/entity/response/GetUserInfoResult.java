/*
 * Holds a user-info reply: the user object, a token, an int code, an stbId string, level data from
 * the key growthInfo and a lottery map. getTypeToken gives Gson the type to build.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.Level;
import com.iflytek.aichang.tv.model.LotteryMapEntity;

public class GetUserInfoResult {
    @Expose
    @SerializedName("userinfo")
    public AccessUserInfo userInfo;
    @Expose
    @SerializedName("token")
    public String token;
    @Expose
    public int code;
    @Expose
    public String stbId;

    @Expose
    @SerializedName("growthInfo")
    public Level level;

    @Expose
    @SerializedName("lottery")
    public LotteryMapEntity lotteryMap;


    public static final TypeToken<GetUserInfoResult> getTypeToken() {
        return new TypeToken<GetUserInfoResult>() {
        };
    }

    /**
     * Delegates to userInfo when it is present. With a null userInfo it falls back to Object's
     * form, the class name followed by @ and a hex hash.
     */
    @Override
    public String toString() {
        if (userInfo != null) {
            return userInfo.toString();
        }
        return super.toString();
    }
}
