/*
 * Holds an int retCode to compare with FAILD (0) or SUCCESS (1), plus a message string.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class MemberGetResult {
    @Expose
    @SerializedName("retCode")
    public int retCode;

    /**
     * This field has no Expose, so a Gson set to exclude unannotated fields leaves it null.
     */
    @SerializedName("message")
    public String message;


    public static final int FAILD = 0,SUCCESS = 1;

    public static final TypeToken<MemberGetResult> getTypeToken() {
        return new TypeToken<MemberGetResult>() {
        };
    }

}
