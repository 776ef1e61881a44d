/*
 * Paged music list request that can filter by singerId, albumId or topId, plus a type, with page
 * and size kept in PageParam.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 获取音乐列表参数
 */
public class MusicListParam extends PageParam {
    @Expose
    public String albumId;
    @Expose
    public String type;
    @Expose
    public String singerId;

    @Expose
    public String topId;

    /**
     * Arguments run singer, album, top, type and then the paging values, so the string arguments
     * are easy to swap by mistake.
     */
    public MusicListParam(String singerId, String albumId, String topId, String type, int page, int size) {
        super(page, size);
        this.topId = topId;
        this.albumId = albumId;
        this.type = type;
        this.singerId = singerId;
    }
}
