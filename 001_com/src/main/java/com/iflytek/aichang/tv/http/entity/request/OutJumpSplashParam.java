/*
 * Request body for an outside jump that sends only tvPageCode, which is one of the PAGE_ constants
 * from 1 to 7 naming the target TV page.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 外跳参数
 */

public class OutJumpSplashParam extends ReqBaseParam {

    public static final int PAGE_SONG_LIST = 1;
    public static final int PAGE_AUDIO_LIST = 2;
    public static final int PAGE_MV_LIST = 3;
    public static final int PAGE_K_SONG_PLAY = 4;
    public static final int PAGE_MP3_PLAY = 5;
    public static final int PAGE_MV_PLAY = 6;
    public static final int PAGE_CONCERT_PLAY = 7;

    /**
     * Any int is accepted, and no check ties it to the constants.
     */
    public OutJumpSplashParam(int tvPageCode) {
        this.tvPageCode = tvPageCode;
    }

    @Expose
    public int tvPageCode;
}
