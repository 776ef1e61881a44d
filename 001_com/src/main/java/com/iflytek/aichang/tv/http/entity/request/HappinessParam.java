/*
 * Request body with a type and a uid, both starting as empty strings and replaced by the
 * constructor arguments.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class HappinessParam  extends ReqBaseParam {
    @Expose
    public  String type = "";
    @Expose
    public  String uid = "";

    public HappinessParam(String type, String uid) {
        this.type = type;
        this.uid = uid;
    }
}
