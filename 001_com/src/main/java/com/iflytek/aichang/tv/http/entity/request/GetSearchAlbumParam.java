/*
 * Album search request that adds zyAlbumId and type to the page and size it inherits from
 * PageParam.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 搜索专辑参数
 */
public class GetSearchAlbumParam extends PageParam {
    @Expose
    public String zyAlbumId;
    @Expose
    public String type;

    public GetSearchAlbumParam(String zyAlbumId, String type, int page, int size) {
        super(page, size);
        this.zyAlbumId = zyAlbumId;
        this.type = type;
    }
}
