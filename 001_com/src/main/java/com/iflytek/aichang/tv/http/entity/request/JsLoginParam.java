/*
 * Login request body that carries only a token string.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class JsLoginParam extends ReqBaseParam {

    public JsLoginParam(String token){
        this.token = token;
    }
    @Expose
    public String token;

}
