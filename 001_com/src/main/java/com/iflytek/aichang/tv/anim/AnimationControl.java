/*
 * Operations a screen uses to drive its animations: the countdown started by startGo, slide and
 * fade effects on any view, per-type score digits, and the score panel's show, hide and background
 * transitions.
 */
package com.iflytek.aichang.tv.anim;

import android.view.View;

public interface AnimationControl {

    /**
     * 初始化准备则界面动画
     */
    void startGo(long duration);

    void stop();

    void slideIn(View view);

    void slideOut(View view);

    void fadeIn(View view);

    void fadeOut(View view);

    void setScore(int index, int score);

    void showScore();

    void hideScore();

    void scheduleHide();

    void showBackground();

    void hideBackground();

    void pause();

    void resume();

    void reset();
}
