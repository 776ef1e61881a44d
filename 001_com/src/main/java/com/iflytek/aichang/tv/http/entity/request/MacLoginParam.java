/*
 * Login request body carrying a MAC string as loginMac.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class MacLoginParam extends ReqBaseParam {
    @Expose
    public String loginMac;

    public MacLoginParam(String loginMac) {
        this.loginMac = loginMac;
    }
}
