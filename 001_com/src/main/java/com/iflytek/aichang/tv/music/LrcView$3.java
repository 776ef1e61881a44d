package com.iflytek.aichang.tv.music;

/**
 * The lyric view's seek task: makes the line sung at the given time (ms) the current one, when the
 * view runs it (LrcView.postTask).
 */
public final class LrcView$3 implements Runnable {
    private final LrcView view;
    private final long time;

    public LrcView$3(LrcView view, long time) {
        this.view = view;
        this.time = time;
    }

    @Override
    public void run() {
        view.seekLrcToTime(time);
    }
}
