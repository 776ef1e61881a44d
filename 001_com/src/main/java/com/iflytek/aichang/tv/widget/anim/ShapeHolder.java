/*
 * Mutable state for one animated circle: ObjectAnimator in SpreadView sets scale, x, y and alpha
 * through these setters by name, and onDraw reads x, y and scale back, so renaming a setter breaks
 * the animation.
 */
package com.iflytek.aichang.tv.widget.anim;

import android.graphics.drawable.Drawable;

/**
 * Holds a drawable together with the position, alpha and scale
 * that are animated for it.
 */
public class ShapeHolder {
    private float x = 0, y = 0;
    private Drawable shape;
    private float alpha = 1f;
    private float scale = 1f;

    public ShapeHolder(Drawable shape) {
        this.shape = shape;
    }

    public void setX(float value) {
        x = value;
    }

    public float getX() {
        return x;
    }

    public void setY(float value) {
        y = value;
    }

    public float getY() {
        return y;
    }

    public void setShape(Drawable value) {
        shape = value;
    }

    public Drawable getShape() {
        return shape;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        // Maps 0–1 to 0–255 with rounding: 0.5 gives 127.5 + 0.5 = 128, and 1 gives 255.
        shape.setAlpha((int)((alpha * 255f) + .5f));
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
