/*
 * One lyric line made of timed words, plus a singer role that picks the line's colours in the
 * view. Its start time is taken from its first word. Its text is the words joined together.
 */
package com.iflytek.aichang.tv.music.exml;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行歌词
 * 句
 */
public final class LyricsLine {

    public enum SingerRole {

        MAN,
        WOMAN,
        CHORUS,
        NORMAL
        ;

        /**
         * Case-insensitive name match on String.valueOf(value); null or unknown values give
         * NORMAL.
         */
        public static SingerRole of(Object value) {
            SingerRole role = NORMAL;
            for (SingerRole r : values()) {
                if (r.toString().equalsIgnoreCase(String.valueOf(value))) {
                    role = r;
                }
            }
            return role;
        }
    }

    // @formatter:off
    @NonNull public final SingerRole role = SingerRole.NORMAL;

    // 过程数据
    @NonNull public final List<LyricsWord> words;
    // @formatter:on

    // cache
    private String cachedText;

    LyricsLine(List<LyricsWord> words) {
        // A null word list becomes an empty list, so callers can read words without a null check.
        this.words = words == null ? new ArrayList<LyricsWord>(0) : words;
    }

    public final long getStartTime() {
        // An empty line reports start time 0.
        return this.words.size() > 0 ? this.words.get(0).startTime : 0;
    }

    @Override
    public final String toString() {
        // The joined text is built once on first call and reused, so the word list must not change
        // after that.
        if (this.cachedText == null) {
            String text = "";
            for (LyricsWord word : this.words) {
                text += word.toString();
            }
            this.cachedText = text;
        }
        return this.cachedText;
    }

}
