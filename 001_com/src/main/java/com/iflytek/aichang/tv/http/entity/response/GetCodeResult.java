/*
 * Gson model whose only content is the session ID string read from the "sessionID" key.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class GetCodeResult {

    @SerializedName("sessionID")
    @Expose
    public String sessionID;

    /**
     * The anonymous subclass captures the type that Gson needs for parsing.
     */
    public static final TypeToken<GetCodeResult> getTypeToken() {
        return new TypeToken<GetCodeResult>() {
        };
    }
}
