/*
 * Parameters for composing a ringtone from a material: the start and end times are Strings,
 * seconds is a long, and coverId picks the cover. Each field is serialized under a key equal to
 * its own name.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 彩铃合成(音频合成)
 */

public class RingtoneComposeParam extends ReqBaseParam {
    @Expose
    @SerializedName("materialId")
    public String materialId;
    @Expose
    @SerializedName("startTime")
    public String startTime;
    @Expose
    @SerializedName("endTime")
    public String endTime;
    @Expose
    @SerializedName("seconds")
    public long seconds;
    @Expose
    @SerializedName("coverId")
    public String coverId;
    @Expose
    @SerializedName("uid")
    public String uid;

    /**
     * uid comes first although it is declared last; the String arguments are assigned by position.
     */
    public RingtoneComposeParam(String uid, String materialId, String startTime, String endTime, long seconds, String coverId) {
        this.materialId = materialId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.seconds = seconds;
        this.coverId = coverId;
        this.uid = uid;
    }
}
