/*
 * Request parameters naming one album by its id, the only field this class adds for serialization.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class DigitalAlbumParam extends ReqBaseParam {

    public DigitalAlbumParam(String albumId) {
        this.albumId = albumId;
    }

    /**
     * 专辑id
     */
    @Expose
    public String albumId;
}
