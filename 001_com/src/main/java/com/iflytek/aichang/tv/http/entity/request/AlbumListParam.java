/*
 * Request parameters for one page of a list under an id: the id, the page and the page size.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlbumListParam extends ReqBaseParam {

    @Expose
    @SerializedName("id")
    public String id;

    /**
     * The Java field is named index, but Gson writes it under the JSON key "page".
     */
    @Expose
    @SerializedName("page")
    public int index;

    @Expose
    @SerializedName("size")
    public int size;

    public AlbumListParam(String id, int index, int size) {
        this.id = id;
        this.index = index;
        this.size = size;
    }
}
