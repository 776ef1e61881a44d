/*
 * Pairs a url string with a page of H5SubjectVo items, both read from JSON; getTypeToken gives
 * Gson the type to build.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.H5SubjectVo;
import com.iflytek.aichang.tv.model.Page;

public class H5ListResult {
    @Expose
    public String url;
    @Expose
    public Page<H5SubjectVo> page;

    public static final TypeToken<H5ListResult> getTypeToken() {
        return new TypeToken<H5ListResult>() {
        };
    }
}
