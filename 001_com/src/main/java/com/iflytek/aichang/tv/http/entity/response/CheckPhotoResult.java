/*
 * Defines a reply type with no fields, with a TypeToken for Gson.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.reflect.TypeToken;

public class CheckPhotoResult {

    public static final TypeToken<CheckPhotoResult> getTypeToken() {
        return new TypeToken<CheckPhotoResult>() {
        };
    }
}
