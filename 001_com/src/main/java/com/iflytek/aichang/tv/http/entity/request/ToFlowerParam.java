/*
 * Carries three id strings as request fields; userId goes out under the JSON key uid, toUid under
 * touid and songId under songid.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToFlowerParam extends ReqBaseParam {

    @Expose
    @SerializedName("uid")
    public String userId;

    @Expose
    @SerializedName("touid")
    public String toUid;

    @Expose
    @SerializedName("songid")
    public String songId;

    public ToFlowerParam(String userId, String toUid, String songId) {
        this.userId = userId;
        this.toUid = toUid;
        this.songId = songId;
    }
}
