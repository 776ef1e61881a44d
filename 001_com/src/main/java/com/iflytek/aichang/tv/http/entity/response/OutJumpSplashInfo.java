/*
 * Holds a splash image string, a long overdue value and a list of OutJumpRecommend items;
 * getTypeToken gives Gson the type to build.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OutJumpSplashInfo {

    @Expose
    public String img;

    @Expose
    public long overdue;

    @Expose
    public List<OutJumpRecommend> content;




    public static final TypeToken<OutJumpSplashInfo> getTypeToken() {
        return new TypeToken<OutJumpSplashInfo>() {
        };
    }
}
