package com.iflytek.aichang.util;

import com.iflytek.aichang.tv.model.SongResourceEntity;

/**
 * 歌曲资源的地址
 */
public final class SongResourceUtils {

    private SongResourceUtils() {
    }

    /**
     * 歌曲封面图地址（picpath）；歌曲为 null 时为 null
     */
    public static String getCoverUrl(SongResourceEntity song) {
        return song == null ? null : song.picpath;
    }
}
