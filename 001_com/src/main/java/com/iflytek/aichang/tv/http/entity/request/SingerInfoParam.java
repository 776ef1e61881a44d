/*
 * Request body for one singer's details, keyed by "uuid"; width and height are held as strings
 * rather than numbers, so Gson writes them as JSON strings.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingerInfoParam extends ReqBaseParam {
    public SingerInfoParam(String uuid, String width,String height) {
        super();
        this.uuid=uuid;
        this.width=width;
        this.height=height;
    }
    @SerializedName("uuid")
    @Expose
    public String uuid;

    @SerializedName("width")
    @Expose
    public String width;


    @SerializedName("height")
    @Expose
    public String height;
}
