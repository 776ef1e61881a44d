/*
 * Carries a channel id and a song key as request fields, written to JSON under the lowercase keys
 * channelid and songkey.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelActivityProcParam extends ReqBaseParam {

    @Expose
    @SerializedName("channelid")
    public String channelId;

    @Expose
    @SerializedName("songkey")
    public String songKey;

    public ChannelActivityProcParam(String channelId, String songKey) {
        this.channelId = channelId;
        this.songKey = songKey;
    }
}
