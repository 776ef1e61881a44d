/*
 * Paged request for an H5 column's content, where columnId picks the column and page and size are
 * sent as passed.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class H5SubParam extends ReqBaseParam {
    @Expose
    public String columnId;
    @Expose
    public int page;
    @Expose
    public int size;

    public H5SubParam(String columnId, int page, int size) {
        this.columnId = columnId;
        this.page = page;
        this.size = size;
    }
}
