/*
 * Wraps a single int order status read from JSON. getTypeToken gives Gson the type to build, and
 * toString prints the status.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class CheckPayOnTimeResult {
    @Expose
    public int orderStatus;

    public static final TypeToken<CheckPayOnTimeResult> getTypeToken() {
        return new TypeToken<CheckPayOnTimeResult>() {
        };
    }

    /**
     * Prints the status inside braces. For example, a status of 2 gives
     * CheckPayOnTimeResult{orderStatus=2}.
     */
    @Override
    public String toString() {
        return "CheckPayOnTimeResult{" +
                "orderStatus=" + orderStatus +
                '}';
    }
}
