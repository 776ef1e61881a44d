/*
 * Custom view that paints a rounded track and, over it, a rounded gradient block whose width
 * stands for desiredTime and whose left edge stands for currentTime, both scaled from totalTime to
 * the view width. Set totalTime before desiredTime, since the pixel offset is only computed when
 * both are nonzero; onLayout computes it again once the width is known. TimeIntervalChooseView
 * writes currentTime directly and reads totalTime, desiredTime and width, which is why they are
 * package-private.
 */
package com.iflytek.aichang.tv.widget.timechoose;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.aichang.tv.R;

public class SlideBar extends View {
    private int trackColor = 0xFF0000FF;
    private int gradientStartColor = 0xFF000000, gradientEndColor = 0xFF00FF00;

    private int cornerRadius;
    private Paint trackPaint, progressPaint;

    private RectF trackRect = new RectF();

    // 所有时间的单位为ms(毫秒)
    long totalTime;
    long desiredTime;
    long currentTime;


    // 待选时间在SlideBar上的偏移量
    private int desiredOffset;

    /**
     * Measured width cached in onLayout; TimeIntervalChooseView reads it to place its cursor.
     */
    int width;
    private int height;
    private LinearGradient gradient;
    private RectF progressRect = new RectF();
    private Matrix gradientMatrix = new Matrix();

    public SlideBar(Context context,AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideBar);
        trackColor = typedArray.getColor(R.styleable.SlideBar_trackColor, trackColor);
        gradientStartColor = typedArray.getColor(R.styleable.SlideBar_gradientStartColor, gradientStartColor);
        gradientEndColor = typedArray.getColor(R.styleable.SlideBar_gradientEndColor, gradientEndColor);
        // The corner radius falls back to 50 pixels when the attribute is absent.
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.SlideBar_barCornerRadius, 50);
        typedArray.recycle();

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        // The track paint copies the anti-alias, dither and fill settings before getting its own
        // solid color.
        trackPaint = new Paint(progressPaint);
        trackPaint.setColor(trackColor);

    }
    public SlideBar(Context context) {
        this(context, null);
    }
    public SlideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        if(totalTime != 0 && desiredTime != 0){
            // Example: desiredTime 30000, totalTime 120000 and width 400 give an offset of 100
            // pixels.
            desiredOffset = (int) ((float) desiredTime / (float)totalTime * width);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        trackRect.set(0, 0, width, height);
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);
        if(desiredTime != 0 && totalTime != 0 && gradient == null){
            // The gradient spans x from 0 to desiredOffset and is built only on the first draw
            // where both times are nonzero.
            gradient = new LinearGradient(0, 0, desiredOffset, 0, gradientStartColor, gradientEndColor,
                    Shader.TileMode.CLAMP);
            progressPaint.setShader(gradient);
        }

        float progress = (float) currentTime / (float) totalTime * width;

        // 进度条的宽度为待选视频时长在进度条上的偏移
        float progressWidth = desiredOffset;

        // 渐变色赋值
        if(gradient != null){
            gradientMatrix.reset();
            // Shifting the shader by the block's left edge keeps the color ramp aligned with the
            // moving block instead of with the view origin.
            gradientMatrix.postTranslate(progress, 0);
            gradient.setLocalMatrix(gradientMatrix);
        }

        // Example: currentTime 60000 of 120000 on a 400-pixel bar puts the block at 200, and a
        // 100-pixel offset ends it at 300.
        progressRect.set(progress, 0, progressWidth + progress, height);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }

    /**
     * 设置视频总时长
     */
    public void setTotalTime(long time){
        totalTime = Math.max(0, time);
    }

    /**
     * 设置被选中视频时间长度
     */
    public void setDesiredTime(long time){
        desiredTime =  Math.max(0, time);
        if(totalTime != 0 && desiredTime != 0){
            // getMeasuredWidth is zero before the first measure, so the offset can stay zero here
            // until onLayout calculates it again.
            desiredOffset = (int)((float)time / (float)totalTime * getMeasuredWidth());
            invalidate();
        } else {
            desiredOffset = 0;
        }
    }

}
