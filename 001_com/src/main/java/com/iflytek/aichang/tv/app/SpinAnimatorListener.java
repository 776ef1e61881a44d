/*
 * Starts spinAnimator again each time the animator this listener watches ends, so the spin keeps
 * looping.
 */
package com.iflytek.aichang.tv.app;

import android.animation.Animator;

class SpinAnimatorListener implements Animator.AnimatorListener {
    final LotteryActivity activity;

    SpinAnimatorListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.activity.spinAnimator.animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
