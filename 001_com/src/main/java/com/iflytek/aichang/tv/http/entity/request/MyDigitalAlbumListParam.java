/*
 * Request parameters that ask for the digital albums tied to one mobile phone number.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class MyDigitalAlbumListParam extends ReqBaseParam {
    /**
     * 手机号
     */
    @Expose
    public String mobilePhone;

    public MyDigitalAlbumListParam(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
