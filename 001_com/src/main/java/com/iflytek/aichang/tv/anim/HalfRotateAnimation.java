package com.iflytek.aichang.tv.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Half of a flip about the vertical axis through the pivot: rotating out turns the view from
 * facing the viewer to edge-on (0 to 90 degrees), rotating in turns it back from edge-on (-90 to
 * 0 degrees).
 */
public class HalfRotateAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private final boolean rotateOut;
    private Camera camera;

    public HalfRotateAnimation(float centerX, float centerY, boolean rotateOut) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.rotateOut = rotateOut;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = rotateOut ? 90f * interpolatedTime : -90f + 90f * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
