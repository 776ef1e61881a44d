/*
 * Base for paged search requests; page and size go out under the keys pageNo and pageSize rather
 * than their field names.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchPageParam extends ReqBaseParam {

    @Expose
    @SerializedName("pageNo")
    public int page;    //页码

    @Expose
    @SerializedName("pageSize")
    public int size;    //分页大小

    public SearchPageParam(int page, int size) {
        this.page = page;
        this.size = size;
    }
}
