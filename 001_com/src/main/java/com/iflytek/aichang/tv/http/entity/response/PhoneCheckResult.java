/*
 * Gson model carrying one flag from "isMobilePhone"; as a primitive boolean, it reads false when
 * the key is missing.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class PhoneCheckResult {
    @SerializedName("isMobilePhone")
    @Expose
    public boolean isMobilePhone;

    public static final TypeToken<PhoneCheckResult> getTypeToken() {
        return new TypeToken<PhoneCheckResult>() {
        };
    }
}
