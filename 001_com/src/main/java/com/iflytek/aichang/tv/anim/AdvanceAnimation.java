/*
 * Runs the challenge-mode animations by forwarding each call to a GoAnimation, a ScoreAnimation,
 * or one of four view animations loaded from resources. The two helper animations are built from
 * the Activity passed to the constructor, while the view animations are loaded from the
 * application instance. Start, stop, pause and resume calls go only to the go animation, except
 * stop, which halts the score animation as well. The score calls only switch, refresh or reset the
 * score display.
 */
package com.iflytek.aichang.tv.anim;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.iflytek.aichang.tv.R;
import com.iflytek.app.BaseApplication;

public class AdvanceAnimation implements IChallengeAnimation {
    /**
     * Only ever set back to false by reset.
     */
    private boolean hasShowFirstWord = false;

    /**
     * Loaded once per instance in field initializers, before the constructor body runs, so every
     * call reuses the same Animation object rather than loading it from resources again.
     */
    private Animation slideInBottomAnim = AnimationUtils.loadAnimation(BaseApplication.getAppInstance(),
            R.anim.slide_in_bottom);
    private Animation slideOutBottomAnim = AnimationUtils.loadAnimation(BaseApplication.getAppInstance(),
            R.anim.slide_out_bottom);
    private Animation alphaAnimIn = AnimationUtils.loadAnimation(BaseApplication.getAppInstance(), R.anim.alpha_anim_in);
    private Animation alphaAnimOut = AnimationUtils.loadAnimation(BaseApplication.getAppInstance(),
            R.anim.alpha_anim_out);

    GoAnimation goAnimation;
    ScoreAnimation scoreAnimation;

    public AdvanceAnimation(Activity context) {
        // 初始化go动画
        goAnimation = new GoAnimation(context);
        scoreAnimation = new ScoreAnimation(context);
    }

    @Override public void reset() {
        hasShowFirstWord = false;
    }

    /**
     * Skips the start while the go animation reports it is ending, so a call made during that
     * phase does not restart it.
     */
    @Override public void goStart(long gapTime) {
        if (!goAnimation.isEnding()) {
            goAnimation.start(gapTime);
        }
    }

    /**
     * Halts both helper animations, unlike pause, which reaches only the go animation.
     */
    @Override public void stop() {
        goAnimation.stop();
        scoreAnimation.stop();
    }



    @Override public void startSlideInBottomAnim(View playOperateView) {
        playOperateView.startAnimation(slideInBottomAnim);
    }

    @SuppressWarnings("ConstantConditions") @Override public void startAlphaAnimIn(View mModeTip) {
        mModeTip.startAnimation(alphaAnimIn);
    }

    @Override public void startSlideOutBottomAnim(View playOperateView) {
        playOperateView.startAnimation(slideOutBottomAnim);
    }

    @SuppressWarnings("ConstantConditions") @Override public void startAlphaAnimOut(View mModeTip) {
        mModeTip.startAnimation(alphaAnimOut);
    }

    @Override public void Score3DDisable() {
        scoreAnimation.disableStart();
    }

    @Override public void Score1DEnable() {
        scoreAnimation.show1D();
    }

    @Override public void Score1DDisable() {
        scoreAnimation.hide1D();
    }

    /**
     * Only the go animation is paused; the score animation keeps its current state.
     */
    @Override public void pause() {
        goAnimation.pause();
    }

    @Override public void resume() {
        goAnimation.resume();
    }

    /**
     * Passes scoreTime and score through unchanged to the score display.
     */
    @Override public void startScoreAnimation(int scoreTime, int score) {
        scoreAnimation.refreshScore(scoreTime, score);
    }

    @Override public void startResetAnimation() {
        scoreAnimation.resetScore();
    }

    @Override public void Score3DEnable() {
        scoreAnimation.enableStart();
    }
}
