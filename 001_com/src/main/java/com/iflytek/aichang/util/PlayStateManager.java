package com.iflytek.aichang.util;

/**
 * 当前播放所在栏目与歌曲
 */
public final class PlayStateManager {

    private static final PlayStateManager INSTANCE = new PlayStateManager();

    public String columnId;
    public String resourceNo;
    public String resourceName;
    public String singerName;

    private PlayStateManager() {
    }

    public static PlayStateManager getInstance() {
        return INSTANCE;
    }
}
