/*
 * Plays a view animation on a view, showing the given drawable when it starts and applying the end
 * visibility when it finishes. The start can be held back by an offset. A cancel drops any pending
 * delayed start. Durations can be rescaled before playing.
 */
package com.iflytek.aichang.tv.anim;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.iflytek.app.BaseApplication;
import com.iflytek.utils.common.DelayHandle;

public class SubAnimation extends BaseSubAnimation implements Animation.AnimationListener {
    Animation mAnimation;

    public SubAnimation(View view, int animationId, int drawableId, int endOfViewVisibility) {
        this(view, animationId, drawableId, endOfViewVisibility, "SubAnimation");
    }

    /**
     * Start delay in milliseconds; 0 starts immediately.
     */
    long offset = 0;

    /**
     * The delayed start that is still waiting to run, or null when none is pending.
     */
    private Runnable mPendingStart;

    public SubAnimation(View view, int animationId, int drawableId, int endOfViewVisibility, String tag) {
        super(view, animationId, drawableId, endOfViewVisibility, tag);
        // The animation is loaded once per instance and reused on every start, so reset and adjust
        // affect later runs.
        mAnimation = AnimationUtils.loadAnimation(BaseApplication.getAppInstance(), mAnimationId);
        mAnimation.setAnimationListener(this);
    }

    public SubAnimation(View view, int animationId, int drawableId, int endOfViewVisibility, String tag, long offset) {
        super(view, animationId, drawableId, endOfViewVisibility, tag);
        mAnimation = AnimationUtils.loadAnimation(BaseApplication.getAppInstance(), mAnimationId);
        mAnimation.setAnimationListener(this);
        this.offset = offset;
    }

    @Override
    public void onStart() {
        if (offset != 0) {
            mPendingStart = new Runnable() {
                @Override
                public void run() {
                    // Only the most recently scheduled start may run; if cancel cleared the field
                    // or onStart replaced it, this copy returns without animating.
                    if (mPendingStart != this) {
                        return;
                    }
                    mPendingStart = null;
                    mView.startAnimation(mAnimation);
                }
            };
            DelayHandle.delay(offset, mPendingStart);
        } else {
            mView.startAnimation(mAnimation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The drawable and visibility are applied when the animation really begins, which may be
        // after the delay.
        mView.setBackgroundResource(mDrawableId);
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    public void cancel() {
        // Clearing the field stops a start still waiting in the delay queue.
        mPendingStart = null;
        mAnimation.cancel();
        mView.clearAnimation();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Records the end time, applies the configured end visibility, then tells the listener.
        onEnd(System.currentTimeMillis());
        mView.setVisibility(visibility);
        if (mListener != null)
            mListener.onAnimationEnd(this);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Log.d("Animation", "onAnimationRepeat " + getTag());
    }

    @Override
    public void reset() {
        mAnimation.reset();
    }

    @Override
    public void pause() {
        mAnimation.cancel();

    }

    @Override
    public void adjust(float times) {
        mAnimation.setDuration((long) (mAnimation.getDuration() * times));
    }
}
