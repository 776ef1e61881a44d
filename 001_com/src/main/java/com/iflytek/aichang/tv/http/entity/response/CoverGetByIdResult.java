/*
 * Holds the reply for one cover: the CoverEntity under the key cover, a singer name under
 * singername, and a friendstatus string.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.CoverEntity;

public class CoverGetByIdResult {

    /**
     * Each call builds a new anonymous TypeToken subclass, so Gson sees the full type.
     */
    public static final TypeToken<CoverGetByIdResult> getTypeToken() {
        return new TypeToken<CoverGetByIdResult>() {
        };
    }

    @Expose
    @SerializedName("cover")
    public CoverEntity coverEntity;

    @Expose
    @SerializedName("singername")
    public String singername;

    /**
     * The relation of the asking user to the cover's owner, as AccessUserInfo.friendstatus.
     */
    @Expose
    @SerializedName("friendstatus")
    public String friendstatus;
}
