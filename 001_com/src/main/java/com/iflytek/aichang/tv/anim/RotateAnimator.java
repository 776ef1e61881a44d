/*
 * Wraps an ObjectAnimator that turns a view's rotation from 0 to the given degree, using the
 * caller's duration, interpolator, repeat settings and animator listener. start and onStart both
 * start the animator directly, so this class skips BaseAnimationAction's timing. getDuration
 * returns the animator's configured duration instead. setListener ignores its argument, which
 * leaves listener at its initial null.
 */
package com.iflytek.aichang.tv.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

public final class RotateAnimator extends ViewAnimationAction implements Animator.AnimatorListener {
    public ObjectAnimator animator;

    public RotateAnimator(View view, long duration, float degree, TimeInterpolator
            interpolator, int
                                  repeatCount, int repeatMode, Animator.AnimatorListener
                                  animatorListener) {
        super(view, 0, 0, 0, "RotateAnimator");
        // rotation is the View property set by setRotation, in degrees.
        animator = ObjectAnimator.ofFloat(view, "rotation", 0, degree);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.setRepeatMode(repeatMode);
        animator.setRepeatCount(repeatCount);
        // Only the caller's listener is added to the animator; this object's own Animator
        // callbacks are not registered here.
        animator.addListener(animatorListener);
    }


    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }


    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void reset() {


    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public void setListener(AnimationActionListener listener) {

    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }

    @Override
    public String getName() {
        return "RotateAnimator";
    }

    @Override
    void onStart() {
        animator.start();
    }
}
