/*
 * Carries one transfer number as a request field, serialized under the JSON key transferNo.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckPayParam extends ReqBaseParam {

    @Expose
    @SerializedName("transferNo")
    public String transferNo;

    public CheckPayParam(String transferNo) {
        this.transferNo = transferNo;
    }
}
