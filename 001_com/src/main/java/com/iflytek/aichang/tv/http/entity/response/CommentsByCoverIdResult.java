/*
 * Defines a reply type with no fields, plus a Gson TypeToken for parsing it.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.reflect.TypeToken;

public class CommentsByCoverIdResult {

    public static final TypeToken<CommentsByCoverIdResult> getTypeToken() {
        return new TypeToken<CommentsByCoverIdResult>() {
        };
    }
}
