/*
 * Contract for one animation step that can be started, cancelled and reset for replay, and that
 * reports completion through AnimationActionListener; the serial and parallel sets are built from
 * such steps.
 */
package com.iflytek.aichang.tv.anim;

/**
 * 进行某种动画效果的对象
 */
public interface AnimationAction {
    /**
     * 开始播放
     */
    void start();

    /**
     * 设置监听器
     */
    void setListener(AnimationActionListener listener);

    /**
     * 重置，以便再次播放
     */
    void reset();

    /**
     * 取消播放
     */
    void cancel();

    /**
     * 获取持续时间
     */
    long getDuration();

    /**
     * 获取名称
     */
    String getName();

    /**
     * 动画播放完毕的通知
     */
    interface AnimationActionListener {
        void onFinished(AnimationAction action);
    }
}
