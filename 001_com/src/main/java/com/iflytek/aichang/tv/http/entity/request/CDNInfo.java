/*
 * Request parameters naming a service URI, a room, a target user and a CDN URI, each written by
 * Gson under its lower-case key.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CDNInfo extends ReqBaseParam {

    @Expose
    @SerializedName("serviceuri")
    public String serviceUri;

    @Expose
    @SerializedName("roomid")
    public String roomId;

    @Expose
    @SerializedName("targetuserid")
    public String targetUserId;

    @Expose
    @SerializedName("cdnuri")
    public String cdnUri;

    /**
     * Argument order matters: all four are strings, so swapped URIs would still compile.
     */
    public CDNInfo(String serviceUri, String roomId, String targetUserId, String cdnUri) {
        this.serviceUri = serviceUri;
        this.roomId = roomId;
        this.targetUserId = targetUserId;
        this.cdnUri = cdnUri;
    }
}
