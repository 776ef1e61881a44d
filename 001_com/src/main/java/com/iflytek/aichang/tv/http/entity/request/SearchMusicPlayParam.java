package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 歌曲播放请求参数
 */
public class SearchMusicPlayParam extends ReqBaseParam {

    @Expose
    public String copyrightId;//版权ID

    public SearchMusicPlayParam(String copyrightId) {
        this.copyrightId = copyrightId;
    }
}
