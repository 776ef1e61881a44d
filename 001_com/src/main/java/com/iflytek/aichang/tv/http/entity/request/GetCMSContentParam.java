/*
 * Gson request body for a column's content, where columnId and type select it, start and count
 * page it, and three fetch fields go out with fixed values.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class GetCMSContentParam extends ReqBaseParam {
    @Expose
    private String columnId;
    @Expose
    private String type;
    @Expose
    private int start;
    @Expose
    private int count = 20;
    @Expose
    private boolean fetch = false;
    @Expose
    private int fetchStart;
    @Expose
    private int fetchCount = 20;

    public GetCMSContentParam(String columnId, String type, int start, int count) {
        this.columnId = columnId;
        this.type = type;
        this.start = start;
        this.count = count;
        // The private fetch fields have no other writer, so they always serialize as false, 0 and
        // 20.
        this.fetch = false;
        this.fetchStart = 0;
        this.fetchCount = 20;
    }
}
