/*
 * Lyrics request for one song ID, with a boolean flag sent alongside it unchanged.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 获取歌词 参数
 */
public class MusicLrcParam extends ReqBaseParam {
    @Expose
    public String songId;
    @Expose
    public boolean flag;

    public MusicLrcParam(String songId, boolean flag) {
        this.songId = songId;
        this.flag = flag;
    }
}
