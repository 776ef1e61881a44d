/*
 * Request body for a live stream, carrying uuid, uid, a rate level sent as ratelevel, a count
 * flag, a chart ID and a slot ID.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveParam  extends ReqBaseParam {

    @Expose
    public String uid;
    @Expose
    public String uuid = "";

    @Expose
    @SerializedName("ratelevel")
    public  int rateLevel ;


    @Expose
    public  boolean isCount ;

    @Expose
    public  int type ; //榜单id

    @Expose
    public String playId; //号位id

    /**
     * The topId argument is stored in type, so it reaches the server under the key type, and the
     * argument order differs from the field order.
     */
    public LiveParam(String uuid, int ratelevel, String uid ,boolean isCount,int topId ,String playId) {
        this.uuid = uuid;
        this.uid = uid;
        this.rateLevel = ratelevel;
        this.isCount = isCount;
        this.type = topId;
        this.playId = playId;
    }
}
