/*
 * Carries a channel id with two id strings, play ids and chosen ids, sent under the JSON keys
 * channelid, playids and chosenids.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelActivityResultParam extends ReqBaseParam {

    @Expose
    @SerializedName("channelid")
    public String channelId;

    @Expose
    @SerializedName("playids")
    public String playIds;

    @Expose
    @SerializedName("chosenids")
    public String chosenIds;

    /**
     * Stores each argument as given, with no splitting or checking of the id strings.
     */
    public ChannelActivityResultParam(String channelId, String playIds, String chosenIds) {
        this.channelId = channelId;
        this.playIds = playIds;
        this.chosenIds = chosenIds;
    }
}
