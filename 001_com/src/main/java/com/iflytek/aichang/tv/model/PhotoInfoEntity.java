package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field stays an empty string when the JSON omits it. The JSON key playId fills id.
 */
public class PhotoInfoEntity implements Serializable {
    //大图的url 用于标记点赞唯一性
    @Expose
    @SerializedName("urlsource")
    public String urlsource = "";
    //图片的id  用于标记点赞唯一性
    @Expose
    @SerializedName("playId")
    public String id = "";
    //小图的url
    @Expose
    @SerializedName("urlsmall")
    public String urlsmall = "";
    //描述  //默认显示的文字  不爱 [疯狂点赞]
    @Expose
    @SerializedName("description")
    public String description = "";
    //状态 yes 点过赞  no 没有点过赞
    @Expose
    @SerializedName("status")
    public String status = "";


}
