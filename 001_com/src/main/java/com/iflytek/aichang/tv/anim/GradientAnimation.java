/*
 * Animates a view's GradientDrawable colour through the values of an inflated ValueAnimator,
 * interpolated with ArgbEvaluator, as one step of an animation sequence. Animator callbacks drive
 * it: on start the view is shown with its background drawable, on end endVisibility is applied and
 * finished is reported, and a cancel reports finished once and hides the view.
 */
package com.iflytek.aichang.tv.anim;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.iflytek.aichang.tv.R;
import com.iflytek.app.MainApplication2;

/**
 * 背景颜色变换的动画
 *
 */
public final class GradientAnimation extends ViewAnimationAction implements Animator.AnimatorListener {
    ValueAnimator animator;
    private boolean cancelled;

    public GradientAnimation(View view, String name) {
        super(view, R.animator.go_background_gradient, R.drawable.go_background, View
                .VISIBLE, name);
        this.animator = (ValueAnimator) AnimatorInflater.loadAnimator(MainApplication2.getInstance
                (), animResId);
        // Without ArgbEvaluator the animator would interpolate packed colour ints as plain numbers
        // and produce wrong intermediate colours.
        animator.setEvaluator(new ArgbEvaluator());
        // Each frame casts the view's background to GradientDrawable, which fails for any other
        // drawable type.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ((GradientDrawable) view.getBackground()).setColor((int) valueAnimator
                        .getAnimatedValue());
            }
        });
        animator.addListener(this);
    }


    @Override
    void onStart() {
        // Clearing cancelled lets a run started after an earlier cancel report its end again.
        cancelled = false;
        animator.start();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        view.setBackgroundResource(backgroundResId);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (cancelled) {
            return;
        }
        finish(System.currentTimeMillis());
        view.setVisibility(endVisibility);
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Animator.cancel also calls onAnimationEnd afterwards, which then reports nothing, so a
        // cancel reports finished once and leaves the view hidden.
        cancelled = true;
        finish(System.currentTimeMillis());
        view.setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void cancel() {
        animator.cancel();
    }
}
