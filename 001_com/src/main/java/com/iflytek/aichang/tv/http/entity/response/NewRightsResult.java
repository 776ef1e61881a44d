/*
 * Holds two ints, lotteryTimes and type, from JSON; both default to 0 when absent, and
 * getTypeToken gives Gson the type.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class NewRightsResult {

    @Expose
    public int lotteryTimes;

    @Expose
    public int type;

    public static final TypeToken<NewRightsResult> getTypeToken() {
        return new TypeToken<NewRightsResult>() {
        };
    }
}
