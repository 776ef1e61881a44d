/*
 * Radio detail request that sends an int topId and a size.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class RadioDetailParam extends ReqBaseParam {
    @Expose
    public int topId;
    @Expose
    public int size;

    public RadioDetailParam(int topId, int size) {
        this.topId = topId;
        this.size = size;
    }
}
