/*
 * Logs in a set-top box with one userparam string on top of the shared device fields.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 小机登录请求
 */
public class StbLoginParam extends ReqBaseParam {

    @Expose
    public String userparam;

    public StbLoginParam(String userparam) {
        this.userparam = userparam;
    }
}
