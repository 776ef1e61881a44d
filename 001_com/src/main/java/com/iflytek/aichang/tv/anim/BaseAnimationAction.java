/*
 * Shared timing for animation steps: start stamps the start time and then calls the subclass's
 * onStart. Subclasses call finish before notifying their listener, so getDuration already reports
 * elapsed milliseconds when the listener reads it.
 */
package com.iflytek.aichang.tv.anim;

import com.iflytek.log.Logger;

/**
 * 动画模块抽象基类
 *
 */
public abstract class BaseAnimationAction implements AnimationAction {

    AnimationActionListener listener;
    private long startTime = 0L;
    private long endTime = 0L;
    private boolean running = false;

    @Override
    public void setListener(AnimationActionListener listener) {
        this.listener = listener;
    }

    /**
     * 开启动画
     */

    abstract void onStart();

    public void start() {
        startTime = System.currentTimeMillis();
        running = true;
        Logger.getLogger("AnimationAction").log(getName() + " start : " + startTime);
        onStart();
    }

    /**
     * This is valid only after finish; for example, a start at 1000 and a finish at 3500 give
     * 2500.
     */
    public long getDuration() {
        return endTime - startTime;
    }


    /**
     * 动画播放完毕
     */
    final void finish(long endTime) {
        this.endTime = endTime;
        this.running = false;
        Logger.getLogger("AnimationAction").log(getName() + " duration : " + getDuration());
    }
}
