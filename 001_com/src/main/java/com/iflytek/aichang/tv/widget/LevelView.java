/*
 * Draws a horizontal bar whose left part, a fraction progress of the width, is filled in a second
 * colour over a pill-shaped background. onSizeChanged builds both rectangles from the current size
 * and progress, setProgress moves the right edge of the filled one, and onDraw paints them in one
 * offscreen layer.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.aichang.tv.R;

/**
 * 用来显示等级的View
 */

public class LevelView extends View {

    private Paint paint;
    /**
     * Fraction of the width to fill. It is not clamped, so 0.5 on a 200 px view fills 100 px.
     */
    private float progress = 0.5F;
    private int backgroundColor;
    private int progressColor;
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private int width;
    private int height;
    private float radius;
    private RectF backgroundRect;
    private RectF progressRect;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LevelView);
        backgroundColor = typedArray.getColor(R.styleable.LevelView_levelBackgroundColor, Color.WHITE);
        progressColor = typedArray.getColor(R.styleable.LevelView_levelProgressColor, Color.RED);
        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            // Before the first layout the rectangles do not exist, so only the value is stored;
            // onSizeChanged applies it when it builds them.
            if (progressRect != null) {
                progressRect.right = width * progress;
                postInvalidate();
            }
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != width || height != h) {
            width = w;
            height = h;
            backgroundRect = new RectF(0, 0, width, h);
            progressRect = new RectF(0, 0, width * progress, h);
            // h / 2 is integer division before the float conversion, so a 21 px height gives a 10
            // px radius, which makes the ends half circles.
            radius = h / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer lets SRC_IN keep the progress colour only where the rounded
        // background was drawn, so the fill takes the rounded ends too.
        int layerIndex = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(backgroundRect, radius, radius, paint);
        paint.setXfermode(xfermode);
        // Skips the fill when progress is zero or less.
        if(progressRect.right>0) {
            paint.setColor(progressColor);
            canvas.drawRect(progressRect, paint);
        }
        paint.setXfermode(null);
        canvas.restoreToCount(layerIndex);
    }
}
