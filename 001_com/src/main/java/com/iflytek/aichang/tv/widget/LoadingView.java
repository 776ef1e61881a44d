/*
 * Draws five rounded bars that stretch and shrink in a wave, each kept symmetric about the middle
 * of totalHeight. An infinitely repeating animator only drives frames. On each update the listener
 * measures wall-clock time since the first frame, turns it into a phase of one unit per 400 ms,
 * and asks wave for each bar's top offset. start and reset run or end that animator, and a click
 * switches between them.
 */
package com.iflytek.aichang.tv.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.util.DeviceUtils;

import java.util.ArrayList;

public class LoadingView extends View {
    private Paint paint;
    private long startTime;
    /**
     * 矩形圆角半径
     */
    private int cornerRadius = DeviceUtils.getDimensionPx(R.dimen.fhd_5);
    private int margin = DeviceUtils.getDimensionPx(R.dimen.fhd_10);
    /**
     * 矩形动画的振幅
     */
    private int amplitude = DeviceUtils.getDimensionPx(R.dimen.fhd_30);
    private int totalHeight = DeviceUtils.getDimensionPx(R.dimen.fhd_110);
    
    public ValueAnimator animator;
    public ValueAnimator.AnimatorUpdateListener updateListener;

    public LoadingView(Context context) {
        this(context, null);
    }
    
    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Runs after the three-argument constructor, so this toggle replaces the start-only
        // listener set there. The one-argument constructor also passes through here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != animator && animator.isRunning()) {
                    reset();
                } else {
                    start();
                }
            }
        });
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#F8008C"));
        bars = new ArrayList<RectF>();
        for (int i = 0; i < 5; i++) {
            RectF rectF = new RectF();
            rectF.left = margin + DeviceUtils.getDimensionPx(R.dimen.fhd_20) * i;
            rectF.right = rectF.left + margin;
            if (i == 1 || i == 3) {
                // These starting tops match the first frame. wave(0, 1) = 0.5 + cos(1.25π) / 2 ≈
                // 0.1464 of the amplitude, and wave(0, 0) = 0.
                rectF.top = 0.14644662F * amplitude + margin;
            } else if (i == 2 || i == 0) {
                rectF.top = margin;
            } else {
                rectF.top = DeviceUtils.getDimensionPx(R.dimen.fhd_25);
            }
            // Setting bottom to totalHeight minus top keeps each bar vertically centred, so a
            // larger top means a shorter bar.
            rectF.bottom = totalHeight - rectF.top;
            bars.add(rectF);
        }
        
        animator = ObjectAnimator.ofFloat(0, 1);
        animator.setDuration(400);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            	// A startTime of 0 means no frame has run yet. The first update sets it, and reset
            	// clears it so a restart begins at phase 0.
            	if (0 == startTime) {
            		startTime = System.currentTimeMillis();
            	}
                // The animated 0..1 value is not used; the phase comes from elapsed time, so after
                // 200 ms v is 0.5.
                float v = (System.currentTimeMillis() - startTime) * 1f / 400;
                for (int i = 0; i < 5; i++) {
                    RectF rect = bars.get(i);
                    // 这控制了每个条条目前所处的波在图上面位置..v控制波的运动
                    rect.top = margin + amplitude * wave(v, i);
                    rect.bottom = totalHeight - rect.top;
                }
                postInvalidate();
            }
        };
        animator.addUpdateListener(updateListener);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }


    public final void start() {
        if (null != animator) {
            animator.start();
        }
    }

    public final void reset() {
    	startTime = 0;

		if (null != animator) {
			animator.end();
		}
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != animator) {
            animator.end();
            animator.removeUpdateListener(updateListener);
            // Once the animator is gone, start and reset do nothing, which is why both test it for
            // null.
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    private ArrayList<RectF> bars;

    /**
     * 波动公式
     */
    public static float wave(float t, int i) {

        // Returns (1 - cos(tπ)) / 2, a value in 0..1, after a per-bar shift of t. Bars 0 and 2 use
        // t as it is, going from 0 at t = 0 to 1 at t = 1. Bars 1 and 3 run a quarter unit (100
        // ms) ahead and bar 4 half a unit ahead, so wave(0, 4) = 0.5.
        switch (i) {
            case 0:
                break;
            case 2:
                break;
            case 1:
            case 3:
                t += 1 / 4f;
                // Folds the shifted phase. The cosine has period 2 and the odd-case reflection
                // differs from the unfolded phase by an even amount, so the result matches the
                // unfolded one: bar 4 at t = 1 gives 0.5, like bar 0 at t = 1.5.
                if ((int) t % 2 == 1) {
                    t = 1 - t - ((int) t);
                } else {
                    t = t - ((int) t);
                }
                break;
            case 4:
                t += 1 / 2f;
                if ((int) t % 2 == 1) {
                    t = 1 - t - ((int) t);
                } else {
                    t = t - ((int) t);
                }
                break;
        }
        t = t + 1;
        return (float) (Math.cos(t * Math.PI) / 2f) + 1 / 2f;

    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 5; i++) {
            canvas.drawRoundRect(bars.get(i), cornerRadius, cornerRadius, paint);
        }
    }
}
