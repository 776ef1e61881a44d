/*
 * Paged MV list request, where page and size go to PageParam and type selects the list.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class MVListParam extends PageParam {
    @Expose
    public  String type;

    public MVListParam(int page, int size,String type) {
        super(page, size);
        this.type = type;

    }
}
