/*
 * Carries a search key with a page number and a page size, sent under the JSON keys key, page and
 * size.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConcertSearchParam extends ReqBaseParam {

    @Expose
    @SerializedName("page")
    public int page;

    @Expose
    @SerializedName("size")
    public int size;

    @Expose
    @SerializedName("key")
    public String key;

    public ConcertSearchParam(int page, int size, String key) {
        this.page = page;
        this.size = size;
        this.key = key;
    }
}
