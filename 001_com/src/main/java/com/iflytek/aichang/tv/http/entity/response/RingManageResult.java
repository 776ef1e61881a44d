/*
 * Gson model for a ringtone management reply: a return code, compared against the constants here,
 * and the RingDetail list read from the key data.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RingManageResult implements Serializable {

    public static final String FAILED = "100002";
    /**
     * 提示用户
     */
    public static final String NEED_TOAST = "100003";
    public static final String SUCCESS = "000000";

    @Expose
    public String retCode;

    @Expose
    @SerializedName("data")
    public List<RingDetail> rings;

    public static final TypeToken<RingManageResult> getTypeToken(){
        return new TypeToken<RingManageResult>() {
        };
    }

    @Override
    public RingManageResult clone() {
        // Shallow copy: the new list holds the same RingDetail objects, and a null or empty rings
        // leaves the copy's rings null rather than an empty list.
        RingManageResult newResult = new RingManageResult();
        newResult.retCode = this.retCode;
        if (this.rings != null && this.rings.size() > 0) {
            newResult.rings = new ArrayList<>();
            newResult.rings.addAll(this.rings);
        }
        return newResult;
    }
}
