/*
 * Event object for a digital album purchase result, carrying a numeric result code plus the album
 * and song it concerns, all set by the constructor.
 */
package com.iflytek.aichang.tv.app.events;

import com.iflytek.aichang.tv.model.MusicAlbum;
import com.iflytek.aichang.tv.model.MusicBean;

/**
 * 数字专辑购买成功通知事件
 */
public class AlbumPaySuccessEvent {

    public int resultCode; //购买结果信息代码

    public MusicAlbum album;

    public MusicBean song;

    public AlbumPaySuccessEvent(int resultCode, MusicAlbum album, MusicBean song) {
        this.resultCode = resultCode;
        this.album = album;
        this.song = song;
    }
}
