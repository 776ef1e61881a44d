/*
 * Carries a list type and paging as three ints; pageSize goes out under the JSON key size, and the
 * others under their own names.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConcertListParam extends ReqBaseParam {

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("page")
    public int page;

    @Expose
    @SerializedName("size")
    public int pageSize;

    public ConcertListParam(int type, int page, int pageSize) {
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
    }
}
