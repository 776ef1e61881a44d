/*
 * One timed piece of lyric text, shown from startTime to endTime on the same clock as the view's
 * progress. The extra fields are always zero or empty when built by this constructor.
 */
package com.iflytek.aichang.tv.music.exml;

import android.support.annotation.NonNull;

/**
 * 歌词
 * 字，词
 */
public final class LyricsWord {

    // @formatter:off
    public final long startTime;
    public final long endTime;
    public final int extraInt1;
    public final int extraInt2;
    @NonNull public final String extraText;

    // 过程数据
    @NonNull public final String text;
    // @formatter:on

    /*package*/ LyricsWord(String text, long startTime, long endTime) {
        // Null text becomes empty, so joining and measuring text never see null.
        this.text = text == null ? "" : text;
        this.startTime = startTime;
        this.endTime = endTime;
        this.extraInt1 = 0;
        this.extraInt2 = 0;
        this.extraText = "";
    }

    @Override
    public final String toString() {
        return this.text;
    }
}
