/*
 * Request parameters carrying one phone number, serialized under the JSON key "phone" set by
 * @SerializedName.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 彩铃详情
 */

public class RingtoneBaseVipParam extends ReqBaseParam {
    @Expose
    @SerializedName("phone")
    public String phone;

    public RingtoneBaseVipParam( String phone) {
        this.phone = phone;
    }
}
