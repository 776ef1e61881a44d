/*
 * Holds a reply listing users as AccessUserInfo items under list, with a number under total,
 * parsed by Gson through the TypeToken.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.AccessUserInfo;

import java.util.List;

public class GetFriendResult {

    public static final TypeToken<GetFriendResult> getTypeToken() {
        return new TypeToken<GetFriendResult>() {
        };
    }

    @Expose
    @SerializedName("total")
    public int Total;

    @Expose
    @SerializedName("list")
    public List<AccessUserInfo> friendEntitys;
}
