/*
 * Tracks which lyric line and word match the playback time and how far through the word playback
 * is, and repaints the lyrics view on a timer. start() posts to a Handler on the main looper,
 * which calls refresh() and postInvalidate() and posts itself again every refreshInterval
 * milliseconds until stop(). refresh() reads the player position plus timeOffset, then searches
 * around the current line and word when it can. LyricsView2.onDraw reads currentLineIndex,
 * currentWordIndex, progress and lyrics directly.
 */
package com.iflytek.aichang.tv.widget.lyrics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.challenge.lyrics.LyricSentence;
import com.iflytek.challenge.lyrics.LyricTone;
import com.iflytek.challenge.player.PlayerControl;

import java.util.List;

public final class LyricsController {
    ViewLyrics view = null;
    List<LyricSentence> lyrics = null;
    /**
     * -1 means no line is current: before the first refresh, after reset, or once playback has
     * passed the last line.
     */
    int currentLineIndex = -1;
    private long lineStartTime = 0;
    private long lineEndTime = 0;
    /**
     * -1 until a word containing playTime is found in the current line.
     */
    int currentWordIndex = -1;
    private long wordStartTime = 0;
    private long wordEndTime = 0;
    private long playTime = 0;
    /**
     * Added to the player position in refresh; reset() clears it.
     */
    public long timeOffset = 0;
    /**
     * Fraction of the current word already sung, from 0 up to but not including 1.
     */
    double progress = 0;
    public boolean playing = false;
    /**
     * Milliseconds between refreshes; ViewLyrics sets 80 when it uses the plain view.
     */
    int refreshInterval = 40;

    private long firstLineStart = 0;
    private boolean syncWithPlayer = true;

    public PlayerControl player = null;
    public Handler handler = null;

    LyricsController(ViewLyrics view) {
        this.view = view;
    }

    /**
     * Leaves the current line and word indexes as they are; reset() clears them.
     */
    final void setLyrics(List<LyricSentence> lyrics) {
        this.lyrics = lyrics;
        if (this.lyrics != null && this.lyrics.size() > 0) {
            LyricSentence line = this.lyrics.get(0);
            if (line != null) {
                if (line.tones.size() > 0) {
                    firstLineStart = line.getTone(0).begin;
                }
            }
        }
    }

    public final void reset() {
        this.currentLineIndex = -1;
        this.lineStartTime = 0;
        this.lineEndTime = 0;
        this.currentWordIndex = -1;
        this.wordStartTime = 0;
        this.wordEndTime = 0;
        this.playTime = 0;
        this.progress = 0;
        this.firstLineStart = 0;
        timeOffset = 0;
    }

