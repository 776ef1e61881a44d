package com.iflytek.aichang.tv.app.events;

/**
 * 是否需要继续上一首播放
 */
public class NeedResumePlay {

    public boolean resumePlay = false;

    /**
     * Only the two-argument constructor sets forced; the one-argument constructor leaves it false.
     */
    public boolean forced=false;

    public NeedResumePlay(boolean resumePlay ) {
        this.resumePlay = resumePlay;
    }

    // the byte parameter only selects this constructor, which marks the event as forced
    public NeedResumePlay(boolean resumePlay,byte b) {
        this.resumePlay = resumePlay;
        this.forced=true;
    }
}
