/*
 * Gson model for a page of ringtones with a return code; the record counters are Strings, so
 * callers parse them before comparing, and data holds RingDetail items.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class RingListResult implements Serializable {

    @Expose
    public String retCode;
    @Expose
    public String recordSum;
    @Expose
    public String endRecordNum;
    @Expose
    public String startRecordNum;
    @Expose
    public List<RingDetail> data;

    public static final TypeToken<RingListResult> getTypeToken(){
        return new TypeToken<RingListResult>() {
        };
    }
}
