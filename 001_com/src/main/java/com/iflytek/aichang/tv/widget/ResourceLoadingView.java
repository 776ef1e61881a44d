/*
 * A loading indicator of two coloured circles that swap places and pulse in size on a repeating
 * 1.5-second cycle. onSizeChanged derives all geometry from the width. onAttachedToWindow starts a
 * ValueAnimator whose updates rewrite the circle positions and radii, onDraw paints the two
 * circles from those fields, and detaching cancels the animator.
 */
package com.iflytek.aichang.tv.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.aichang.tv.R;

public class ResourceLoadingView extends View {

    private ValueAnimator animator;

    /**
     * Read in field initialisers, which run after the View constructor, so resources are
     * available.
     */
    private int firstColor = getResources().getColor(R.color.loading_first_color);
    private int secondColor = getResources().getColor(R.color.loading_second_color);

    private int viewWidth, viewHeight;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    float circleDiameter;
    private float spacing;
    float trackLength;
    float smallCircleSize;
    private float centerY;

    float firstCircleX, firstCircleRadius;
    float secondCircleX, secondCircleRadius;
    float moveDistance;
    float moveRange;
    float shrinkRange;

    public ResourceLoadingView(Context context) {
        this(context, null);
    }

    public ResourceLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResourceLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Sizes scale from a 120-unit design width. At w = 120 the diameter is 36, spacing 16,
        // track 52 and small circle 26, which gives moveDistance 52, moveRange 16 and shrinkRange
        // 10.
        circleDiameter = 36f * w / 120f;
        spacing = 16f * w / 120f;
        trackLength = 52f * w / 120f;
        smallCircleSize = 26f * w / 120f;
        centerY = circleDiameter / 2f;
        moveDistance = circleDiameter + spacing;
        moveRange = trackLength - circleDiameter;
        shrinkRange = circleDiameter - smallCircleSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The circle x positions and the drawn y are relative to this shifted origin, which is
        // moved right by half a diameter and down by centerY.
        canvas.translate(circleDiameter / 2f, centerY);
        paint.setColor(firstColor);
        canvas.drawCircle(firstCircleX, centerY, firstCircleRadius, paint);
        paint.setColor(secondColor);
        canvas.drawCircle(secondCircleX, centerY, secondCircleRadius, paint);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is built on every attach. The starting values set here are overwritten by
        // the first update.
        animator = ValueAnimator.ofFloat(0, 1f);
        firstCircleX = circleDiameter / 2f;
        secondCircleX = viewWidth - firstCircleX;
        firstCircleRadius = circleDiameter / 2f;
        secondCircleRadius = circleDiameter / 2f;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float time = animation.getAnimatedFraction();
                // In the first half the first circle moves right by moveDistance while the second
                // moves left by the same amount. The second half mirrors this, so the circles swap
                // and return once per cycle.
                if (time <= 0.5) {
                    firstCircleX = circleDiameter / 2f + moveDistance * time * 2f;
                    secondCircleX = circleDiameter / 2f + moveDistance * (1f - time * 2f);
                } else {
                    secondCircleX = circleDiameter / 2f + moveDistance * (time - 0.5f) * 2f;
                    firstCircleX = circleDiameter / 2f + moveDistance * (1f - (time - 0.5f) * 2f);
                }

                // Radii change by quarters. At w = 120 and time 0.25, the first radius is 18 + 8 =
                // 26 (half the track) and the second is 18 - 5 = 13 (half the small circle). By
                // 0.5 both are back to 18, and in the second half the roles swap.
                if (time <= 0.25) {
                    firstCircleRadius = circleDiameter / 2f + moveRange / 2f * time * 4f;
                    secondCircleRadius = circleDiameter / 2f - shrinkRange / 2f * time * 4f;
                } else if (time <= 0.5) {
                    firstCircleRadius = trackLength / 2f - moveRange / 2f * (time - 0.25f) * 4f;
                    secondCircleRadius = smallCircleSize / 2f + shrinkRange / 2f * (time - 0.25f) * 4f;
                } else if (time <= 0.75) {
                    firstCircleRadius = circleDiameter / 2f - shrinkRange / 2f * (time - 0.5f) * 4f;
                    secondCircleRadius = circleDiameter / 2f + moveRange / 2f * (time - 0.5f) * 4f;
                } else {
                    secondCircleRadius = trackLength / 2f - moveRange / 2f * (time - 0.75f) * 4f;
                    firstCircleRadius = smallCircleSize / 2f + shrinkRange / 2f * (time - 0.75f) * 4f;
                }
                // postInvalidate may be called from any thread. Here it requests a redraw after
                // each position and radius update.
                ResourceLoadingView.this.postInvalidate();
            }
        });
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1500);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the infinite repeat, so no more updates or redraws happen once the view
        // leaves the window.
        if (animator != null) {
            animator.cancel();
        }
    }
}
