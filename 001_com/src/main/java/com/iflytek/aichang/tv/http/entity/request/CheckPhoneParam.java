/*
 * Request body carrying one phone number under the key phone; the constructor replaces the empty
 * default, even with null.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckPhoneParam extends ReqBaseParam {

    /**
     * 手机号
     */
    @Expose
    @SerializedName("phone")
    public String phone ="";

    public CheckPhoneParam(String phone) {
        super();
        this.phone =  phone;
    }
}
