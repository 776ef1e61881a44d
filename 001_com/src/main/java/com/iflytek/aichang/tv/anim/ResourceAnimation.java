/*
 * Plays an XML view animation on one view as a sequence step, optionally after a delay. Android's
 * animation callbacks drive its state. When the animation starts, the view gets its background
 * resource and is shown; when it ends, endVisibility is applied and the listener is told. The
 * delayed constructor always plays the score_repeat animation with the score_background drawable.
 */
package com.iflytek.aichang.tv.anim;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.iflytek.aichang.tv.R;
import com.iflytek.app.MainApplication2;
import com.iflytek.utils.common.HandlerUtils;

/**
 * 使用xml文件设置的动画
 *
 */
public final class ResourceAnimation extends ViewAnimationAction implements Animation.AnimationListener {
    Animation animation;
    long delay = 0;
    Runnable delayedStart;

    public ResourceAnimation(View view, int animRes, int backgroundRes, int endVisibility,
                             String name) {
        super(view, animRes, backgroundRes, endVisibility, name);
        this.animation = AnimationUtils.loadAnimation(MainApplication2.getInstance(), animResId);
        animation.setAnimationListener(this);
    }

    /**
     * Used for staggered starts: with delay 500 the animation begins 500 ms after onStart, and
     * delay 0 begins at once.
     */
    public ResourceAnimation(View view, String name, long delay) {
        super(view, R.anim.score_repeat, R.drawable.score_background, View.VISIBLE, name);
        this.animation = AnimationUtils.loadAnimation(MainApplication2.getInstance(),
                R.anim.score_repeat);
        animation.setAnimationListener(this);
        this.delay = delay;
    }

    @Override
    public void onStart() {
        // The delayed post is kept until it runs, so cancel can remove it.
        if (delay != 0) {
            delayedStart = new Runnable() {
                @Override
                public void run() {
                    delayedStart = null;
                    view.startAnimation(animation);

                }
            };
            HandlerUtils.postDelayed(delay, delayedStart);
        } else {
            view.startAnimation(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // A background resource of 0 removes the view's background; the layout steps in
        // ScoreAnimation pass 0.
        view.setBackgroundResource(backgroundResId);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancel() {
        // A started Animation reports onAnimationEnd when cancelled, so the enclosing set still
        // counts it as finished; one still waiting for its delay reports it here.
        if (delayedStart != null) {
            HandlerUtils.removeCallbacks(delayedStart);
            delayedStart = null;
            onAnimationEnd(animation);
        }
        // cancel and clearAnimation also stop an animation already attached to the view.
        animation.cancel();
        view.clearAnimation();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        finish(System.currentTimeMillis());
        view.setVisibility(endVisibility);
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Log.d("Animation", "onAnimationRepeat " + this.getName());
    }

    @Override
    public void reset() {
        // Rewinds the Animation object so the same instance can be started again on the next run.
        animation.reset();
    }
}
