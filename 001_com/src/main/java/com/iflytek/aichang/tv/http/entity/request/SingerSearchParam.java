/*
 * Request body for a paged singer search within a program, sending the program number, the singer
 * text under "signinfo", and a list of top singer names under "toplist".
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingerSearchParam extends ReqBaseParam {
    /**
     * singerName is stored in signinfo; programno and signinfo start as empty strings, but a null
     * argument here replaces that default with null.
     */
    public SingerSearchParam(String programNo, String singerName,
                             int start, int count, List<String> topSingerName) {
        super();
        this.programno = programNo;
        this.signinfo = singerName;
        this.Count = count;
        this.Start = start;
        toplist = topSingerName;
    }

    @SerializedName("programno")
    @Expose
    public String programno = "";

    @SerializedName("signinfo")
    @Expose
    public String signinfo = "";

    // 请求条数
    @SerializedName("count")
    @Expose
    public int Count;

    // 起始位置
    @SerializedName("start")
    @Expose
    public int Start;

    /**
     * Holds the caller's list itself, not a copy.
     */
    @SerializedName("toplist")
    @Expose
    public List<String> toplist;
}
