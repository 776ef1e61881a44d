/*
 * Implements AnimationControl by handing work to one GoAnimation for the countdown and one
 * ScoreAnimation for the score panel, both bound to views the constructor looks up in the given
 * activity. The simple slide and fade effects reuse four Animation objects that the constructor
 * loads once. setScore writes digit images straight into the ScoreAnimation's ScoreDigitView
 * entries. pause and resume steer the countdown's serial sequence through its suspended flag. The
 * activity's layout must already contain the views that GoAnimation and ScoreAnimation look up, so
 * construct this after the content view is set.
 */
package com.iflytek.aichang.tv.anim;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.iflytek.aichang.tv.R;
import com.iflytek.app.MainApplication2;
import com.iflytek.utils.common.HandlerUtils;

public final class AnimationControlImpl implements AnimationControl {

    ScoreAnimation scoreAnimation;

    GoAnimation goAnimation;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;

    private boolean running = false;

    public AnimationControlImpl(Activity activity) {
        slideInAnim = AnimationUtils.loadAnimation(MainApplication2.getInstance(), R.anim.slide_in_bottom);
        slideOutAnim = AnimationUtils.loadAnimation(MainApplication2.getInstance(), R.anim.slide_out_bottom);

        fadeInAnim = AnimationUtils.loadAnimation(MainApplication2.getInstance(), R.anim.alpha_anim_in);
        fadeOutAnim = AnimationUtils.loadAnimation(MainApplication2.getInstance(), R.anim.alpha_anim_out);

        goAnimation = new GoAnimation(activity);
        scoreAnimation = new ScoreAnimation(activity);
    }


    @Override
    public void reset() {
        this.running = false;
    }

    @Override
    public void startGo(long duration) {
        // A countdown already in progress is left alone; GoAnimation clears running when stop is
        // called or when its delayed hide runs, and only then can startGo play it again.
        if (!goAnimation.running) {
            goAnimation.start(duration);
        }
    }

    @Override
    public void stop() {
        goAnimation.stop();
        scoreAnimation.cancel();
    }

    @Override
    public void slideIn(View view) {
        view.startAnimation(slideInAnim);
    }

    @Override
    public void fadeIn(View view) {
        view.startAnimation(fadeInAnim);
    }

    @Override
    public void slideOut(View view) {
        view.startAnimation(slideOutAnim);
    }

    @Override
    public void fadeOut(View view) {
        view.startAnimation(fadeOutAnim);
    }

    @Override
    public void hideScore() {
        scoreAnimation.hide();
    }

    @Override
    public void showBackground() {
        // Visibility is set before the animation starts, so the layout keeps that visibility once
        // the animation ends; a fresh Animation is loaded on each call.
        scoreAnimation.scoreLayout.setVisibility(View.VISIBLE);
        scoreAnimation.scoreLayout.startAnimation(AnimationUtils.loadAnimation(MainApplication2.getInstance(),
                R.anim.background_show));
    }

    @Override
    public void hideBackground() {
        scoreAnimation.scoreLayout.setVisibility(View.INVISIBLE);
        scoreAnimation.scoreLayout.startAnimation(AnimationUtils.loadAnimation(MainApplication2.getInstance(),
                R.anim.background_hide));
    }

    @Override
    public void pause() {
        // Setting suspended stops SerialAnimationSet.onFinished from advancing, so the countdown
        // halts after the step now playing ends.
        if (goAnimation.running) {
            goAnimation.sequence.suspended = true;
        }
    }

    @Override
    public void resume() {
        if (goAnimation.running) {
            // Clearing the flag alone would not restart a halted sequence, so playNext starts the
            // next step directly.
            goAnimation.sequence.suspended = false;
            goAnimation.sequence.playNext();
        }
    }

    @Override
    public void setScore(int type, int score) {
        // 分数限制在0~99之间，并拆分为十位和个位
        if (score >= 100) {
            score = 99;
        } else if (score <= 0) {
            score = 0;
        }
        // For example 87 gives tens 8 and units 7; 150 is first clamped to 99, giving 9 and 9; and
        // -5 becomes 0, giving 0 and 0.
        int tens = score / 10;
        int units = score % 10;
        // type indexes digitViews in the order ScoreAnimation builds it: 0 total, 1 lyric, 2
        // intonation, 3 rhythm; any other value throws from ArrayList.get.
        ScoreDigitView digitView = scoreAnimation.digitViews.get(type);
        // The first score for a view has no predecessor, so the previous digits and images are
        // seeded with the new ones. Later calls shift the current values into the prev fields
        // before overwriting them, and updateCount stays at 1.
        if (digitView.updateCount == 0) {
            digitView.tens = tens;
            digitView.units = units;
            digitView.prevTens = tens;
            digitView.prevUnits = units;
            digitView.tensRes = digitView.digitRes[tens];
            digitView.unitsRes = digitView.digitRes[units];
            digitView.prevTensRes = digitView.digitRes[tens];
            digitView.prevUnitsRes = digitView.digitRes[units];
            digitView.updateCount++;
        } else {
            digitView.prevTens = digitView.tens;
            digitView.prevUnits = digitView.units;
            digitView.tens = tens;
            digitView.units = units;
            digitView.prevTensRes = digitView.tensRes;
            digitView.prevUnitsRes = digitView.unitsRes;
            digitView.tensRes = digitView.digitRes[tens];
            digitView.unitsRes = digitView.digitRes[units];
        }
        if (digitView.tensView.getVisibility() != View.VISIBLE) {
            digitView.tensView.setVisibility(View.VISIBLE);
        }
        if (digitView.unitsView.getVisibility() != View.VISIBLE) {
            digitView.unitsView.setVisibility(View.VISIBLE);
        }
        // keepHint is true only for the total score view, which is built without a hint view, so
        // this guard also keeps a null hintView from being dereferenced.
        if (!digitView.keepHint) {
            digitView.hintView.setVisibility(View.GONE);
        }
        // Each digit image slides in from the bottom on every update, even when the digit has not
        // changed.
        digitView.tensView.setBackgroundResource(digitView.tensRes);
        ScoreDigitView.playSlideIn(digitView.tensView);
        digitView.unitsView.setBackgroundResource(digitView.unitsRes);
        ScoreDigitView.playSlideIn(digitView.unitsView);
    }

    @Override
    public void scheduleHide() {
        // Removing the pending runnable first makes repeated calls restart the 4000 ms countdown
        // rather than queue several; when it runs, the lyric, intonation and rhythm views swap
        // their digits for their hint images.
        HandlerUtils.removeCallbacks(scoreAnimation.hideRunnable);
        HandlerUtils.postDelayed(4000L, scoreAnimation.hideRunnable);
    }

    @Override
    public void showScore() {
        scoreAnimation.show();
    }
}
