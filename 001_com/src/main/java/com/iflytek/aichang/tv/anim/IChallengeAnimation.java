/*
 * Contract for a challenge-mode animation controller: starting, pausing, resuming and stopping the
 * go animation, playing enter and exit animations on given views, and enabling, refreshing and
 * resetting the score display.
 */
package com.iflytek.aichang.tv.anim;

import android.view.View;

public interface IChallengeAnimation {

    void reset();

    void goStart(long gapTime);

    void stop();

    void startSlideInBottomAnim(View tv);

    void startAlphaAnimIn(View view);

    void startSlideOutBottomAnim(View tv);

    void startAlphaAnimOut(View view);

    void Score3DDisable();

    void Score1DEnable();

    void Score1DDisable();

    void Score3DEnable();

    void pause();

    void resume();

    void startScoreAnimation(int scoreTime, int score);

    void startResetAnimation();
}
