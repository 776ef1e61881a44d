/*
 * Request body whose one exposed field is a phone string.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class KSongTimeParam extends ReqBaseParam {
    @Expose
    public String phone;

    public KSongTimeParam(String phone) {
        this.phone = phone;
    }
}
