/*
 * Request parameters naming one song by its id, the only field this class adds for serialization.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class MusicSongDigitalParam  extends ReqBaseParam {

    public MusicSongDigitalParam(String songId) {
        this.songId = songId;
    }

    /**
     * 音乐id
     */
    @Expose
    public String songId;
}
