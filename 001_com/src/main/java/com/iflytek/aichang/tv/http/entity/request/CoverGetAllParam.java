/*
 * Request body for listing song lists. Gson writes the sort type, the target account id and the
 * paging pair start and count. The constructor order is sorttype, start, count, then
 * targetaccountid, so the two ints sit between the two strings.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**点歌单列表接口
 */
public class CoverGetAllParam extends ReqBaseParam {

    @Expose
    @SerializedName("sorttype")
    public String sorttype;

    @Expose
    @SerializedName("targetaccountid")
    public String targetaccountid;

    /**
     * 取几条数据 number
     */
    @Expose
    @SerializedName("count")
    public int Count;

    /**
     *  起始偏移量
     */
    @Expose
    @SerializedName("start")
    public int Start;


    public CoverGetAllParam(String sorttype, int Start, int Count, String targetaccountid) {
        super();
        this.sorttype = sorttype;
        this.Count = Count;
        this.Start  = Start;
        this.targetaccountid = targetaccountid;
    }



}
