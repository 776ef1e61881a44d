/*
 * Request body that lists a singer's MVs by name and ID, paged with page and size as given, with
 * no defaults or checks.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetMVBySingerParam extends ReqBaseParam {
    @Expose
    @SerializedName("singerName")
    public String singerName;
    @Expose
    @SerializedName("singerId")
    public String singerId;
    @Expose
    public int page;
    @Expose
    public int size;

    public GetMVBySingerParam(String singerName, String singerId, int page, int size) {
        this.singerName = singerName;
        this.singerId = singerId;
        this.page = page;
        this.size = size;
    }
}
