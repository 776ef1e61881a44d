/*
 * Request for song details by ID, with the IDs passed together as one songList string.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 根据id查询音乐信息参数
 */
public class MusicIdsParam extends ReqBaseParam {
    @Expose
    public String songList;

    public MusicIdsParam(String songList) {
        this.songList = songList;
    }
}
