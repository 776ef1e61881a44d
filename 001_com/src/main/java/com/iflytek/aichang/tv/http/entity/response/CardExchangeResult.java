/*
 * Has no fields, so Gson builds an empty instance from any JSON object; getTypeToken supplies its
 * type.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.reflect.TypeToken;

public class CardExchangeResult {
    public static final TypeToken<CardExchangeResult> getTypeToken() {
        return new TypeToken<CardExchangeResult>() {
        };
    }
}
