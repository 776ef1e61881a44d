/*
 * Report of a paid-service use for one song and uid, where moneyServiceType names the service and
 * resourceType tells audio from video.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportPayServiceParam extends ReqBaseParam {
    @Expose
    @SerializedName("moneyServiceType")
    public int moneyServiceType;//绿钻类型 100.绿钻爱唱免费领取
    @Expose
    @SerializedName("songId")
    public String songId;//歌曲 id
    @Expose
    @SerializedName("uid")
    public String uid;
    @Expose
    @SerializedName("resourceType")
    public String resourceType;//音频或者视频资源类型 0代表音频,1代表视频


    /**
     * resourceType is a string, so audio and video go as 0 and 1 in text form, while
     * moneyServiceType is an int such as 100.
     */
    public ReportPayServiceParam(int moneyServiceType, String songId, String uid, String resourceType) {
        this.moneyServiceType = moneyServiceType;
        this.songId = songId;
        this.uid = uid;
        this.resourceType = resourceType;
    }
}
