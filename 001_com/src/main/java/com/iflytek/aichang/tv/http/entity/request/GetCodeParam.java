/*
 * Request body that asks for a verification code for an account, sent with a business ID, with the
 * account type set to PHONE_NO by default.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCodeParam extends ReqBaseParam {
    @Expose
    @SerializedName("accountName")
    public String accountName = "";

    @Expose
    @SerializedName("accountType")
    public String accountType = "PHONE_NO";

    @Expose
    @SerializedName("businessID")
    public String businessID;

    /**
     * The constructor leaves accountType at its default, so an instance sends PHONE_NO unless a
     * caller reassigns the public field.
     */
    public GetCodeParam(String accountName, String businessID) {
        this.accountName = accountName;
        this.businessID = businessID;
    }

}
