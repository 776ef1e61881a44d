/*
 * Restarts the landing rotation each time the animator this listener watches is cancelled, unless
 * the activity is finishing. The wheel turns two full circles plus one slice per prize index
 * before stopping.
 */
package com.iflytek.aichang.tv.app;

import android.animation.Animator;

class LandAnimatorListener implements Animator.AnimatorListener {
    final LotteryActivity activity;

    LandAnimatorListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (!this.activity.isFinishing()) {
            // The angle is 720 plus 360 / prizeCount times currentPrizeIndex, using integer
            // division, so prizeCount must be non-zero. With 6 prizes and index 3 this is 720 + 60
            // * 3 = 900 degrees.
            this.activity.landAnimator.animator.setFloatValues(0, 360 * 2 + (360 / this.activity.prizeCount) * this.activity.currentPrizeIndex);
            // The duration is the same angle times 1.3333334 times 2. For 900 degrees that is 2400
            // ms, so every landing turns at the same rate whatever the target.
            this.activity.landAnimator.animator.setDuration((long) ((360 * 2 + (360 / this.activity.prizeCount) * this.activity.currentPrizeIndex) * 1.3333334F * 2.0F));
            this.activity.landAnimator.animator.start();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
