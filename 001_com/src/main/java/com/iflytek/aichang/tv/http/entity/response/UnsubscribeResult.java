/*
 * Wraps the user info returned by an unsubscribe call; getTypeToken gives Gson the concrete type
 * to parse into, and userInfo stays null if the key is absent.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.AccessUserInfo;

public class UnsubscribeResult {

    public static final TypeToken<UnsubscribeResult> getTypeToken() {
        return new TypeToken<UnsubscribeResult>() {
        };
    }

    @Expose
    public AccessUserInfo userInfo;

}
