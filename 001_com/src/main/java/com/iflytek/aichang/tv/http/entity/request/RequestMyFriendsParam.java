/*
 * Request body asking for one user's friends a page at a time: the user id goes under "ucid" and
 * the page window under "start" and "count".
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestMyFriendsParam extends ReqBaseParam {
    public RequestMyFriendsParam(String ucid,int start,int count)
    {
        this.ucid=ucid;
        this.Count=count;
        this.Start=start;
    }
    @SerializedName("ucid")
    @Expose
    public String ucid;

    @SerializedName("count")

    @Expose
    public int Count;

    @SerializedName("start")
    @Expose
    public int Start;
}
