/*
 * Single helper returning SongResourceUtil.getResourcePath for a song, passing null through for a
 * null song.
 */
package com.iflytek.aichang.util;

import com.iflytek.aichang.tv.model.SongResourceEntity;

/**
 * 歌曲资源的地址
 */
public final class SongResourceUtils {

    private SongResourceUtils() {
    }

    /**
     * 歌曲的预览视频地址（所选画质的资源，HuiKSong 的播放器播放它）；歌曲为 null 时为 null
     */
    public static String getCoverUrl(SongResourceEntity song) {
        return song == null ? null : SongResourceUtil.getResourcePath(song);
    }
}
