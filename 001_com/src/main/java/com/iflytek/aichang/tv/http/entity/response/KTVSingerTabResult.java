/*
 * Holds one page of KTVSingerClm entries, with count, start and total kept as strings. Numeric use
 * therefore needs parsing, for example Integer.parseInt(total). Every SerializedName here matches
 * its field name.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.KTVSingerClm;

import java.util.List;

public class KTVSingerTabResult {
    @SerializedName("count")
    @Expose
    public String count;
    @SerializedName("list")
    @Expose
    public List<KTVSingerClm> list;
    @SerializedName("start")
    @Expose
    public String start;
    @SerializedName("total")
    @Expose
    public String total;

    public static final TypeToken<KTVSingerTabResult> getTypeToken() {
        return new TypeToken<KTVSingerTabResult>() {
        };
    }
}
