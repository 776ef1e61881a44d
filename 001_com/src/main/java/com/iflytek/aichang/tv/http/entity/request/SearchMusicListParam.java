/*
 * Paged music search by singer name and song name; page and size go to the PageParam constructor,
 * and the constructor takes the names before the paging values.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class SearchMusicListParam extends PageParam {

    @Expose
    public String singerName;

    @Expose
    public String songName;

    public SearchMusicListParam(String singerName, String songName, int page, int size) {
        super(page, size);

        this.singerName = singerName;
        this.songName = songName;
    }
}