    public final synchronized void start() {
        if (!playing) {
            playing = true;

            // Each start makes a new Handler. The handler == this check lets a handler from an
            // earlier start stop posting itself once it has been replaced.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public final void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        long l = System.currentTimeMillis();
                        refresh();
                        view.lyricsView.postInvalidate();

                        // The time spent refreshing is taken off the delay, so ticks stay about
                        // refreshInterval apart.
                        long interval = System.currentTimeMillis() - l;
                        long d = refreshInterval - interval;
                        synchronized (LyricsController.this) {
                            if (playing && handler == this) {
                                sendEmptyMessageDelayed(0, d);
                            }
                        }
                    }
                }
            };
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Clears playing, so the next start() builds a new handler, and drops any pending tick.
     */
    public final synchronized void stop() {
        playing = false;
        if (null != handler) {
            handler.removeMessages(0);
        }
    }

    /**
     * 取消自动刷新
     */
    public final void cancelRefresh() {
        // Unlike stop(), this leaves playing true, so start() does nothing until stop() has been
        // called.
        if (null != handler) {
            handler.removeMessages(0);
        }
    }

    /**
     * With no current line, searches every line and word. Otherwise it searches again only when
     * playTime has left the current word or line.
     */
    final synchronized void refresh() {
        if (lyrics == null || lyrics.size() <= 0) {
            return;
        }

        if (player != null) {
            if (syncWithPlayer) {
                playTime = player.getPosition() + timeOffset;
            }
        }

        // A negative offset can push playTime below 0; it is clamped so the searches never see a
        // negative time.
        if (playTime < 0) {
            playTime = 0;
        }

        if (currentLineIndex == -1) {
            findLine(0, lyrics.size());
            findWord();
            updateProgress();
        } else {
            if (playTime >= lineStartTime && playTime < lineEndTime) {
                // The word has moved on: search forward from the next word, or from 0 up to the
                // current word when playback went back.
                if (playTime < wordStartTime || playTime >= wordEndTime) {
                    if (playTime >= wordEndTime) {
                        findWordInLine(currentWordIndex + 1, -1);
                    } else {
                        findWordInLine(0, currentWordIndex);
                    }
                }
            } else {
                // The line has changed: search the following lines or the earlier ones, then look
                // for the word again from the line's first tone.
                if (playTime >= lineEndTime) {
                    findLine(currentLineIndex + 1, lyrics.size());
                } else {
                    findLine(0, currentLineIndex);
                }
                currentWordIndex = -1;
                wordStartTime = 0;
                wordEndTime = 0;
                findWord();
            }
            updateProgress();
        }
    }

    private void findLine(int beginIndex, int endIndex) {
        if (lyrics == null || lyrics.size() <= 0) {
            return;
        }

        if (beginIndex < 0) {
            beginIndex = 0;
        }
        if (endIndex > lyrics.size()) {
            endIndex = lyrics.size();
        }

        for (int i = beginIndex; i < endIndex; i++) {
            LyricSentence line = lyrics.get(i);
            if (line == null) {
                continue;
            }

            long start = line.begin;
            long end = line.end;
            long prevEnd = (i == 0 ? 0 : lyrics.get(i - 1).end);
            if (playTime < end && playTime >= prevEnd) {
                currentLineIndex = i;
                lineStartTime = start;
                lineEndTime = end;
                return;
            }
        }
        LyricSentence lastLine = lyrics.get(lyrics.size() - 1);
        long lastEnd = lastLine.end;
        if (playTime > lastEnd) {
            //播放完毕
            currentLineIndex = -1;
        }
    }

    /**
     * Scans the whole current line for the tone that begins at or before playTime and ends after
     * it; when none matches, the word fields keep their values.
     */
    private void findWord() {
        if (lyrics == null || lyrics.size() <= 0) {
            return;
        }
        if (currentLineIndex < 0 || currentLineIndex >= lyrics.size()) {
            return;
        }

        LyricSentence line = lyrics.get(currentLineIndex);
        if (line == null) {
            return;
        }

        int size = line.tones.size();
        for (int i = 0; i < size; i++) {
            final LyricTone tone = line.getTone(i);
            if (tone == null) {
                continue;
            }

            if (tone.begin <= playTime && tone.end > playTime) {
                wordStartTime = tone.begin;
                wordEndTime = tone.end;
                currentWordIndex = i;
                return;
            }
        }
    }

    /**
     * Uses the same test as findWord over beginIndex up to endIndex, where an endIndex of -1 means
     * to the end of the line.
     */
    private void findWordInLine(int beginIndex, int endIndex) {
        if (lyrics == null || lyrics.size() <= 0) {
            return;
        }
        if (currentLineIndex < 0 || currentLineIndex >= lyrics.size()) {
            return;
        }

        LyricSentence line = lyrics.get(currentLineIndex);
        if (line == null) {
            return;
        }

        if (endIndex == -1) {
            endIndex = line.tones.size();
        }

        for (int i = beginIndex; i < endIndex; i++) {
            final LyricTone tone = line.getTone(i);
            if (tone == null) {
                continue;
            }
            if (tone.begin <= playTime && tone.end > playTime) {
                wordStartTime = tone.begin;
                wordEndTime = tone.end;
                currentWordIndex = i;
                return;
            }
        }
    }

    /**
     * For example, a word from 1000 to 1400 with playTime 1100 gives 0.25. Outside the word the
     * previous progress is kept, which also avoids a zero divisor when no word is set.
     */
    private void updateProgress() {
        if (playTime >= wordStartTime && playTime < wordEndTime) {
            progress = (double) (playTime - wordStartTime) / (double) (wordEndTime - wordStartTime);
        }
    }
}
