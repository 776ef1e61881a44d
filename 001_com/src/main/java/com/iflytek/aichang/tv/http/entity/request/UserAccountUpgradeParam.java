/*
 * Request body for upgrading a user account, carrying phone, email and password plus a nested
 * parameter object that Gson serializes under "miguParam".
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.aichang.tv.model.MiguParam;

public class UserAccountUpgradeParam extends ReqBaseParam {
    /**
     * Each argument overwrites its field's default, so a null phone, email or password is stored
     * as null rather than an empty string.
     */
    public UserAccountUpgradeParam(String phone, String email, String password,
                                   MiguParam miguParam) {
        super();
        this.phone = phone;
        this.email = email;
        this.password = password;
        this.miguParam = miguParam;
    }

    // 手机号
    @SerializedName("phone")
    @Expose
    public String phone = "";

    @SerializedName("email")
    @Expose
    public String email = "";

    @SerializedName("password")
    @Expose
    public String password = "";

    @SerializedName("miguParam")
    @Expose
    public MiguParam miguParam = null;
}
