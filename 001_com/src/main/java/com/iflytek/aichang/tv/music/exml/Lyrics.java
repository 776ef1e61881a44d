/*
 * Holds the lyric lines shown by the lyrics view, built by create from LyricLine entries. Each
 * entry becomes a LyricsLine with one LyricsWord whose span runs from that entry's time to the
 * next entry's time. The view compares these spans with playback progress to find and colour the
 * active line.
 */
package com.iflytek.aichang.tv.music.exml;

import android.support.annotation.NonNull;

import com.iflytek.aichang.tv.music.LyricLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 歌词
 */
public final class Lyrics {

    public enum LyricsType {

        CHORUS, // 合唱歌词（多人）
        NORMAL // 普通歌词（单人）
        ;

        /**
         * Compares String.valueOf(value) with each constant name, ignoring case, so "chorus" gives
         * CHORUS; null or unknown values fall back to NORMAL.
         */
        public static LyricsType of(Object value) {
            LyricsType type = NORMAL;
            for (LyricsType mode : values()) {
                if (mode.toString().equalsIgnoreCase(String.valueOf(value))) {
                    type = mode;
                }
            }
            return type;
        }
    }

    // @formatter:off
    @NonNull public final LyricsType type = LyricsType.NORMAL;
    @NonNull public final String title = "";
    @NonNull public final String text = "";

    // 过程数据
    @NonNull public final List<LyricsLine> sentences;
    // @formatter:on

    private Lyrics(List<LyricsLine> sentences) {
        this.sentences = sentences;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.text);
    }

    public static Lyrics create(List<LyricLine> sentences) {
        // A null input gives a Lyrics with an empty sentence list rather than failing.
        List<LyricsLine> newSentences = new ArrayList<>(sentences == null ? 0 : sentences.size());
        if (sentences != null) {
            for (int i = 0, count = sentences.size(); i < count; i++) {
                LyricLine lyricLine = sentences.get(i);
                // Example: entries at 0, 4000 and 9000 give spans [0,4000], [4000,9000] and
                // [9000,Long.MAX_VALUE], so the last line stays active until the end.
                newSentences.add(new LyricsLine(Collections.singletonList(new LyricsWord(
                        lyricLine.text,
                        lyricLine.time,
                        i < count - 1 ? sentences.get(i + 1).time : Long.MAX_VALUE)
                )));
            }
        }
        return new Lyrics(newSentences);
    }
}
