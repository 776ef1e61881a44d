/*
 * Endless linear spin about the given pivot, set up entirely in the constructor.
 */
package com.iflytek.aichang.tv.anim;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Turns a view round its pivot without end, one full turn every two seconds; reverse turns it
 * counter-clockwise.
 */
public class RotateAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private final boolean reverse;

    public RotateAnimation(float centerX, float centerY, boolean reverse) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.reverse = reverse;
        // 2000 ms for each cycle, restarted from 0 forever; the linear interpolator keeps the
        // speed constant.
        setDuration(2000);
        setRepeatCount(INFINITE);
        setRepeatMode(RESTART);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, at interpolatedTime 0.25 the view is at 90 degrees, or -90 when reverse is
        // set; setRotate replaces the matrix rather than adding to it.
        float degrees = 360f * interpolatedTime;
        t.getMatrix().setRotate(reverse ? -degrees : degrees, centerX, centerY);
    }
}
