/*
 * Request body for an activity's song list videos: programno and uuid are sent alongside the
 * paging pair start and count. The constructor order is programno, start, count, uuid, and each
 * value is stored as given.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**接口获取点歌单视频列表
 */
public class GetActivityCoversParam extends ReqBaseParam {

    @Expose
    @SerializedName("programno")
    public String programno;

    @Expose
    @SerializedName("uuid")
    public String uuid;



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


    public GetActivityCoversParam(String programno, int Start, int Count, String uuid) {
        super();
        this.programno = programno;
        this.Count = Count;
        this.Start  = Start;
        this.uuid = uuid;
    }



}
