/*
 * Defines a reply type with no fields, with a Gson TypeToken for parsing it.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.reflect.TypeToken;

public class UserInfoFromTaobaoResult {

    public static final TypeToken<UserInfoFromTaobaoResult> getTypeToken() {
        return new TypeToken<UserInfoFromTaobaoResult>() {
        };
    }
}
