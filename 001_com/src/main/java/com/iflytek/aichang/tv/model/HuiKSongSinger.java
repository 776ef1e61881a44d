/*
 * A Gson model for a singer entry; name, poster url and music list id default to empty strings.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

public class HuiKSongSinger {
    @Expose
    public String singerName = "";//歌手名
    @Expose
    public String singerPoster = "";//歌手图片url
    @Expose
    public String musicListId = "";//音乐列表id
}
