/*
 * Request body for one page of songs in the program given by "programno", with start and count
 * marking which page.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SongProgramParam extends ReqBaseParam {
    /**
     * Arguments run programno, start, count; a null programno is sent as given because the field
     * has no default.
     */
    public SongProgramParam(String programno, int start, int count) {
        this.programno = programno;
        this.Count = count;
        this.Start = start;
    }

    @SerializedName("programno")
    @Expose
    public String programno;

    // 请求条数
    @SerializedName("count")
    @Expose
    public int Count;

    // 起始位置
    @SerializedName("start")
    @Expose
    public int Start;
}
