/*
 * Requests a single page by name; the constructor argument replaces the empty default.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class SinglePageParam extends ReqBaseParam {

    @Expose
    public String name = "";   //名称

    public SinglePageParam(String name) {
        this.name = name;
    }
}
