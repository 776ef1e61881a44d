/*
 * Animates the fill color of a view's gradient background with a value animator loaded from a
 * resource. Each color is evaluated with ArgbEvaluator and written into the background drawable.
 * Natural ends and cancels are told apart by a flag. Either way the listener hears about it once,
 * and a cancel leaves the view invisible.
 */
package com.iflytek.aichang.tv.anim;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.iflytek.app.BaseApplication;

public class SubGradientAnimator extends BaseSubAnimation implements Animator.AnimatorListener {
    ValueAnimator mAnimator;
    /**
     * Set on cancel so that the end callback, which the animator also fires after a cancel, does
     * not report the end a second time.
     */
    private boolean mCancelled;

    public SubGradientAnimator(View view, int animationId, int drawableId, int endOfViewVisibility) {
        this(view, animationId, drawableId, endOfViewVisibility, "SubGradientAnimator");
    }

    public SubGradientAnimator(View view, int animationId, int drawableId, int endOfViewVisibility, String tag) {
        super(view, animationId, drawableId, endOfViewVisibility, tag);
        mAnimator = (ValueAnimator) AnimatorInflater.loadAnimator(BaseApplication.getAppInstance(), mAnimationId);
        // Animated values are treated as ARGB colors, so the animator resource must animate color
        // ints.
        mAnimator.setEvaluator(new ArgbEvaluator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Assumes the background set from mDrawableId is a GradientDrawable; any other
                // drawable would fail this cast.
                GradientDrawable drawable = (GradientDrawable) mView.getBackground();
                drawable.setColor((int) valueAnimator.getAnimatedValue());
            }
        });
        mAnimator.addListener(this);
    }

    @Override
    public void onStart() {
        // Cleared on each start so an earlier cancel does not suppress the next natural end.
        mCancelled = false;
        mAnimator.start();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        mView.setBackgroundResource(mDrawableId);
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (mCancelled)
            return;
        onEnd(System.currentTimeMillis());
        mView.setVisibility(visibility);
        if (mListener != null)
            mListener.onAnimationEnd(this);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        mCancelled = true;
        onEnd(System.currentTimeMillis());
        // A cancelled run hides the view as invisible instead of applying the configured end
        // visibility.
        mView.setVisibility(View.INVISIBLE);
        if (mListener != null)
            mListener.onAnimationEnd(this);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void reset() {

    }

    /**
     * Pausing is a cancel here, so it runs the cancel path and the listener is told the animation
     * ended.
     */
    @Override
    public void pause() {
        mAnimator.cancel();
    }

    @Override
    public void cancel() {
        mAnimator.cancel();
    }

    @Override
    public void adjust(float times) {
        mAnimator.setDuration((long) (mAnimator.getDuration() * times));
    }
}
