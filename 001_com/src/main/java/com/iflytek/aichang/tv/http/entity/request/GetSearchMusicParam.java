/*
 * Request body for looking up a song by song ID and content ID, both sent under their own field
 * names.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class GetSearchMusicParam extends ReqBaseParam {
    @Expose
    public String songId;
    @Expose
    public String contentId;

    public GetSearchMusicParam(String songId, String contentId) {
        this.songId = songId;
        this.contentId = contentId;
    }
}
