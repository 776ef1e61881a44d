/*
 * Applies a fixed scale of sX by sY about a pivot and lasts 500 ms. refreshLoaction sets the pivot
 * from given coordinates, and initialize then shifts it by an offset based on the view's size.
 * applyTransformation ignores interpolatedTime, so the full scale holds for the whole run.
 */
package com.iflytek.aichang.tv.anim;

import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScaleAnimation extends Animation {
    private final Resources mResources = null;
    private float mPivotX;
    private float mPivotY;

    private float sX;
    private float sY;

    public ScaleAnimation(float x,float y) {
        setDuration(500);
        sX=x;
        sY=y;
    }

    public void refreshLoaction(int[] loaction) {
        mPivotX = loaction[0];
        mPivotY = loaction[1];
    }

    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
        t.getMatrix().setScale(sX, sY, mPivotX, mPivotY);
    }

    @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // The offset is added to the current pivot. With refreshLoaction(10, y), width 100 and sX
        // 0.5, the pivot x becomes 10 + 100 × 0.5 × 3.75 = 197.5. Without a new refreshLoaction,
        // each initialize adds another offset.
        mPivotX += width * sX * 3.75;
        mPivotY += height * sY * 4.0;
    }
}
