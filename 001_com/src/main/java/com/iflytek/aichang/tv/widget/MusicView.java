/*
 * Draws four narrow vertical bars whose top edges rise and fall out of step, like a level meter.
 * The constructor builds the bar rectangles once and sets up an endlessly repeating animator. Its
 * update listener ignores the animated value and uses wall-clock time since the first tick
 * instead, moves each bar's top through computeBarTop and then requests a redraw. onDraw only
 * paints the current rectangles. startBars starts the motion, and resetAnimation stops it and
 * clears the start time so the next run begins in phase; detaching from the window does both.
 */
package com.iflytek.aichang.tv.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳动的音柱动画
 */
public class MusicView extends View {
    /**
     * Static, so it is computed once per process; every bar position and height below is a
     * multiple of this width.
     */
    private static int         barWidth     = DeviceUtils.getDimensionPx(R.dimen.view_fhd_3);
    /**
     * Shared bottom edge of all bars, ten bar widths down from the view's top.
     */
    private static int         barMaxHeight = barWidth * 10;
    private        int         color;
    private        List<Rect>  bars;
    private        int         viewWidth;
    private        int         viewHeight;
    private        long        startTime;
    public         ValueAnimator animator;
    private        Paint           paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public         ValueAnimator.AnimatorUpdateListener updateListener;

    public MusicView(Context context) {
        this(context, null);
    }


    public MusicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Nothing has assigned color yet at this point, so the paint always starts white; setColor
        // changes it afterwards.
        if (color == 0) {
            color = Color.WHITE;
        }
        paint.setColor(color);

        bars = new ArrayList<>();
        // Bars are one width wide with a two-width gap, at x = 1, 4, 7 and 10 widths; their
        // starting tops are overwritten on the first animation tick.
        bars.add(new Rect(barWidth, barWidth, barWidth * 2, barMaxHeight));
        bars.add(new Rect(barWidth * 4, barWidth * 4, barWidth * 5, barMaxHeight));
        bars.add(new Rect(barWidth * 7, barWidth * 2, barWidth * 8, barMaxHeight));
        bars.add(new Rect(barWidth * 10, barWidth * 5, barWidth * 11, barMaxHeight));

        // Its 500 ms duration matches the divisor in the listener, so one unit of v is one
        // animator cycle.
        animator = ObjectAnimator.ofFloat(0, 1);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                // The first tick after a reset stamps the start time, so elapsed counts from when
                // the bars actually begin moving.
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                long elapsed = System.currentTimeMillis() - startTime;
                // Elapsed time in 500 ms units, e.g. 750 ms gives v = 1.5.
                float v = elapsed * 1f / 500;
                bars.get(0).top = computeBarTop(v);
                // The offsets stagger the bars; adding 1 flips the parity of the integer part, so
                // bars 2 and 3 move the other way from an unshifted bar with the same fraction.
                bars.get(1).top = computeBarTop(v + 0.375f);
                bars.get(2).top = computeBarTop(v + 1 + 0.875f);
                bars.get(3).top = computeBarTop(v + 1 + 0.5f);
                postInvalidate();

            }
        };
        animator.addUpdateListener(updateListener);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetAnimation();
        if (animator != null) {
            animator.cancel();
        }
    }

    public final void resetAnimation() {
        // end() stops the updates, and zeroing startTime makes the next start re-stamp the time.
        animator.end();
        startTime = 0;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public final void startBars() {
        // ValueAnimator.start() on a running animator restarts it, so repeated calls are ignored
        // while it runs.
        if (!animator.isRunning()) {
            animator.start();
        }
    }


    // 整数部分为偶数时上升, 为奇数时回落
    private static int computeBarTop(float v) {
        // The top moves between w (bar height 9w) and 9w (bar height w), since 0.8 × barMaxHeight
        // is 8w; e.g. v = 0.25 gives 0.25 × 8w + w = 3w, and v = 1.25 gives 0.75 × 8w + w = 7w.
        if ((int) v % 2 == 0) {
            return (int) ((v - (int) v) * 0.8 * barMaxHeight + barWidth);
        } else {
            return (int) ((1 - (v - (int) v)) * 0.8 * barMaxHeight + barWidth);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rectangles are in fixed pixel positions, drawn in the order they were added.
        for (Rect bar : bars) {
            canvas.drawRect(bar, paint);
        }
    }
}
