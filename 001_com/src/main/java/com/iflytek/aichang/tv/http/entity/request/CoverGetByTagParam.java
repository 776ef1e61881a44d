/*
 * Request body for finding song lists by tag: tag and tagtype select the lists, and start and
 * count page them. Gson maps the capitalized Start and Count fields to lowercase keys.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**根据标签查找点歌单
 */
public class CoverGetByTagParam extends ReqBaseParam {

    @Expose
    @SerializedName("tag")
    public String tag;

    @Expose
    @SerializedName("tagtype")
    public String tagtype;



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


    public CoverGetByTagParam(String tag, String tagtype, int Start, int Count) {
        super();
        this.tag = tag;
        this.tagtype = tagtype;
        this.Count = Count;
        this.Start  = Start;
    }



}
