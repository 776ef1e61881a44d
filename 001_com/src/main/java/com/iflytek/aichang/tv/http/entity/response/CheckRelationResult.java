/*
 * Holds the reply to a relation check: one friendstatus string read from the JSON key of that
 * name, left null when the reply lacks the key.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class CheckRelationResult {

    public static final TypeToken<CheckRelationResult> getTypeToken() {
        return new TypeToken<CheckRelationResult>() {
        };
    }

    /**
     * As AccessUserInfo.friendstatus.
     */
    @Expose
    @SerializedName("friendstatus")
    public String friendstatus;
}
