/*
 * Gson model for three account strings read from the "phone", "email" and "passID" keys; any
 * absent key leaves its field null.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class UserAccountUpgradeResult {
   @SerializedName("phone")
   @Expose
   public String phone;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("passID")
    @Expose
    public String passID;
    public static final TypeToken<UserAccountUpgradeResult> getTypeToken() {
        return new TypeToken<UserAccountUpgradeResult>() {
        };
    }
}
