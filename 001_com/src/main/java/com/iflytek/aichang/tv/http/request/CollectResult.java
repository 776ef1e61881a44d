/*
 * Gson model for a reply carrying a numeric status code and an error message, with getTypeToken
 * giving the type to parse into.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class CollectResult {

    /**
     * 状态码
     */
    @Expose
    public int code;


    /**
     * 错误信息
     */
    @Expose
    public String message;

    public static final TypeToken<CollectResult> getTypeToken() {
        return new TypeToken<CollectResult>() {
        };
    }
}
