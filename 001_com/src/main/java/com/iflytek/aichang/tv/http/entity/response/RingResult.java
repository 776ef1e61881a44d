/*
 * Gson model with a return code and one RingDetail, the same shape as RingOrderResult.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class RingResult{

    @Expose
    public String retCode;
    @Expose
    public RingDetail data;

    public static final TypeToken<RingResult> getTypeToken(){
        return new TypeToken<RingResult>() {
        };
    }
}
