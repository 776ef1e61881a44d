/*
 * Reports a singer search by id, adding singerId to the shared device fields it inherits.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class ReportSingerSearchParam extends ReqBaseParam {

    @Expose
    public int singerId;

    public ReportSingerSearchParam(int singerId) {
        this.singerId = singerId;
    }
}
