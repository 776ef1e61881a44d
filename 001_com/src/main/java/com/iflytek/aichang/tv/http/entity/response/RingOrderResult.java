/*
 * Gson model pairing a return code with one RingDetail, parsed through getTypeToken.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class RingOrderResult {

    @Expose
    public String retCode;
    @Expose
    public RingDetail data;

    public static final TypeToken<RingOrderResult> getTypeToken(){
        return new TypeToken<RingOrderResult>() {
        };
    }
}
