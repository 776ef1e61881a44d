/*
 * Eagerly created single holder of the selected song's number, name and singer; getInstance always
 * returns that object, and its public fields are plain unsynchronized values any caller may
 * overwrite.
 */
package com.iflytek.aichang.util;

/**
 * 当前选中歌曲的信息
 */
public final class CurrentSongInfo {

    private static final CurrentSongInfo INSTANCE = new CurrentSongInfo();

    public String songNo;
    public String songName;
    public String singerName;

    private CurrentSongInfo() {
    }

    public static CurrentSongInfo getInstance() {
        return INSTANCE;
    }
}
